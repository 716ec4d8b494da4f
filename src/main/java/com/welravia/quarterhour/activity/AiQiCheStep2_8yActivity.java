/*
 * Shows a promotion page whose product text, purchase link, details link and validity window
 * depend on a "type" extra and on data fetched from the server. Each resume re-reads the stored
 * customer id and refetches the page data; the results come back through updateViews keyed by the
 * task id given to each task (60 page data, 26 user info, 62 share report). Buying requires login
 * and a current time strictly inside the fetched window. Type 5 first checks the user's remaining
 * wash counts, which can open the share panel instead. A successful share, reported by the share
 * listener or by a "share_success" broadcast, is sent to the server.
 */
package com.welravia.quarterhour.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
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

/**
 * 活动8元
 * 
 */
public class AiQiCheStep2_8yActivity extends CommonActivity {

	/**
	 * Set to this activity in initView; tasks, toasts and the hzsj click handler all use it, and
	 * the handler casts it back to this class.
	 */
	private Context mContext;    
	private GetWapUrlTask getWapUrlTask;
	private LinearLayout l_return;
	private Button buy,bt_ckxq;
	private Long cityid;
	private String url = "";
	private Long custid = 0l;
	/**
	 * Defaults to 1 and is replaced by the intent's "type" extra; values 5 to 8 pick the product
	 * text, and only 5 takes the wash-count check before buying.
	 */
	private Long type = 1l;
	/**
	 * startTime and endTime hold yyyyMMddHHmmss strings from the page-data task; both must be
	 * non-null before buying is allowed.
	 */
	private String message, startTime,endTime,ckxq;
	private TextView tv_back,tv_one,tv_two,tv_three,tv_date,tv_message,tv_title;
	private Button hzsj;
	private GetUserInfoTask getUserInfoTask;
	private String yszx, twzx, ghyy,date;
	private ShareSuccessTask shareSuccessTask;
	private Long isShowHead=1l;
	private String headTitle = "";
	String appID = "YOUR_WECHAT_APP_ID";
	String contentUrl = "http://www.umeng.com/social";

	/**
	 * 友盟社会化分享组件UMSocialService
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * setListener relies on the views found in initView, so the calls must keep this order; the
	 * receiver registered here is removed in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_haoqiche_8y);
		registerMap();
		initView();
		setListener();
		registerBoradcastReceiver();
		//初始化分享
		initShare();
	}

	@Override
	protected void onResume() {
		// Re-read on every resume, so returning from the login page refetches the page data with
		// the new customer id.
		custid = AppPreference.getLong("custid", 0l);
		//获取wap页url
		GetWapUrlTask();
		//注册分享成功监听回调
		mController.registerListener(m_listener);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered here, which only works because onCreate registered it.
		mController.unregisterListener(m_listener);
		//解除广播监听
		unregisterReceiver(mBroadcastReceiver);
		super.onDestroy();
	}

	/**
	 * Does nothing but show a toast when offline; otherwise starts task 60, whose result arrives
	 * in updateViews with type 60.
	 */
	private void GetWapUrlTask(){
		//检查网络是否可用
		if(!TelecomUtil.netWorkAvaiable(mContext)){
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
			return;
		}
		getWapUrlTask = new GetWapUrlTask(this, mContext, 60);
		getWapUrlTask.setShowProgressDialog(true);
		// A stored id of 0 means no customer, so null is sent in its place.
		if(custid==0){
			getWapUrlTask.execute(null,type,cityid);
		}else{
			getWapUrlTask.execute(custid,type,cityid);
		}
	}

