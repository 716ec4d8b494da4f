/*
 * Entry screen for Game_dzpActivity. It reads the rowTimes and shareTimes counters from
 * AppPreference, sets up the share service's text and WeChat targets, and lets the game button
 * through only according to those counters. Logged-in users open the share panel, and others are
 * sent to LoginActivity. Share results come back to m_listener, which only shows toasts and logs.
 * SSO authorization results pass through onActivityResult to the handler that the share config
 * holds.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.FFCSMD5Utils;
import com.qz118114.bestso.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * 游戏：大转盘界面
 * */
public class DaZhuangPangActivity extends CommonActivity{
	
	private LinearLayout l_return;
	private Context mContext;
	private Button layout_sso_share;
	private Button game;
	/**
	 * Read once in initView from AppPreference with 0 as the default. The game button decides only
	 * from these two values, so changes made elsewhere while this screen stays open are not seen.
	 */
	private Long rowTimes;
	private Long shareTimes ;
	private TextView tv_title;
	// 分享到微信相关变量
	String appID = "YOUR_WECHAT_APP_ID";
	String contentUrl = "http://www.umeng.com/social";
	
    /**
     * One share service, fetched under the key "com.umeng.share", carries the share content,
     * platform config, post listener and SSO handlers for this screen.
     */
    final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.activity_dazhuangpang);
    	
        // 初始化控件
    	initView();
    	
    	//初始化分享控件
    	initShare();
    	
    	// 配置监听器
    	setListener();
    }
    
        
    @Override
    protected void onResume() {
    	this.mController.registerListener(m_listener);
    	super.onResume();
    }
    
    @Override
    protected void onDestroy() {
    	this.mController.unregisterListener(m_listener);
    	super.onDestroy();
    }
    
    private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {
		
		@Override
		public void onStart() {
			Toast.makeText(DaZhuangPangActivity.this, "开始分享.", Toast.LENGTH_SHORT).show();
			
			mController.getConfig();
			
				// The platform selected in the share panel, read from static config, is logged
				// with "SM" appended.
				String SelectedPlatfrom = SocializeConfig.getSelectedPlatfrom()+"SM";
				Log.i("SelectedPlatfrom",SelectedPlatfrom);
			}

		@Override
		// 分享结果回调
		public void onComplete(SHARE_MEDIA platform, int eCode, 
				SocializeEntity entity) {// 根据返回值做用户提醒
			// Code 200 counts as success and -101 adds the "not authorized" text. Any other code,
			// such as 500, is shown with an empty reason, e.g. "分享失败[500] ".
			if (eCode == 200) {
				Toast.makeText(DaZhuangPangActivity.this, "分享成功.", Toast.LENGTH_SHORT).show();
				Log.i("shareSuccess", "shareSuccess"+ platform);
			} else {
				String eMsg = "";
				if (eCode == -101){
					eMsg = "没有授权";
				}
				Toast.makeText(DaZhuangPangActivity.this, "分享失败[" + eCode + "] "+ eMsg,Toast.LENGTH_SHORT).show();
			}
			}
	};
    
	// 配置事件监听器
	private void setListener() {
		
		// 返回按钮监听事件
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// Removing these three platforms before any openShare call keeps them out of the share
		// panel.
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);
		
		layout_sso_share.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sharing needs a logged-in user; otherwise LoginActivity opens with type
				// "serviceslist" in its extras, and the share panel is not shown.
				boolean isLogin = AppPreference.getBoolean("isLogin",false);
				if (isLogin) {
					mController.openShare(DaZhuangPangActivity.this, false);
				} else {
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		
		game.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// rowTimes decides entry. With it at zero the toast depends on shareTimes: 0 and 2
				// gives the used-up message, and 0 and 0 asks for a share first. Any nonzero
				// rowTimes starts Game_dzpActivity and closes this screen.
				if (rowTimes==0&&shareTimes!=0) {
					Toast.makeText(mContext, "今日转盘次数已用完,请明天再试。", Toast.LENGTH_LONG).show();
				}else if(rowTimes==0&&shareTimes==0){
					Toast.makeText(mContext, "分享后才能开始游戏哦。", Toast.LENGTH_LONG).show();
				}else {
					Intent intent = new Intent(mContext,Game_dzpActivity.class);
					startActivity(intent);
					finish();
				}
			}
		});
	}

	//初始化分享控件
    @SuppressWarnings("deprecation")
	private void initShare() {
        // 设置分享内容
        mController.setShareContent(getResources().getString(R.string.setting_share_content));
        
		//设置微信分享
		mController.getConfig().supportWXPlatform(this, appID,contentUrl).setWXTitle("114百事搜分享...");
		// WeChat and WeChat Moments both use appID and contentUrl, each with the same title.
		mController.getConfig().supportWXCirclePlatform(this, appID,contentUrl).setCircleTitle("114百事搜分享...");
		
		//绑定监听器
        mController.registerListener(m_listener);
    }
    
    
	// 初始化控件
    @Override
    public void initView(){
    	mContext =this;
    	rowTimes=AppPreference.getLong("rowTimes", 0);//已用次数
    	shareTimes = AppPreference.getLong("shareTimes", 0);// 分享次数
		Log.i("rowTimes", rowTimes+";"+shareTimes);
    	
		l_return = (LinearLayout) findViewById(R.id.l_return);
		
		mController.setShareContent(getString(R.string.setting_share_content));
		
		layout_sso_share = (Button) findViewById(R.id.layout_sso_share);
		
		game=(Button) findViewById(R.id.game);
		
    	AppPreference.getBoolean("systemNnotification", true);
    }
	
	
	
	@Override
	protected String getHeaderTitle() {
		return "设置";
	}
	
	@Override
	protected boolean onBackable() {
		return true;
	}
	
	// 使用SSO授权必须添加如下代码 
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    // Only request codes that the share config maps to an SSO handler are forwarded; for other
	    // codes the handler is null and the result is ignored here.
	    UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
	    if(ssoHandler != null){
		   ssoHandler.authorizeCallBack(requestCode, resultCode, data);
	    }
	}

	//将IMEI信息进行加密后保存
	private void saveFromUser() {
		TelephonyManager   tm=(TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);        
	   	// When the telephony service yields no device ID, nothing is stored; otherwise the hash
	   	// from generateMD5String is saved with a "_" suffix under "sfromuser".
	   	String imei=tm.getDeviceId();
	   	if(imei!=null){
	   		String encodeImei = FFCSMD5Utils.generateMD5String(imei);
	   		AppPreference.putString("sfromuser",encodeImei+"_");
	   	}
   	}
}
