/*
 * Holds a list of items for a Gallery-style widget and reads a background resource from the
 * Gallery styleable. getView hands back the convertView it is given, so a null convertView yields
 * null. The first getCount call on a non-empty list runs every position through getView once and
 * then clears isDownloadAllImg, so later calls only return the size.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qz118114.bestso.R;

import java.util.List;

/**
 * Gallery使用的图片Adapter
 * 
 */
public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private List<?> list;
	private int mGalleryItemBackground;
	private LayoutInflater layoutinflator;
	private boolean isDownloadAllImg=true;  //判读是不是第一次调用getView，主要加载数据

	public ImageAdapter(Context c,List<?> list) {
		mContext = c;
		// Reads the first Gallery attribute as a resource id, with 0 as the default. The
		// TypedArray is recycled straight away, as the platform requires.
		TypedArray a = c.obtainStyledAttributes(R.styleable.Gallery);
		mGalleryItemBackground = a.getResourceId(
				0, 0);
		a.recycle();
		this.list = list;
		layoutinflator = (LayoutInflater) c
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// The walk runs once at most; an empty list leaves the flag set until items exist.
		if (list.size() > 0 && isDownloadAllImg) {
			for (int i = 0; i < list.size(); i++) {
				getView(i, null, null);
			}
			isDownloadAllImg = false;
		}
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		return convertView;
	}

	public static class ViewHolder {
		ImageView imageView;//图片
		LinearLayout hotColor;   // 微热的描述
		boolean isRecycled;
	}
}
