/*
 * Binds ContentTable entries to rows with an icon, name, rating, price and area, and keeps each
 * row's views in a ViewHolder stored as the row's tag. When the public isCheck flag is set, each
 * row shows a checkbox, and tapping it flips the check flag on that item in the backing list.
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

public class BusSearchAdapter extends ArrayAdapter<ContentTable> {

	private List<ContentTable> list;
	private int mResource = -1;
	private LayoutInflater mInflater;
	/**
	 * Read on every bind, so rows already on screen keep their old checkbox visibility until they
	 * are bound again.
	 */
	public boolean isCheck = false;

	public BusSearchAdapter(Context context, int textViewResourceId, List<ContentTable> objects) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		list = objects;
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ContentTable contentTable = getItem(i);
		ViewHolder viewholder;
		if (convertView == null) {
			// The parent is passed with attach set to false, so the row gets the parent's layout
			// params without being added to it.
			convertView = mInflater.inflate(mResource, parent, false);
			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView.findViewById(R.id.img_icon);
			viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewholder.ratingbar = (ShopPower) convertView.findViewById(R.id.ratingbar);
			viewholder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			viewholder.txt_business_area = (TextView) convertView.findViewById(R.id.txt_business_area);
			viewholder.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
			viewholder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		String url = contentTable.getPicUrl();
		// A null or empty URL shows the default image.
		if (url != null && !url.equals("")) {
			viewholder.img_icon.setPath(url);
			viewholder.img_icon.setDefaultImageResource(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		} else {
			viewholder.img_icon.setImageResource(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			viewholder.img_icon.setPath(null);
		}
		viewholder.txt_name.setText(contentTable.getContentname());
		viewholder.ratingbar.setPower(contentTable.getContentlevel());
		// Appending "" turns the numeric price into text, so a price of 0 shows "0".
		viewholder.txt_price.setText(contentTable.getPrice() + "");
		viewholder.txt_business_area.setText(contentTable.getCenterCategoryMessage());
		if (isCheck) {
			viewholder.checkBox.setVisibility(View.VISIBLE);
		} else {
			viewholder.checkBox.setVisibility(View.GONE);
		}

		// The checked state is set from the item on every bind, because a recycled row keeps the
		// last row's state.
		viewholder.checkBox.setChecked(contentTable.isCheck());

		// A new listener is set on each bind and captures this row's position, so the tap flips
		// the flag of the item now shown in the row.
		viewholder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (list.get(i).isCheck())
					list.get(i).setCheck(false);
				else
					list.get(i).setCheck(true);
			}
		});

		return convertView;
	}

	/**
	 * Holds the looked-up views of one row so a recycled row needs no findViewById calls.
	 */
	class ViewHolder {
		AsyncImageView img_icon;
		TextView txt_name;
		ShopPower ratingbar;
		TextView txt_price;
		TextView txt_business_area;
		TextView txt_distance;
		ImageView priceRange_icon;
		CheckBox checkBox;
	}

}
