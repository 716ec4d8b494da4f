/*
 * Adapter that shows category, area or business-district names as TextViews built in code. It
 * tracks one selected position and draws that row with the selected background and every other row
 * with the normal one. A tap is handled on the row view itself: it moves the selection, redraws
 * all rows and then calls the optional listener.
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

import com.welravia.network.domain.AreaCfgTable;
import com.welravia.network.domain.CategoryTable;
import com.welravia.network.domain.CenterCfgTable;

import java.util.List;

/**
 * 筛选下拉里的文字列表：每行显示分类名、区域名或商圈名。
 * 选中的行用 selectedBgRes 做背景，其余行用 selectorBgRes；点击一行即选中它并回调。
 */
public class TextAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> mListData;
	private int selectedDrawable;
	private int normalDrawable;
	/**
	 * Text size in sp, applied to rows on each bind.
	 */
	private float textSize = 15;
	/**
	 * -1 means no row is selected; setInitSelect and row taps change it.
	 */
	private int selectedPos = -1;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * sId is the background of the selected row and nId the background of every other row.
	 */
	public TextAdapter(Context context, List<?> listData, int sId, int nId) {
		mContext = context;
		mListData = listData;
		selectedDrawable = sId;
		normalDrawable = nId;
	}

	/**
	 * @param tSize 文字大小（sp）
	 */
	public void setTextSize(int tSize) {
		textSize = tSize;
	}

	/**
	 * @param initSelect true：开始时选中第一行；false：开始时不选中
	 */
	public void setInitSelect(boolean initSelect) {
		// Does not notify the adapter, so a call made after the list is shown takes effect only on
		// the next redraw.
		selectedPos = initSelect ? 0 : -1;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	@Override
	public int getCount() {
		return mListData == null ? 0 : mListData.size();
	}

	@Override
	public Object getItem(int position) {
		return mListData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(mContext);
			int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			view.setPadding(padding, padding, padding, padding);
			view.setGravity(Gravity.CENTER_VERTICAL);
			view.setTextColor(0xFF333333);
			view.setLayoutParams(new AbsListView.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		}
		// Applied on every bind so a size set after rows were created still reaches reused rows.
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		view.setText(getText(mListData.get(position)));
		view.setBackgroundResource(position == selectedPos ? selectedDrawable : normalDrawable);
		// A click listener on the row makes the row consume the click, so an OnItemClickListener
		// set on the hosting list does not receive it; callers use setOnItemClickListener here
		// instead.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectedPos = position;
				// Redraws every row so the previously selected row goes back to the normal
				// background.
				notifyDataSetChanged();
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(v, position);
				}
			}
		});
		return view;
	}

	/**
	 * Picks the name field for the three known table types. Any other non-null object uses
	 * toString, and null or a null name becomes "".
	 */
	private static String getText(Object item) {
		String text = null;
		if (item instanceof CategoryTable) {
			text = ((CategoryTable) item).getCategoryname();
		} else if (item instanceof AreaCfgTable) {
			text = ((AreaCfgTable) item).getAreaname();
		} else if (item instanceof CenterCfgTable) {
			text = ((CenterCfgTable) item).getCentername();
		} else if (item != null) {
			text = item.toString();
		}
		return text == null ? "" : text;
	}

	/**
	 * 行点击回调
	 */
	public interface OnItemClickListener {
		public void onItemClick(View view, int position);
	}
}
