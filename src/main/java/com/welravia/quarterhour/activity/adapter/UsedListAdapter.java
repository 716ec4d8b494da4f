/*
 * Shows each ContentTable entry's alias in one TextView of the given row layout, through an
 * ArrayAdapter that shares the caller's list. An ImageLoader is created per adapter. addViewItem
 * appends more entries to that same list.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.network.domain.ContentTable;
import com.welravia.quarterhour.activity.convenience.ImageLoader;
import com.qz118114.bestso.R;

import java.util.List;

public class UsedListAdapter extends ArrayAdapter<ContentTable> {
	private int mResource;
	private Context mContext;

	private static String IMAGE_URL_KEY = "IMAGE_URL_KEY";

	public List<ContentTable> list;

	public ImageLoader imageLoader;

	private ListView listView;

	/**
	 * The list passed to the ArrayAdapter is the same object stored in list, so appending through
	 * addViewItem changes the adapter's data.
	 */
	public UsedListAdapter(Context cxt, int resource,
						   List<ContentTable> myEntityList, ListView listView) {
		super(cxt, resource, myEntityList);
		mResource = resource;
		mContext = cxt;
		list = myEntityList;
		this.listView = listView;
		imageLoader = new ImageLoader(cxt);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);

		ContentTable myEntity = getItem(position);
		View view;

		// A reused row keeps its view, and the TextView is looked up again on every call.
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}
		TextView name = (TextView) view.findViewById(R.id.sysj);
		// A null entry leaves a reused row's earlier text in place. A null alias shows as empty
		// text.
		if (myEntity != null) {
			name.setText(myEntity.getAlias());
		}
		return view;
	}

	public void addViewItem(List<ContentTable> addList){
		// Appends at the current end of the list directly rather than through ArrayAdapter.add, so
		// no change notification is sent here.
		list.addAll(getCount(),addList);
	}

}
