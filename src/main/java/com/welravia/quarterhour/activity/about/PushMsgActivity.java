/*
 * Loads the history of push messages on a background thread and shows it in a list, or shows a
 * notice view when the list is empty or the load fails. onCreate shows a progress dialog and
 * starts GetPushMsgThread. That thread checks the network, sends a PushMsgHisRequest and reports
 * the outcome to mHandler as one of three message codes. The handler dismisses the dialog and, on
 * success, calls initView, which builds the adapter from the list the thread stored.
 * pushMsgHisList is written on the worker thread before the message is sent, so it is set when the
 * handler runs.
 */
package com.welravia.quarterhour.activity.about;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.domain.PushMsgHis;
import com.welravia.network.request.PushMsgHisRequest;
import com.welravia.network.response.PushMsgHisResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.adapter.PushMsgAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.util.List;

public class PushMsgActivity extends CommonActivity{
	/**
	 * Message codes sent from GetPushMsgThread to mHandler, one per outcome: loaded, failed, and
	 * no network.
	 */
	static final int MSG_LOAD_SUCESSED = 1;
	static final int MSG_LOAD_FAILED = 2;
	static final int MSG_NETWORK_ERRO = 3;
	private LinearLayout ll_pushmsghis;
	private List<PushMsgHis> pushMsgHisList;
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	
	/**
	 * Static, so the client created by the latest load is shared by every instance of this screen.
	 */
	private static FFCSClient client;
	private HttpClientCommon httpClientCommon=HttpClientCommon.getInstance();
	 @Override
	 protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_pushmsghis);
		 progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		 progressDialogUtil.showProgressDialog(getString(R.string.notice_loading));
		 // The request runs off the main thread; all view changes wait for a message to mHandler.
		 new Thread(new GetPushMsgThread()).start();
	 }
	 @Override
	 protected void initView() {
			ListView ll_pushmsg_list = (ListView)findViewById(R.id.ll_pushmsg_list);
			ll_pushmsg_list.setDividerHeight(0);
			// These padding values are in pixels, 16 on each side.
			ll_pushmsg_list.setPadding(16, 16, 16, 16);
			PushMsgAdapter pushMsgAdapter = new PushMsgAdapter(this, R.layout.item_pushmsg, pushMsgHisList);
			ll_pushmsg_list.setAdapter(pushMsgAdapter);
			ll_pushmsg_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View view, int arg2,
						long arg3) {
						// Each row's view carries its PushMsgHis as its tag. Only type 1 with a
						// non-zero id opens PersonCenterActivity, passing the id as a string; for
						// example, 42 becomes "42".
						PushMsgHis temp = (PushMsgHis) view.getTag();
						if (temp.getMsgType() == 1 && temp.getMsgId() != 0L) {
							startActivity(new Intent(PushMsgActivity.this, PersonCenterActivity.class).putExtra("APPID", String.valueOf(temp.getMsgId())));
						}
				}
				
			});
			// A null or empty list still gets the adapter, but a no-messages notice is also added
			// to ll_pushmsghis.
			if (pushMsgHisList == null || pushMsgHisList.size() == 0) {
				ll_pushmsghis = (LinearLayout) findViewById(R.id.ll_pushmsghis);
				View noticeView = getNoticeView(R.drawable.ic_data, "暂无推送信息");
				ll_pushmsghis.addView(noticeView);
			}
		}
	 /**
	  * Created on the main thread while the activity is constructed, so handleMessage runs there
	  * and may change views.
	  */
	 protected Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what){
					// 成功获得结果--刷新界面
					case MSG_LOAD_SUCESSED:
						// 初始化界面
						progressDialogUtil.dismissProgressDialog();
						initView();
						break;
						
					case MSG_LOAD_FAILED:
						progressDialogUtil.dismissProgressDialog();
						// 通知错误
						Toast.makeText(PushMsgActivity.this, 
								getString(R.string.notice_loadinfo_erro),
								Toast.LENGTH_SHORT).show();
						// Each failure adds its own notice view to ll_pushmsghis, on top of the
						// toast with the same text.
						ll_pushmsghis = (LinearLayout) findViewById(R.id.ll_pushmsghis);
						View View_exception = getNoticeView(R.drawable.ic_exception, getString(R.string.notice_loadinfo_erro));
						ll_pushmsghis.addView(View_exception);
						break;
					case MSG_NETWORK_ERRO:
						progressDialogUtil.dismissProgressDialog();
						// 通知错误
						Toast.makeText(PushMsgActivity.this,
								getString(R.string.notice_network_erro), Toast.LENGTH_SHORT)
								.show();
						ll_pushmsghis = (LinearLayout) findViewById(R.id.ll_pushmsghis);
						View View_disconnect = getNoticeView(R.drawable.ic_disconnect, getString(R.string.notice_network_erro));
						ll_pushmsghis.addView(View_disconnect);
						break;
					default:
						break;
				}
			}
		};
	 @Override
		protected String getHeaderTitle() {
			return "系统通知";
		}

	@Override
	protected boolean onBackable() {
		return true;
	}
	private class GetPushMsgThread implements Runnable{

		@Override
		public void run() {
			try {
				if (TelecomUtil.netWorkAvaiable(PushMsgActivity.this)) {
					// 初始化client
					client = httpClientCommon.getClient(PushMsgActivity.this);
					String imei=TelecomUtil.getImei(PushMsgActivity.this);
					PushMsgHisRequest req=new PushMsgHisRequest();
					// The stream number is derived from the device IMEI by HttpClientCommon.
					req.setStreamNo(HttpClientCommon.getStreamNo(imei));
					
					// 获取推送消息历史
					PushMsgHisResponse response = client.execute(req);
					
					// Only a return code of "1" counts as success. Any other code, and any
					// exception in the request, including a null return code failing on equals,
					// ends as MSG_LOAD_FAILED.
					if(response.getReturnCode().equals("1")){
						// Stored before the message is sent, so initView reads the new list.
						pushMsgHisList = response.getPushMsgHisList();
						Message message = new Message();
						message.what = MSG_LOAD_SUCESSED;
						mHandler.sendMessage(message);
					}else{
						Message message = new Message();
						message.what = MSG_LOAD_FAILED;
						mHandler.sendMessage(message);
					}
				}else{
					Message message = new Message();
					message.what = MSG_NETWORK_ERRO;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				Message message = new Message();
				message.what = MSG_LOAD_FAILED;
				mHandler.sendMessage(message);
			}
		}
		
	}
}
