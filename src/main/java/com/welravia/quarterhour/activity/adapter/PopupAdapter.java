/*
 * Adapter that shows each PopItem's name as a centered TextView built in code. A row is reused
 * only when it is a TextView; otherwise a new TextView is built and styled.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welravia.network.domain.PopItem;

import java.util.List;

/**
 * 弹出菜单的列表，每行显示一个选项的名称。
 */
public class PopupAdapter extends BaseAdapter {

	private Context mContext;
	private List<PopItem> list;

	public PopupAdapter(Context context, List<PopItem> list) {
		this.mContext = context;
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
		TextView view;
		// A convertView of any other type is replaced, never cast.
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(mContext);
			// Converts 10dp to pixels for the current screen; at a density of 2.0 that is 20px on
			// every side.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
					mContext.getResources().getDisplayMetrics());
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			// Opaque dark grey in ARGB form; the leading FF sets full alpha.
			view.setTextColor(0xFF333333);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		view.setText(list.get(position).getName());
		return view;
	}
}
