/*
 * Shows the personal center screen: the user's phone number, three counters and entry rows for
 * orders, messages, addresses, coupons, favorites, settings, feedback and account changes. The
 * login state is read from AppPreference key "isLogin" at click time and in initView, which
 * redraws the header from preferences on create and on every resume. A receiver for the "login"
 * action takes fresh counts from the broadcast extras, shows them and writes them back to
 * preferences, so the next initView keeps them. Changing the password or phone first sets `what`,
 * then shows a password dialog that starts CheckPasswdTask with type 21; updateViews gets the
 * result and routes on `what`. The receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package com.welravia.quarterhour.activity.personcenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.bestpaytest.MainActivity;
import com.welravia.android.api.FFCSClient;
import com.welravia.framework.task.CheckPasswdTask;
import com.welravia.network.domain.UserInfo;
import com.welravia.network.domain.UserTable;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.NotifySmsActivity;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.convenience.BrowseActivity;
import com.welravia.quarterhour.activity.fav.FavTabHostActivity;
import com.welravia.quarterhour.activity.fav.YouHuiJuanHostActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.activity.login.RegisterStepThreeActivity;
import com.welravia.quarterhour.activity.setting.SettingCenterActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;
import com.umeng.fb.FeedbackAgent;

public class PersonCenterActivity extends CommonActivity{

	
    private Context mContext;
	private HttpClientCommon  httpClientCommon = HttpClientCommon.getInstance();
	private UserInfo userInfo;
	private UserTable userTable;
	/**
	 * Latest counts taken from a "login" broadcast; they start at 0 and are only replaced when a
	 * broadcast carries a "userTable" extra.
	 */
	private Long countNJ = 0L;
	private Long countNP = 0L;
	private Long countNS = 0L;	
	private String setpassword = null;
	/**
	 * Chooses where a successful password check leads: 0 opens the password reset step and 1 opens
	 * the phone number change. It is set by the row click just before the dialog is shown and read
	 * later in updateViews.
	 */
	private int what = 0;	
	/**
	 * Broadcast action used both for the IntentFilter and for the check in onReceive, so the two
	 * stay in step.
	 */
	private String ACTION_NAME = "login";	
	private AppContext appContext;
	private LinearLayout linear_login;
	private LinearLayout layout_my_addrs;
	private LinearLayout layout_my_msgs;
	private LinearLayout layout_my_order;
	private LinearLayout layout_my_setting ;
	private LinearLayout layout_pay_test;
	private LinearLayout layout_modify_pwd;
	private LinearLayout layout_advise_present;
	private LinearLayout layout_youhuijuan;
	private LinearLayout layout_diyongjuan;
	private LinearLayout layout_modify_mobi;
	private LinearLayout l_tjd;
	private LinearLayout l_tpd;
	private LinearLayout l_tpj;
	private LinearLayout layout_my_favorite;
	private TextView tel;
	private TextView tjd;
	private TextView tpd;
	private TextView tpj;
	private TextView icon;
	private TextView setting;
	private ImageView login_go;
	
	private static FFCSClient client;
	private ProgressDialog mReadingProgress;	
	private CheckPasswdTask checkPasswdTask;
    /**
     * Recreated by every initView call, so each resume gets a new helper.
     */
    private ProgressDialogUtil progressDialogUtil ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_person_center);
		// findView must run before initView and initListener, which both dereference the widget
		// fields it fills.
		findView();
		initView();
		initListener();
		// Registered after the views exist, because onReceive writes straight into tjd, tpd and
		// tpj.
		registerBoradcastReceiver();
	}

	@Override
	protected void onDestroy() {
		// Matches the registration in onCreate; a receiver left registered past onDestroy is
		// reported by Android as leaked.
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	private void findView(){
		linear_login = (LinearLayout)findViewById(R.id.linear_login);
		layout_my_addrs = (LinearLayout)findViewById(R.id.layout_my_addrs);
		layout_my_msgs = (LinearLayout)findViewById(R.id.layout_my_msgs);
		layout_my_order = (LinearLayout)findViewById(R.id.layout_my_order);
		layout_my_setting = (LinearLayout)findViewById(R.id.layout_my_setting);
		layout_pay_test = (LinearLayout)findViewById(R.id.layout_pay_test);//支付测试Demo
		layout_modify_pwd = (LinearLayout)findViewById(R.id.layout_modify_pwd);
		layout_advise_present = (LinearLayout)findViewById(R.id.layout_advise_present);
		layout_youhuijuan = (LinearLayout)findViewById(R.id.layout_youhuijuan);
		layout_diyongjuan = (LinearLayout)findViewById(R.id.layout_diyongjuan);
		layout_modify_mobi = (LinearLayout)findViewById(R.id.layout_modify_mobi);
		layout_my_favorite = (LinearLayout)findViewById(R.id.layout_my_favorite);
		l_tjd = (LinearLayout)findViewById(R.id.l_tjd);
		l_tpd = (LinearLayout)findViewById(R.id.l_tpd);
		l_tpj = (LinearLayout)findViewById(R.id.l_tpj);
		tel = (TextView)findViewById(R.id.tel);
		tjd = (TextView)findViewById(R.id.tjd);
		tpd = (TextView)findViewById(R.id.tpd);
		tpj = (TextView)findViewById(R.id.tpj);
		icon = (TextView)findViewById(R.id.icon);
		setting = (TextView)findViewById(R.id.setting);
		login_go = (ImageView)findViewById(R.id.login_go);
	}
		
	@Override
	protected void initView() {
    	mContext = PersonCenterActivity.this;
    	progressDialogUtil = new ProgressDialogUtil(mReadingProgress,this);
    	// Logged in shows the stored phone (falling back to the text "null") and the stored
    	// counts, e.g. a stored tjd of 5 becomes "5". Logged out shows a prompt and zeros.
    	// INVISIBLE keeps the arrow's space, while GONE removes the icon from the layout.
    	if(AppPreference.getBoolean("isLogin", false)){
    		tel.setText(AppPreference.getString("tel", "null"));
			tjd.setText(new StringBuilder().append(AppPreference.getLong("tjd",0L)).toString());
			tpd.setText(new StringBuilder().append(AppPreference.getLong("tpd",0L)).toString());
			tpj.setText(new StringBuilder().append(AppPreference.getLong("tpj",0L)).toString());
			icon.setVisibility(View.GONE);
			login_go.setVisibility(View.INVISIBLE);
    	}else{
    		tel.setText("亲，你还没登录哦~");
    		icon.setVisibility(View.VISIBLE);
    		tjd.setText("0");
			tpd.setText("0");
			tpj.setText("0");
			login_go.setVisibility(View.VISIBLE);
    	}
    }
	/**
	 * Listens for the "login" action only; registration happens once per activity instance, in
	 * onCreate.
	 */
	public void registerBoradcastReceiver() {  
	      IntentFilter myIntentFilter = new IntentFilter();  
	      myIntentFilter.addAction(ACTION_NAME);     
	      //注册广播        
	      registerReceiver(mBroadcastReceiver, myIntentFilter);  
	  }
	    
	    /**
	     * Receives counts sent when a login completes and updates the header while this screen is
	     * alive.
	     */
	    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {  
	        @Override  
	        public void onReceive(Context context, Intent intent) {  
	            String action = intent.getAction();  
	            if(action.equals(ACTION_NAME)){  
	                Bundle b = intent.getExtras();
	                // Broadcasts without a "userTable" extra are ignored, so the display and
	                // preferences keep their earlier values.
	                if(b != null && b.containsKey("userTable")){
	                	userTable = (UserTable)b.getSerializable("userTable");
	                	countNJ = b.getLong("countNJ");
	        			countNP = b.getLong("countNP");
	        			countNS = b.getLong("countNS");
	                	// The pairing is crossed: countNJ goes to tjd, countNS to tpd and countNP
	                	// to tpj. For example countNJ=3, countNP=1, countNS=2 shows tjd "3", tpd
	                	// "2", tpj "1".
	                	tjd.setText(""+String.valueOf(countNJ));
	        			tpd.setText(""+String.valueOf(countNS));
	        			tpj.setText(""+String.valueOf(countNP));
	        			// Preference keys follow the TextViews rather than the extras, so initView
	        			// restores the same pairing; without this, the next resume would overwrite
	        			// the new counts with older stored ones.
	        			AppPreference.putLong("tjd", countNJ);
	        			AppPreference.putLong("tpd", countNS);
	        			AppPreference.putLong("tpj", countNP);
	        			
	                }
	            }  
	        }  
	    };
	//监听
	private void initListener() {
		
		// Orders, addresses and the diyongjuan row all open BrowseActivity and differ only in
		// extras: type "1" with tasktype 561 here, type "2" with 560 for addresses, type "1" with
		// 562 for diyongjuan.
		layout_my_order.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					Intent intent = new Intent(PersonCenterActivity.this,BrowseActivity.class);
					Bundle b = new Bundle();
					b.putString("type", "1");
					b.putInt("tasktype", 561);
					intent.putExtras(b);
					startActivity(intent);
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
    				startActivity(intent);
				}
			}
		});
		
		layout_my_msgs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					Intent intent = new Intent(PersonCenterActivity.this,NotifySmsActivity.class);
					startActivity(intent);
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
    				startActivity(intent);
				}
					
			}
		});
		
		layout_my_addrs.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					AppPreference.getString("sfromuser", " ");
				    Intent intent = new Intent(PersonCenterActivity.this,BrowseActivity.class);
				    Bundle b = new Bundle();
				    b.putString("type", "2");
				    b.putInt("tasktype", 560);
					intent.putExtras(b);
					startActivity(intent);
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
    				startActivity(intent);
				}
			}
		});
		
		// Opens the payment test screen with no login check.
		layout_pay_test.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PersonCenterActivity.this,MainActivity.class);
				startActivity(intent);
			}
		});
		
		l_tjd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Long.parseLong(tjd.getText().toString());
			}
		});
		
		l_tpd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Long.parseLong(tpd.getText().toString());
			}
		});
		
		l_tpj.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Long.parseLong(tpj.getText().toString());
			}
		});
		
		layout_modify_pwd.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					// 0 makes a successful check open the password reset step in updateViews.
					what = 0;
					inputPasswdDialog().show();
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		// Favorites open without a login check.
		layout_my_favorite.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
					Intent intent = new Intent(mContext, FavTabHostActivity.class);
					startActivity(intent);
			}
		});
		
		// Coupons require login, like most other rows.
		layout_youhuijuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					Intent intent = new Intent(mContext, YouHuiJuanHostActivity.class);
					startActivity(intent);
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		layout_diyongjuan.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					Intent intent = new Intent(PersonCenterActivity.this,BrowseActivity.class);
					Bundle b = new Bundle();
					b.putString("type", "1");
					b.putInt("tasktype", 562);
					intent.putExtras(b);
					startActivity(intent);
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		layout_modify_mobi.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(AppPreference.getBoolean("isLogin",false)){
					// 1 makes a successful check open the phone number change instead; updateViews
					// resets it to 0 afterwards.
					what = 1;
					inputPasswdDialog().show();
				}else{
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		layout_advise_present.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Hands feedback to the Umeng feedback screen, which needs no login here.
				FeedbackAgent agent = new FeedbackAgent(PersonCenterActivity.this);
			    agent.startFeedbackActivity();
			}
		});
		
		// The header area and the icon only act when logged out; a logged-in click does nothing.
		linear_login.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!AppPreference.getBoolean("isLogin", false)){
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		icon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(!AppPreference.getBoolean("isLogin", false)){
    				String type = new String("personal");
    				Bundle b = new Bundle();
    				b.putString("type", type);
    				Intent intent = new Intent(mContext, LoginActivity.class);
    				intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		// Both the settings row and the separate settings text open the same
		// SettingCenterActivity.
		layout_my_setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonCenterActivity.this, SettingCenterActivity.class);
				startActivity(intent);				
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(PersonCenterActivity.this, SettingCenterActivity.class);
				startActivity(intent);			
			}
		});
	}
	
	@Override
    protected void onResume() {
    	// Refreshes the header each time the screen returns to the foreground, e.g. after
    	// LoginActivity finishes and "isLogin" has become true.
    	initView();
    	super.onResume();
    }
	
	@Override
    public void updateViews(int asyncUpdateType, int result) {

    	// 21: password check result
    	if(asyncUpdateType == 21) {
    		if(result == 1) {
    			if(progressDialogUtil != null) {
    				progressDialogUtil.dismissProgressDialog();
    			}			
    			// Reset flow: passes the stored custid (default 0) and phone (default "0") with
    			// type "rest" to the register step screen.
    			if(what == 0){
    				Intent intent = new Intent(mContext, RegisterStepThreeActivity.class);
    				Bundle b = new Bundle();
    				b.putLong("custid", AppPreference.getLong("custid", 0L));
    				b.putString("phonenumber", AppPreference.getString("tel", "0"));
    				b.putString("type", "rest");
    				intent.putExtras(b);
    				startActivity(intent);
    			}else if(what == 1){
    				Intent intent = new Intent(mContext, ModifyPhoneNumberActivity.class);
    				startActivity(intent);
    				// Resets so a later check defaults to the password flow, even if a click path
    				// does not set `what`.
    				what = 0;
    			}
    	    }else if(result == 0) {
    			if(progressDialogUtil != null) {
    				progressDialogUtil.dismissProgressDialog();
    			}
    			// A failed check only shows a toast; the user must reopen the dialog to try again.
    			Toast.makeText(mContext, "验证失败。", Toast.LENGTH_SHORT).show();		
    		}
    	}
    	
    	// 19: password reset result
    	if(asyncUpdateType == 19) {
    		if(result == 1) {
    			if(progressDialogUtil != null) {
    				progressDialogUtil.dismissProgressDialog();
    			}			
    			Toast.makeText(mContext, "设置密码成功。", Toast.LENGTH_SHORT).show();			
    	    }else if(result == 0) {
    			Toast.makeText(mContext, "设置密码失败。", Toast.LENGTH_SHORT).show();				
    		}
    	}
    }

    /**
     * Builds a new password dialog on each call and returns it without showing it; callers call
     * show(). The confirm button runs the check, whose result arrives in updateViews.
     */
    public  Dialog inputPasswdDialog() {
  		final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

  	    LayoutInflater factory = LayoutInflater.from(this);
  	    final View textEntryView = factory.inflate(R.layout.alert_dialog_text_entry, null);
  	    builder.setTitle("为保障你的数据安全 ,修改密码前请填写原密码");
  	    builder.setView(textEntryView);
  		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int which) {
  				// The network check runs before the input is read or any progress dialog opens.
  				// The AlertDialog still closes after this click, so the user must reopen it to
  				// retry.
  				if(!TelecomUtil.netWorkAvaiable(mContext)) {
  	       			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show(); 
  	       			return; 
  	       		}  				
  				TextView password = (TextView) textEntryView.findViewById(R.id.password_edit);
  				// Empty input stops here with a toast; only non-empty text reaches setpassword and
  				// the task.
  				if(password.getText().toString().length() > 0) {
  					setpassword = password.getText().toString();
  				} else {
  					Toast.makeText(mContext, "请先输入密码。", Toast.LENGTH_SHORT).show();	
  					return;  					
  				}
  				progressDialogUtil.showProgressDialog("正在验证...");	
  		    	// Type 21 is the code updateViews checks for this result, and the task takes the
  		    	// stored custid (default 0) and the typed password.
  		    	checkPasswdTask = new CheckPasswdTask(PersonCenterActivity.this, mContext, 21);
  		    	checkPasswdTask.execute(AppPreference.getLong("custid", 0L), password.getText().toString());  				
  			}
  		});
  		
  		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
  			public void onClick(DialogInterface dialog, int which) {
  				// Cancel only changes the activity title; the dialog closes by itself and no task
  				// is started.
  				setTitle("取消");
  			}
  		});
  		return builder.create();
      }
}