	//设置按钮监听
	private void setListener() {
		// 返回事件
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		//购买
		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Unboxes the Long field; type 5 asks the server for the user's wash counts before
				// allowing a purchase.
				if(type==5 ){
					if(AppPreference.getBoolean("isLogin", false)){
						//登录后执行
						if(startTime!=null && endTime!=null){
							//判断时间是否在时间区间内
							if(isMiddle(startTime,endTime)){
								//查询用户剩余洗车次数
								String tel = AppPreference.getString("tel","");
								// Id 26 routes the result to the wash-count branch of updateViews.
								getUserInfoTask = new GetUserInfoTask(AiQiCheStep2_8yActivity.this, AiQiCheStep2_8yActivity.this.mContext,26);
								getUserInfoTask.setShowProgressDialog(true);
								getUserInfoTask.execute(tel);
							}else{
								Toast.makeText(AiQiCheStep2_8yActivity.this.mContext, "当前日期未在有效期内。", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(AiQiCheStep2_8yActivity.this.mContext, "信息加载失败,请开启网络重新加载。", Toast.LENGTH_SHORT).show();
						}
					}else{
						//跳转至登录页
						String type = "serviceslist";
						Bundle b = new Bundle();
						b.putString("type", type);
						Intent intent = new Intent(AiQiCheStep2_8yActivity.this.mContext,LoginActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
				}else{
					if(AppPreference.getBoolean("isLogin", false)){
						//登录后执行
						if(startTime!=null && endTime!=null){
							//判断时间是否在时间区间内
							if(isMiddle(startTime,endTime)){
								//立即购买
								Intent intent = new Intent(AiQiCheStep2_8yActivity.this, HaoJianKangWapActivity.class);
								intent.putExtra("url", url);
								// Falls back to a fixed title when no title extra was passed in.
								if (headTitle != null && !StringUtils.isEmpty(headTitle)) {
									intent.putExtra("title", headTitle);
								} else {
									intent.putExtra("title", "购买");
								}
								intent.putExtra("isshowhead", isShowHead);
								intent.putExtra("type", type);
								startActivity(intent);  
							}else{
								Toast.makeText(AiQiCheStep2_8yActivity.this.mContext, "当前日期未在有效期内。", Toast.LENGTH_SHORT).show();
							}
						}else{
							Toast.makeText(AiQiCheStep2_8yActivity.this.mContext, "信息加载失败,请开启网络重新加载。", Toast.LENGTH_SHORT).show();
						}
					}else{
						//跳转至登录页
						String type = "serviceslist";
						Bundle b = new Bundle();
						b.putString("type", type);
						Intent intent = new Intent(AiQiCheStep2_8yActivity.this.mContext,LoginActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
		//查看详情
		bt_ckxq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到详情页
				Intent intent = new Intent(AiQiCheStep2_8yActivity.this, HaoJianKangWapActivity.class);
				// ckxq stays null until page data has loaded with a details link.
				intent.putExtra("url", ckxq);
				if (headTitle != null && !StringUtils.isEmpty(headTitle)) {
					intent.putExtra("title", headTitle);
				} else {
					intent.putExtra("title", "查看详情");
				}
				intent.putExtra("isshowhead", isShowHead);
				intent.putExtra("type", type);
				startActivity(intent);
			}
		});
		hzsj = (Button)findViewById(R.id.hzsj);
		hzsj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The cast holds because mContext is this activity, set in initView.
				AiQiCheStep2_8yActivity activity = (AiQiCheStep2_8yActivity) AiQiCheStep2_8yActivity.this.mContext;
				Intent intent = new Intent(AiQiCheStep2_8yActivity.this, AiQiCheStep3Activity.class);
				// locData comes from the base class; when it is null, the next page gets no
				// coordinates.
				if(activity.locData != null){ 
					//通过Intent对象引导Intent，并启动请求
					intent.putExtra("latitude", activity.locData.latitude); //纬度
					intent.putExtra("longitude", activity.locData.longitude);	//经度
				}
				activity.startActivity(intent); 
			}
		});
		
		tv_back = (TextView)findViewById(R.id.tv_back);
		tv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AiQiCheStep2_8yActivity.this.finish();
			}
		});
	}

	@Override
	public void initView() {
		this.mContext = AiQiCheStep2_8yActivity.this;
		l_return = (LinearLayout) findViewById(R.id.l_return);
		buy = (Button) findViewById(R.id.buy);
		bt_ckxq=(Button) findViewById(R.id.bt_ckxq);
		cityid = AppPreference.getLong("cityid",591l);
		Intent intent = getIntent();
		if (intent != null) {
			// Types other than 5 to 8 leave the layout's own product text unchanged.
			type=intent.getLongExtra("type", 1l);
			//动态显示是否显示头部
			if(intent.hasExtra("isshowhead")){
				isShowHead=intent.getLongExtra("isshowhead", 1l);
			}
			// Logged after the optional override so it shows the value actually used.
			Log.i("isshowhead2",""+isShowHead);
			if(intent.hasExtra("title")){
				headTitle=intent.getStringExtra("title");
			}
		}
		tv_message=(TextView)findViewById(R.id.message);
		//第一行的文字
		tv_one=(TextView)findViewById(R.id.tv_one);
		tv_two=(TextView)findViewById(R.id.tv_two);
		tv_three=(TextView)findViewById(R.id.tv_three);
		tv_date=(TextView)findViewById(R.id.tv_date);
		
		if(type==5){
			tv_one.setText("好爱车单次洗车限时特惠");
			tv_two.setText("包含：专业人工洗车服务1次");
			tv_three.setText("(有效期：自购买之日起6个月内)");
		}else if(type==6){
			tv_one.setText("好爱车48元3次洗车优惠套餐");
			tv_two.setText("包含：专业人工洗车服务3次");
			tv_three.setText("(有效期：自购买之日起6个月内)");
		}else if(type==7){
			tv_one.setText("好爱车98元6次洗车特惠套餐");
			tv_two.setText("包含：专业人工洗车服务6次");
			tv_three.setText("(有效期：自购买之日起12个月内)");
		}else if(type==8){
			tv_one.setText("好爱车160元10次洗车超值套餐");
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
		// 获取Wap页URL
		if(asyncUpdateType == 60&&result == 1){
			url = getWapUrlTask.getUrl();
			Log.i("qcwapurl", url+"");
			if(getWapUrlTask.getMessage()!=null){
				message=getWapUrlTask.getMessage();
				tv_message.setText(message);
			}
			if(getWapUrlTask.getStartTime()!=null){
				startTime=getWapUrlTask.getStartTime();
			}
			if(getWapUrlTask.getEndTime() !=null){
				endTime=getWapUrlTask.getEndTime();
				// The range is drawn only once an end time arrives; a null or unparsable start
				// shows as empty text before the "~".
				tv_date.setText("(有效期："+transform(startTime)+"~"+transform(endTime)+")");
			}
			if(getWapUrlTask.getCkxq()!=null){
				ckxq= getWapUrlTask.getCkxq();
			}
		}

		// 获取用户剩余洗车次数
		if(asyncUpdateType == 26){
			// Any result other than 1 is reported as a failure to read the wash counts.
			if(result == 1){
				UserTable userTable = getUserInfoTask.getUser();
				if(userTable!=null){
					// The decision uses both counts: both 0 means already used; times 0 with
					// shareTimes 1 opens the share panel; any times above 0 goes to the purchase
					// page; other mixes, such as a negative count, get the already-used message.
					Long times = userTable.getWashTimes();
					Long shareTimes = userTable.getWashShareTimes();
					//判断可购买次数
					Log.i("shareTimes",(times+";"+shareTimes));
					//已经享受过优惠
					if(shareTimes == 0l && times == 0l){
						Toast.makeText(mContext, "您已享受优惠,不能重复购买。", Toast.LENGTH_SHORT).show();
					}
					//未使用、已购买
					else if(shareTimes > 0l && times == 0l){
						//弹出分享页
						mController.openShare(this, false);
					}
					//未购买 可以直接购买
					else if(times>0l){
						//跳转至购买页
						Intent intent = new Intent(this, HaoJianKangWapActivity.class);
						intent.putExtra("url", url);
						if (headTitle != null && !StringUtils.isEmpty(headTitle)){
							intent.putExtra("title", headTitle);
						} else{
							intent.putExtra("title", "购买");
						}
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("type", type);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "您已享受优惠,不能重复购买。", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(mContext, "用户信息为空,请重新登录。", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(mContext, "获取用户剩余洗车次数失败。", Toast.LENGTH_SHORT).show();
			}
		}
		// Called for every id, including 62 from the share report, which this method does not
		// handle itself.
		super.updateViews(asyncUpdateType, result);
	}

	public static void main(String[] args) {
		isMiddle("20140909","20150909");
	}

	/**
	 * Reformats a yyyyMMddHHmmss string to a year-month-day form without leading zeros, so month
	 * 03 and day 05 print as 3 and 5. Any exception, including a null input, gives "".
	 */
	private String transform(String date) {
		SimpleDateFormat dateFormat1 = null;
		SimpleDateFormat dateFormat2 = null;
		String s = "";
		try {
			dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
			dateFormat2 = new SimpleDateFormat("yyyy年M月d日");
			s = dateFormat2.format(dateFormat1.parse(date));
		} catch (Exception e) {
			// 解析失败时返回空串
		}
		return s;
	}

	/**
	 * Parses both ends as yyyyMMddHHmmss and compares them with the current time. Any exception,
	 * including a null input or a shorter string, gives false.
	 */
	private static Boolean isMiddle(String startTime, String endTime) {
		Boolean b = false;
		SimpleDateFormat dateFormat1 = null;
		try {
			dateFormat1 = new SimpleDateFormat("yyyyMMddHHmmss");
			Date from = dateFormat1.parse(startTime);
			Date to = dateFormat1.parse(endTime);
			Date date = new Date();
			// Both bounds are exclusive, so a time exactly equal to the start or the end counts as
			// outside.
			if(from.before(date)&&to.after(date)){
				b=true;
			}
		} catch (Exception e) {
			b=false;
		}
		return b;
	}
	/** 
	 * 根据不同的平台设置不同的分享内容</br> 
	 */  
	private void initShare(){    
		// 设置分享内容
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.QZONE);  

		mController.setShareContent("114百事搜全新改版上线啦!现在下载安装并注册即享受限时抢购和超值特惠活动哦!小伙们快来下载体验吧!http://downloads.example/down/");  

		/**配置微信朋友圈**/  
		mController.registerListener(m_listener);
		// The WeChat and WeChat Moments targets need the app id and a content link; each also gets
		// its own title.
		mController.getConfig().supportWXPlatform(this, appID, contentUrl).setWXTitle("114百事搜分享...");  
		mController.getConfig().supportWXCirclePlatform(this, appID, contentUrl).setCircleTitle("114百事搜分享...");  
	}  
	/**
	 * Registered in initShare and again on each resume, and removed in onDestroy.
	 */
	private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {

			Toast.makeText(AiQiCheStep2_8yActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
			mController.getConfig();
			String SelectedPlatfrom = SocializeConfig.getSelectedPlatfrom()+"SM";
			Log.i("SelectedPlatfrom", SelectedPlatfrom);
		}
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,SocializeEntity entity) {
			// Code 200 is treated as success; only then is the share reported to the server, which
			// needs a network.
			if (eCode == 200) {
				if (!TelecomUtil.netWorkAvaiable(AiQiCheStep2_8yActivity.this)) {
					Toast.makeText(AiQiCheStep2_8yActivity.this, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					// Re-read here because the field may be out of date; 0 is sent when no
					// customer is stored.
					Long custid = AppPreference.getLong("custid", 0l);
					shareSuccessTask = new ShareSuccessTask(AiQiCheStep2_8yActivity.this,
							AiQiCheStep2_8yActivity.this.mContext, 62);
					shareSuccessTask.setShowProgressDialog(true);
					// Task 62 takes the customer id and 1; its result passes through updateViews
					// to the base class.
					shareSuccessTask.execute(custid,1l);
				}
				Toast.makeText(AiQiCheStep2_8yActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
				Log.i("shareSuccess","shareSuccess"+platform);
			} else {
				String eMsg = "";
				// Only -101 gets a reason text; other codes show just the number.
				if (eCode == -101){
					eMsg = "没有授权";
				}
				Toast.makeText(AiQiCheStep2_8yActivity.this,"分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
			}
		}
	};
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		/**使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
		if(ssoHandler != null){
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * 注册广播
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("share_success");
		//注册广播
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(mBroadcastReceiver, myIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(mBroadcastReceiver, myIntentFilter);
		}
	}
	/**
	 * 定义广播接收者（接收分享平台成功后回调消息的广播）
	 */

	private BroadcastReceiver mBroadcastReceiver  = new BroadcastReceiver () {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Same reporting as the share listener, for shares confirmed by broadcast instead;
			// offline, it shows a toast and reports nothing.
			if (intent.getAction().equals("share_success")) {
				if (!TelecomUtil.netWorkAvaiable(context)) {
					Toast.makeText(context, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
					return;
				}
				Long custid = AppPreference.getLong("custid", 0l);
				shareSuccessTask = new ShareSuccessTask(AiQiCheStep2_8yActivity.this,
						AiQiCheStep2_8yActivity.this.mContext, 62);
				shareSuccessTask.setShowProgressDialog(true);
				shareSuccessTask.execute(custid,1l);
			}
		}
	};
}
