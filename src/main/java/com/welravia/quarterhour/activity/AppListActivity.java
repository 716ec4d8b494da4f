/*
 * Loads the current user's application list on a background thread and shows it in a ListView.
 * onCreate shows a progress dialog and starts GetAppListThread, whose run calls getULifeAppList.
 * That method posts a result code to mHandler. mHandler dismisses the dialog and then either fills
 * the list through initView or shows an error toast and notice view. ulifeAppList is the state
 * shared between the worker and the handler, and it is set before the success message is posted.
 * Tapping a row opens PersonCenterActivity with that app's id.
 */
package com.welravia.quarterhour.activity;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.welravia.network.domain.AppInfo;
import com.welravia.network.request.AppListRequest;
import com.welravia.network.response.AppListResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.adapter.IndexAppAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 应用界面
 */
public class AppListActivity extends CommonActivity {
	/**
	 * Message codes passed from the worker thread to mHandler in Message.what.
	 */
	static final int MSG_LOAD_SUCESSED = 1; // 加载数据的消息：成功
	static final int MSG_LOAD_FAILED = 2; // 加载数据的消息：失败
	static final int MSG_NETWORK_ERRO = 3; // 网络异常的标志
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	/**
	 * Static, so a single client is shared by all instances and reassigned on each load.
	 */
	private static FFCSClient client;
	private ProgressDialog mReadingProgress;
	private List<AppInfo> ulifeAppList;
	private LinearLayout ll_applist;
	private ProgressDialogUtil progressDialogUtil;
	private AppContext appContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_applist);
		
        appContext = (AppContext )getApplicationContext();
        progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
      //设置提示文字
        progressDialogUtil.showProgressDialog("正在加载数据...");
        // The network call must stay off the main thread, so a plain thread does the load and
        // reports back through mHandler.
        new Thread(new GetAppListThread(this)).start();
    }
	
	/**
	 * Runnable that only forwards its context to getULifeAppList.
	 */
	public class GetAppListThread implements Runnable {
        private Context mContext;
        public GetAppListThread(Context context) {
            mContext = context;
        }

        @Override
        public void run() {
            getULifeAppList(mContext);
        }
    } 

	@Override
	protected String getHeaderTitle() {
		return "应用列表";
	}

	@Override
	protected boolean onBackable() {
		return true;
	}
	
    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views.
     */
    protected Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_SUCESSED:
                    progressDialogUtil.dismissProgressDialog();
                    initView();
                    break;
                case MSG_LOAD_FAILED:
                    progressDialogUtil.dismissProgressDialog();                   
                    Toast.makeText(AppListActivity.this,
                            getString(R.string.notice_loadinfo_erro), Toast.LENGTH_SHORT).show();
                    // On failure the list is not shown; a notice view with an icon and message is
                    // appended under ll_applist instead.
                    ll_applist = (LinearLayout) findViewById(R.id.ll_applist);
                    ll_applist.addView(getNoticeView(R.drawable.ic_exception,
                            getString(R.string.notice_loadinfo_erro)));
                    break;
                case MSG_NETWORK_ERRO:
                    progressDialogUtil.dismissProgressDialog();
                    Toast.makeText(AppListActivity.this,
                            getString(R.string.notice_network_erro), Toast.LENGTH_SHORT).show();
                    ll_applist = (LinearLayout) findViewById(R.id.ll_applist);
                    ll_applist.addView(getNoticeView(R.drawable.ic_disconnect,
                            getString(R.string.notice_network_erro)));
                    break;
                default:
                    break;
            }
        }
    };
	private void getULifeAppList(Context context) {
		try {
			// Every path other than success posts MSG_LOAD_FAILED: no network, a return code other
			// than "1", and any exception.
			if (TelecomUtil.netWorkAvaiable(this)) {
				client = httpClientCommon.getClient(this);
				String imei = TelecomUtil.getImei(this);
				AppListRequest req = new AppListRequest();
				// The user id is only set when one is stored, so requests without a logged-in user
				// go out without it.
				if (AppPreference.getString("user_id", null) != null) {
					String userId = AppPreference
							.getString("user_id", "");
					req.setUserId(userId);
				}
				// Each request carries a stream number derived from the device IMEI.
				req.setStreamNo(HttpClientCommon.getStreamNo(imei));
				
				
				AppListResponse response = client.execute(req);

				// A return code of "1" means success; a null return code throws here and ends in
				// the catch below.
				if (response.getReturnCode().equals("1")) {
					// Assigned before the message is sent, so initView reads the new list once the
					// handler runs.
					ulifeAppList = response.getAppInfoList();
						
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
	}
	@Override
	 protected void initView() {
		 /* 获取应用列表 */
        ListView lv_applist = (ListView) findViewById(R.id.lv_applist);
        IndexAppAdapter appAdapter = new IndexAppAdapter(this, R.layout.item_main_appinfo,ulifeAppList);
        
        // A null or empty list leaves the ListView with no adapter and no click listener, so
        // nothing is shown.
        if(ulifeAppList != null && ulifeAppList.size() > 0) {
        	lv_applist.setAdapter(appAdapter);
        	// A transparent cache colour hint keeps the list background from turning solid while
        	// scrolling.
        	lv_applist.setCacheColorHint(0);
        	lv_applist.setOnItemClickListener(new AdapterView.OnItemClickListener(){
        		@Override
        		public void onItemClick(AdapterView<?> parent, View view,
        				int position, long id) {
        			new AppInfo();
        			AppInfo appInfo = ulifeAppList.get(position);
        			// position indexes ulifeAppList directly because the adapter was built over
        			// the same list.
        			startActivity(new Intent(AppListActivity.this,PersonCenterActivity.class).putExtra("APPID", appInfo.getAppId()));
        		}
        	});
        }
	}
}
