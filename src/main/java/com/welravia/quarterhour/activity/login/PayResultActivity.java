/*
 * Shows the outcome of a payment passed in the "payResult" extra and, after a success, the user's
 * nickname and service period. onCreate shows a progress dialog and starts a GetUserInfoThread.
 * Its getUserInfo call fetches the user record over the network, stores it in userInfo, then posts
 * MSG_LOAD_SUCESSED or MSG_LOAD_FAILED to mHandler. The handler runs on the main thread, dismisses
 * the dialog, and either calls initView or shows a toast and closes the page. So initView reads
 * userInfo only after the worker has set it.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.domain.UserInfo;
import com.welravia.network.request.UserInfoShowRequest;
import com.welravia.network.response.UserInfoShowResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

/**
 * 支付结果展示页面
 */
public class PayResultActivity extends CommonActivity {
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	/**
	 * Written by the worker thread in getUserInfo before the success message is posted, and read
	 * by initView on the main thread after that message arrives.
	 */
	private UserInfo userInfo;
	private boolean payResult=false;//支付结果
	/**
	 * Static, so one client reference is shared by every instance of this page; getUserInfo
	 * replaces it on each load.
	 */
	private static  FFCSClient client;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	/**
	 * Message codes shared by getUserInfo and mHandler; the handler's switch ignores any other
	 * value.
	 */
	static  final int MSG_LOAD_SUCESSED=1;
	static  final int MSG_LOAD_FAILED=2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_result);
		if(getIntent()!=null){
			// A missing extra counts as a failed payment.
			payResult=this.getIntent().getBooleanExtra("payResult", false);
			progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
			progressDialogUtil.showProgressDialog("正在加载数据...");   
			// The network call runs off the main thread, and its result comes back only through
			// mHandler.
			new Thread(new GetUserInfoThread()).start();
		}                               
	}
 
	 
	/**
	 * 初始化view
	 */
	@Override
	protected void initView() {
		TextView tv_return=(TextView) findViewById(R.id.tv_return);//返回
		TextView tv_result_notice=(TextView) findViewById(R.id.tv_result_notice);//支付结果文案
		ImageView iv_result_icon=(ImageView) findViewById(R.id.iv_result_icon);//支付结果icon
		LinearLayout ll_user_info=(LinearLayout) findViewById(R.id.ll_user_info);//用户信息
		TextView tv_nic_name=(TextView) findViewById(R.id.tv_nic_name);//昵称
		TextView tv_use_time=(TextView) findViewById(R.id.tv_use_time);//使用时间文案
		TextView tv_refresh=(TextView) findViewById(R.id.tv_refresh);//重新获取结果
		tv_return.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		// On success the user block is shown; if userInfo is null, the nickname and time fields
		// are left untouched.
		if(payResult){//支付成功
	        if(userInfo!=null){
	        	tv_nic_name.setText(userInfo.getNickname()==null?"您还未设置昵称":userInfo.getNickname());
	              // The raw nickname is stored, not the placeholder text shown above.
	              AppPreference.putString("userNick",userInfo.getNickname());
	        	// Keeps the first ten characters of each timestamp; a timestamp shorter than ten
	        	// characters makes substring throw StringIndexOutOfBoundsException.
	        	tv_use_time.setText("使用时间："+userInfo.getOrderTime().substring(0, 10)+"-"+userInfo.getExpireTime().substring(0, 10));
	        }
			tv_refresh.setVisibility(View.GONE);
			ll_user_info.setVisibility(View.VISIBLE);
			tv_result_notice.setText(getString(R.string.notice_pay_sucessed));
			
			iv_result_icon.setImageResource(R.drawable.ic_pay_sucessed);
		}else{//支付失败
			tv_refresh.setVisibility(View.VISIBLE);
			// Only shows a toast; it does not start another load.
			tv_refresh.setOnClickListener(new View.OnClickListener() {//重新获取结果
				
				@Override
				public void onClick(View v) {
					Toast.makeText(PayResultActivity.this,"重新获取结果...", Toast.LENGTH_SHORT).show();
				}
			});
			ll_user_info.setVisibility(View.GONE);
			tv_result_notice.setText(getString(R.string.notice_pay_failed));
			iv_result_icon.setImageResource(R.drawable.ic_pay_failed);
		}
	}
	//获取信息
	private UserInfo getUserInfo() {
		try {
			if (TelecomUtil.netWorkAvaiable(this)) {	
				client = httpClientCommon.getClient(this);
				String imei=TelecomUtil.getImei(this);
				UserInfoShowRequest req = new UserInfoShowRequest(); // 创建请求对象  	
		         // The user id is set only when one is stored under "user_id"; otherwise the
		         // request goes out without it.
		         if(AppPreference.getString("user_id", null)!=null){
					String userId=AppPreference.getString("user_id", "") ;
                  	req.setUserId(userId);
                  }
		         req.setStreamNo(HttpClientCommon.getStreamNo(imei));  
				UserInfoShowResponse response = client
						.execute(req);
				if (response.getReturnCode().equals("1")) {
					// Assigned before the message is sent, so the handler sees the new value.
					userInfo = response.getUserInfo();
					Message message = new Message();  
					message.what = MSG_LOAD_SUCESSED; 
					mHandler.sendMessage(message); 
				} else {
					Message message = new Message();
					message.what = MSG_LOAD_FAILED;
					mHandler.sendMessage(message);
				}
			} else {
				Message message = new Message();  
				message.what = MSG_LOAD_FAILED; 
				mHandler.sendMessage(message); 
			}
		} catch (Exception e) {
			Message message = new Message();  
			message.what = MSG_LOAD_FAILED; 
			mHandler.sendMessage(message); 
		}
		return userInfo;
	}

	
	 
	/* 在主线程中根据加载结果更新UI */  
    protected Handler mHandler = new Handler(){  
         @Override  
         public void handleMessage(Message msg){  
             switch(msg.what)  
             {  
             case MSG_LOAD_SUCESSED: 
            	 progressDialogUtil.dismissProgressDialog();   
                 initView();  
                 break;  
             case MSG_LOAD_FAILED:  
                 // A failed load closes the page, so initView runs only after a successful load,
                 // and its failure layout depends on payResult alone.
                 progressDialogUtil.dismissProgressDialog();
                 Toast.makeText(PayResultActivity.this, "信息加载失败，请重新打开...", Toast.LENGTH_SHORT).show();  
                 finish();
                 break;  
             }  
         }  
    };  
     /**
      * Runnable wrapper so the load can run on the plain Thread started in onCreate.
      */
     public class GetUserInfoThread implements Runnable{  
 
         @Override  
         public void run() {  
            getUserInfo();  
         }  
           
    }  
	@Override
	protected String getHeaderTitle() {
		return getString(R.string.title_vip_renewals);
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	
	@Override
	protected void initHeader() {
		TextView tv_title=(TextView) findViewById(R.id.tv_title);
		ImageView iv_set=(ImageView) findViewById(R.id.iv_set);
		iv_set.setVisibility(View.GONE);
		tv_title.setText(getHeaderTitle());
		if(onBackable()){
			ImageView leftBtn = (ImageView)findViewById(R.id.iv_return);
			leftBtn.setVisibility(View.VISIBLE);
			leftBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					finish();
					
				}
			});
		}
	}
}
