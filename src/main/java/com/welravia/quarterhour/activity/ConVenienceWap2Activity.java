/*
 * Hosts a web page in a WebView and lets that page drive the app through one JavaScript bridge,
 * whose start(action, content) handler logs in, navigates, shares, pays, logs out or opens native
 * screens. init2View first loads a default page, then asks the server for the real page address.
 * Each network task reports back through updateViews, keyed by the int id given when the task was
 * made. Some fields carry state across async steps: turnPage stores linkUrl, headTitle, isShowHead
 * and name for the params task result, and the share action stores its JSON in jsShareSuccess for
 * the report sent after a successful share.
 */
package com.welravia.quarterhour.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bestpay.plugin.Plugin;
import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetBestPayParamsTask;
import com.welravia.framework.task.GetConvenienceUrlTask;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.framework.task.JsShareSuccessTask;
import com.welravia.framework.task.ReSetUserInfoTask;
import com.welravia.network.domain.OrderPayToBsetPayInfo;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.fav.SongliuLianActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.Manifest;
import com.qz118114.bestso.R;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.UMSsoHandler;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Async tasks built here get this activity and an int id; they report back through updateViews,
 * which branches on that id.
 */
public class ConVenienceWap2Activity extends CommonActivity {
	/**
	 * Dismissed in onPageFinished, so any progress dialog it shows closes when a page finishes
	 * loading.
	 */
	private ProgressDialogUtil progressDialogUtil;
	private WebView webView = null;
	/**
	 * Loaded as soon as the WebView is set up in init2View; replaced by the task's address when
	 * the URL task (id 59) succeeds.
	 */
	private String url = "http://203.0.113.11:4444/pages/fifth.html";
	private GetConvenienceUrlTask getConvenienceUrlTask;
	private GetBestPayParamsTask getBestPayParamsTask;
	/**
	 * Read from preferences in init2View, with 591 as the default, and sent together with type to
	 * the URL task.
	 */
	private Long cityid;
	private Context mContext;
	private ProgressDialog mReadingProgress;
	/**
	 * Taken from the intent's "type" extra; 0 to 3 each pick a default title, and the value also
	 * goes to the URL task.
	 */
	private Long type = Long.valueOf(0);
	private LinearLayout linear_back;
	private String title;// 标题
	/**
	 * 1 shows the title bar and 0 hides it; any other value leaves the layout's own visibility.
	 */
	private Long isshowhead = Long.valueOf(1);
	private RelativeLayout titlebar = null;
	private ReSetUserInfoTask reSetUserInfoTask;

	private OrderPayToBsetPayInfo orderPayToBsetPayInfo;
	private ProductTable product;

	String appID = "YOUR_WECHAT_APP_ID";
	String contentUrl = "http://www.umeng.com/social";
	/**
	 * Single share service for this screen; the share action changes its content and platform
	 * list, and onResume registers m_listener on it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	private GetParamsTask getParamsTask;
	/**
	 * isShowHead, linkUrl, headTitle and name are written by the turnPage action and read again in
	 * updateViews when the params task (id 61) returns, so they hold the last page request across
	 * that async call.
	 */
	private Long isShowHead = 1L;
	private String linkUrl = "";
	private String headTitle = "";
	/**
	 * Filled from GetParamsTask results; a null result field keeps the previous value, and a value
	 * never received stays null.
	 */
	private String mid, isdn, token, timeStamp;
	private String name = "";
	private String city, countyid;

