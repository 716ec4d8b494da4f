/*
 * Shows coupons in a list, one row per CouponTable, with the name, picture, validity text,
 * optional coupon code and a status badge. The constructor stores the shared list and a model flag
 * and builds the layout inflater. getView reuses rows through a ViewHolder kept in the row's tag,
 * and the model flag decides whether the badge shows and which drawable it uses. addViewItem
 * appends to the same list that getCount and getView read.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 优惠券适配器
 */
public class YouHuiJuanAdapter extends BaseAdapter {
	private Context context;
	private List<CouponTable> list;
	private LayoutInflater layoutinflator;
	private boolean isShowImg;
	private FinalBitmap fb;
	/**
	 * Mode flag that getView reads for the badge: 0 and 1 hide it, and 2 shows it with the ydqx
	 * drawable; it must not be null, because the comparisons unbox it.
	 */
	private Long model;

	public YouHuiJuanAdapter(Context context,
			List<CouponTable> contentTableList, Long model) {
		this.context = context;
		this.list = contentTableList;
		this.model = model;
		this.fb = FinalBitmap.create(context);
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShowImg = Share
				.getInstance()
				.getSharePreferences()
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		if (convertView == null) {
			// The row is inflated without a parent, and the holder keeps the five child views so
			// that reused rows skip findViewById.
			convertView = layoutinflator.inflate(R.layout.adapter_youhuijuan,
					null);
			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView
					.findViewById(R.id.img_icon);
			viewholder.coupon_icon = (ImageView) convertView
					.findViewById(R.id.coupon_icon);
			viewholder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewholder.txt_business_area = (TextView) convertView
					.findViewById(R.id.txt_business_area);
			viewholder.discout_msg = (TextView) convertView
					.findViewById(R.id.discout_msg);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// 复杂列表
		if (list.get(position) instanceof CouponTable) {
			final CouponTable couponTable = list.get(position);
			viewholder.txt_name.setText((couponTable.getCouponName()));
			// The name may wrap onto two lines, and longer text is cut at the end with an
			// ellipsis.
			viewholder.txt_name.setSingleLine(false);
			viewholder.txt_name.setMaxLines(2);
			viewholder.txt_name.setEllipsize(TextUtils.TruncateAt.END);
			String url = couponTable.getCouponPic();
			// Both branches set the same default image; they differ only in the path, which is the
			// coupon picture URL when it is non-empty and null otherwise.
			if (url != null && !url.equals("")) {
					viewholder.img_icon
							.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
					viewholder.img_icon.setPath(url);
			} else {
					viewholder.img_icon
							.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
					viewholder.img_icon.setPath(null);
			}
			// Padding is given in dp and converted to pixels: 15 dp above the text and 5 dp below
			// it.
			viewholder.txt_business_area.setPadding(0, Utility.dip2px(15), 0, Utility.dip2px(5));
			// An unlimited value of 1 shows an open-ended validity, 0 shows "start至end" built from
			// the two effect dates, and null clears the text; any other value leaves the text
			// unchanged.
			if (couponTable.getUnlimited() != null) {
				if (couponTable.getUnlimited() == 1) {
					String s = "有效期：不限到期时间\n";
					viewholder.txt_business_area.setText(s);
				} else if (couponTable.getUnlimited() == 0) {
					String s = "有效期:" + couponTable.getEffectDateStart() + "至"
							+ couponTable.getEffectDateEnd() + "\n";
					viewholder.txt_business_area.setText(s);
				}
			} else {
				viewholder.txt_business_area.setText("");
			}
			Log.i("model", "" + model);
			// The code line is hidden with GONE rather than cleared, so it takes no space when a
			// coupon has no code.
			if (couponTable.getCode() != null) {
				viewholder.discout_msg.setVisibility(View.VISIBLE);
				viewholder.discout_msg.setText("券码：  "+couponTable.getCode());
			} else {
				viewholder.discout_msg.setVisibility(View.GONE);
			}
			// Each branch sets the badge visibility on its own; a model value outside 0 to 2
			// leaves whatever visibility the reused row already had.
			if (model==0) {
				viewholder.coupon_icon.setVisibility(View.GONE);
			} else if(model==1){
				viewholder.coupon_icon.setVisibility(View.GONE);
				// In mode 1 the ylwx background is set, but the badge stays hidden because its
				// visibility is GONE.
				viewholder.coupon_icon.setBackgroundResource(R.drawable.ylwx);
			}
			else if (model==2){
				viewholder.coupon_icon.setVisibility(View.VISIBLE);
				viewholder.coupon_icon.setBackgroundResource(R.drawable.ydqx);
			}
		}
		return convertView;
	}

	class ViewHolder {
		TextView discout_msg;
		TextView txt_name;
		TextView txt_business_area;
		AsyncImageView img_icon;
		ImageView coupon_icon;
	}

	public void addViewItem(List<CouponTable> addList) {
		// Appends at the end, since index getCount() is the list size; the shown list is not
		// refreshed from here.
		list.addAll(getCount(), addList);

	}

	private void createAlterDialog(String name, final String phoneNum) {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum);
		builder.setTitle(name);
		builder.setPositiveButton("呼叫",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// 拨打电话
						callPhone(phoneNum.split("/")[0]);
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();

	}

	private void callPhone(String phoneNum) {
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		context.startActivity(intent);
	}

}
