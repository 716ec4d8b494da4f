/*
 * Shows coupon code strings one per row, in a layout chosen by the resource id given to the
 * constructor, which must contain the TextViews jh and jm. A single code gets the plain label
 * "券码：", and several codes get numbered labels.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;

import java.util.List;

/**
 * 显示券码list
 */
public class JuanHaoAdapter extends ArrayAdapter<String> {	
	private int mResource;
	public List<String> list;
	private Context mContext;
	private ListView listView;

	// 获得自定义适配器实例
	public JuanHaoAdapter(Context context, int textViewResourceId, List<String> objects,ListView listView) {
		super(context, textViewResourceId, objects);
		this.mResource = textViewResourceId;
		this.mContext = context;
		this.list = objects;
		this.listView=listView;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		// 如果 convertView == null，
		// 则解析一个布局资源
		if (convertView == null) {
			// Passing parent with false applies the parent's layout params without attaching the
			// view, which the list view does itself.
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		
		TextView jh = (TextView) view.findViewById(R.id.jh);
		TextView jm = (TextView) view.findViewById(R.id.jm);

		// With three codes, position 0 is labelled "券码1:" and position 2 "券码3:". An empty list
		// never reaches here because getCount is then 0.
		if (list.size()==1) {
			jh.setText("券码：");
			jm.setText(new StringBuilder(String.valueOf(list.get(position))).toString());
		}else if (list.size()>1){
			jh.setText("券码"+(position+1)+":");
			jm.setText(new StringBuilder(String.valueOf(list.get(position))).toString());
		}
		return view; 
	}

}
