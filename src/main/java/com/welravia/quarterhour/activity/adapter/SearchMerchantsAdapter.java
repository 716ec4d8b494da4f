/*
 * Binds a mixed list of ContentTable and CouponTable entries to rows of one merchant layout, and
 * the runtime type of each entry decides which views are filled, shown or hidden. getView inflates
 * a row once and keeps its child views in a ViewHolder stored in the row's tag. Rows are reused,
 * so each branch sets or hides every view it depends on; a reused row otherwise keeps what the
 * previous entry left. An entry of any other type gets no binding at all. The private dialog
 * helper passes the first part of a number text to callPhone, which starts the call.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.Utility;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SearchMerchantsAdapter extends BaseAdapter {

	private List<?> list;
	private FinalBitmap fb;
	private LayoutInflater layoutinflator;
	private Context context;
	private boolean isShowImg;

	/**
	 * Keeps the caller's list object rather than a copy, so getCount and getItem see later changes
	 * to it. The image preference is read once here and defaults to true when it was never stored.
	 */
	public SearchMerchantsAdapter(Context context, List<?> contentTableList) {
		this.context = context;
		this.list = contentTableList;
		this.fb = FinalBitmap.create(context);
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShowImg = Share.getInstance().getSharePreferences()
				.getBoolean("is_show_img", true);
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	/**
	 * The id is simply the position, so ids are 0 to getCount()-1 and change when entries move.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Holds the row's child views so that a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		AsyncImageView img_icon;
		ImageView coupon_icon;
		TextView txt_name;
		ShopPower ratingbar;
		ImageView priceRange_icon;
		TextView txt_price;
		TextView txt_business_area;
		TextView txt_distance;
		TextView discout_msg;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		// A new row is inflated without a parent and its views are stored in the tag. A reused row
		// reads the same holder back, which relies on every row coming from this method.
		if (convertView == null) {
			convertView = layoutinflator.inflate(R.layout.adapter_merchants,
					null);
			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView
					.findViewById(R.id.img_icon);
			viewholder.coupon_icon = (ImageView) convertView
					.findViewById(R.id.coupon_icon);
			viewholder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewholder.ratingbar = (ShopPower) convertView
					.findViewById(R.id.ratingbar);
			viewholder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			viewholder.txt_business_area = (TextView) convertView
					.findViewById(R.id.txt_business_area);
			viewholder.txt_distance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			viewholder.discout_msg = (TextView) convertView
					.findViewById(R.id.discout_msg);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		if (list.get(position) instanceof ContentTable) {
			ContentTable contentTable = (ContentTable) list.get(position);
			String url = contentTable.getPicUrl();
			if (url != null && !url.equals("")) {
				// Without a URL the row shows the default image.
				viewholder.img_icon
						.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(url);
			} else {
				viewholder.img_icon
						.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(null);
			}
			// The type is a boxed value. Testing null first avoids unboxing a null, and only type
			// 0 shows the coupon icon.
			if (contentTable.getType() != null && contentTable.getType() == 0) {
				viewholder.coupon_icon.setVisibility(View.VISIBLE);
			} else {
				viewholder.coupon_icon.setVisibility(View.GONE);
			}
			// These views are made visible again because a reused row may come from the
			// CouponTable branch, which hides them.
			viewholder.txt_distance.setText("");
			viewholder.txt_distance.setVisibility(View.VISIBLE);
			viewholder.ratingbar.setVisibility(View.VISIBLE);
			viewholder.txt_price.setVisibility(View.VISIBLE);
			// The alias is preferred, and the content name is used when the alias is null or
			// empty. If both are empty the text is cleared, so a reused row shows no stale name.
			String name = contentTable.getAlias();
			if (name == null || name.equals("")) {
				name = contentTable.getContentname();
			}
			if (name != null && !name.equals("")) {
				viewholder.txt_name.setText(name);
			} else {
				viewholder.txt_name.setText("");
			}
			viewholder.ratingbar.setPower(contentTable.getContentlevel());
			// A price of 0.0 counts as "no price", and the price text is cleared.
			if (contentTable.getPrice() != 0.0) {
				viewholder.txt_price.setText(String.valueOf(contentTable
						.getPrice()));
			} else {
				viewholder.txt_price.setText("");
			}
			String discout_msg = contentTable.getMessage();
			if (discout_msg != null && !discout_msg.equals("")) {
				viewholder.discout_msg.setVisibility(View.VISIBLE);
				// The bracketed prefix is three characters long, so the span from 0 to 3 colours
				// only that prefix and leaves the message in the default colour.
				SpannableString span = new SpannableString("【惠】"
						+ contentTable.getMessage());
				span.setSpan(new ForegroundColorSpan(viewholder.discout_msg
						.getResources().getColor(
								com.baidu.navisdk.R.id.bnav_rg_remain_dist)), 0, 3,
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.discout_msg.setText(span);
			} else {
				viewholder.discout_msg.setVisibility(View.GONE);
			}
			// Builds "center/category". For example, "A" and "B" give "A/B", and only "A" gives
			// "A/". If both are empty, the text is cleared.
			StringBuffer str = new StringBuffer();
			String centerName = contentTable.getCenterName();
			String categoryName = contentTable.getCategoryName();
			if (centerName != null && !centerName.equals("")) {
				str.append(centerName);
				str.append("/");
			}
			if (categoryName != null && !categoryName.equals("")) {
				str.append(categoryName);
			}

			if (!str.toString().equals("")) {
				viewholder.txt_business_area.setText(str.toString());
			} else {
				viewholder.txt_business_area.setText("");
			}
		} else if (list.get(position) instanceof CouponTable) {
			// Coupon rows have no rating, price, discount or distance, so those views are hidden.
			// The ContentTable branch makes them visible again.
			viewholder.ratingbar.setVisibility(View.GONE);
			viewholder.txt_price.setVisibility(View.GONE);
			viewholder.discout_msg.setVisibility(View.GONE);
			viewholder.ratingbar.setVisibility(View.GONE);
			viewholder.txt_distance.setVisibility(View.GONE);
			CouponTable couponTable = (CouponTable) list.get(position);
			viewholder.txt_name.setText(couponTable.getCouponName());
			// Coupon names may wrap to two lines and end with an ellipsis when they are longer.
			viewholder.txt_name.setSingleLine(false);
			viewholder.txt_name.setMaxLines(2);
			viewholder.txt_name.setEllipsize(TextUtils.TruncateAt.END);
			String url = couponTable.getCouponPic();
			// Only a non-empty picture URL sets a new image path for a coupon row.
			if (url != null && !url.equals("")) {
				viewholder.img_icon
						.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(url);
			}

			// The padding is given in dp and converted to pixels: 15 dp on top and 5 dp at the
			// bottom, with no side padding.
			viewholder.txt_business_area.setPadding(0, Utility.dip2px(15), 0,
					Utility.dip2px(5));
			// An unlimited flag of 1 gives the fixed no-expiry text. A flag of 0 gives the range
			// "start至end", for example a start and end date joined by 至. A null flag or any other
			// value leaves the text as it was.
			if (couponTable.getUnlimited() != null) {
				if (couponTable.getUnlimited() == 1) {
					String s = "有效期：不限到期时间\n";
					viewholder.txt_business_area.setText(s);
				} else if (couponTable.getUnlimited() == 0) {
					String s = "有效期:" + couponTable.getEffectDateStart() + "至"
							+ couponTable.getEffectDateEnd() + "\n";
					viewholder.txt_business_area.setText(s);
				}
			}

			if (couponTable.getType() != null && couponTable.getType() == 0) {
				viewholder.coupon_icon.setVisibility(View.VISIBLE);
			} else {
				viewholder.coupon_icon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	/**
	 * 创建提示框
	 */
	private void createAlterDialog(String name, final String phoneNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum);
		builder.setTitle(name);

		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The number text may hold several numbers separated by "/", and only the first is
				// dialled. For example, "123/456" dials "123", and text without "/" is dialled
				// whole.
				callPhone(phoneNum.split("/")[0]);
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}

		});
		builder.create().show();
	}

	/**
	 * 打电话
	 */
	private void callPhone(String phoneNum) {
		// ACTION_CALL dials at once without a confirmation screen; on Android it needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		context.startActivity(intent);
	}
}
