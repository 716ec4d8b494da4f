/*
 * Shows a fixed array of payment type names as text rows, with the first entry highlighted by a
 * different background and text color.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.qz118114.bestso.R;

public class PayTypeAdapter extends ArrayAdapter<String>
{
	private Context mContext;
	private int resourceId;
	
	public PayTypeAdapter(Context context, int resource, String[] typeList) 
	{
		super(context, resource,typeList);
		this.resourceId = resource;
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Every call inflates a new view instead of reusing convertView, so the position-0
		// highlight cannot leak into other rows.
		convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		TextView tv_type = (TextView)convertView.findViewById(R.id.tv_type);
		tv_type.setText(getItem(position).toString());
		if(position == 0)
		{
			tv_type.setBackgroundResource(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv1);
			tv_type.setTextColor(mContext.getResources().getColor(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn));
		}
		
		return convertView;
	}
}
