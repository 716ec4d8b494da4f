/*
 * Lists ContentProductInfo entries by product name, one TextView per row inflated from the layout
 * resource given to the constructor and cached in a Holder in the row's tag.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravia.network.domain.ContentProductInfo;
import com.qz118114.bestso.R;

import java.util.List;

public class SpecialItemAdapter extends ArrayAdapter<ContentProductInfo> {

	/**
	 * The field starts at -1, but the constructor always overwrites it with the given layout.
	 */
	private int mResource = -1;
	private LayoutInflater mInflater;
	public SpecialItemAdapter(Context ctx, int resource,
			List<ContentProductInfo> listInfo) {
		super(ctx,resource,listInfo);
		mResource = resource;
		mInflater = LayoutInflater.from(ctx);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ContentProductInfo info = getItem(position);
		Holder holder;
		// A new row gets a Holder for its single TextView, and a reused row reads that Holder back
		// from its tag.
		if(convertView == null){
			holder = new Holder();
			convertView = mInflater.inflate(mResource,parent,false);
			holder.name_tv = (TextView)convertView.findViewById(R.id.service_name);
			convertView.setTag(holder);
		}else{
			holder = (Holder)convertView.getTag();
		}
		// A null entry leaves a reused row's earlier name in place.
		if(info != null){
			holder.name_tv.setText(info.getProductname());
		}
		return convertView;
	}

	class Holder {
		TextView name_tv;
	}
}
