/*
 * Shows product entries as four text fields (name, description, fee information and service level)
 * plus an optional selection checkbox. getView binds each ProductTable through a ViewHolder. The
 * public isCheck flag decides whether every row's checkbox is shown. Tapping a checkbox flips that
 * item's isCheck in the backing list, which the host can read later.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welravia.network.domain.ProductTable;
import com.qz118114.bestso.R;

import java.util.List;

public class FavProductAdapter extends ArrayAdapter<ProductTable> {

	private int mResource = -1;
	private LayoutInflater mInflater;

	/**
	 * Edit-mode switch read on each bind; the host must refresh the adapter for it to reach
	 * visible rows.
	 */
	public boolean isCheck = false;
	private List<ProductTable> list; // 对应表

	public FavProductAdapter(Context context, int textViewResourceId,
			List<ProductTable> objects) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		this.list = objects;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ProductTable contentTable = getItem(position);

		ViewHolder viewholder = null;
		if (convertView == null) {

			// The row layout must contain the four product text ids and the checkbox id from the
			// holoeverywhere resources.
			convertView = mInflater.inflate(mResource, parent, false);

			viewholder = new ViewHolder();
			viewholder.txt_name = (TextView) convertView
					.findViewById(R.id.product_name_tv);
			viewholder.txt_des = (TextView) convertView
					.findViewById(R.id.product_des_tv);
			viewholder.txt_feeinfo = (TextView) convertView
					.findViewById(R.id.feeinfo_tv);
			viewholder.txt_ability = (TextView) convertView
					.findViewById(R.id.service_ability_tv);
			viewholder.checkBox = (CheckBox) convertView
					.findViewById(org.holoeverywhere.R.id.checkbox);

			convertView.setTag(viewholder);
		} else {

			viewholder = (ViewHolder) convertView.getTag();
		}
		// setText is called on every bind, so a recycled row never keeps the previous product's
		// text.
		viewholder.txt_name.setText(contentTable.getProductname());
		viewholder.txt_des.setText(contentTable.getProductinfo());
		viewholder.txt_feeinfo.setText(contentTable.getFeeinfo());
		viewholder.txt_ability.setText(contentTable.getServicelevel());

		// 是否可以显示
		if (isCheck) {
			viewholder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewholder.checkBox.setVisibility(View.GONE);
		}
		// The checked state is restored from the item, so a recycled row shows the selection of
		// its current product.
		viewholder.checkBox.setChecked(contentTable.isCheck());

		// 是否可以显示
		if (isCheck) {
			viewholder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewholder.checkBox.setVisibility(View.GONE);
		}
		// A new listener captures this position and toggles that product's flag; the adapter is
		// not refreshed because the checkbox already shows the change.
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
		CheckBox checkBox; // 复选框
		TextView txt_name;
		TextView txt_des;
		TextView txt_feeinfo;
		TextView txt_ability;

	}

}
