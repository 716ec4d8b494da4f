/*
 * Renders each package as a single text cell. The fee and its unit go on the first line, the
 * description goes below, and the first position is given a distinct background and text color.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravia.network.domain.PackageInfo;
import com.qz118114.bestso.R;

import java.util.List;

public class PackageInfoAdapter extends ArrayAdapter<PackageInfo>
{
	private Context mContext;
	private int resourceId;
	
	public PackageInfoAdapter(Context context, int resource, List<PackageInfo> packageList) 
	{
		super(context, resource, packageList);
		this.resourceId = resource;
		this.mContext = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// convertView is ignored and a new view is inflated on every call, so the styling applied
		// to position 0 never carries over to other rows.
		convertView = LayoutInflater.from(getContext()).inflate(resourceId, null);
		TextView tv_type = (TextView)convertView.findViewById(R.id.tv_type);
		
		PackageInfo packageInfo = getItem(position);
		String info = "";
		// A fee type of 1, or a fee of 0 with any type, gets the monthly unit. For example, type 2
		// with a fee of 50 gets only the currency unit, while type 2 with a fee of 0 gets the
		// monthly unit.
		if(packageInfo.getFeeType() == 1){
			info = packageInfo.getFee()+"元/月\n";
		}else if(packageInfo.getFee() == 0){
			info = packageInfo.getFee()+"元/月\n";
		}else{
			info = packageInfo.getFee()+"元\n";
		}
		info = info + packageInfo.getDescription();
		tv_type.setText(info);
		if(position == 0)
		{
			tv_type.setBackgroundResource(com.baidu.navisdk.R.id.nsdk_rg_space_search_line_iv1);
			tv_type.setTextColor(mContext.getResources().getColor(com.baidu.navisdk.R.id.nsdk_rg_space_search_toilet_btn));
		}
		
		return convertView;
	}
}
