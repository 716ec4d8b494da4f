/*
 * Shows a horizontally paged banner of adverts from a list of AdvertInfo, with a row of indicator
 * dots and a title line that follow the current page. initPager builds one page view per advert,
 * and one dot per advert when there are at least two. It loads each image through the shared
 * BitMapCache and wires a page listener that moves the selected dot and the title. Only the
 * list-taking constructor has data when initPager runs, so the other two constructors build an
 * empty pager, and setAdvertInfoList only stores the list. A background thread sends a message to
 * revolveHandler every three seconds while the view is in use.
 */
package com.welravia.quarterhour.widget.slideadvert;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.network.domain.AdvertInfo;
import com.welravia.quarterhour.activity.AdvertDetailActivity;
import com.welravia.quarterhour.util.BitMapCache;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class SlideAdvert extends LinearLayout {
	private final Context mContext;
	private LayoutInflater inflater;
	private BitMapCache cache;

	/**
	 * Pages, dots and titles are all read from this list by index, both while building and later
	 * from the click and page-change callbacks, so its size and order must stay as they were at
	 * initPager time.
	 */
	private List<AdvertInfo> advertInfoList;
	/**
	 * Dots are added only when there are at least two adverts, and onPageSelected uses this list's
	 * size as its guard.
	 */
	private List<ImageView> imgDots = new ArrayList<ImageView>();
	/**
	 * Page views in the same order as advertInfoList, handed to PagerAdvanceAdapter.
	 */
	private List<View> Advances = new ArrayList<View>();
	public ViewPager pagerAdvance; // 活动广告
	private TextView tv_advert_title;

	private Handler revolveHandler;
	/**
	 * Index of the last page reported by onPageSelected, updated only when dots exist.
	 */
	private int pagerCurItem = 0;
	/**
	 * The running ticker thread. Detaching sets it to null, which lets onAttachedToWindow start a
	 * new one.
	 */
	private Thread revolveThread;

	public SlideAdvert(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflater = LayoutInflater.from(context);
		// Attaching to this view means the later findViewById calls on this find pagerAdvance,
		// tv_advert_title and ll_dot.
		inflater.inflate(R.layout.slide_advert, this, true);
		cache = BitMapCache.getInstance(context);
		initPager();
	}

	public SlideAdvert(Context context) {

		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.slide_advert, this, true);
		cache = BitMapCache.getInstance(context);
		initPager();
	}

	public SlideAdvert(Context context, List<AdvertInfo> advertInfoList) {
		super(context);
		mContext = context;
		inflater = LayoutInflater.from(context);
		inflater.inflate(R.layout.slide_advert, this, true);
		cache = BitMapCache.getInstance(context);
		this.advertInfoList = advertInfoList;
		initPager();
	}

	public List<AdvertInfo> getAdvertInfoList() {
		return advertInfoList;
	}

	public void setAdvertInfoList(List<AdvertInfo> advertInfoList) {
		this.advertInfoList = advertInfoList;
	}

	public void initPager() {
		pagerAdvance = (ViewPager) findViewById(R.id.pagerAdvance);
		tv_advert_title = (TextView) findViewById(R.id.tv_advert_title);
		// With a null or empty list nothing is built, but the pager still gets an adapter over the
		// empty Advances list and the ticker still starts.
		if (advertInfoList != null && advertInfoList.size() > 0) {
			// 引导点
			LinearLayout ll_dot = (LinearLayout) findViewById(R.id.ll_dot);
			for (int i = 0; i < advertInfoList.size(); i++) {
				// dots
				ImageView imgView = new ImageView(mContext);
				// LayoutParams sizes are raw pixels, so each dot is 16x16 px with 5 px on every
				// side.
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
				lp.setMargins(5, 5, 5, 5);

				// With a single advert no dot is created, so imgDots stays empty and page changes
				// leave the dots and the title alone.
				if (advertInfoList.size() > 1) {
					if (i == 0) {
						imgView.setImageResource(R.drawable.dot_selected);
					} else {
						imgView.setImageResource(R.drawable.dot_unselected);
					}
					imgView.setLayoutParams(lp);
					ll_dot.addView(imgView);
					imgDots.add(imgView);
				}

				// 活动图片
				View ad = inflater.inflate(R.layout.item_page_advance, null);
				ImageView adImg = (ImageView) ad.findViewById(R.id.item_ad_img);
				LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				lp1.setMargins(0, 0, 0, 0);
				adImg.setLayoutParams(lp1);
				adImg.setAdjustViewBounds(true);
				adImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
				// Each listener captures its own copy of the loop index, so every page's click
				// reads its own advert.
				final int position = i;
				adImg.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// Only operate type 3 opens AdvertDetailActivity, passing the advert id.
						// Clicks on adverts of any other type do nothing.
						switch (advertInfoList.get(position).getOperateType()) {
						case 3:
							mContext.startActivity(new Intent(mContext, AdvertDetailActivity.class).putExtra(
									"advertId", advertInfoList.get(position).getAdvertId()));
							break;
						default:
							break;
						}
					}
				});
				String path = advertInfoList.get(i).getIconAddr();
				System.out.println("banner url："+ path);
				// The shared cache sets the image on adImg from the advert's icon path.
				cache.setImageViewSrc(adImg, mContext, "", path, false);
				Advances.add(ad);
			}

			// The title starts on the first advert, matching page 0 and the first selected dot.
			tv_advert_title.setText(advertInfoList.get(0).getTitle());
		}

		// ad activity
		pagerAdvance.setAdapter(new PagerAdvanceAdapter(Advances));
		pagerAdvance.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int position) {
				// Example with three adverts and page 2 selected: dot 2 becomes selected, dots 0
				// and 1 unselected, and the title shows advert 2.
				if (imgDots.size() > 1) {
					for (int i = 0; i < imgDots.size(); i++) {
						if (i == position) {
							imgDots.get(position).setImageResource(R.drawable.dot_selected);
							tv_advert_title.setText(advertInfoList.get(position).getTitle());
						} else {
							imgDots.get(i).setImageResource(R.drawable.dot_unselected);
						}
					}
					pagerCurItem = position;
				}
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			public void onPageScrollStateChanged(int arg0) {

			}
		});

		revolveHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
			}
		};
		// initPager runs from every constructor, so the ticker starts before the view is attached.
		startRevolve();
	}

	private void startRevolve() {
		// Interrupting the previous thread makes its sleep throw, which ends that thread's loop,
		// so this method leaves only the new thread running.
		if (revolveThread != null) {
			revolveThread.interrupt();
		}
		revolveThread = new Thread() {
			public void run() {
				try {
					while (true) {
						// Sleeps 3000 ms before each message. An interrupt during the sleep ends
						// run().
						sleep(3000);
						revolveHandler.sendEmptyMessage(0x123);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		};
		revolveThread.start();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new thread starts only when a detach has cleared the field. The thread started by the
		// constructor is kept.
		if (revolveThread == null) {
			startRevolve();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Interrupting and clearing stops the messages while the view is off screen and lets a
		// later attach start a new thread.
		if (revolveThread != null) {
			revolveThread.interrupt();
			revolveThread = null;
		}
		super.onDetachedFromWindow();
	}
}
