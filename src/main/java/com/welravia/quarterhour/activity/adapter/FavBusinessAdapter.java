/*
 * Shows business entries as rows with an icon, name, promotion message, coupon badge,
 * district/category line, rating and price. getView fills each row for a ContentTable through a
 * ViewHolder that caches the child lookups. The public isCheck flag shows or hides the checkbox on
 * every row. Tapping a checkbox flips the isCheck state of that item in the backing list, so the
 * host can read the selection from the list afterwards.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.ContentTable;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.util.List;

public class FavBusinessAdapter extends ArrayAdapter<ContentTable> {

	private int mResource = -1;
	private LayoutInflater mInflater;

	/**
	 * Edit-mode switch that is read on every bind. After changing it, the host must refresh the
	 * adapter for visible rows to update.
	 */
	public boolean isCheck = false;
	private Context context;
	/**
	 * The same list given to the superclass; checkbox taps write selection state into its items.
	 */
	private List<ContentTable> list; // 对应表

	public FavBusinessAdapter(Context context, int textViewResourceId,
			List<ContentTable> objects) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		this.list = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContentTable contentTable = getItem(position);

		ViewHolder viewholder = null;
		if (convertView == null) {

			// The row layout must contain every id looked up below, including the checkbox id from
			// the holoeverywhere resources.
			convertView = mInflater.inflate(mResource, parent, false);

			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView
					.findViewById(R.id.img_icon);
			viewholder.coupon_icon = (ImageView) convertView
					.findViewById(R.id.coupon_icon);
			viewholder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewholder.discout_msg = (TextView) convertView
					.findViewById(R.id.discout_msg);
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
		// 商户图标
		String pic = contentTable.getPicUrl();
		// With no picture URL the icon is reset to the default image.
		if (pic != null && !pic.equals("")) {
			viewholder.img_icon.setPath(pic);
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		} else {
			viewholder.img_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			viewholder.img_icon.setPath(null);
		}
		// 营销信息
		String discout_msg = contentTable.getMessage();
		// An empty or null message hides the line with GONE, so the row closes up instead of
		// leaving a blank line.
		if (discout_msg != null && !discout_msg.equals("")) {
			viewholder.discout_msg.setVisibility(View.VISIBLE);
			viewholder.discout_msg.setText(discout_msg);
		} else {
			viewholder.discout_msg.setVisibility(View.GONE);
		}
		// 支持优惠券
		if (contentTable.getType() != null
				&& contentTable.getType().longValue() == 0) {
			// The coupon badge shows only for type 0; a null type or any other value hides it.
			viewholder.coupon_icon.setVisibility(View.VISIBLE);
		} else {
			viewholder.coupon_icon.setVisibility(View.GONE);
		}
		// 商圈名-类型名
		StringBuffer sbBuffer = new StringBuffer();
		String distinctName = contentTable.getCenterName();
		String categoryName = contentTable.getCategoryName();

		if (distinctName != null && !distinctName.equals("")) {
			sbBuffer.append(distinctName);
			sbBuffer.append("/");
		}
		if (categoryName != null && !categoryName.equals("")) {
			sbBuffer.append(categoryName);
		}
		// Examples: "A" and "B" give "A/B", district alone gives "A/". With neither, the text is
		// cleared.
		if (!sbBuffer.toString().equals("")) {
			viewholder.txt_business_area.setText(sbBuffer.toString());
		} else {
			viewholder.txt_business_area.setText("");
		}

		// 商户名名称
		String name = contentTable.getAlias();
		// The alias is preferred and the content name is the fallback: alias "" with content name
		// "Shop" shows "Shop", and if both are empty the name is cleared.
		if (name == null || name.equals("")) {
			name = contentTable.getContentname();
		}
		if (name != null && !name.equals("")) {
			viewholder.txt_name.setText(name);
		} else {
			viewholder.txt_name.setText("");
		}

		// 商户评分
		viewholder.ratingbar.setPower(contentTable.getContentlevel());

		// 商户价格
		viewholder.txt_price.setText(contentTable.getPrice() + "");

		// 是否可以显示
		if (isCheck) {
			viewholder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewholder.checkBox.setVisibility(View.GONE);
		}
		// The checkbox state is restored from the item on each bind, so a recycled row shows its
		// current item's selection.
		viewholder.checkBox.setChecked(contentTable.isCheck());
		// A new listener is made on every bind and captures this position. It only toggles that
		// item's flag and does not refresh the adapter, because the checkbox already shows its own
		// new state.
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
		TextView discout_msg; // 营销信息
		TextView txt_business_area; // 商圈/类型
		TextView txt_distance; // 距离
		TextView txt_price; // 价格
		ImageView priceRange_icon;

	}

}
