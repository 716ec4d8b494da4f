/*
 * Hosts the favourites screen as an ActivityGroup whose pager holds the window views of three
 * child activities: the product list, FavBusinessActivity and the coupon list. The children are
 * started through the local activity manager with the same IS_EDT flag. The starting page comes
 * from the WHITCH_INDEX_KEY extra. Tapping the edit text either starts a new instance of this
 * screen in edit mode on the current page or, when already editing, finishes this one. The product
 * and coupon children report their list state through Constant.product_null and
 * Constant.business_null plus an action.edtvisible broadcast. The receiver here then shows the
 * edit text unless both lists are empty and editing is off.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.LazyViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.welravia.quarterhour.util.Constant;
import com.welravia.quarterhour.widget.MyViewPager;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class FavTabHostActivity extends ActivityGroup {
	private RadioGroup mainTab;
	/**
	 * Extra key for the page to open. setPageFlag acts on values 0 to 2 and ignores any others.
	 */
	public static final String WHITCH_INDEX_KEY = "WHITCH_INDEX_KEY";
	private RadioButton businessTab;
	private RadioButton productTab;
	private RadioButton commecial;

	private RadioButton r0;
	private RadioButton r1;
	private RadioButton r2;
	private LinearLayout linear_back;

	private MyViewPager pager;

	private DisplayMetrics _dm;
	/**
	 * Edit mode for this instance, from IS_EDT. It is passed to every child and never changes,
	 * since switching modes starts or finishes a whole instance.
	 */
	private boolean isCheck = false;

	private OnChildResumeListeners onChildResumeListeners;

	private ImageView _tab_selector = null;

	List<View> listView;
	private Adapter adapter;
	private int temp_flag = 0;
	/**
	 * Current page index, set by tab clicks, setPageFlag and swipes.
	 */
	private int flag;

	/**
	 * -1 means no index was passed in the intent. The receiver changes the page only in that case.
	 */
	private int index = -1;

	// 标识，用来区分编辑状态和非编辑状态
	private TextView edt_tv;

	/**
	 * Runs each time a child finishes loading or reloading its list, because the children
	 * broadcast action.edtvisible at the end of each load.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.edtvisible")) {
				// 未传入index时
				if (index < 0) {
					if (!Constant.product_null) {
						setPageFlag(1);
					} else {
						setPageFlag(1);
					}
				}
				// 列表均为空且非编辑状态时，才隐藏编辑按钮
				if (Constant.product_null && Constant.business_null && !isCheck) {
					edt_tv.setVisibility(View.GONE);
				} else {
					edt_tv.setVisibility(View.VISIBLE);
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, which the framework enforces by
		// throwing.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fav_tab_host);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.edtvisible");
		// Registered before the adapter starts the children, so the broadcasts they send during
		// their own setup arrive here. Delivery happens on the main thread after onCreate returns,
		// by which time edt_tv has been looked up.
		registerReceiver(receiver, intentFilter);
		Intent intent4 = getIntent();
		if (null != intent4) {
			Bundle bundle = intent4.getExtras();
			if (null != bundle
					&& bundle.containsKey(FavTabHostActivity.WHITCH_INDEX_KEY)) {
				// For example, an extra of 2 makes index 2, so the pager opens on the coupon page
				// and the receiver leaves the page alone.
				index = bundle.getInt(FavTabHostActivity.WHITCH_INDEX_KEY);
			}
			if (bundle != null) {
				if (bundle.containsKey("IS_EDT")) {
					isCheck = bundle.getBoolean("IS_EDT");
				}
			}
		}
		// initView must run before setListeners and before pager.setAdapter, because both use the
		// views it looks up.
		initView();
		setListeners();

		// Building the adapter starts all three child activities at once. Each one loads its list
		// and registers its receiver now, not when its page is first shown.
		adapter = new Adapter();
		pager.setTouchIntercept(false);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Swipes update only flag. The r0 to r2 indicators are changed only through
				// select.
				flag = position;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
		});
		_dm = new DisplayMetrics();
		// The opening page is the index passed, or 1 when none was.
		setPageFlag(index < 0 ? 1 : index);
	}

	/**
	 * 切换到指定页面
	 * 
	 * @param index
	 *            页面序号 0、1、2
	 */
	private void setPageFlag(int index) {
		// For example, setPageFlag(2) sets flag to 2, checks r2 through select, moves the pager to
		// page 2 and checks the commecial tab.
		switch (index) {

		case 0:
			flag = 0;
			select(flag);
			productTab.setChecked(true);
			break;
		case 1:
			flag = 1;
			select(flag);
			businessTab.setChecked(true);
			break;
		case 2:
			flag = 2;
			select(flag);
			commecial.setChecked(true);
			break;
		default:
			break;
		}
	}

	/**
	 * In edit mode, the edit text is relabelled to done, which matches the click handler that
	 * finishes this instance.
	 */
	private void initView() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		mainTab = (RadioGroup) findViewById(R.id.main2_tab);
		businessTab = (RadioButton) findViewById(R.id.radio2_button1);
		commecial = (RadioButton) findViewById(R.id.radio2_button2);
		r0 = (RadioButton) findViewById(R.id.r0);
		r1 = (RadioButton) findViewById(R.id.r1);
		r2 = (RadioButton) findViewById(R.id.r2);

		pager = (MyViewPager) findViewById(R.id.vPager);

		edt_tv = (TextView) findViewById(R.id.edt_tv);
		if (isCheck) {
			edt_tv.setText("完成");
		}
	}

	/**
	 * The two tabs set flag and call select directly without checking any tab, leaving that to the
	 * RadioGroup.
	 */
	private void setListeners() {
		businessTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 1;
				select(flag);
			}
		});
		commecial.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 2;
				select(flag);
			}
		});
		edt_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode this closes the stacked instance and returns to the one below.
				// Otherwise a second instance is started in edit mode on the current page, and its
				// children are created fresh with IS_EDT true.
				if (isCheck) {
					finish();
				} else {
					Intent intent = new Intent(FavTabHostActivity.this,
							FavTabHostActivity.class);
					Bundle bundle = new Bundle();
					bundle.putBoolean("IS_EDT", true);
					bundle.putInt(FavTabHostActivity.WHITCH_INDEX_KEY,
							pager.getCurrentItem());
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}
		});
	}

	@SuppressWarnings("deprecation")
	private void suitScreen() {
		getWindowManager().getDefaultDisplay().getMetrics(_dm);
		ViewGroup.LayoutParams para = _tab_selector.getLayoutParams();
		para.height = -2;
		para.width = -2;
		_tab_selector.setLayoutParams(para);

	}

	public void animationShow() {
		if (temp_flag != flag) {
			AnimationSet as = new AnimationSet(true);
			TranslateAnimation ta = new TranslateAnimation(
					TranslateAnimation.RELATIVE_TO_PARENT, temp_flag / 3F,
					TranslateAnimation.RELATIVE_TO_PARENT, flag / 3F,
					TranslateAnimation.RELATIVE_TO_SELF, 0F,
					TranslateAnimation.RELATIVE_TO_SELF, 0F);
			ta.setDuration(250);
			as.setFillAfter(true);
			as.addAnimation(ta);
			_tab_selector.startAnimation(as);
			temp_flag = flag;
		}

	}

	/**
	 * Page 0 checks r1 and page 1 checks r0, so the first two indicators are swapped relative to
	 * their names, while page 2 checks r2. A value outside 0 to 2 changes no indicator but is
	 * still passed to setCurrentItem.
	 */
	void select(int flag) {
		if (flag == 0) {
			r1.setChecked(true);
			r0.setChecked(false);
			r2.setChecked(false);

		} else if (flag == 1) {
			r1.setChecked(false);
			r0.setChecked(true);
			r2.setChecked(false);
		} else if (flag == 2) {
			r1.setChecked(false);
			r0.setChecked(false);
			r2.setChecked(true);
		}
		pager.setCurrentItem(flag);
	}

	/**
	 * Backs the pager with a fixed list of three views built once in the constructor. The children
	 * are keyed "1", "2" and "3" in the local activity manager and receive type 1, 2 or 3 plus
	 * IS_EDT.
	 */
	class Adapter extends PagerAdapter {

		public Adapter() {

			// 1 获取需要页面数据

			// (1)服务列表

			Intent intent = new Intent(FavTabHostActivity.this, FavProductActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putBoolean("IS_EDT", isCheck);
			intent.putExtras(bundle);

			Intent intent2 = new Intent(FavTabHostActivity.this, FavBusinessActivity.class);
			Bundle bundle2 = new Bundle();
			bundle2.putBoolean("IS_EDT", isCheck);
			bundle2.putInt("type", 2);
			intent2.putExtras(bundle2);

			Intent intent3 = new Intent(FavTabHostActivity.this, FavCommecialActivity.class);
			Bundle bundle3 = new Bundle();
			bundle3.putBoolean("IS_EDT", isCheck);
			bundle3.putInt("type", 3);
			intent3.putExtras(bundle3);

			// 2 加入need activity list
			listView = new ArrayList<View>();

			// The pager shows the decor view of each started child's window. The order of these
			// adds fixes page 0 as products, page 1 as FavBusinessActivity and page 2 as coupons.
			listView.add(getLocalActivityManager().startActivity("1",
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
					.getDecorView());

			listView.add(getLocalActivityManager().startActivity("2",
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
					.getDecorView());

			listView.add(getLocalActivityManager().startActivity("3",
					intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
					.getDecorView());

		}

		// 销毁position位置的界面
		@Override
		public void destroyItem(View container, int position, Object object) {
			((LazyViewPager) container).removeView(listView.get(position));
		}

		@Override
		public void finishUpdate(View arg0) {
		}

		// 获取当前窗口总数
		@Override
		public int getCount() {

			return listView.size();
		}

		// instantiateItem(View arg0, int arg1)函数主要为了将当前view加进去, 然后返回当前view.
		@Override
		public Object instantiateItem(View container, int position) {
			((LazyViewPager) container).addView(listView.get(position), 0);

			// Returns the view itself as the page key, which is why isViewFromObject can compare
			// the two by identity.
			return listView.get(position);
		}

		// 判断出去的view是否等与instantiateitem的view
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// The adapter saves and restores no pager state.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}
	}

	/**
	 * Lets another object learn which page is current each time this screen resumes.
	 */
	public interface OnChildResumeListeners {
		void onChildResume(int index);
	}

	public OnChildResumeListeners getOnChildResumeListeners() {
		return onChildResumeListeners;
	}

	public void setOnChildResumeListeners(
			OnChildResumeListeners onChildResumeListeners) {
		this.onChildResumeListeners = onChildResumeListeners;
	}

	@Override
	protected void onResume() {
		// The listener is told only once the pager has at least one attached page, and it is
		// called before super.onResume.
		if (onChildResumeListeners != null && pager != null
				&& pager.getChildCount() > 0) {
			onChildResumeListeners.onChildResume(pager.getCurrentItem());
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate.
		unregisterReceiver(receiver);
		super.onDestroy();
	}

}
