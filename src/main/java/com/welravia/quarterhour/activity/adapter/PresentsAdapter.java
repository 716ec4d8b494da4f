/*
 * Adapter for a list of winners in which each row shows name, mobile and gift in three weighted
 * cells built in code. While the list has data, getCount reports Integer.MAX_VALUE and getItem
 * wraps the position around with a modulo, so the list appears endless. Rows are reused through a
 * ViewHolder stored in the tag.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.network.domain.ReportTable;

import java.util.List;

/**
 * 中奖名单（姓名、手机号、奖品）。名单循环重复，TimeTaskScroll一直往下滚也不会到头。
 */
public class PresentsAdapter extends BaseAdapter {

	private Context mContext;
	private List<ReportTable> list;

	public PresentsAdapter(Context context, List<ReportTable> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// 有数据时报告一个极大的行数，实际行按取模循环
		return list == null || list.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Wraps the position; with 3 entries, position 7 maps to index 1. getCount returns 0 for
		// an empty list, which keeps a divide by zero from being reached through the list.
		return list.get(position % list.size());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder;
		if (convertView == null) {
			viewholder = new ViewHolder();
			LinearLayout row = new LinearLayout(mContext);
			row.setOrientation(LinearLayout.HORIZONTAL);
			row.setGravity(Gravity.CENTER_VERTICAL);
			// 5dp converted to pixels for the current screen, then applied on all four sides.
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
					mContext.getResources().getDisplayMetrics());
			row.setPadding(padding, padding, padding, padding);
			row.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			// Weights 1, 2 and 2 with zero width split the row 1/5, 2/5 and 2/5 between name,
			// mobile and gift.
			viewholder.name = newCell(row, 1);
			viewholder.mobile = newCell(row, 2);
			viewholder.gift = newCell(row, 2);
			convertView = row;
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// Goes through getItem so the same modulo mapping applies.
		ReportTable reportTable = (ReportTable) getItem(position);
		// A null field is shown as "", so a recycled row never keeps its previous text.
		viewholder.name.setText(reportTable.getName() == null ? "" : reportTable.getName());
		viewholder.mobile.setText(reportTable.getMobile() == null ? "" : reportTable.getMobile());
		viewholder.gift.setText(reportTable.getGift() == null ? "" : reportTable.getGift());
		return convertView;
	}

	/**
	 * Builds one single-line cell, adds it to the row with zero width and the given weight, and
	 * returns it for the holder.
	 */
	private TextView newCell(LinearLayout row, float weight) {
		TextView tv = new TextView(mContext);
		tv.setSingleLine(true);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		tv.setTextColor(0xFF666666);
		row.addView(tv, new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, weight));
		return tv;
	}

	static class ViewHolder {
		TextView name;
		TextView mobile;
		TextView gift;
	}
}
