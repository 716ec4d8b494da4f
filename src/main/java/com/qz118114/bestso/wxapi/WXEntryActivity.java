/*
 * Receives share results from the WeChat SDK through the inherited callback activity, shows a
 * toast naming the outcome and then closes. A successful share also sends two broadcasts, on the
 * actions "jsshare_success1" and "share_success", so other components can react to it.
 */
package com.qz118114.bestso.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.umeng.socialize.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onReq(BaseReq req) {
		super.onReq(req);
	}

	@Override
	public void onResp(BaseResp resp) {
		String result;
		// Only ERR_OK sends broadcasts; a cancel, a denied authorization and any other code just
		// choose the toast message.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_OK:
			result = "分享成功";
			
			  // 发送分享成功广播
			  Intent js = new Intent("jsshare_success1");    
	          js.putExtra("yaner", "发送广播,相当于在这里传送数据"); 
	          sendBroadcast(js);
	          
	          // 发送分享成功状态广播
	            Intent mIntent = new Intent("share_success");  
		        mIntent.putExtra("yaner", "发送广播,相当于在这里传送数据");   
		        sendBroadcast(mIntent);
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			result = "用户取消";
			break;
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			result = "授权失败";
			break;
		default:
			result = "未知错误";
			break;
		}
		Toast.makeText(this, result, Toast.LENGTH_LONG).show();
		// Reached after every result code, so the activity never stays open once a response
		// arrives.
		finish();
	}

	
}
