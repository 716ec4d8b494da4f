/*
 * Shows the detail of one advert. onCreate reads the "advertId" extra and, if it is nonzero, shows
 * a progress dialog and starts GetAdvertDetailThread, which requests the advert through the shared
 * HTTP client. The thread stores the result in advertInfo and posts one of three message codes to
 * mHandler. The handler dismisses the dialog, fills the views through initView, and shows a toast
 * on either failure. advertInfo is written on the worker thread and read on the main thread only
 * after the message arrives.
 */
package com.welravia.quarterhour.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.domain.AdvertInfo;
import com.welravia.network.request.AdvertDetailRequest;
import com.welravia.network.response.AdvertDetailResponse;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.BitMapCache;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class AdvertDetailActivity extends CommonActivity {

	static final int MSG_LOAD_FAILED = 2;
	/**
	 * These codes come from MSG_LOAD_FAILED: success is 1, failure is 2 and network error is 3.
	 * mHandler switches on them.
	 */
	static final int MSG_LOAD_SUCESSED = MSG_LOAD_FAILED - 1;
	static final int MSG_NETWORK_ERRO = MSG_LOAD_FAILED + 1;
	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	/**
	 * Static, so one client is shared by all instances and reassigned on every detail request.
	 */
	private static FFCSClient client;
	private ProgressDialogUtil progressDialogUtil;
	private ProgressDialog mReadingProgress;
	private int advertId = 0;
	private AdvertInfo advertInfo = null;
	private TextView tv_active_content, tv_title;
	private ImageView iv_active_img;
	private BitMapCache cache;
	private class GetAdvertDetailThread implements Runnable {
		@Override
		public void run() {
			Message message;
			try {
				// With no network no request is made, and only the network-error code is posted.
				if (TelecomUtil.netWorkAvaiable(AdvertDetailActivity.this)) {
					client = httpClientCommon.getClient(AdvertDetailActivity.this);
					String simNo = TelecomUtil.getImei(AdvertDetailActivity.this);
					AdvertDetailRequest req = new AdvertDetailRequest();
					req.setStreamNo(HttpClientCommon.getStreamNo(simNo));
					req.setId(advertId);
					// An empty stored user id leaves the request's user id unset.
					String userId = AppPreference.getString("user_id",
							"");
					if( !userId.equals("") ){
						req.setUserId(userId);
					}
					AdvertDetailResponse resp = client.execute(req);
					// Return code "1" posts a success message; any other code posts a failure
					// message.
					if (resp.getReturnCode().equals("1")) {
						// advertInfo is set before the message is posted, so initView sees it when
						// the handler runs.
						advertInfo = resp.getAdvertInfo();
						message = new Message();
						message.what = MSG_LOAD_SUCESSED;
						mHandler.sendMessage(message);
					} else {
						message = new Message();
						message.what = MSG_LOAD_FAILED;
						mHandler.sendMessage(message);
					}
				} else {
					message = new Message();
					message.what = MSG_NETWORK_ERRO;
					mHandler.sendMessage(message);
				}
			} catch (Exception e) {
				message = new Message();
				message.what = MSG_LOAD_FAILED;
				mHandler.sendMessage(message);
			}
		}
	}

	@Override
	protected String getHeaderTitle() {
		// Until the detail loads, and after a failed load, the fixed fallback title is returned.
		return advertInfo != null ? advertInfo.getTitle() : "活动券免费领取";
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	/**
	 * The handler is created on the main thread, so its cases can touch views. All three cases
	 * call initView, so view references are bound even when loading fails.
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
				initView();
				Toast.makeText(AdvertDetailActivity.this,
						getString(R.string.notice_loadinfo_erro),
						Toast.LENGTH_SHORT).show();
				break;
			case MSG_NETWORK_ERRO:
				progressDialogUtil.dismissProgressDialog();
				initView();
				Toast.makeText(AdvertDetailActivity.this,
						getString(R.string.notice_network_erro),
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advert_detail);
		cache = BitMapCache.getInstance(this);
		if (this.getIntent() != null) {
			// parseInt throws NumberFormatException when the extra is absent or not numeric. An id
			// of 0 skips loading entirely, and no dialog is created.
			advertId = Integer.parseInt(this.getIntent().getStringExtra(
					"advertId"));
			if (advertId != 0) {
				progressDialogUtil = new ProgressDialogUtil(mReadingProgress,
						this);
				progressDialogUtil
						.showProgressDialog(getString(R.string.notice_loading));
				new Thread(new GetAdvertDetailThread()).start();
			}
		}

	}

	@Override
	protected void initView() {
		tv_active_content = (TextView) this
				.findViewById(R.id.tv_active_content);
		iv_active_img = (ImageView) this.findViewById(R.id.iv_active_img);
		tv_title = (TextView) this.findViewById(R.id.tv_title);
		// When advertInfo is null the views keep their layout content.
		if (advertInfo != null) {
			String html = advertInfo.getCouponDesc();
			System.out.println("html : " + html);
			// The coupon description is rendered as HTML markup rather than plain text.
			tv_active_content.setText(Html.fromHtml(html));
			tv_title.setText(advertInfo.getTitle());
			cache.setImageViewSrc(iv_active_img, advertInfo.getPosterAddr(), 1);
		}
	}
}
