/*
 * Adapter over a list of strings that inflates a caller-given layout for each row and writes the
 * string into the first TextView found in it. That TextView is found once per new row and stored
 * in the row's tag.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 搜索历史：每行用给定的布局显示一条关键字（布局中第一个TextView）。
 */
public class SearchItemAdapter extends BaseAdapter {

	private Context mContext;
	private int mResource;
	private List<String> list;

	public SearchItemAdapter(Context context, int resource, List<String> list) {
		this.mContext = context;
		this.mResource = resource;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		View view;
		TextView textView;
		if (convertView == null) {
			// Passing the parent with false keeps the layout params from the XML root without
			// attaching the view twice.
			view = LayoutInflater.from(mContext).inflate(mResource, parent, false);
			// Stored in the tag, possibly as null, so a recycled row is not searched again.
			textView = findTextView(view);
			view.setTag(textView);
		} else {
			view = convertView;
			textView = (TextView) view.getTag();
		}
		// If the layout contains no TextView, the row is shown unchanged.
		if (textView != null) {
			textView.setText(list.get(position));
		}
		return view;
	}

	/**
	 * Depth-first search that checks a view before its children and children in index order. It
	 * returns the first TextView found, or null.
	 */
	private static TextView findTextView(View view) {
		if (view instanceof TextView) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView tv = findTextView(group.getChildAt(i));
				if (tv != null) {
					return tv;
				}
			}
		}
		return null;
	}
}