	private JsShareSuccessTask jsShareSuccessTask;
	/**
	 * Raw JSON of the last share request from the page, sent back to the server after a share
	 * completes.
	 */
	private String jsShareSuccess = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so this call has
		// to stay first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.activity_conveniencwap);
		mContext = this;
		init2View();
		// Registered after the views exist; unregistered in onDestroy.
		registerBoradcastReceiver();
	}

	/**
	 * Starts the page-address request with id 59 only when a network is available; otherwise it
	 * shows a toast and nothing loads beyond the default page.
	 */
	private void GetConVenienceUrlTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			getConvenienceUrlTask = new GetConvenienceUrlTask(
					ConVenienceWap2Activity.this, mContext, 59);
			getConvenienceUrlTask.setShowProgressDialog(true);
			getConvenienceUrlTask.execute(cityid, type);
		}
	}

	@SuppressLint("JavascriptInterface")
	protected void init2View() {

		Intent intent = getIntent();
		if (intent != null) {
			// The default of 0 means a missing extra selects the first title below.
			type = intent.getLongExtra("type", 0L);
			if (intent.hasExtra("isshowhead")) {
				isshowhead = intent.getLongExtra("isshowhead", 1L);
			}
		}

		// The Long field is unboxed for each comparison; a type outside 0 to 3 leaves title null
		// unless a "title" extra follows.
		if (type == 0) {
			title = "超便民";
		} else if (type == 1) {
			title = "好家政";
		} else if (type == 2) {
			title = "好蔬果";
		} else if (type == 3) {
			title = "好宅购";
		}

		// An explicit title extra always wins over the type-based title.
		if (intent != null && intent.hasExtra("title")) {
			title = intent.getStringExtra("title");
		}

		titlebar = (RelativeLayout) findViewById(R.id.title_view);
		if (isshowhead == 1) {
			titlebar.setVisibility(View.VISIBLE);
		} else if (isshowhead == 0) {
			titlebar.setVisibility(View.GONE);
		}

		cityid = AppPreference.getLong("cityid", 591L);
		// The task starts before the WebView is configured; on success updateViews loads its
		// address in place of the default page.
		GetConVenienceUrlTask();

		Button rightBtn = (Button) findViewById(R.id.btn_right);
		rightBtn.setVisibility(View.INVISIBLE);

		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		// JavaScript must be on for the page to reach the "first" bridge below.
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());

		// Exposed to page scripts as the global "first"; only methods marked @JavascriptInterface
		// are reachable, and Android calls them on a WebView-owned background thread, not the main
		// thread.
		webView.addJavascriptInterface(new Object() {

			@JavascriptInterface
			public void start(String action, String content) {

				// For login, content may give "type" and "url". Missing keys or bad JSON keep the
				// defaults of 1 and an empty string.
				if (action != null && action.equals("login")) {
					Long wvtype = 1L;
					String wvurl = "";
					if (content != null && !StringUtils.isEmpty(content)) {
						try {
							JSONObject json = new JSONObject(content);

							if (json.has("type")) {
								wvtype = json.getLong("type");
							}
							if (json.has("url")) {
								wvurl = json.getString("url");
							}

						} catch (Exception e) {
							e.printStackTrace();
						}

					}
					// This local shadows the activity's type field; LoginActivity receives the
					// string "jsurl" together with the page's wvtype and wvurl.
					String type = "jsurl";
					Bundle b = new Bundle();
					b.putString("type", type);
					b.putLong("wvtype", wvtype);
					b.putString("wvurl", wvurl);
					b.putLong("isshowhead", isshowhead);
					b.putString("title", title);

					Intent i = new Intent(mContext, LoginActivity.class);
					i.putExtras(b);
					startActivity(i);
					// This page closes so the login screen replaces it rather than stacking on
					// top.
					finish();
					Log.i("startMap", "startMap" + action + content);
				} else if (action != null && action.equals("index")) {
					Intent i = new Intent(mContext, MainTabHost.class);
					// CLEAR_TOP brings an existing MainTabHost forward and closes the activities
					// above it.
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				} else if (action != null && action.equals("back")) {
					finish();
				} else if (action != null && action.equals("share")) {

					if (content != null && !StringUtils.isEmpty(content)) {
						// Stored before parsing, so the report after a share uses this text even
						// if later steps fail.
						jsShareSuccess = content;
						try {
							JSONObject json = new JSONObject(content);
							if (json.has("shareMsg")) {
								String smsg = json.getString("shareMsg");
								mController.setShareContent(smsg);
							}
							if (json.has("type")) {
								String types = json.getString("type");
								// "type" is a comma-separated list of 1-based positions into
								// shareMedias. Those platforms are taken off leftPlatforms, and
								// every platform left over is then removed from the share panel.
								// Example: "3,9" keeps WEIXIN_CIRCLE and WEIXIN and removes the
								// other seven.
								String[] arrayTypes = types.split(",");
								List<SHARE_MEDIA> leftPlatforms = new ArrayList<SHARE_MEDIA>();

								SHARE_MEDIA[] shareMedias = {SHARE_MEDIA.SINA,
										SHARE_MEDIA.TENCENT,
										SHARE_MEDIA.WEIXIN_CIRCLE,
										SHARE_MEDIA.YIXIN_CIRCLE,
										SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
										SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS,
										SHARE_MEDIA.WEIXIN};
									for (int i = 0; i < shareMedias.length; i++) {
										leftPlatforms.add(shareMedias[i]);
									}
									
									// 按页面传入的序号（从1开始）剔除平台
									for (int i = arrayTypes.length - 1; i >= 0; i--) {
										// A non-number or a position outside 1 to 9 throws; the
										// outer catch absorbs it and the share panel is not
										// opened.
										int position = Integer.parseInt(arrayTypes[i]) - 1;
										Log.i("positions",
												position + "");
										// remove(Object) drops only the first match, so a repeated
										// position has no further effect.
										leftPlatforms.remove(shareMedias[position]);
									}
									
								// If all nine positions were listed the list is empty, and the
								// same default as a missing "type" applies: remove RENREN, DOUBAN
								// and QZONE.
								if (leftPlatforms.size() > 0) {
									SHARE_MEDIA[] arrayPlatforms = new SHARE_MEDIA[leftPlatforms
											.size()];
									for (int i = 0; i < leftPlatforms.size(); i++) {
										arrayPlatforms[i] = leftPlatforms
												.get(i);
									}
									for (int i = 0; i < arrayPlatforms.length; i++) {
										Log.i("arrayPlatforms",
												arrayPlatforms[i] + ";");
									}
									mController
											.getConfig()
											.removePlatform(arrayPlatforms);
								} else {
									mController
											.getConfig()
											.removePlatform(SHARE_MEDIA.RENREN,
													SHARE_MEDIA.DOUBAN,
													SHARE_MEDIA.QZONE);
								}
							} else {
								mController.getConfig().removePlatform(
										SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
										SHARE_MEDIA.QZONE);
							}
							// Runs only after all platform changes above, so the panel reflects
							// them.
							mController.openShare(ConVenienceWap2Activity.this, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (action != null && action.equals("bestpay")) {
					if (content != null && !StringUtils.isEmpty(content)) {
						// The page's raw order JSON goes to the server unchanged; on success
						// updateViews (id 67) passes the returned parameters to pay.
						getPayParams(content);
					}

				} else if (action != null && action.equals("loginOut")) {

					// Logout clears the stored customer id, login flag, token and counters, saves
					// them through Utility.saveFromUser, broadcasts "pcenter" so other screens can
					// react, and closes this page.
					AppPreference.putLong("custid", 0L);
					AppPreference.putBoolean("isLogin", false);
					Utility.saveFromUser(mContext);
					AppPreference.putString("token", null);
					AppPreference.putLong("rowTimes", 0L);
					AppPreference.putLong("shareTimes", 0L);
					Intent mIntent = new Intent("pcenter");
					mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
					mContext.sendBroadcast(mIntent);
					finish();

				} else if (action != null && action.equals("turnPage")) {
					// needRequest, linkMode and linkParams stay local. linkUrl, isShowHead,
					// headTitle and name go into fields, so a key the page omits keeps its value
					// from an earlier turnPage call.
					Long needRequest = null;
					Long linkMode = null;
					String linkParams = "";
					if (content != null && !StringUtils.isEmpty(content)) {
						try {
							JSONObject json = new JSONObject(content);

							if (json.has("needRequest")) {
								needRequest = json.getLong("needRequest");

							}

							if (json.has("linkMode")) {
								linkMode = json.getLong("linkMode");
							}

							if (json.has("linkParams")) {
								linkParams = json.getString("linkParams");
							}
							if (json.has("linkUrl")) {
								linkUrl = json.getString("linkUrl");
							}
							if (json.has("isShowHead")) {
								isShowHead = json.getLong("isShowHead");
							}
							if (json.has("headTitle")) {
								headTitle = json.getString("headTitle");
							}
							if (json.has("name")) {
								name = json.getString("name");
							}
							// Any exception thrown inside JsTurnPage is caught by the handler
							// below.
							JsTurnPage(needRequest, linkMode, isShowHead,
									headTitle, linkParams, linkUrl, name);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}
		}, "first");
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);

		webSettings.setPluginsEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// wtai:, geo: and tel: links are passed to other apps. tel: uses ACTION_DIAL,
				// which opens the dialer without placing the call. Text after the first ';' is
				// dropped, so "tel:123;x" dials "tel:123".
				if (url.startsWith("wtai:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) { // 判断是否拨打电话链接
					String[] strArray = url.split(";");
					Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW,
							Uri.parse(strArray[0]));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// Other links load in this same WebView. Returning true below means this
					// explicit load is the only way navigation happens.
					view.loadUrl(url);
				}

				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Runs after each page load, including the one started by the URL task.
				progressDialogUtil.dismissProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		Log.i("urls", url);

		// Shows the default page at once, before the server address arrives.
		webView.loadUrl(url);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);

		title_tv.setText(title);
		// Tapping the back area does not close the activity. It calls the page's test2 function
		// through a javascript: URL with a JSON string holding key1 1, key2 2 and key3 33, wrapped
		// in single quotes.
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject jsonObject = new JSONObject();
				try {
					{
						jsonObject.put("key1", 1);
						jsonObject.put("key2", 2);
						jsonObject.put("key3", 33);
						webView.loadUrl("javascript:test2('"
								+ jsonObject.toString() + "')");

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Mirrors GetConVenienceUrlTask but with id 67: no network gives a toast and no request.
	 */
	protected void getPayParams(String orderToPlatFromInfo) {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			getBestPayParamsTask = new GetBestPayParamsTask(
					ConVenienceWap2Activity.this, mContext, 67);
			getBestPayParamsTask.setShowProgressDialog(true);
			getBestPayParamsTask.execute(orderToPlatFromInfo);
		}

	}

	@Override
	protected boolean onBackable() {
		return true;

	}

	@Override
	protected String getHeaderTitle() {
		return null;
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 38 && result == 1) {
			// Records isGive as 1 in preferences when id 38 reports success.
			AppPreference.putLong("isGive", 1L);
			Log.i("success", "success");
		}
		if (asyncUpdateType == 68 && result == 1) {
			Log.i("jssharesuccess", "jssharesuccess");
		}
		if (asyncUpdateType == 59) {
			Log.i("result", result + "");
			if (result == 1) {
				// Replaces the default page with the address the server returned.
				url = getConvenienceUrlTask.getUrl();
				Log.i("convenienceurl", url + "?");
				webView.loadUrl(url);
			}

		} else if (asyncUpdateType == 67) {
			Log.i("getpayparamsresult", result + "");
			if (result == 1) {
				orderPayToBsetPayInfo = getBestPayParamsTask
						.getOrderPayToBsetPayInfo();
				// pay runs only when the task produced an info object.
				if (orderPayToBsetPayInfo != null) {
					pay(orderPayToBsetPayInfo);
				}
			}
		}
		// Copies each non-null result, then fills the placeholders in linkUrl. Example:
		// "...?t=[token]&c=[city]" with token "abc" and city "591" gives "...?t=abc&c=591". A
		// value that is still null becomes the text "null".
		if (asyncUpdateType == 61 && result == 1) {
			if (getParamsTask.getMid() != null) {
				mid = getParamsTask.getMid();
			}
			if (getParamsTask.getIsdn() != null) {
				isdn = getParamsTask.getIsdn();
			}
			if (getParamsTask.getToken() != null) {
				token = getParamsTask.getToken();
			}
			if (getParamsTask.getTimeStamp() != null) {
				timeStamp = getParamsTask.getTimeStamp();
			}
			if (getParamsTask.getCity() != null) {
				city = getParamsTask.getCity();
			}
			if (getParamsTask.getCountyid() != null) {
				countyid = getParamsTask.getCountyid();
			}
			if (linkUrl != null) {
				String url = linkUrl;
				String requestUrl = url.replace("[token]", token + "")
						.replace("[mid]", mid + "")
						.replace("[isdn]", isdn + "")
						.replace("[timeStamp]", timeStamp + "")
						.replace("[city]", city + "")
						.replace("[countyid]", countyid + "");
				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", name + "");
				intent.putExtra("url", requestUrl);
				if (isShowHead != null) {
					intent.putExtra("isshowhead", isShowHead);
				}
				// headTitle comes from a field that starts as an empty string, so the fallback
				// title is used only if it was set to null.
				if (headTitle != null) {
					intent.putExtra("title", headTitle);
				} else {
					intent.putExtra("title", "活动详情");
				}

				startActivity(intent);
			}
		}
		super.updateViews(asyncUpdateType, result);
	}

	@Override
	protected void initView() {

	}

	class chromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Activity.setProgress expects 0 to 10000, so the WebView's 0 to 100 is multiplied by
			// 100; 57 becomes 5700.
			ConVenienceWap2Activity.this.setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			// Shows the page's own title as the activity title.
			ConVenienceWap2Activity.this.setTitle(title);
			super.onReceivedTitle(view, title);
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			return super.onJsAlert(view, url, message, result);
		}

		@Override
		public boolean onJsConfirm(WebView view, String url, String message,
				JsResult result) {
			return super.onJsConfirm(view, url, message, result);
		}

		@Override
		public boolean onJsPrompt(WebView view, String url, String message,
				String defaultValue, JsPromptResult result) {
			return super.onJsPrompt(view, url, message, defaultValue, result);
		}
	}

	/**
	 * Turns on WeChat and WeChat Moments sharing with appID and contentUrl, registers the share
	 * listener, sets a Tencent Weibo SSO handler and removes RENREN, DOUBAN and QZONE from the
	 * panel.
	 */
	private void initShare() { // 配置需要分享的相关平台
		// 支持微信分享
		mController.getConfig()
				.supportWXPlatform(this, appID, contentUrl)
				.setWXTitle("114百事搜分享...");
		// 支持微信朋友圈
		mController.getConfig()
				.supportWXCirclePlatform(this, appID, contentUrl)
				.setCircleTitle("114百事搜分享...");
		mController.registerListener(m_listener);
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request codes that belong to an SSO handler return one; its authorizeCallBack
		// completes the sign-in that SSO started.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * needRequest selects the route. 0 opens linkUrl as is; 2 opens a native screen chosen by
	 * linkMode; 1 fills the login placeholders in linkUrl. null or any other value does nothing.
	 * The parameters shadow the fields with the same names.
	 */
	private void JsTurnPage(Long needRequest, Long linkMode, Long isShowHead,
			String headTitle, String linkParams, String linkUrl, String name) {
		if (needRequest != null && needRequest == 0L) {
			if (linkUrl != null) {

				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", name + "");
				intent.putExtra("url", linkUrl);
				if (isShowHead != null) {
					intent.putExtra("isshowhead", isShowHead);
				}
				if (headTitle != null) {
					intent.putExtra("title", headTitle);
				} else {
					intent.putExtra("title", "活动详情");
				}
				startActivity(intent);

			}
		} else if (needRequest != null && needRequest == 2L) {
			// linkMode is unboxed in each comparison, so it must be set whenever needRequest is 2.
			// A null throws NullPointerException, which the catch in start absorbs.
			if (linkMode == 1L) {
				String link_params = linkParams;
				// start passes an empty string when the page gives no linkParams. That is not
				// null, so parsing runs, throws JSONException and no screen opens.
				if (link_params != null) {
					String orderField = null;
					String orderDirection = null;
					String alias = null;
					String latitude = null;
					String longitude = null;
					Long radius = null;
					Long areaid = null;
					Long categoryid = null;
					Long type = null;
					Long centerid = null;
					Long cityid = null;
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("orderField")) {
							orderField = jsobj.getString("orderField");
						}
						if (jsobj.has("orderDirection")) {
							orderDirection = jsobj.getString("orderDirection");
						}
						if (jsobj.has("alias")) {
							alias = jsobj.getString("alias");
						}
						if (jsobj.has("latitude")) {
							latitude = jsobj.getString("latitude");
						}
						if (jsobj.has("longitude")) {
							longitude = jsobj.getString("longitude");
						}
						if (jsobj.has("radius")) {
							radius = jsobj.getLong("radius");
						}
						if (jsobj.has("areaid")) {
							areaid = jsobj.getLong("areaid");
						}
						if (jsobj.has("categoryid")) {
							categoryid = jsobj.getLong("categoryid");
						}
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
						if (jsobj.has("centerid")) {
							centerid = jsobj.getLong("centerid");
						}

						if (jsobj.has("cityid")) {
							cityid = jsobj.getLong("cityid");
						}
						// mContext is this activity, so the cast succeeds; it gives access to the
						// inherited locData.
						ConVenienceWap2Activity activity = (ConVenienceWap2Activity) mContext;
						Intent intent = new Intent(activity,
								MerchantsActivity.class);
						intent.putExtra("orderField", orderField);
						intent.putExtra("orderDirection", orderDirection);
						intent.putExtra("searchkey", alias);
						// The page's coordinates are used only when both are present; otherwise
						// the last known location is used, if there is one.
						if (latitude != null && longitude != null) {
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
						} else {
							if (activity.locData != null) {
								intent.putExtra("latitude",
										activity.locData.latitude);
								intent.putExtra("longitude",
										activity.locData.longitude);
							}
						}
						intent.putExtra("radius", radius);
						intent.putExtra("areaid", areaid);
						intent.putExtra("categoryid", categoryid);
						// The page's "type" is forwarded under the key "yizhifu".
						intent.putExtra("yizhifu", type);
						intent.putExtra("centerId", centerid);
						intent.putExtra("cityid", cityid);
						activity.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					ConVenienceWap2Activity activity = (ConVenienceWap2Activity) mContext;
					Intent intent = new Intent(activity,
							MerchantsActivity.class);
					if (activity.locData != null) {
						intent.putExtra("latitude", activity.locData.latitude);
						intent.putExtra("longitude",
								activity.locData.longitude);
					}
					activity.startActivity(intent);
				}

			}
			if (linkMode == 2L) {
				// Broadcasts "yikezhong" for other screens and closes this page.
				Intent i = new Intent("yikezhong");
				i.putExtra("yaner", "发送广播，相当于在这里传送数据");
				sendBroadcast(i);
				finish();
			}
			// Opens a new instance of this activity with the params' type, so init2View there
			// picks the title and the URL task type. headTitle is never null when it comes from
			// start, so it always replaces the type-based title.
			if (linkMode == 3L) {
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {

					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this,
							ConVenienceWap2Activity.class);

					if (isShowHead != null) {
						intent.putExtra("isshowhead", isShowHead);
					}
					if (headTitle != null) {
						intent.putExtra("title", headTitle);
					}
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
			if (linkMode == 4L) {
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {

					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Routing by type: up to 4 goes to AiJianKangStep2Activity, exactly 5 to
					// AiQiCheStep2_8yActivity and above 5 to AiQiCheStep2Activity. For example, 7
					// opens AiQiCheStep2Activity. A missing type shows a toast.
					if (type != null && type <= 4) {
						Intent intent = new Intent(this,
								AiJianKangStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);

					} else if (type != null && type == 5) {
						Intent intent = new Intent(this,
								AiQiCheStep2_8yActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);

					} else if (type != null && type > 5) {
						Intent intent = new Intent(this,
								AiQiCheStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);

					} else {
						Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT)
								.show();
					}

				}
			}

			// The type may be null if absent; invalid JSON skips the launch.
			if (linkMode == 9L) {
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
						Intent intent = new Intent(this,
								AiJianKangActivity.class);
						intent.putExtra("type", type);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
				}

			}
			if (linkMode == 7L) {
				// contentid stays 0 when the key is missing or parsing fails, and the detail
				// screen still opens with 0.
				Long contentid = 0L;
				String link_params = linkParams;
				if (link_params != null) {

					try {
						JSONObject jsobj = new JSONObject(link_params);

						if (jsobj.has("contentid")) {
							contentid = jsobj.getLong("contentid");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, MerchantsDetialActivity.class);
					i.putExtra("contentid", contentid);
					i.putExtra("what", "youhui");
					// NEW_TASK starts the detail screen as a new task.
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}

			if (linkMode == 10L) {
				Intent intent = new Intent(this, SongliuLianActivity.class);
				startActivity(intent);
			}
			if (linkMode == 8L) {
				// Same pattern as mode 7: couponid falls back to 0 and the screen opens
				// regardless.
				Long couponid = 0L;
				String link_params = linkParams;
				if (link_params != null) {

					try {
						JSONObject jsobj = new JSONObject(link_params);

						if (jsobj.has("couponid")) {
							couponid = jsobj.getLong("couponid");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this,
							SuperCommecialDetialActivity.class);
					i.putExtra("couponid", couponid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}

		} else if (needRequest != null && needRequest == 1L) {
			// A logged-in user gets real values through the params task (id 61), and updateViews
			// finishes the substitution. Otherwise token, mid, isdn and timeStamp are blanked and
			// city comes from preferences. Example: cityid 592 with no stored countyid fills both
			// [city] and [countyid] with "592".
			if (AppPreference.getBoolean("isLogin", false)) {
				GetParamsTask();
			} else {
				if (linkUrl != null) {
					String preurl = linkUrl;
					String url = preurl.replace("[token]", "")
							.replace("[mid]", "").replace("[isdn]", "")
							.replace("[timeStamp]", "")
							.replace("[city]", AppPreference.getLong("cityid", 591L) + "")
							.replace("[countyid]", AppPreference.getString("countyid", AppPreference.getLong("cityid", 591L) + "") + "");
					Intent intent = new Intent();
					intent.setClass(mContext,
							PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", name + "");
					intent.putExtra("url", url);
					if (isShowHead != null) {
						intent.putExtra("isshowhead", isShowHead);
					}
					if (headTitle != null) {
						intent.putExtra("title", headTitle);
					} else {
						intent.putExtra("title", "活动详情");
					}

					startActivity(intent);
				}
			}
		}
	}

	private void GetParamsTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			// Customer id defaults to 0 when none is stored; the result comes back as id 61.
			Long custid = AppPreference.getLong("custid", 0L);
			getParamsTask = new GetParamsTask(this, mContext, 61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);
		}
	}

	/**
	 * Copies every order field into string parameters for the payment plugin. The + "" turns a
	 * null getter result into "null", which Hashtable needs because it rejects null values.
	 * ACCOUNTID is always empty.
	 */
	public void pay(OrderPayToBsetPayInfo orderPayToBsetPayInfo) {
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		paramsHashtable.put("MERCHANTID",
				orderPayToBsetPayInfo.getMerchantid() + "");
		Log.i("MERCHANTID", orderPayToBsetPayInfo.getMerchantid() + "");
		paramsHashtable.put("SUBMERCHANTID",
				orderPayToBsetPayInfo.getSubmerchantid() + "");
		paramsHashtable.put("MERCHANTPWD",
				orderPayToBsetPayInfo.getMerchantpwd() + "");
		paramsHashtable.put("ORDERSEQ", orderPayToBsetPayInfo.getOrderseq()
				+ "");
		paramsHashtable.put("ORDERAMOUNT",
				orderPayToBsetPayInfo.getOrderamount() + "");
		paramsHashtable.put("ORDERTIME", orderPayToBsetPayInfo.getOrdertime()
				+ "");
		paramsHashtable.put("ORDERVALIDITYTIME", orderPayToBsetPayInfo
				.getOrdervaliditytime() + "");
		paramsHashtable.put("PRODUCTDESC",
				orderPayToBsetPayInfo.getProductdesc() + "");
		paramsHashtable.put("CUSTOMERID",
				orderPayToBsetPayInfo.getCustomerid() + "");
		paramsHashtable.put("PRODUCTAMOUNT",
				orderPayToBsetPayInfo.getProductamount() + "");
		paramsHashtable.put("ATTACHAMOUNT",
				orderPayToBsetPayInfo.getAttachamount() + "");
		Log.i("amount", "" + orderPayToBsetPayInfo.getOrderamount()
				+ "ORDERAMOUNT, " + orderPayToBsetPayInfo.getProductamount()
				+ "PRODUCTAMOUNT, " + orderPayToBsetPayInfo.getAttachamount()
				+ "ATTACHAMOUNT");
		paramsHashtable.put("CURTYPE", orderPayToBsetPayInfo.getCurtype() + "");
		paramsHashtable.put("BACKMERCHANTURL",
				orderPayToBsetPayInfo.getBackmerchanturl() + "");
		paramsHashtable.put("ATTACH", orderPayToBsetPayInfo.getAttach() + "");
		paramsHashtable.put("PRODUCTID",
				orderPayToBsetPayInfo.getProductid() + "");
		paramsHashtable.put("USERIP", orderPayToBsetPayInfo.getUserip() + "");
		paramsHashtable
				.put("DIVDETAILS", orderPayToBsetPayInfo.getDivdetails() + "");
		paramsHashtable.put("KEY", orderPayToBsetPayInfo.getKey() + "");
		paramsHashtable.put("ACCOUNTID", "");
		paramsHashtable.put("ORDERREQTRANSEQ",
				orderPayToBsetPayInfo.getOrderreqtranseq() + "");
		// Hands the parameters to the payment plugin with this activity as its context.
		Plugin.pay(this, paramsHashtable);

	}

	/**
	 * Share callbacks. Registered in onResume and unregistered in onDestroy.
	 */
	private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Toast.makeText(ConVenienceWap2Activity.this, "开始分享.", Toast.LENGTH_SHORT).show();

			mController.getConfig();
			String selectedPlatfrom = SocializeConfig.getSelectedPlatfrom() + "SM";
			Log.i("SelectedPlatfrom", selectedPlatfrom);

		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {

			// Code 200 is success. The stored share JSON is reported with id 68 only when online,
			// but the success toast is shown either way. -101 adds a no-authorization message;
			// other codes show just the number.
			if (eCode == 200) {
				if (!TelecomUtil.netWorkAvaiable(ConVenienceWap2Activity.this)) {
					Toast.makeText(ConVenienceWap2Activity.this, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
							.show();
				} else {
					Log.i("jsonObject", jsShareSuccess + "");
					jsShareSuccessTask = new JsShareSuccessTask(ConVenienceWap2Activity.this,
							mContext, 68);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
				}
				Toast.makeText(ConVenienceWap2Activity.this, "分享成功.", Toast.LENGTH_SHORT).show();
				Log.i("shareSuccess", "shareSuccess" + platform);
			} else {
				String eMsg = "";
				if (eCode == -101) {
					eMsg = "没有授权";
				}
				Toast.makeText(ConVenienceWap2Activity.this, "分享失败[" + eCode + "] " + eMsg,
						Toast.LENGTH_SHORT).show();
			}
		}
	};

	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			// Only "jsshare_success1" is in the filter. It resends the stored share JSON with id
			// 62, after the same network check.
			if (intent.getAction().equals("jsshare_success1")) {
				if (!TelecomUtil.netWorkAvaiable(context)) {
					Toast.makeText(context, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
							.show();
				} else {
					Log.i("jsonObject", jsShareSuccess + "");
					jsShareSuccessTask = new JsShareSuccessTask(ConVenienceWap2Activity.this,
							mContext, 62);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
				}
			}

		}

	};

	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("jsshare_success1");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.RECIVER, null);
	}

	@Override
	protected void onResume() {
		// Registered before super.onResume so share callbacks reach this activity whenever it is
		// in front.
		mController.registerListener(m_listener);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Pairs with the registration in onCreate; leaving it out would leak the receiver once the
		// activity is destroyed.
		unregisterReceiver(mBroadcastReceiver);
		mController.unregisterListener(m_listener);
		super.onDestroy();
	}
}
