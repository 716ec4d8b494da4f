/*
 * Shows coupon entries in the same row style as the business list: icon, a name of up to two
 * lines, a validity line, a coupon badge and an optional selection checkbox. getView binds each
 * CouponTable through a ViewHolder. The public isCheck flag shows or hides every checkbox. Tapping
 * a checkbox flips that item's isCheck in the backing list, where the host can read it back.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.util.Utility;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.util.List;

public class FavCouponAdapter extends ArrayAdapter<CouponTable> {

	private int mResource = -1;
	private LayoutInflater mInflater;

	/**
	 * Edit-mode switch read on every bind; the host must refresh the adapter after changing it.
	 */
	public boolean isCheck = false;
	/**
	 * The same list given to the superclass; checkbox taps toggle the selection flag of its items.
	 */
	private List<CouponTable> list; // 对应表

	public FavCouponAdapter(Context context, int textViewResourceId,
			List<CouponTable> objects) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		this.list = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CouponTable contentTable = getItem(position);

		ViewHolder viewholder = null;
		if (convertView == null) {

			convertView = mInflater.inflate(mResource, parent, false);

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

			viewholder.checkBox = (CheckBox) convertView
					.findViewById(org.holoeverywhere.R.id.checkbox);

			convertView.setTag(viewholder);
		} else {

			viewholder = (ViewHolder) convertView.getTag();
		}
		// 图标
		String pic = contentTable.getCouponPic();
		// With no picture URL the icon shows the default image, so a recycled row does not keep
		// the previous coupon's image.
		if (pic != null && !pic.equals("")) {
			viewholder.img_icon.setPath(pic);
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		} else {
			viewholder.img_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			viewholder.img_icon.setPath(null);
		}

		// 优惠券内容
		viewholder.txt_name.setText(contentTable.getCouponName());
		// Long coupon names wrap to at most two lines and end in an ellipsis.
		viewholder.txt_name.setSingleLine(false);
		viewholder.txt_name.setMaxLines(2);
		viewholder.txt_name.setEllipsize(TextUtils.TruncateAt.END);
		// The validity text gets 15dp of top padding and 5dp of bottom padding, converted to
		// pixels by Utility.dip2px.
		viewholder.txt_business_area.setPadding(0, Utility.dip2px(15), 0,
				Utility.dip2px(5));
		// 优惠券期限
		if (contentTable.getUnlimited() != null) {
			// An unlimited value of 1 shows the no-expiry text, and 0 shows the date range. For
			// example, start S and end E give "有效期:S至E" followed by a newline.
			if (contentTable.getUnlimited() == 1) {
				String unlimited = "有效期：不限到期时间\n";
				viewholder.txt_business_area.setText(unlimited);
			} else if (contentTable.getUnlimited() == 0) {
				// 优惠券开始结束
				String startDate = "有效期:" + contentTable.getEffectDateStart()
						+ "至" + contentTable.getEffectDateEnd() + "\n";
				viewholder.txt_business_area.setText(startDate);
			}
		}

		// 是否可以显示
		if (contentTable.getType() != null
				&& contentTable.getType().longValue() == 0) {
			// The badge shows only when type is 0; null hides it.
			viewholder.coupon_icon.setVisibility(View.VISIBLE);
		} else {
			viewholder.coupon_icon.setVisibility(View.GONE);
		}
		// 是否可以显示
		if (isCheck) {
			viewholder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewholder.checkBox.setVisibility(View.GONE);
		}
		// The checkbox state comes from the item on each bind, so a reused row reflects its
		// current coupon.
		viewholder.checkBox.setChecked(contentTable.isCheck());
		// Rebuilt per bind and capturing this position; it toggles only the item's flag and leaves
		// the adapter unrefreshed.
		viewholder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(position).isCheck()) {
					list.get(position).setCheck(false);
				} else {
					list.get(position).setCheck(true);
				}
			}
		});

		return convertView;
	}

	// 一个优化用的类
	class ViewHolder {

		ShopPower ratingbar; // 评星
		CheckBox checkBox; // 复选框
		AsyncImageView img_icon; // 图片
		ImageView coupon_icon; // 优惠券标识
		TextView txt_name; // 名称
		TextView txt_business_area; // 商圈/类型
		TextView txt_distance; // 距离
		TextView txt_price; // 价格
		ImageView priceRange_icon;

	}

}
