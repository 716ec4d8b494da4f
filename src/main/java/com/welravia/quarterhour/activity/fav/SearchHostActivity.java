/*
 * An ActivityGroup that embeds NumberSearchActivity as the only page of a MyViewPager and keeps
 * two indicator radio buttons and two tab buttons matched to the current page index held in flag.
 * onCreate reads an optional "searchkey" extra, builds the adapter (which starts the child
 * activity with that key), then selects page 0. Tab clicks, setPageFlag and the page-change
 * listener all write flag, and select moves the pager to it. The back key either switches the
 * parent MainTabHost to tab 0 or finishes, depending on whether a searchkey was supplied.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.LazyViewPager;
import android.support.v4.view.PagerAdapter;
import android.util.DisplayMetrics;
import android.util.Log;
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

import com.welravia.quarterhour.activity.convenience.SpecialOffersActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.Constant;
import com.welravia.quarterhour.widget.MyViewPager;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class SearchHostActivity extends ActivityGroup {
	/**
	 * Display metrics buffer that suitScreen fills from the default display.
	 */
	private DisplayMetrics _dm;

	/**
	 * Indicator image that animationShow slides between tab positions and suitScreen resizes.
	 */
	private ImageView _tab_selector = null;
	
	/**
	 * Page index where the selector image last came to rest; animationShow compares it with flag
	 * to decide whether to move.
	 */
	private int temp_flag = 0;
	
	private RadioGroup mainTab;
	private RadioButton productTab;
	private RadioButton businessTab;
	
	private RadioButton firstRadio;
	private RadioButton secondRadio;
	
	private LinearLayout linear_back;
	
	private boolean isCheck = false;
	/**
	 * True only when the starting intent carried "searchkey"; onKeyDown uses it to choose between
	 * finishing and switching the parent tab.
	 */
	private Boolean comfromother = false;
	/**
	 * Current page index, written by tab clicks, setPageFlag and the page-change listener.
	 */
	private int flag;

	private String searchkey;
	
	/**
	 * The receiver acts only while this is negative, and no shown code changes it from -1.
	 */
	private int index = -1;
	
	private Adapter adapter;
	
	private MyViewPager pager;
	/**
	 * Pages shown by the pager; the Adapter constructor fills it with one decor view.
	 */
	List<View> listView;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_host);
		initView();
		setListeners();
		// Extras are read before the Adapter is built at the next step, because its constructor
		// copies searchkey into the child intent; building it first would pass null.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("searchkey")) {
				searchkey = b.getString("searchkey");
				comfromother = true;
			} 
		}
		adapter = new Adapter();
		pager.setTouchIntercept(false);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Keeps flag in step whether the page changed by swipe or by setCurrentItem.
				flag = position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		_dm = new DisplayMetrics();
		if(intent != null){
			Bundle b = intent.getExtras();
			// Every branch calls setPageFlag(0), so the first tab and page are selected whatever
			// "type" holds.
			if(b != null && b.containsKey("type")){
				if(b.getString("type").equals("pagehome"))
					setPageFlag(0);
				else
					setPageFlag(0);
			}else
				setPageFlag(0);
		}else
			setPageFlag(0);
	}
	
	private OnChildResumeListeners onChildResumeListeners;

	
	/**
	 * Sets flag, updates the indicators and pager through select, and checks the matching tab
	 * button; any index other than 0 or 1 changes nothing.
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
		default:
			break;
		}
	}
	
	
	private void initView() {
		mainTab = (RadioGroup) this.findViewById(R.id.main2_tab);
		productTab = (RadioButton) this.findViewById(R.id.radio2_button0);
		businessTab = (RadioButton) this.findViewById(R.id.radio2_button1);
		firstRadio = (RadioButton) this.findViewById(R.id.r0);
		secondRadio = (RadioButton) this.findViewById(R.id.r2);
		pager = (MyViewPager) this.findViewById(R.id.vPager);
	}
	
	/**
	 * A click already checks the tapped button in its RadioGroup, so these handlers only set flag
	 * and call select.
	 */
	private void setListeners() {
		productTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 0;
				select(flag);
			}
		});
		businessTab.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				flag = 1;
				select(flag);
			}
		});
	}
	
	/**
	 * Refreshes _dm from the default display and sets the selector image to wrap its content in
	 * both directions.
	 */
	private void suitScreen() {
		getWindowManager().getDefaultDisplay().getMetrics(_dm);
		ViewGroup.LayoutParams para =  _tab_selector.getLayoutParams();
		para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
		para.width = ViewGroup.LayoutParams.WRAP_CONTENT;
		_tab_selector.setLayoutParams(para);
	}

	/**
	 * Slides the selector from temp_flag/3 to flag/3 of the parent width, e.g. going from page 0
	 * to page 1 moves it from 0 to one third over 250 ms; equal values skip the animation.
	 */
	public void animationShow() {
		if (temp_flag != flag) {
			AnimationSet as = new AnimationSet(true);
			TranslateAnimation ta = new TranslateAnimation(
					Animation.RELATIVE_TO_PARENT, temp_flag / 3f,
					Animation.RELATIVE_TO_PARENT, flag / 3f,
					Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF,
					0f);
			ta.setDuration(250);
			// Fill-after holds the selector at its end position; without it the image would jump
			// back when the animation ends.
			as.setFillAfter(true);
			as.addAnimation(ta);
			_tab_selector.startAnimation(as);
			// Recording the new position makes the next call start from where this one ended.
			temp_flag = flag;
		}
	}
 
	/**
	 * Pager adapter whose page objects are the views themselves, so isViewFromObject can compare
	 * by identity.
	 */
	class Adapter extends android.support.v4.view.PagerAdapter{
		
		public Adapter() {
			// Child intent carries type 1, IS_EDT from isCheck (false at this point) and
			// searchkey, which is null unless the starting intent supplied one.
			Intent intent = new Intent(SearchHostActivity.this,NumberSearchActivity.class);
			Bundle bundle = new Bundle();
			bundle.putInt("type", 1);
			bundle.putBoolean("IS_EDT", isCheck);
			bundle.putString("searchkey", searchkey);
			intent.putExtras(bundle);
			Intent intent2 = new Intent(SearchHostActivity.this,SpecialOffersActivity.class);
			intent2.putExtra("title", "号码查一查");
			intent2.putExtra("url", "http://203.0.113.52:5201/bm/gj/cgj.html");
			listView = new ArrayList<View>();
			// The local activity manager runs NumberSearchActivity inside this group under id "1",
			// and its window decor view becomes the single page, so getCount returns 1.
			listView.add(getLocalActivityManager().startActivity("1", intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)).getDecorView());
		}
		
		
		@Override
		public void destroyItem(View container, int position, Object object) {
			((LazyViewPager)container).removeView(listView.get(position));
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
			((LazyViewPager)container).addView(listView.get(position), 0);
			return listView.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view==object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
			
		}

		@Override
		public Parcelable saveState() {
			return null;
		}

		@Override
		public void startUpdate(View container) {
			
		}
	}
	
	/**
	 * Index 2 clears both indicators; for every index the pager is then moved to that position.
	 */
	void select(int flag) {
		if (flag == 0) {
			firstRadio.setChecked(true);
			secondRadio.setChecked(false);
		}else if (flag == 1) {
			secondRadio.setChecked(true);
			firstRadio.setChecked(false);
		}else if(flag == 2){
			firstRadio.setChecked(false);
			secondRadio.setChecked(false);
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
	
	/**
	 * The listener hears the current page index only once the pager holds at least one child, and
	 * it is told before super.onResume runs.
	 */
	@Override
	protected void onResume() {
		if (onChildResumeListeners != null) {
			if (pager != null && pager.getChildCount() > 0) {
				int index = pager.getCurrentItem();
				onChildResumeListeners.onChildResume(index);
			}
		}
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		Log.i("keybakc", "keybakc");
		// This class's simple name is SearchHostActivity, so the exit dialog shows only for a
		// subclass named PageHome; a repeat count of 0 ignores auto-repeats of a held key.
		if(getClass().getSimpleName().equals("PageHome")&&keyCode == KeyEvent.KEYCODE_BACK&&event.getRepeatCount()==0){
			 AlertDialog.Builder builder = new AlertDialog.Builder(this);  
	            builder.setTitle("温馨提示");  
	            builder.setMessage("您确定要退出翼刻钟？");   
	            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {  
	  
	                @Override  
	                public void onClick(DialogInterface diaLog, int which) {  
	                    // Ends the whole process rather than just this activity.
	                    System.exit(0);  
	                }  
	  
	            });  
	            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	  
	                @Override  
	                public void onClick(DialogInterface diaLog, int which) {  
	           
	                }  
	            });  
	            builder.show();
	            return true;
		}else if(keyCode != KeyEvent.KEYCODE_BACK){
			return super.onKeyDown(keyCode, event);
		}else{
			// Only the back key reaches this branch.
			// Without a searchkey, the parent must be a MainTabHost, or the cast throws
			// ClassCastException.
			if(!comfromother){
				Log.i("keybakc", "keybakc2");
				((MainTabHost)this.getParent()).setTabGoDir(0);
				return true;
			} else{
				// Finishes first, then still passes the key to the default handler.
				this.finish();
				return  super.onKeyDown(keyCode, event); 
			}
		}
	}
	
	public interface OnChildResumeListeners {
		public void onChildResume(int index);
	}
	
	
	public static final String WHITCH_INDEX_KEY = "WHITCH_INDEX_KEY";

	/**
	 * Reacts only to "action.edtvisible" while index is negative; both branches on
	 * Constant.product_null reselect page 0.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("action.edtvisible")) {
				if(index < 0){
					if(Constant.product_null == false){
						setPageFlag(0);
					}else{
						setPageFlag(0);
					}
				}
			}
		}
	};
	
}
