/*
 * Builds the convenience-services screen: an auto-rotating banner of four ad images with position
 * dots above a two-column grid of service categories. onCreate creates the handler first because
 * initView hands it to the looping pager. It then starts the ad request (code 413) and the
 * category request (code 531), whose results both arrive in updateViews. The banner rotates
 * through a handler message that reschedules itself. onResume starts it, onPause cancels it, and
 * the application's isRun and isDown flags gate it. Tapping an ad opens its link; tapping a
 * category opens either a service list or a sub-category list, depending on its leaf flag.
 */
package com.welravia.quarterhour.activity.convenience;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.angel.devil.view.AsyncImageView;
import com.welravia.framework.task.GetAdTask;
import com.welravia.framework.task.GetCategoryTask;
import com.welravia.network.domain.Advert;
import com.welravia.network.domain.CategoryTable;
import com.welravia.network.response.AdPageResponse;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AsyncImageLoader;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class SuperConvenienceActivity extends CommonActivity {

	private Context mContext;
	private AppContext mApplication;

	private LinearLayout linear_back;
	// 四个模块分类
	private LinearLayout category_view;
	// 获取广告
	private GetAdTask getAdTask;
	private List<Advert> adList = new ArrayList<Advert>();
	private InfiniteLoopViewPager viewPager;
	private InfiniteLoopViewPagerAdapter pagerAdapter;
	private ViewGroup dotGroup;
	/**
	 * One dot per banner image. setDot builds them and MyOnPageChangeListener recolours them.
	 */
	private ImageView[] tips;

	private Handler mHandler;
	/**
	 * Delay in milliseconds between banner advances, used both for starting and for rescheduling.
	 */
	private int sleepTime = 3000;

	// 广告图片
	private List<View> advPics = new ArrayList<View>();

	/* 异步加载图片 */
	private AsyncImageLoader asyncImageLoader;

	private GetCategoryTask getCategoryTask = null;
	// 分类列表
	private List<CategoryTable> categoryTableList = new ArrayList<CategoryTable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.superconvinence);
		mApplication = (AppContext) getApplicationContext();
		// Must run before initView, which passes mHandler to the pager.
		initHandler();
		initView();
		initListener();
		getAdTask();
		getCategoryTask();
	}

	/* 初始化消息传递机制：0 翻到下一张广告，1 重新开始轮播计时 */
	@SuppressLint("HandlerLeak")
	private void initHandler() {
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 0 advances the banner and reschedules itself, which keeps the loop
				// going. Message 1 only schedules the next 0, restarting the countdown without
				// moving the banner.
				switch (msg.what) {
				case 0: {
					// Moving to getCurrentItem() + 1 relies on the infinite adapter to carry on
					// past the last image.
					viewPager.setCurrentItem(viewPager.getCurrentItem() + 1,
							true);
					// Stops rescheduling once isRun is cleared in onPause or isDown is set; the
					// loop then stays idle until another message is sent.
					if (mApplication.isRun && !mApplication.isDown) {
						this.sendEmptyMessageDelayed(0, sleepTime);
					}
				}
					break;

				case 1: {
					if (mApplication.isRun && !mApplication.isDown) {
						this.sendEmptyMessageDelayed(0, sleepTime);
					}
				}
					break;
				}
			};
		};
	}

	/* 初始化View */
	@Override
	protected void initView() {
		mContext = SuperConvenienceActivity.this;
		asyncImageLoader = new AsyncImageLoader();
		// 返回
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_tv)).setText("便民服务");
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		category_view = (LinearLayout) findViewById(R.id.category_view);

		// 小圆点圈圈
		dotGroup = (ViewGroup) findViewById(R.id.dot_group);
		/*
		 * 四张广告图片设置
		 */
		AsyncImageView img1 = new AsyncImageView(this);
		// Placeholder background shown until the ad picture loads; all four images use the same
		// drawable.
		img1.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		img1.setScaleType(ImageView.ScaleType.FIT_XY);
		advPics.add(img1);
		img1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Image i opens an ad only when adList has more than i entries. With two ads, taps
				// on the third and fourth images do nothing.
				if (adList.size() > 0) {
					jumpToDetial(0);
				}
			}
		});

		AsyncImageView img2 = new AsyncImageView(this);
		img2.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		img2.setScaleType(ImageView.ScaleType.FIT_XY);
		advPics.add(img2);
		img2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adList.size() > 1) {
					jumpToDetial(1);
				}
			}
		});

		AsyncImageView img3 = new AsyncImageView(this);
		img3.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		img3.setScaleType(ImageView.ScaleType.FIT_XY);
		advPics.add(img3);
		img3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adList.size() > 2) {
					jumpToDetial(2);
				}
			}
		});

		AsyncImageView img4 = new AsyncImageView(this);
		img4.setScaleType(ImageView.ScaleType.FIT_XY);
		img4.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		advPics.add(img4);
		img4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adList.size() > 3) {
					jumpToDetial(3);
				}
			}
		});

		/* 轮播 */
		viewPager = (InfiniteLoopViewPager) findViewById(R.id.viewpager);
		// The inner adapter supplies the four fixed views; the wrapper adds the looping behaviour.
		pagerAdapter = new InfiniteLoopViewPagerAdapter(
				new MyLoopViewPagerAdatper());
		// The pager receives mHandler along with the adapter, so it can post messages to the
		// rotation loop.
		viewPager.setInfinateAdapter(mHandler, pagerAdapter);
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		// 设置下面小圆点
		setDot();
	}

	/* 初始化监听器 */
	private void initListener() {

	}

	/**
	 * 跳转到广告详情页面
	 */
	private void jumpToDetial(int postion) {
		Intent intent = new Intent();
		intent.setClass(mContext, PreferrentialsDetialActivity.class);
		intent.putExtra("url", adList.get(postion).getLinkurl());
		// Appending "" turns a null ad name into the text "null" instead of passing null.
		intent.putExtra("stitle", adList.get(postion).getAdvertname() + "");
		intent.putExtra("title", "活动详情");
		mContext.startActivity(intent);
	}

	/*
	 * 获取便民服务分类
	 */
	private void getCategoryTask() {

		// Request code 531 routes the result to the category branch of updateViews.
		getCategoryTask = new GetCategoryTask(this, this, 531);
		getCategoryTask.setConvinence(true);

		getCategoryTask.setShowProgressDialog(true);
		getCategoryTask.execute();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Clearing isRun stops handleMessage from rescheduling, and removing all messages cancels
		// any pending advance at once.
		mApplication.isRun = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mApplication.isRun = true;
		// Each resume schedules one advance. Because onPause removes pending messages, repeated
		// resumes do not stack up loops.
		mHandler.sendEmptyMessageDelayed(0, sleepTime);
	}

	/**
	 * Rebuilds the dot row from scratch: one dot per banner view, with the first marked as
	 * current.
	 */
	public void setDot() {
		dotGroup.removeAllViews();
		// Sized to advPics, four entries, not to the number of ads received.
		tips = new ImageView[advPics.size()];
		for (int i = 0; i < tips.length; i++) {
			ImageView imageView = new ImageView(mContext);
			imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
			tips[i] = imageView;

			// Dot 0 starts in the selected look to match the first banner page.
			if (i == 0) {
				tips[i].setBackgroundResource(R.drawable.news_diang);
			} else {
				tips[i].setBackgroundResource(R.drawable.news_diang_hover);
			}

			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.WRAP_CONTENT));
			layoutParams.leftMargin = 5;
			layoutParams.rightMargin = 5;
			dotGroup.addView(imageView, layoutParams);
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 531) {
			if (result == 1) {
				// Replaces the previous categories with those from the response.
				categoryTableList.clear();
				categoryTableList.addAll(getCategoryTask.getCategoryResponse()
						.getCategories());
				// runOnUiThread runs the view building at once when already on the UI thread, and
				// posts it otherwise.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						getCategoryView();
					}
				});

			} else {
				Toast.makeText(this,
						getResources().getString(R.string.notice_network_erro),
						Toast.LENGTH_SHORT).show();
			}
		}
		// ad
		else if (asyncUpdateType == 413) {
			// Handles the ad result only on success, and only when the task exists.
			if (result == 1 && getAdTask != null) {
				AdPageResponse response = getAdTask.getResponse();
				// Keeps the previous ads when the response has no page or no result list.
				if (response.getPage() != null
						&& response.getPage().getResult() != null) {
					adList.clear();
					adList.addAll(getAdTask.getResponse().getPage().getResult());
				}
				// 开始从数据源获取数据(图片地址)。并与界面进行绑定
				for (int i = 0; i < adList.size() && i < 4; i++) {
					AsyncImageView asyn = (AsyncImageView) advPics.get(i);
					asyn.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
					asyn.setPath(adList.get(i).getPic());
				}
			}
		}

	}

	private void getAdTask() {
		// Results arrive in updateViews under code 413. Type 4 and the string "ad" are passed
		// through to the task unchanged.
		getAdTask = new GetAdTask(this, this, 413);
		getAdTask.setType(4);
		getAdTask.execute("ad");
	}

	/**
	 * Splits categories into two columns by index. Even indexes go left and odd ones go right, so
	 * five categories place 0, 2 and 4 left and 1 and 3 right.
	 */
	public void getCategoryView() {
		LinearLayout linear_left = (LinearLayout) category_view
				.findViewById(R.id.linear_left);
		LinearLayout linear_right = (LinearLayout) category_view
				.findViewById(R.id.linear_right);
		for (int i = 0; i < categoryTableList.size(); i += 2) {

			factureView(i, linear_left);

		}
		for (int n = 1; n < categoryTableList.size(); n += 2) {
			factureView(n, linear_right);

		}

	}

	private void factureView(final int position, LinearLayout view) {
		LinearLayout linear_one;
		// A picSize of "0" picks the small tile and any other value the big one. Each tile
		// supplies the inner view that gets the background, text, logo and click handler.
		if (categoryTableList.get(position).getPicSize().equals("0")) {
			View convinence_server_left = getLayoutInflater().inflate(
					R.layout.convinence_small, null, false);

			linear_one = (LinearLayout) convinence_server_left
					.findViewById(R.id.linear_three);
			view.addView(convinence_server_left);
		} else {
			View convinence_server_left = getLayoutInflater().inflate(
					R.layout.convinence_big, null, false);
			linear_one = (LinearLayout) convinence_server_left
					.findViewById(R.id.linear_one);
			view.addView(convinence_server_left);
		}

		ColorDrawable normalDrawable;
		String color = categoryTableList.get(position).getColor();
		if ((color != null) && !(color.equals(""))) {

			// color holds hex digits without the "#"; for example "FF8800" is parsed as "#FF8800".
			// A null or empty value falls back to a resource colour.
			normalDrawable = new ColorDrawable(Color.parseColor("#"
					+ categoryTableList.get(position).getColor()));
		} else {
			normalDrawable = new ColorDrawable(getResources().getColor(
					com.baidu.navisdk.R.id.bnav_rg_route_info_panel));
		}
		Drawable pressDrawable = getResources().getDrawable(
				com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num_text);
		StateListDrawable states = new StateListDrawable();

		// The pressed state is added before the empty state set. StateListDrawable uses the first
		// matching entry and an empty set matches every state, so in the reverse order the pressed
		// look would never appear.
		states.addState(new int[] { android.R.attr.state_pressed },
				pressDrawable);

		states.addState(new int[] {}, normalDrawable);
		linear_one.setBackgroundDrawable(states);
		TextView txt_one = (TextView) linear_one.findViewById(R.id.txt_one);
		txt_one.setText(categoryTableList.get(position).getCategoryname());
		AsyncImageView img_one = (AsyncImageView) linear_one
				.findViewById(R.id.img_one);
		img_one.setPath(categoryTableList.get(position).getCategorylogo());
		linear_one.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Leaf flag 0 opens ServicesListActivity with the id under "type"; any other value
				// hands the id to MutilServiceList under "fcid".
				if (categoryTableList.get(position).getIsleaf() == 0) {

					Long type = categoryTableList.get(position).getCategoryid();
					Intent intent = new Intent(mContext,
							ServicesListActivity.class);
					Bundle b = new Bundle();
					b.putLong("type", type);
					intent.putExtras(b);
					startActivity(intent);

				} else {
					jumpToActivity(categoryTableList.get(position)
							.getCategoryid());
				}

			}
		});
	}

	/**
	 * 页面跳转
	 */
	private void jumpToActivity(Long type) {
		Intent intent = new Intent(mContext, MutilServiceList.class);
		Bundle b = new Bundle();
		b.putLong("fcid", type);
		Log.i("fcid", type + "!");
		intent.putExtras(b);
		startActivity(intent);

	}

	/**
	 * 图片适配器
	 */
	private class MyLoopViewPagerAdatper extends MyPagerAdapter {

		@Override
		public int getCount() {
			// Counts the four fixed views, regardless of how many ads loaded.
			return advPics.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == (View) object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each position maps to one existing view, which is added and returned as its own key,
			// so isViewFromObject can compare by identity.
			container.addView(advPics.get(position));
			return advPics.get(position);
		}
	}

	/**
	 * 翻页监听，更新小圆点
	 */
	private class MyOnPageChangeListener implements MyViewPager.OnPageChangeListener {
		/**
		 * These match the platform ViewPager scroll-state values; the switch below takes no action
		 * for any of them.
		 */
		public static final int SCROLL_STATE_IDLE = 0;
		public static final int SCROLL_STATE_DRAGGING = 1;
		public static final int SCROLL_STATE_SETTLING = 2;

		@Override
		public void onPageScrollStateChanged(int state) {
			switch (state) {
			case SCROLL_STATE_IDLE:

				break;
			case SCROLL_STATE_DRAGGING:

				break;
			case SCROLL_STATE_SETTLING:

				break;
			default:
				break;
			}
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			for (int i = 0; i < tips.length; i++) {
				// The looping pager can report positions beyond the image count, so the position
				// is reduced modulo the dot count. With four dots, position 9 lights dot 1.
				if (i == position % tips.length) {
					tips[i].setBackgroundResource(R.drawable.news_diang);
				} else {
					tips[i].setBackgroundResource(R.drawable.news_diang_hover);
				}
			}

		}
	}

}
