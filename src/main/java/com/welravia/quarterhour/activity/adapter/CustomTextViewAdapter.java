/*
 * Shows Goods items as plain text rows, each displaying the item's content name in a view with id
 * textcache. getView reuses convertView when one is given and otherwise inflates the layout passed
 * to the constructor. That layout must therefore contain a textcache TextView.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravia.network.domain.Goods;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 自定义ArrayAdapter<Goods>，重写了getView(int,View,ViewGroup)方法
 * 以实现自定义的View
 */
public class CustomTextViewAdapter extends ArrayAdapter<Goods> {
	private List<Goods> myList;
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The layout id is passed both to the superclass and to every inflation in getView.
	 */
	private int mResource = -1;

	public CustomTextViewAdapter(Context context, int textViewResourceId,
			List<Goods> objects) {

		super(context, textViewResourceId, objects);
		myList = objects;
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mResource = textViewResourceId;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Goods myEntity = getItem(position);

		View view;
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		TextView popupText = (TextView) view.findViewById(R.id.textcache);
		// A null or empty name clears the text, so a recycled row does not keep the previous
		// item's name.
		popupText.setText("");
		// getItem returns null for a null list entry; that row keeps the empty text.
		if (myEntity != null) {
			if (myEntity.getContentname() != null
					&& !myEntity.getContentname().equals("")) {
				popupText.setText(myEntity.getContentname());
			}
		}
		return view;
	}
}
