/*
 * Fills rows of a caller-chosen layout with AppInfo entries: the icon loaded through BitMapCache,
 * the app name, a size line and a description. A layout is inflated only when no recycled view is
 * passed in. The four child views are found again on every call because no holder is kept, so the
 * layout must contain all four ids.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravia.network.domain.AppInfo;
import com.welravia.quarterhour.util.BitMapCache;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 自定义Adapter
 * 
 * 
 */
public class IndexAppAdapter extends BaseAdapter {
	private List<AppInfo> list;
	private int resourceId;
	private Context mContext;
	private BitMapCache cache;

	/**
	 * textViewResourceId is the layout inflated for each row, not the id of a single text view.
	 */
	public IndexAppAdapter(Context mContext,int textViewResourceId,List<AppInfo> appList) {
		this.resourceId = textViewResourceId;
		this.mContext = mContext;
		this.list = appList;
		cache = BitMapCache.getInstance(this.mContext);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 加载列表项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(resourceId, null);
		}
		AppInfo temp = list.get(position);
		// 获取组件实例
		ImageView item_index_icon = (ImageView)convertView.findViewById(R.id.item_index_icon);
		TextView item_index_appname = (TextView)convertView.findViewById(R.id.item_index_appname);
		TextView item_index_version = (TextView)convertView.findViewById(R.id.item_index_version);
		TextView item_index_introduce = (TextView)convertView.findViewById(R.id.item_index_introduce);
		// 赋值
		String path = temp.getIconUrl();
		cache.setImageViewSrc(item_index_icon, path, 0);
		item_index_appname.setText(temp.getAppName());
		// intValue()/1024 is integer division, so a size of 3500 shows as 大小：3 M and anything
		// under 1024 shows as 0. A null size throws.
		item_index_version.setText("大小："+temp.getAppSize().intValue()/1024+" M");
		item_index_introduce.setText(temp.getDifferent());
		return convertView;
	}
}
