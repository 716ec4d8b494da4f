/*
 * Main screen built on TabActivity. init creates bottom tabs from parallel arrays of activity
 * classes, normal icons and pressed icons, plus names from a string array. The selected tab shows
 * its pressed icon and red text, and the others show gray. onCreate registers two runtime
 * receivers, which onDestroy unregisters. "yikezhong" opens YiZhiFuZhuanQuActivity, and "pcenter"
 * optionally toasts a message and switches to tab 3. mTabHost and mTabWidget must be looked up
 * before init runs.
 */
package com.welravia.quarterhour.tabhost;

import android.app.TabActivity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TabWidget;
import android.widget.TextView;

import com.welravia.quarterhour.activity.YiZhiFuZhuanQuActivity;
import com.welravia.quarterhour.activity.Zhangshang114Activity;
import com.welravia.quarterhour.activity.fav.JrthHostActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.qz118114.bestso.R;

import org.holoeverywhere.widget.Toast;

@SuppressWarnings("deprecation")
public class MainTabHost extends TabActivity
{

	/**
	 * The three arrays are indexed in parallel by tab position. Each has five entries, but init
	 * builds only the first four tabs.
	 */
	private Class<?>[] mTabClassArray =
	{PageHome.class, JrthHostActivity.class,
	 Zhangshang114Activity.class, 
	 PersonCenterActivity.class,
	 PageHome.class };
	private int[] mImageViewArray =
	{R.drawable.sy_normal, R.drawable.jrth_normal,
	 R.drawable.zs114_normal, R.drawable.grzx_normal, R.drawable.sy_normal };
	private int[] mImageViewPressedArray =
	{R.drawable.sy_press, R.drawable.jrth_press,
	 R.drawable.zs114_press, R.drawable.grzx_press, R.drawable.sy_press };
	/**
	 * Filled in init from R.array.bottom_tabhost_arrayName, which needs at least four entries
	 * because getTabItemView indexes it by tab position.
	 */
	private String[] mTextviewArray;

	private TabHost mTabHost;
	private LayoutInflater mLayoutInflater;
	private TabWidget mTabWidget;
	public Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.tab_host_view);
		mTabHost = (TabHost) findViewById(android.R.id.tabhost);
		mTabWidget = (TabWidget) findViewById(android.R.id.tabs);
		context = MainTabHost.this;
		registerBoradcastReceiver();
		registerPCenterReceiver();
		init();
	}

	private void init()
	{
		mLayoutInflater = LayoutInflater.from(this);

		mTextviewArray = getResources().getStringArray(
				R.array.bottom_tabhost_arrayName);

		int count = mTabClassArray.length;
		mTabHost.getTabWidget().setDividerDrawable(null);
		// count is 5, so i runs from 0 to 3 and the fifth entries are never used. Each tab's tag
		// is its index as a string, which onTabChanged parses back.
		for (int i = 0; i < count - 1; i++)
		{
			TabSpec tabSpec = mTabHost.newTabSpec(i + "").setIndicator(
					getTabItemView(i)).setContent(getTabItemIntent(i));
			mTabHost.addTab(tabSpec);
			mTabHost.getTabWidget().getChildAt(i)
					.setBackgroundResource(R.drawable.nav_bg);
		}

		mTabHost.setOnTabChangedListener(new OnTabChangeListener()
		{

			@Override
			public void onTabChanged(String indexID)
			{
				// The tag is the tab index, so tag "2" gives the third tab its pressed icon and
				// red text and resets the others.
				int index = Integer.parseInt(indexID);
				for (int i = 0; i < mTabWidget.getChildCount(); i++)
				{
					View view = mTabHost.getTabWidget().getChildTabViewAt(i);
					ImageView imageView = (ImageView) view
							.findViewById(R.id.imageview);
					TextView textView = (TextView) view
							.findViewById(R.id.textview);
					if (i == index)
					{
						imageView.setImageResource(mImageViewPressedArray[i]);
						textView.setTextColor(Color.RED);
					} else
					{
						imageView.setImageResource(mImageViewArray[i]);
						textView.setTextColor(Color.rgb(144, 144, 144));
					}
				}
			}
		});
	}

	private View getTabItemView(int index)
	{
		View view = mLayoutInflater.inflate(R.layout.tab_item_view, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.imageview);
		TextView textView = (TextView) view.findViewById(R.id.textview);
		if (imageView != null)
		{
			// Only tab 0 starts highlighted, because the first added tab is the current one after
			// setup.
			if (index == 0)
			{
				imageView.setImageResource(mImageViewPressedArray[index]);
				textView.setTextColor(Color.RED);
			} else
			{
				imageView.setImageResource(mImageViewArray[index]);
				textView.setTextColor(Color.rgb(144, 144, 144));
			}
		}
		textView.setText(mTextviewArray[index]);

		return view;
	}

	private Intent getTabItemIntent(int index)
	{
		return new Intent(this, mTabClassArray[index]);
	}

	public void setTabGoDir(int i)
	{
		// Switching tabs here fires the change listener, which updates the icons and text colors.
		mTabHost.setCurrentTab(i);
	}

	public void registerBoradcastReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("yikezhong");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * Field initializers run before onCreate, so both receivers exist by the time they are
	 * registered.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			if (action.equals("yikezhong"))
			{
				Intent mIntent = new Intent(MainTabHost.this,
						YiZhiFuZhuanQuActivity.class);
				MainTabHost.this.startActivity(mIntent);
			}
		}
	};
	
	
	
	public void registerPCenterReceiver()
	{
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("pcenter");
		registerReceiver(pCenterReceiver, myIntentFilter);
	}

	private BroadcastReceiver pCenterReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			String action = intent.getAction();
			String msg = intent.getStringExtra("msg");
			// Appending "" logs the text "null" when the msg extra is absent.
			Log.i("pcentermsg", msg+"");
			if (action.equals("pcenter"))
			{
				if (msg!=null)
				{
					Toast.makeText(context, msg , Toast.LENGTH_LONG).show();
				}
				// Index 3 is the PersonCenterActivity entry in mTabClassArray.
				MainTabHost.this.mTabHost.setCurrentTab(3);
				
			}
		}
	};

	/**
	 * Repeats the listener's highlighting for a caller-supplied tag; a non-numeric tag makes
	 * parseInt throw NumberFormatException.
	 */
	public void tabChanged(String indexID)
	{
		int index = Integer.parseInt(indexID);
		for (int i = 0; i < mTabWidget.getChildCount(); i++)
		{
			View view = mTabHost.getTabWidget().getChildTabViewAt(i);
			ImageView imageView = (ImageView) view
					.findViewById(R.id.imageview);
			TextView textView = (TextView) view.findViewById(R.id.textview);
			if (i == index)
			{
				imageView.setImageResource(mImageViewPressedArray[i]);
				textView.setTextColor(Color.RED);
			} else
			{
				imageView.setImageResource(mImageViewArray[i]);
				textView.setTextColor(Color.rgb(144, 144, 144));
			}
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregisters the two receivers registered in onCreate. Calling unregisterReceiver for a
		// receiver that was never registered throws IllegalArgumentException.
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(pCenterReceiver);
		super.onDestroy();
	}
}
