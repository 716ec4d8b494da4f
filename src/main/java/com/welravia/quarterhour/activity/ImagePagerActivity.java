/*
 * Full-screen pager over the image URLs passed in the "images" string array extra. The text
 * indicator shows the current page and total. Each page is an ImageView filled by imageLoader from
 * its URL, and tapping any image finishes the activity.
 */
package com.welravia.quarterhour.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 全屏左右翻看图片："images" 为图片地址数组，点图片返回。
 */
public class ImagePagerActivity extends CommonActivity {

	private ViewPager pager;
	private TextView tv_indicator;
	/**
	 * Starts as an empty array so getCount and the indicator work when the extra is missing.
	 */
	private String[] images = new String[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_pager);
		if (getIntent() != null && getIntent().getStringArrayExtra("images") != null) {
			images = getIntent().getStringArrayExtra("images");
		}
		initView();
	}

	@Override
	protected void initView() {
		pager = (ViewPager) findViewById(R.id.pager);
		tv_indicator = (TextView) findViewById(R.id.tv_indicator);
		pager.setAdapter(new ImageAdapter());
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showIndicator(position);
			}
		});
		// The listener does not fire for the initial page, so the indicator is set by hand for
		// page 0.
		showIndicator(0);
	}

	/** 例如共 5 张、正在看第 1 张时显示 "1/5" */
	private void showIndicator(int position) {
		// With no images, this shows blank rather than "1/0".
		if (images.length == 0) {
			tv_indicator.setText("");
		} else {
			tv_indicator.setText((position + 1) + "/" + images.length);
		}
	}

	private class ImageAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return images.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page object is the ImageView itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// A new ImageView is built for every page the pager requests; none are reused.
			ImageView iv = new ImageView(ImagePagerActivity.this);
			iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			imageLoader.displayImage(images[position], iv);
			container.addView(iv, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			return iv;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Removes the page the pager discards, which keeps the container limited to the pages
			// the pager holds.
			container.removeView((View) object);
		}
	}
}
