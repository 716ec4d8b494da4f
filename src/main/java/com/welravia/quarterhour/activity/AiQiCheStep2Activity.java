/*
 * Shows a car-wash offer chosen by the launching intent's "type" extra and lets a logged-in user
 * buy it or use it through a web page. Each resume runs GetWapUrlTask, and its result fills the
 * purchase URL, message, validity window and details URL. The buy button depends on that data:
 * type 5 first fetches the user's remaining wash counts and then opens the page, opens the share
 * panel or refuses, while other types open the page directly. Async results return through
 * updateViews, keyed by the codes given to each task (60 URL, 26 user info, 62 share report). A
 * finished share, reported by the listener or by a "share_success" broadcast, is sent to the
 * server with ShareSuccessTask.
 */
package com.welravia.quarterhour.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetUserInfoTask;
import com.welravia.framework.task.GetWapUrlTask;
import com.welravia.framework.task.ShareSuccessTask;
import com.welravia.network.domain.UserTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AiQiCheStep2Activity extends CommonActivity {
	
	
	/*********友盟*****/
	String appID = "YOUR_WECHAT_APP_ID";
	String contentUrl = "http://www.umeng.com/social";
	
	/**
	 * Social service found by its descriptor string; initShare configures it, updateViews opens
	 * its share panel, and onActivityResult uses it for single-sign-on callbacks.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share",RequestType.SOCIAL);
	private Context mContext;
	/**
	 * Reloaded from preferences on each resume; a value of 0 means no stored id, and GetWapUrlTask
	 * then gets null instead.
	 */
	private Long custid = 0L;
	private LinearLayout l_return;
	private Button buy;
	private Button bt_ckxq;
	/**
	 * Offer type from the intent, default 1; 5 selects the share-gated buy flow, and 5 to 8 choose
	 * the offer texts in initView. It is also forwarded to the web page.
	 */
	private Long type = 1L;
	/*地市id*/
	private Long cityid;
	private GetWapUrlTask getWapUrlTask ;
	/**
	 * Purchase page URL; stays empty until GetWapUrlTask reports success in updateViews.
	 */
	private String url = "";
	/*是否需要标题栏*/
	private Long isShowHead = 1L;
	private String headTitle = "";
	private String message ;
	/**
	 * Both times are yyyyMMddHHmmss strings from GetWapUrlTask; while either is null the buy
	 * button shows a load-failure toast instead of proceeding.
	 */
	private String startTime ;
	private String endTime;
	private TextView tv_message;
	private TextView sj;
	private GetUserInfoTask getUserInfoTask;
	private TextView tv_back;
	private ShareSuccessTask shareSuccessTask;
	private TextView tv_one;
	private TextView tv_two;
	private TextView tv_three;
	private TextView tv_date;
	private TextView tv_title;
	/**
	 * Details page URL for the details button; null until GetWapUrlTask supplies it.
	 */
	private String ckxq;
	private String yszx;
	private String ghyy;
	private String twzx;
	private String date;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haoqiche_step2);
		// initView must run before setListener, because setListener attaches handlers to the views
		// that initView looks up. The receiver registered here is unregistered in onDestroy.
		registerMap();
		initView();
		setListener();
		registerBoradcastReceiver();
		
		initShare();
		
	}
	
	@Override
	protected void onResume() {
		// Read again on each resume so an id stored while another screen was in front is used; the
		// URL task is then re-run with it.
		custid = AppPreference.getLong("custid", 0L);
		GetWapUrlTask();
		mController.registerListener(m_listener);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		mController.unregisterListener(m_listener);
		 unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}
	
	private void GetWapUrlTask() {
		
		// With no network only a toast appears and no task starts, so url, the times and ckxq keep
		// whatever values they held before.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			
			getWapUrlTask = new GetWapUrlTask(this,
					mContext, 60);
			getWapUrlTask.setShowProgressDialog(true);
			// custid is unboxed for this comparison; a zero id is sent as null rather than 0.
			if(custid == 0){
				getWapUrlTask.execute(null, type,cityid);
			}else{
				getWapUrlTask.execute(custid, type,cityid);
			}
			
		}
		
	}
	
	private void setListener() {
		l_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AiQiCheStep2Activity.this.finish();
			}
		});
		
		buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				
				// The share flow ends here with a user-info request (code 26); updateViews decides
				// between buying and sharing once the wash counts arrive.
				if(type == 5){//分享
					
					if(AppPreference.getBoolean("isLogin", false)){//已登录
						
						if(startTime!=null&&endTime!=null){
						// Passes only when the current time lies strictly between the two times;
						// see isMiddle.
						Boolean isMiddle = isMiddle(startTime,endTime);
							if(isMiddle){
							String tel =  AppPreference.getString("tel", "");
							getUserInfoTask = new GetUserInfoTask(AiQiCheStep2Activity.this,
									mContext, 26);
							getUserInfoTask.setShowProgressDialog(true);
						    getUserInfoTask.execute(tel);
							}else{
								Toast.makeText(mContext, "当前日期未在有效期内。", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(mContext, "信息加载失败,请开启网络重新加载。", Toast.LENGTH_SHORT).show();
						}
						
					}else{  // 未登录
						
						// The local type shadows the field and only tags the login request; the
						// field keeps the offer type.
						String type = "serviceslist";
						Bundle b = new Bundle();
						b.putString("type", type);
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						intent.putExtras(b);
					    startActivity(intent);
					}
					
				}else{//支付
					
					if(AppPreference.getBoolean("isLogin", false)){//已登录
						
						if(startTime!=null&&endTime!=null){
							Boolean isMiddle = isMiddle(startTime,endTime);
							
							//判断日期是否在有效期内
							if(isMiddle){
								
								// Purchase path for types other than 5: after the login and date
								// checks it opens the purchase page directly, with no count check.
								Intent intent = new Intent(AiQiCheStep2Activity.this,
										HaoJianKangWapActivity.class);
								intent.putExtra("url", url);
								// A title passed in by the launching intent wins; otherwise a
								// default purchase title is used.
								if(headTitle != null && !StringUtils.isEmpty(headTitle)){
									intent.putExtra("title",headTitle);
								}else{
									intent.putExtra("title", "购买");
								}
								intent.putExtra("isshowhead", isShowHead);
								intent.putExtra("type", type);
								startActivity(intent);
							
							}else{
								Toast.makeText(mContext, "当前日期未在有效期内。", Toast.LENGTH_SHORT).show();
							}
							
						}else{
							Toast.makeText(mContext, "信息加载失败,请开启网络重新加载。", Toast.LENGTH_SHORT).show();
						}
						
					}else{  // 未登录
						
						String type = "serviceslist";
						Bundle b = new Bundle();
						b.putString("type", type);
						Intent intent = new Intent(mContext,
								LoginActivity.class);
						intent.putExtras(b);
					    startActivity(intent);
					}
				}

			}
		});
		
		bt_ckxq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
					
					Intent intent = new Intent(AiQiCheStep2Activity.this,
							HaoJianKangWapActivity.class);
					intent.putExtra("url", ckxq);
					if(headTitle != null && !StringUtils.isEmpty(headTitle)){
						intent.putExtra("title",headTitle);
					}else{
						intent.putExtra("title", "查看详情");
					}
					intent.putExtra("isshowhead", isShowHead);
					intent.putExtra("type", type);
					startActivity(intent);
			
			}
		});
		
		sj = (TextView) findViewById(R.id.sj);
		sj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// mContext was set to this activity in initView, so this cast holds. When locData
				// is null, step 3 starts without coordinates.
				AiQiCheStep2Activity activity = (AiQiCheStep2Activity)mContext;
				
				Intent intent = new Intent(AiQiCheStep2Activity.this,
						AiQiCheStep3Activity.class);
				if(activity.locData!=null){
					intent.putExtra("latitude", activity.locData.latitude);
					intent.putExtra("longitude", activity.locData.longitude);					
				}
				activity.startActivity(intent);
			
			}
		});
		
		tv_back = (TextView) findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				AiQiCheStep2Activity.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		mContext = this;
		l_return = (LinearLayout) findViewById(R.id.l_return);
		buy  = (Button) findViewById(R.id.buy);
		bt_ckxq  = (Button) findViewById(R.id.bt_ckxq);
		// Falls back to 591 when no city id is stored.
		cityid = AppPreference.getLong("cityid", 591L);
		Intent intent = getIntent();
		if(intent!=null){
			type = intent.getLongExtra("type", 1L);
			// isshowhead and title overwrite their defaults only when present, so a missing extra
			// keeps 1 and "".
			if(intent.hasExtra("isshowhead")){
			isShowHead = intent.getLongExtra("isshowhead", 1L);	
			   }
			Log.i("isshowhead2", ""+isShowHead);
		if(intent.hasExtra("title")){
			headTitle = intent.getStringExtra("title");
		  }
		}
		tv_message = (TextView)findViewById(R.id.message);
		tv_one = (TextView) findViewById(R.id.tv_one);
		tv_two = (TextView) findViewById(R.id.tv_two);
		tv_three = (TextView) findViewById(R.id.tv_three);
		tv_date = (TextView) findViewById(R.id.tv_date);
		// Types outside 5 to 8 leave the texts from the layout unchanged.
		if(type==5L){//单次洗车
			tv_one.setText("示例养护单次洗车限时特惠");
			tv_two.setText("包含：专业人工洗车服务1次");
			tv_three.setText("(有效期：自购买之日起6个月内)");
			}else if(type == 6L){//3次套餐
				tv_one.setText("示例养护48元3次洗车优惠套餐");
				tv_two.setText("包含：专业人工洗车服务3次");
				tv_three.setText("(有效期：自购买之日起6个月内)");
			}else if(type == 7L){//6次套餐
				tv_one.setText("示例养护98元6次洗车特惠套餐");
				tv_two.setText("包含：专业人工洗车服务6次");
				tv_three.setText("(有效期：自购买之日起12个月内)");
			}else if(type == 8L){
				tv_one.setText("示例养护160元10次洗车超值套餐");
				tv_two.setText("包含：专业人工洗车服务10次");
				tv_three.setText("(有效期：自购买之日起12个月内)");
			}
		}

	@Override
	protected String getHeaderTitle() {
		return "设置";
	}

	@Override
	protected boolean onBackable() {
		return true;
	}
	
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Only a successful result (1) for code 60 updates state; each getter that returns null
		// leaves the earlier value in place.
		if(asyncUpdateType == 60 && result == 1){
			url = getWapUrlTask.getUrl();
			Log.i("qcwapurl",url+"");
			if(getWapUrlTask.getMessage()!=null){
				message = getWapUrlTask.getMessage();
				tv_message.setText(message);
			}
			if(getWapUrlTask.getStartTime()!=null){
				startTime = getWapUrlTask.getStartTime();
			}
			if(getWapUrlTask.getEndTime()!=null){
				endTime = getWapUrlTask.getEndTime();
				// The validity text is rebuilt only when an end time arrives; a missing start time
				// renders as an empty string because transform swallows the parse failure.
				tv_date.setText("(有效期："+transform(startTime)+"~"+transform(endTime)+")");
			}
			if(getWapUrlTask.getCkxq()!=null){	
				ckxq = getWapUrlTask.getCkxq();
			}
		}
		if(asyncUpdateType == 26){
			if(result==1){
				UserTable ut = getUserInfoTask.getUser();
				if(ut!=null){
					// times > 0 opens the purchase page whatever shareTimes is. times 0 with
					// shareTimes > 0, e.g. 0 and 2, opens the share panel. Both 0 means used up,
					// and any other mix, such as negative counts, gets the zero-count toast.
					Long times = ut.getWashTimes();
					Long shareTimes = ut.getWashShareTimes();
					Log.i("shareTimes", times+";"+shareTimes);
					if(shareTimes==0&&times==0){
						Toast.makeText(mContext, "您的洗车次数已用完。", Toast.LENGTH_SHORT).show();
					}else if(shareTimes>0&&times==0){
						mController.openShare(this, false);
					}else if(times>0){
						Intent intent = new Intent(this,
								HaoJianKangWapActivity.class);
						intent.putExtra("url", url);
						if(headTitle != null && !StringUtils.isEmpty(headTitle)){
							intent.putExtra("title",headTitle);
						}else{
							intent.putExtra("title", "购买");
						}
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("type", type);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "剩余洗车次数为0。", Toast.LENGTH_SHORT).show();
					}
				}
			}else{
				Toast.makeText(mContext, "获取用户剩余洗车次数失败。", Toast.LENGTH_SHORT).show();
			}
			
		}
		// The base class runs after the fields above are updated.
		super.updateViews(asyncUpdateType, result);
	}
	
	public static void main(String args[]){
		// Calls isMiddle and discards its result.
		isMiddle("20140909","20150909");
		
	}
	
	
	/**
	 * yyyyMMddHHmmss转换为yyyy年M月d日
	 * @param date
	 * @return
	 */
	private String transform(String date){
		// Any parse failure, null input included, returns the empty string. For example
		// "20140909083000" becomes "2014年9月9日".
		String s = "";
		try {
			SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
			SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy年M月d日");
			s = dateFormat2.format(dateFormat1.parse(date));
		} catch (Exception e) {
			
		}
		
		return s;

	}
	
	/**
	 * 判断当前日期是否在第一个日期和第二个日期之中
	 * @param startTime
	 * @param endTime
	 * @return
	 */
	private static Boolean isMiddle(String startTime, String endTime){
		// A new formatter per call, since the method is static. Unparsable or null input gives
		// false. The comparison is strict, so a current time equal to either bound gives false;
		// with start 20140909000000 and end 20150909000000, any moment between them gives true.
		SimpleDateFormat dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
		Boolean isMiddle = false;
		try {
			Date today = new Date();
			Date start = dateFormat1.parse(startTime);
			Date end = dateFormat1.parse(endTime);
			if(start.before(today)&&end.after(today)){
				isMiddle  = true;
				}
		} catch (Exception e) {
			isMiddle = false;
		}
		return isMiddle;
	}
	
	
	
	private void initShare(){
		//设置社区不支持的平台，不显示移除
	       mController.getConfig().removePlatform( SHARE_MEDIA.RENREN,  SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);
	       
	    // 设置分享内容
	      mController.setShareContent("示例应用全新改版上线啦!现在下载安装并注册即享1元泡温泉与8元洗车特惠哦!小伙们快来下载体验吧!"+this.getResources().getString(R.string.setting_share_content));

	      //注册分享移动平台监听
		mController.registerListener(m_listener);
		
		// 支持微信图文分享
		mController.getConfig()
				.supportWXPlatform(this, appID, contentUrl).setWXTitle("示例应用分享...");
		
		// 支持微信朋友圈
		mController.getConfig()
				.supportWXCirclePlatform(this, appID, contentUrl).setCircleTitle("示例应用分享...");
		
	}
	
   /**
    * On code 200 the share is reported to the server (code 62) with the stored customer id; any
    * other code shows a failure toast, and -101 is labelled as not authorized.
    */
   private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {

			Toast.makeText(AiQiCheStep2Activity.this, "开始分享.", Toast.LENGTH_SHORT).show();
			mController.getConfig();
			// The selected platform is read from a static accessor and only logged.
			String str = SocializeConfig.getSelectedPlatfrom()+"SM";
			Log.i("SelectedPlatfrom", str);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			
			if (eCode == 200) {
				
				if (!TelecomUtil.netWorkAvaiable(AiQiCheStep2Activity.this)) {
					Toast.makeText(AiQiCheStep2Activity.this, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					// A local copy read fresh from preferences, shadowing the field.
					Long custid = AppPreference.getLong("custid", 0L);
					shareSuccessTask = new ShareSuccessTask(AiQiCheStep2Activity.this,
							mContext, 62);
					shareSuccessTask.setShowProgressDialog(true);
					
					shareSuccessTask.execute(custid,1L);
				}
				
			    // The success toast shows even when missing network kept the report from being
			    // sent.
			    Toast.makeText(AiQiCheStep2Activity.this, "分享成功.", Toast.LENGTH_SHORT).show();
			    Log.i("shareSuccess", "shareSuccess"+platform);
			} else {
				String eMsg = "";
				if (eCode == -101){
					eMsg = "没有授权";
				}
				Toast.makeText(AiQiCheStep2Activity.this, "分享失败[" + eCode + "] " + 
								eMsg,Toast.LENGTH_SHORT).show();
			}

		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// SSO授权回调
		UMSsoHandler ssoHandler = mController.getConfig()
				.getSsoHandler(requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		
	}
	
	 /**
	  * Performs the same server report as the listener's success path, but starts it from a
	  * "share_success" broadcast sent elsewhere.
	  */
	 private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("share_success")){
					if (!TelecomUtil.netWorkAvaiable(context)) {
						Toast.makeText(context, "网络不可用,请先设置网络。",
								Toast.LENGTH_SHORT).show();
					} else {
						Long custid = AppPreference.getLong("custid", 0L);
						shareSuccessTask = new ShareSuccessTask(AiQiCheStep2Activity.this,
								mContext, 62);
						shareSuccessTask.setShowProgressDialog(true);
						
						shareSuccessTask.execute(custid,1L);
					}
				}
			}
	   };
	   
	   /**
	    * Listens only for the "share_success" action; every registration must be matched by the
	    * unregister in onDestroy.
	    */
	   public void registerBoradcastReceiver(){  
		    IntentFilter myIntentFilter = new IntentFilter();  
		    myIntentFilter.addAction("share_success");       
		    //注册广播        
		    registerReceiver(mBroadcastReceiver, myIntentFilter);  
		}  

}
