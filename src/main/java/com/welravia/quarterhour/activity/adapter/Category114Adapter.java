/*
 * Adapter for a grid of IconLinkTable items, each cell showing the icon name and the image at its
 * picUrl. Cells are inflated from gridview_item and reused through a ViewHolder kept in the view's
 * tag.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.IconLinkTable;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 掌上114的服务宫格：每格一个图标和名称，点击由GridView的OnItemClickListener处理。
 */
public class Category114Adapter extends BaseAdapter {
	private List<IconLinkTable> list;
	private LayoutInflater layoutinflator;

	public Category114Adapter(Context context, List<IconLinkTable> list) {
		this.list = list;
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, though getItem and getView still assume a non-null list.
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
		ViewHolder viewholder;
		IconLinkTable iconLinkTable = list.get(position);
		// Only a new cell is inflated and searched for its children. A recycled cell reuses the
		// holder stored in its tag.
		if (convertView == null) {
			viewholder = new ViewHolder();
			// Inflating with a null parent means the layout params on the root of gridview_item
			// are not applied.
			view = layoutinflator.inflate(R.layout.gridview_item, null);
			viewholder.img_async = (AsyncImageView) view.findViewById(R.id.img_async);
			viewholder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.txt_name.setText(iconLinkTable.getIconName());
		// The default resource and the path are set on every bind, so a recycled cell never keeps
		// its previous item's settings.
		viewholder.img_async.setDefaultImageResource(R.drawable.icon_def);
		viewholder.img_async.setPath(iconLinkTable.getPicUrl());
		return view;
	}

	static class ViewHolder {
		AsyncImageView img_async;
		TextView txt_name;
	}
}
