/*
 * Hosts child activities as pages of a pager: the adapter starts YzfYhActivity and JrthActivity
 * through the local activity manager and shows their window decor views. Three tab buttons share
 * the field flag with the pager; each tab click sets flag and calls select, which checks the
 * matching indicator and moves the pager. A parent MainTabHost receives back presses, and an
 * optional OnChildResumeListeners is told which page is current whenever this group resumes.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.LazyViewPager;
import android.support.v4.view.LazyViewPager.OnPageChangeListener;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.widget.MyViewPager;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class JrthHostActivity extends ActivityGroup {

	/**
	 * Extra key for a starting tab index; onCreate stores its value in index.
	 */
	public static final String WHITCH_INDEX_KEY = "WHITCH_INDEX_KEY";
	private ImageView _tab_selector = null;
	private DisplayMetrics _dm;
	/**
	 * temp_flag is the tab the underline animation last moved to, while flag is the selected tab,
	 * set by the tab clicks and also when the pager settles on a page.
	 */
	private int temp_flag = 0;
	private int flag;
	private LinearLayout linear_back;
	private RadioGroup mainTab;
	private Adapter adapter;
	private MyViewPager pager;
	private RadioButton productTab, businessTab, commecial, r0, r1, r2;
	List<View> listView;
	private boolean isCheck = false;
	private int index = -1;
	private OnChildResumeListeners onChildResumeListeners;

	/**
	 * Callback for code that must react when the group resumes; it receives the pager's current
	 * item index.
	 */
	public static interface OnChildResumeListeners {
		/** 用于执行子类的方法 */
		void onChildResume(int index);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jrth_tab_host);
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey(WHITCH_INDEX_KEY)) {
				index = b.getInt(WHITCH_INDEX_KEY);
			}
			if (b != null && b.containsKey("IS_EDT")) {
				isCheck = b.getBoolean("IS_EDT");
			}
		}

		initView();
		setListeners();

		adapter = this.new Adapter();
		pager.setTouchIntercept(false);
		pager.setAdapter(adapter);
		// Keeps flag in step with the page the pager lands on, but does not update the tab or
		// indicator buttons.
		pager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				flag = position;
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageScrollStateChanged(int position) {
			}
		});

		_dm = new DisplayMetrics();
		// The screen always opens on tab 0.
		setPageFlag(0);
	}

	/**
	 * Any index other than 0, 1 or 2 changes nothing.
	 */
	private void setPageFlag(int index) {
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

	private void initView() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		mainTab = (RadioGroup) findViewById(R.id.main2_tab);
		productTab = (RadioButton) findViewById(R.id.radio2_button0);
		businessTab = (RadioButton) findViewById(R.id.radio2_button1);
		commecial = (RadioButton) findViewById(R.id.radio2_button2);

		r0 = (RadioButton) findViewById(R.id.r0);
		r1 = (RadioButton) findViewById(R.id.r1);
		r2 = (RadioButton) findViewById(R.id.r2);
		pager = (MyViewPager) findViewById(R.id.vPager);

	}

	private void setListeners() {
		productTab.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flag = 0;
				select(flag);
			}
		});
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
	}

	// 下划线屏幕适应
	private void suitScreen() {
		// Fills _dm with the display metrics; the selector's width and height are then set to -2,
		// which is ViewGroup.LayoutParams.WRAP_CONTENT.
		getWindowManager().getDefaultDisplay().getMetrics(_dm);
		// 获取控件布局对象
		ViewGroup.LayoutParams para = _tab_selector.getLayoutParams();
		// 设置控件高
		para.height = -2;
		// 设置控件宽
		para.width = -2;
		// 重置控件
		_tab_selector.setLayoutParams(para);
	}

	// 让下划线动起来的方法
	public void animationShow() {
		// Skips the animation when the tab did not change.
		if (temp_flag == flag)
			return;
		AnimationSet as = new AnimationSet(true);

		// Moves the underline horizontally in thirds of the parent width: going from tab 0 to tab
		// 2 slides it from 0 to 2/3 of the width, and setFillAfter keeps it there after the 250 ms
		// run.
		TranslateAnimation ta = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, temp_flag / 3f,
				Animation.RELATIVE_TO_PARENT, flag / 3f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
		ta.setDuration(250);// 设置移动动画的执行时间
		as.setFillAfter(true);
		as.addAnimation(ta);
		_tab_selector.startAnimation(as);
		temp_flag = flag;
	}

	/**
	 * The parameter flag hides the field of the same name, and callers pass the field's value;
	 * only 0, 1 and 2 touch the indicators, but setCurrentItem gets any value.
	 */
	void select(int flag) {
		if (flag == 0) {
			r1.setChecked(false);
			r0.setChecked(true);
			r2.setChecked(false);

		} else if (flag == 1) {
			r1.setChecked(true);
			r0.setChecked(false);
			r2.setChecked(false);

		} else if (flag == 2) {
			r1.setChecked(false);
			r0.setChecked(false);
			r2.setChecked(true);
		}
		pager.setCurrentItem(flag);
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
		// Notifies only when the pager already holds pages, so a resume before the adapter has
		// filled it is ignored.
		if (onChildResumeListeners != null && pager != null
				&& pager.getChildCount() > 0)
			onChildResumeListeners.onChildResume(pager.getCurrentItem());
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Both child activities are started once, in the constructor, and their decor views are cached
	 * in listView; the pager only adds and removes these same views, so getCount is 2.
	 */
	class Adapter extends PagerAdapter {

		public Adapter() {
			Intent intent1 = new Intent(JrthHostActivity.this,
					YzfYhActivity.class);
			Bundle b1 = new Bundle();
			// The first page is YzfYhActivity with type -1 and couponType 0; the second is
			// JrthActivity with type 0 and couponType 1, which JrthActivity forwards to its coupon
			// task.
			b1.putLong("type", -1);
			b1.putLong("couponType", 0L);
			intent1.putExtras(b1);

			Intent intent2 = new Intent(JrthHostActivity.this,
					JrthActivity.class);
			Bundle b2 = new Bundle();
			b2.putLong("type", 0L);
			b2.putLong("couponType", 1L);
			intent2.putExtras(b2);
			listView = new ArrayList<View>();
			listView.add(getLocalActivityManager().startActivity("1",
					intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
					.getDecorView());
			listView.add(getLocalActivityManager().startActivity("2",
					intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
					.getDecorView());

		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((LazyViewPager) container).removeView(listView.get(position));
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return listView.size();
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((LazyViewPager) container).addView(listView.get(position), 0);
			// Returns the cached view itself as the page key after inserting it at index 0, which
			// is why isViewFromObject compares by identity.
			return listView.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No page state is saved, so restoreState has nothing to read.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The local flag is the return value, where true means the key is consumed, and it hides
		// the field of the same name.
		boolean flag = true;
		// Only a first, non-repeated back press on a class whose simple name is PageHome asks for
		// exit confirmation, and confirming calls System.exit(0).
		if (this.getClass().getSimpleName().equals("PageHome")
				&& (keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {

			new AlertDialog.Builder(this)
					.setTitle("温馨提示")
					.setMessage("您确定要退出114百事搜？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									System.exit(0);
								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
		} else if (keyCode == KeyEvent.KEYCODE_DEL)
			flag = super.onKeyDown(keyCode, event);
		else {
			MainTabHost tabhost = null;
			// Inside a MainTabHost, a non-repeated back press calls setTabGoDir(0), and every key
			// that reaches here is reported as consumed; outside a MainTabHost the default
			// handling applies.
			if (this.getParent() instanceof MainTabHost) {
				tabhost = (MainTabHost) this.getParent();
			}
			if (null != tabhost) {
				if (keyCode == KeyEvent.KEYCODE_BACK
						&& event.getRepeatCount() == 0) {
					tabhost.setTabGoDir(0);
				}
			} else {
				flag = super.onKeyDown(keyCode, event);
			}
		}
		return flag;
	}

}
