/*
 * Hosts three YouHuiJuanActivity screens as pages of a swipeable pager inside an ActivityGroup.
 * Each child gets a different "model" extra: 1, 0 and 2 for pages 0, 1 and 2. onCreate reads the
 * start tab from the launching intent, binds views and tab listeners, builds the Adapter (which
 * starts the children and fills listView), and only then selects the start page. Tab clicks,
 * setPageFlag and pager swipes all write the shared flag field, and select pushes that index to
 * the pager and the r0–r2 buttons.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.ActivityGroup;
import android.content.Intent;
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

import com.welravia.quarterhour.widget.MyViewPager;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class YouHuiJuanHostActivity extends ActivityGroup {
	
	private DisplayMetrics _dm;
	private RadioGroup mainTab;
	private MyViewPager pager;
	private RadioButton productTab;
	private RadioButton businessTab;
	private RadioButton commecial;
	private RadioButton r0,r1,r2;
	private ImageView _tab_selector=null;
	private int flag;//现在的位置标志
	private int temp_flag=0;//原来单前页面的位置标志

  /**
   * Intent extra key for the tab to open first. A missing key leaves index at -1, and that or any
   * value outside 0..2 falls back to tab 1.
   */
  public static final String WHITCH_INDEX_KEY = "WHITCH_INDEX_KEY";  
  private boolean isCheck=false;
 private LinearLayout linear_back; 
  private int index = -1;// 进入第几个Tab
	/**
	 * Filled by the Adapter constructor with the decor views of the three children, in page order.
	 * It stays null until onCreate builds the Adapter, so getCount and the item methods rely on
	 * that order.
	 */
	List<View> listView;
	/**
	 * 当Activity第一次被创建的时候会调用
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhuijuan_tab_host);


		Intent intent = getIntent();
		if (intent != null) {
			Bundle bundle = intent.getExtras();
			if (bundle != null) {
				if (bundle.containsKey(WHITCH_INDEX_KEY)) {
					index = bundle.getInt(WHITCH_INDEX_KEY);
				}
			}

			if (bundle != null) {
				if (bundle.containsKey("IS_EDT")) {
					isCheck = bundle.getBoolean("IS_EDT");
				}
			}
		}

		initView();
		setListeners();
		// Building the Adapter starts all three child activities at once, so their views exist
		// before the pager receives the adapter below.
		adapter=new Adapter();
		pager.setTouchIntercept(false);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new LazyViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// A swipe only records the new index in flag; the r0–r2 buttons change only
				// through select.
				flag=position;
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int status) {
			}
		});


		
		//初始化一个DisplayMetrics对象
		_dm=new DisplayMetrics();
		// This runs last because select moves the pager, which must already hold its adapter.
		// Example: no extra (index -1) or index 5 gives setPageFlag(1), opening the second page.
		setPageFlag(index >= 0 && index <= 2 ? index : 1);
	}
		
	/**
	 * Each case checks the matching top tab button itself and calls select directly. setChecked
	 * does not fire the click listeners set in setListeners.
	 */
	private void setPageFlag(int index){
		switch (index) {
		case 0:
			flag=0;
			select(flag);
			productTab.setChecked(true);
			break;
			case 1:
				flag=1;
				select(flag);
			businessTab.setChecked(true);
			break;
		case 2:
			flag=2;
			select(flag);
			commecial.setChecked(true);
			break;
		default:
			break;
		}
	}
	
	private void initView(){
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		 linear_back.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		mainTab=(RadioGroup) findViewById(R.id.main2_tab);
		productTab=(RadioButton) findViewById(R.id.radio2_button0);
		businessTab=(RadioButton) findViewById(R.id.radio2_button1);
		commecial=(RadioButton) findViewById(R.id.radio2_button2);
		
		r0=(RadioButton) findViewById(R.id.r0);
		r1=(RadioButton) findViewById(R.id.r1);
		r2=(RadioButton) findViewById(R.id.r2);
		pager = (MyViewPager) findViewById(R.id.vPager);
	}
	
	/**
	 * The listeners react to clicks, not to checked-state changes, so only user taps land here.
	 * Each tap records its tab index in flag and calls select.
	 */
	private void setListeners(){
		productTab.setOnClickListener(new View.OnClickListener() {
		
			@Override
			public void onClick(View v) {
				flag=0;
				select(flag);
			}
		});
		
		businessTab.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag=1;
				select(flag);
			}
		});
		commecial.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				flag=2;
				select(flag);
			}
		});
	}
		
	
	
	private void suitScreen(){
		getWindowManager().getDefaultDisplay().getMetrics(_dm);
		//设置selector界面大小
		ViewGroup.LayoutParams para = _tab_selector.getLayoutParams(); 
		
		para.height=ViewGroup.LayoutParams.WRAP_CONTENT;
		para.width=ViewGroup.LayoutParams.WRAP_CONTENT;
		
		_tab_selector.setLayoutParams(para);
	}
	
	/**
	 * Slides _tab_selector from the old tab to the current one, with each tab taking a third of
	 * the parent width. Example: temp_flag 0 and flag 2 move it from 0 to 2/3 of the width over
	 * 250 ms. fillAfter holds it at the end position, and updating temp_flag makes the next slide
	 * start there. Nothing happens when the tab is unchanged.
	 */
	public void animationShow(){
		if(temp_flag!=flag){
			AnimationSet as = new AnimationSet(true);
			TranslateAnimation ta = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, temp_flag/3.0f, TranslateAnimation.RELATIVE_TO_PARENT,
					flag/3.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f, TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
			ta.setDuration(250);
			as.setFillAfter(true);
			as.addAnimation(ta);
			_tab_selector.startAnimation(as);
			temp_flag=flag;
		}
	}
	
	
	
	 /**
	  * Serves the pre-built child decor views as pages. Each page object is the View itself, which
	  * is why isViewFromObject compares by identity.
	  */
	 class Adapter extends PagerAdapter{
			
		         public Adapter() {
		    		   Intent youhuijuan_enabled=new Intent (YouHuiJuanHostActivity.this,YouHuiJuanActivity.class);
		    			Bundle b_youhuijuan_enabled=new Bundle();
		    			b_youhuijuan_enabled.putLong("model", 1);
		    			youhuijuan_enabled.putExtras(b_youhuijuan_enabled);
		    			
		    		    Intent youhuijuan_disabled=new Intent (YouHuiJuanHostActivity.this,YouHuiJuanActivity.class);
		    			Bundle b_youhuijuan_disabled=new Bundle();
		    			b_youhuijuan_disabled.putLong("model", 0);
		    			youhuijuan_disabled.putExtras(b_youhuijuan_disabled);
		    			
		    			Intent youhuijuan_excessive=new Intent (YouHuiJuanHostActivity.this,YouHuiJuanActivity.class);
		    			Bundle b_youhuijuan_excessive=new Bundle();
		    			b_youhuijuan_excessive.putLong("model", 2);
		    			youhuijuan_excessive.putExtras(b_youhuijuan_excessive);
		    			
		    			listView = new ArrayList<View>();
		    			// Each child is started in the local activity manager under ids "1", "2"
		    			// and "3", and its window decor view becomes the page content.
		    			listView.add(getLocalActivityManager()
		    					.startActivity("1",
		    							youhuijuan_enabled.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
		    					.getDecorView());
		    			listView.add(getLocalActivityManager()
		    					.startActivity("2",
		    							youhuijuan_disabled.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
		    					.getDecorView());
		    			listView.add(getLocalActivityManager()
		    					.startActivity("3",
		    					youhuijuan_excessive.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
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
              ((LazyViewPager) container).addView(listView.get(position),0);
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
    return null;  
  }  
  @Override  
  public void startUpdate(View container) {        
    }   
		}
	 /**
	  * For indices 0 to 2 this checks exactly one of r0, r1 and r2. Any other index leaves the
	  * buttons unchanged but is still passed to setCurrentItem.
	  */
	 void select(int flag) {
			if (flag == 0) {
				r1.setChecked(true);
				r0.setChecked(false);
				r2.setChecked(false);
			} else if(flag==1){
				r1.setChecked(false);
				r0.setChecked(true);
				r2.setChecked(false);
			}else if(flag==2){
				r1.setChecked(false);
				r0.setChecked(false);
				r2.setChecked(true);
			}
			pager.setCurrentItem(flag);
		}
		 /**
		  * Callback for code that needs to know which child page is showing when this host returns
		  * to the foreground.
		  */
		 public interface OnChildResumeListeners{
				public void onChildResume(int index);
			}
			private Adapter adapter;
			
			/**
			 * Before the base resume, this reports the pager's current page. It does so only when
			 * a listener is set and the pager already has page views attached.
			 */
			protected void onResume() {
				if(onChildResumeListeners!=null&&pager!=null&&pager.getChildCount()>0){
					onChildResumeListeners.onChildResume(pager.getCurrentItem());
				}
				super.onResume();
			}
			
			
			private OnChildResumeListeners onChildResumeListeners;
			
			
			public OnChildResumeListeners getOnChildResumeListeners() {
				return onChildResumeListeners;
			}

			public void setOnChildResumeListeners(
					OnChildResumeListeners onChildResumeListeners) {
				this.onChildResumeListeners = onChildResumeListeners;
			}
			
			

		   protected void onDestroy(){
			   super.onDestroy();
		   }
}
