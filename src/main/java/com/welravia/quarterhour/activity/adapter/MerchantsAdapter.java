/*
 * Binds a mixed list of ContentTable merchant entries and CouponTable entries into one shared row
 * layout, choosing the fields by each element's runtime type. Merchant rows show name, rating,
 * price, distance, a highlighted discount message and a "centre/category" line. Coupon rows hide
 * rating, price, distance and message and show name, picture, validity and a type icon instead.
 * Because both kinds reuse the same rows through a ViewHolder, each branch sets the visibility of
 * the views the other branch hides. Elements of any other type leave a recycled row unchanged.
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
import android.util.Log;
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

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class MerchantsAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Holds ContentTable or CouponTable elements; getView checks the type with instanceof before
	 * casting.
	 */
	private List<?> list;
	private LayoutInflater layoutinflator;
	private FinalBitmap fb;
	private boolean isShowImg;

	public MerchantsAdapter(Context context, List<?> contentTableList) {
		this.context = context;
		this.list = contentTableList;
		this.fb = FinalBitmap.create(context);
		this.layoutinflator = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.isShowImg = Share.getInstance().getSharePreferences()
				.getBoolean("is_show_img", true);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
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
			// These are shown again because a recycled row may last have been a coupon row, which
			// hides them.
			viewholder.ratingbar.setVisibility(View.VISIBLE);
			viewholder.txt_price.setVisibility(View.VISIBLE);
			viewholder.txt_distance.setVisibility(View.VISIBLE);

			String url = contentTable.getPicUrl();
			if (url != null && !url.equals("")) {
				viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(url);
			} else {
				viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(null);
			}

			// A type of exactly 0 shows the coupon icon; null or any other value hides it.
			if (contentTable.getType() != null && contentTable.getType() == 0L) {
				viewholder.coupon_icon.setVisibility(View.VISIBLE);
			} else {
				viewholder.coupon_icon.setVisibility(View.GONE);
			}

			Long distant = contentTable.getDistant();
			Log.i("distant",new StringBuilder(String.valueOf(distant)).toString());
			if (distant != null) {
				String killo;
				// Distances over 1000 are shown in km with one decimal, and others in whole
				// metres. 1500 gives "1.5km", while exactly 1000 gives "1000m" and 850 gives
				// "850m".
				if (distant > 1000L) {
					killo = new StringBuilder(String
							.valueOf(new DecimalFormat("#0.0")
									.format(distant / 1000.0))).append("km")
							.toString();
				} else {
					killo = new StringBuilder(String.valueOf(new DecimalFormat(
							"#0").format(distant))).append("m").toString();
				}
				viewholder.txt_distance.setText(killo);
			} else {
				viewholder.txt_distance.setText("");
			}

			// 没有别名时使用内容名称
			String name = contentTable.getAlias();
			if (name == null || name.equals("")) {
				name = contentTable.getContentname();
			}
			// If the alias is empty and the content name is also null or empty, the name text is
			// cleared.
			if (name != null && !name.equals("")) {
				viewholder.txt_name.setText(name);
			} else {
				viewholder.txt_name.setText("");
			}

			viewholder.ratingbar.setPower(contentTable.getContentlevel());

			// A price of 0 counts as no price and clears the price text.
			if (contentTable.getPrice() != 0F) {
				// The float is printed by String.valueOf, so 12.5F shows "12.5" and 12F shows
				// "12.0".
				viewholder.txt_price.setText(new StringBuilder(
						String.valueOf(contentTable.getPrice())).toString());
			} else {
				viewholder.txt_price.setText("");
			}
			String discout_msg = contentTable.getMessage();
			if (discout_msg != null && !discout_msg.equals("")) {
				viewholder.discout_msg.setVisibility(View.VISIBLE);
				// The span covers characters 0 to 3, which is exactly the three-character "【惠】"
				// prefix, so only the prefix is recoloured.
				SpannableString span = new SpannableString("【惠】"+contentTable.getMessage());
				span.setSpan(new ForegroundColorSpan(viewholder.discout_msg.getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_remain_dist)), 0, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.discout_msg.setText(span);
			} else {
				viewholder.discout_msg.setVisibility(View.GONE);
			}

			// Joins the centre and category as "centre/category". With only a centre the slash
			// trails ("centre/"). With only a category no slash is added. When both are empty
			// the text is cleared.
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
			// Hides every merchant-only view, including the discount message that a recycled
			// merchant row may have shown.
			viewholder.ratingbar.setVisibility(View.GONE);
			viewholder.txt_price.setVisibility(View.GONE);
			viewholder.discout_msg.setVisibility(View.GONE);
			viewholder.ratingbar.setVisibility(View.GONE);
			viewholder.txt_distance.setVisibility(View.GONE);

			CouponTable couponTable = (CouponTable) list.get(position);

			viewholder.txt_name.setText(couponTable.getCouponName());
			// Coupon names may wrap to two lines and end with an ellipsis.
			viewholder.txt_name.setSingleLine(false);
			viewholder.txt_name.setMaxLines(2);
			viewholder.txt_name.setEllipsize(TextUtils.TruncateAt.END);

			String url = couponTable.getCouponPic();
			if (url != null && !url.equals("")) {
				viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(url);
			} else {
				viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(null);
			}
			// The padding is set only in the coupon branch; the merchant branch sets no padding.
			viewholder.txt_business_area.setPadding(0, Utility.dip2px(15), 0, Utility.dip2px(5));

			// Unlimited 1 shows a no-expiry text, 0 with start "S" and end "E" gives "有效期:S至E\n",
			// and null clears the text. Other values leave the recycled text.
			if (couponTable.getUnlimited() != null) {
				if (couponTable.getUnlimited() == 1) {
					String s = "有效期：不限到期时间\n";
					viewholder.txt_business_area.setText(s);
				} else if (couponTable.getUnlimited() == 0) {
					String s = "有效期:" + couponTable.getEffectDateStart()
							+ "至" + couponTable.getEffectDateEnd()
							+ "\n";
					viewholder.txt_business_area.setText(s);
				}
			}else{
				viewholder.txt_business_area.setText("");
			}

			// As for merchants, a coupon type of exactly 0 shows the icon and anything else hides
			// it.
			if (couponTable.getType() != null && couponTable.getType() == 0) {
				viewholder.coupon_icon.setVisibility(View.VISIBLE);
			} else {
				viewholder.coupon_icon.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	
	// 弹出对话框方法
	private void createAlterDialog(final String name, final String phoneNum) {
		// The dialog title is the name and its message is the full number string. The call button
		// dials the part before the first "/".
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum);
		builder.setTitle(name);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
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
	
	//打电话方法
	private void callPhone(String phoneNum){
		// ACTION_CALL dials directly and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+phoneNum));
		context.startActivity(intent);
	}

	class ViewHolder {
		private AsyncImageView img_icon;
		private ImageView coupon_icon;
		private TextView txt_name;
		private ShopPower ratingbar;
		private TextView txt_price;
		private TextView discout_msg;
		private TextView txt_business_area;
		private TextView txt_distance;
		private ImageView priceRange_icon;
	}

}
