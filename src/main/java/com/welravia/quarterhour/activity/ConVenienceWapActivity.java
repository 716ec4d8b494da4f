/*
 * Hosts a web page in a WebView and lets that page drive native actions through a JavaScript
 * bridge named "first". On create, a background task fetches the page URL for the current city and
 * type; its result arrives in updateViews, which loads the page. The bridge acts only when the
 * current page shares the host of the first page loaded. Its actions open login, home, share,
 * payment or other screens, or clear the login state. Network work runs through tasks that report
 * back to updateViews by request id: 59 for the page URL, 67 for payment parameters, 61 for user
 * parameters and 68 or 62 for share reports.
 */
package com.welravia.quarterhour.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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

public class ConVenienceWapActivity extends CommonActivity {
	private LinearLayout linear_back;
	private String url = "";
	private WebView webView = null;
	/**
	 * Written by the WebViewClient on the UI thread and read by the bridge on the thread
	 * JavaScript calls it from, so both page-tracking fields are volatile.
	 */
	private volatile String currentPageUrl;
	/**
	 * Host of the first page that started loading; set once and never replaced.
	 */
	private volatile String startHost;
	private ReSetUserInfoTask reSetUserInfoTask;
	private ProgressDialog mReadingProgress;
	private ProgressDialogUtil progressDialogUtil;
	private ProductTable product;
	private OrderPayToBsetPayInfo orderPayToBsetPayInfo;
	private GetBestPayParamsTask getBestPayParamsTask;
	private GetParamsTask getParamsTask;
	private GetConvenienceUrlTask getConvenienceUrlTask;
	private Context mContext;
	private JsShareSuccessTask jsShareSuccessTask;
	private String mid;
	private String isdn;
	private String token;
	private String timeStamp;
	private String city;
	private String countyid;
	private Long cityid;
	/**
	 * Chooses the default title (0 to 3) and is sent with the URL request; a missing extra gives
	 * 0.
	 */
	private Long type = 0L;
	private String title;
	/**
	 * Title bar switch taken from the launching intent: 1 shows it, 0 hides it, and any other
	 * value leaves the layout default.
	 */
	private Long isshowhead=1L;
	private RelativeLayout titlebar =null;

	String appID = "YOUR_WECHAT_APP_ID";
	String contentUrl = "http://www.umeng.com/social";
	final UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Separate from isshowhead: this one comes from the page's turnPage data and is passed on to
	 * the screen that turnPage opens.
	 */
	private Long isShowHead =1L;
	/**
	 * linkUrl, headTitle and name are kept in fields because the logged-in branch of turnPage only
	 * uses them later, when request 61 completes in updateViews.
	 */
	private String linkUrl ="";
	private String headTitle ="";
	private String name ="";
	/**
	 * Raw JSON of the last share action; it is sent back to the server after a share succeeds or
	 * the jsshare_success1 broadcast arrives.
	 */
	private String jsShareSuccess="";
	/**
	 * init2View runs before initShare and the receiver registration, so the URL request is already
	 * started when sharing is configured.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_conveniencwap);
		mContext = this;
		init2View();
		initShare();
		registerBoradcastReceiver();
		registerMap();

	}
	/**
	 * Starts request 59 only when a network is available. Otherwise it shows a toast and the page
	 * never loads.
	 */
	private void GetConVenienceUrlTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			getConvenienceUrlTask = new GetConvenienceUrlTask(this, mContext,
					59);
			getConvenienceUrlTask.setShowProgressDialog(true);
			getConvenienceUrlTask.execute(cityid, type); 
		}

	}

	/**
	 * Reads the launch extras, sets up the title bar, starts the URL request and configures the
	 * WebView and its bridge.
	 */
	@SuppressLint("JavascriptInterface")
	protected void init2View() {

		Intent intent = getIntent();
		if (intent != null) {
			type = intent.getLongExtra("type", 0L);

			if (intent.hasExtra("isshowhead")) {
				isshowhead = intent.getLongExtra("isshowhead", 1L);
			}
			

		}
		// Type 0 gives the first title, and types 1 to 3 give the others. Any other type leaves
		// title null unless a "title" extra is given, because that extra always overrides the
		// mapped title.
		if (type==0L) {
			title="超便民";
		}else if (type==1L) {
			title="好家政";
		}else if (type==2L) {
			title="好蔬果";
		}else if (type==3L) {
			title="好宅购";
		}
		if (intent != null) {
			if (intent.hasExtra("title")) {
				title = intent.getStringExtra("title");
			}
		}
		

		
		
        titlebar = (RelativeLayout) findViewById(R.id.title_view);
		
		if (isshowhead==1L) {
			titlebar.setVisibility(View.VISIBLE);
		}else if (isshowhead==0L) {
			titlebar.setVisibility(View.GONE);
		}
		
		// The city defaults to 591 when no cityid preference is stored.
		cityid = AppPreference.getLong("cityid", 591L);
		GetConVenienceUrlTask();
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(title);
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});
		Button btn_right = (Button)findViewById(R.id.btn_right);
		btn_right.setVisibility(View.INVISIBLE);

		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// The bridge method start takes an action name and a JSON string. It does nothing unless
		// the page currently shown has the same host as the first page loaded.
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void start(String action, String data) {
				if (!isPageFromStartHost()) {
					return;
				}

				// Login defaults to wvtype 1 and an empty wvurl when data is missing or fails to
				// parse. This activity finishes, so the login screen takes over with the title bar
				// and title settings carried along.
				if (action != null&& action.equals("login")) {
					Long wvtype = 1L;
					String wvurl = "";
					if (data != null && !StringUtils.isEmpty(data)) {
						try {
							JSONObject json = new JSONObject(data);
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
					String wvType = "jsurl";
					Bundle b = new Bundle();
					b.putString("type", wvType);
					b.putLong("wvtype", wvtype);
					b.putString("wvurl", wvurl);
					b.putLong("isshowhead", isshowhead);
					b.putString("title", title);
					Intent intent = new Intent(mContext,
							LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);
					finish();
					Log.i("startMap", "startMap" + action + data);

				} else if(action != null&& action.equals("index")){
					Intent i = new Intent(mContext, MainTabHost.class);
					i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(i);
					finish();
				}else if(action != null&& action.equals("back")){
					finish();
				}else if(action != null && action.equals("share")){
					if(data !=null && !StringUtils.isEmpty(data)){
						// Saved before parsing, so a later success report sends this exact string
						// even if parsing below fails.
						jsShareSuccess =data;
						try{
							JSONObject json = new JSONObject(data);
							if(json.has("shareMsg")){
								String smsg = json.getString("shareMsg");
								mController.setShareContent(smsg);
							}
							if(json.has("type")){
								String types = json.getString("type");
								// "type" holds comma-separated positions into shareMedias, counted
								// from 1.
								String[] arrayTypes = types.split(",");								
								List<SHARE_MEDIA> leftPlatforms = new ArrayList<SHARE_MEDIA>();
								SHARE_MEDIA[] shareMedias = { SHARE_MEDIA.SINA,
										SHARE_MEDIA.TENCENT,SHARE_MEDIA.WEIXIN_CIRCLE,
										SHARE_MEDIA.YIXIN_CIRCLE, 
										SHARE_MEDIA.RENREN,
										SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL,
										SHARE_MEDIA.SMS,SHARE_MEDIA.WEIXIN };
								
								for (int i = 0; i < shareMedias.length; i++) {
									leftPlatforms.add(shareMedias[i]); 
								}
								
								// 按页面传入的序号（从1开始）剔除平台，剩下的平台从分享面板移除
								for (int i = arrayTypes.length - 1; i >= 0; i--) { 
									// Example: "1,3" becomes indices 0 and 2, so SINA and
									// WEIXIN_CIRCLE are taken out of leftPlatforms. The other
									// seven are then removed from the share config. An index
									// outside 1 to 9 or a non-number throws, the outer catch
									// handles it, and the share panel is not opened.
									int position = Integer.parseInt(arrayTypes[i])- 1;
									Log.i("positions", position+"");
									leftPlatforms.remove(shareMedias[position]);
								}

								// If every listed platform was kept, nothing is left to remove, so
								// the default exclusions are applied instead.
								if (leftPlatforms.size() > 0) { 
									SHARE_MEDIA[] arrayPlatforms = new SHARE_MEDIA[leftPlatforms .size()];
									for (int i = 0; i < leftPlatforms.size(); i++) {
										arrayPlatforms[i] = leftPlatforms.get(i);
									}
                                    for(int i=0; i< arrayPlatforms.length; i++){
                                    	Log.i("arrayPlatforms", arrayPlatforms[i]+";");
                                    }
									mController.getConfig().removePlatform(arrayPlatforms);
								} else {
									mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.QZONE);
								}
							}else{
								mController.getConfig().removePlatform(SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,SHARE_MEDIA.QZONE);
							}
							mController.openShare(ConVenienceWapActivity.this, false);
						}catch(Exception e){
							e.printStackTrace();
						}
					}
				}else if(action != null && action.equals("bestpay")){
					if(data !=null && !StringUtils.isEmpty(data)){
						// The JSON is passed unchanged to request 67; updateViews then calls pay
						// with the result.
						getPayParams(data);
					}
				}else if(action != null && action.equals("loginOut")){
					// Clears the stored login state, tells other screens through the "pcenter"
					// broadcast, then closes this screen.
					AppPreference.putLong("custid", 0L);
					AppPreference.putBoolean("isLogin", false);
					Utility.saveFromUser(mContext);
					AppPreference.putString("token", null);
					AppPreference.putLong("rowTimes", 0L);
					AppPreference.putLong("shareTimes", 0L);
					Intent mIntent = new Intent("pcenter");// 自定义的字符串
					mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
					mContext.sendBroadcast(mIntent);
					finish();
				}else if(action != null && action.equals("turnPage")){						
					// Only linkUrl, isShowHead, headTitle and name are written to fields, because
					// updateViews may need them later. The other values stay local, and keys that
					// are absent keep their previous or default values.
					if(data !=null && !StringUtils.isEmpty(data)){
						Long needRequest = null;
						Long linkMode = null;
						String linkParams ="";
						try{
							JSONObject json = new JSONObject(data);
							if(json.has("needRequest")){
								needRequest = json.getLong("needRequest");
							}
							if(json.has("linkMode")){
								linkMode = json.getLong("linkMode");
							}
							if(json.has("linkParams")){
								linkParams = json.getString("linkParams");
							}
							if(json.has("linkUrl")){
								linkUrl = json.getString("linkUrl");
							}
							if(json.has("isShowHead")){
								isShowHead = json.getLong("isShowHead");
							}
							if(json.has("headTitle")){
								headTitle = json.getString("headTitle");
							}
							if(json.has("name")){
								name = json.getString("name");
							}		
							JsTurnPage(needRequest,linkMode,isShowHead,headTitle,linkParams,linkUrl,name);
						}catch(Exception e){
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
				// Dialer, geo and WAP telephony links go to an external app, using only the part
				// before the first ';'. For example, "tel:123;x" opens the dialer with "tel:123".
				// All other URLs load in this same WebView. Returning true means the WebView does
				// not handle any link itself.
				if (url.startsWith("wtai:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {
					String strArray[] = url.split(";");
					Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW,
							Uri.parse(strArray[0]));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					view.loadUrl(url);
				}
				return true; 
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// The current URL is recorded on every page start. startHost is fixed by the first
				// page only, and isPageFromStartHost compares the two.
				currentPageUrl = url;
				if (startHost == null && url != null) {
					startHost = Uri.parse(url).getHost();
				}
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {
				
				// Dismisses the progress dialog after each page load finishes.
				progressDialogUtil.dismissProgressDialog();
			}
			
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				
			}
		});
		// At this point url still holds its initial value; the fetched address is loaded later, in
		// updateViews for request 59.
		Log.i("urls", url+"");

		webView.loadUrl(url);

	}

	/**
	 * Same network check as the URL request, but it starts request 67 with the page's order JSON.
	 */
	protected void getPayParams(String orderToPlatFromInfo) {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			getBestPayParamsTask = new GetBestPayParamsTask(this, mContext,
					67);
			getBestPayParamsTask.setShowProgressDialog(true);
			getBestPayParamsTask.execute(orderToPlatFromInfo);
		}

	}

	/**
	 * A chrome client that mirrors load progress and page title to the window. The WebView above
	 * is given a plain WebChromeClient instead.
	 */
	class chromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView reports progress from 0 to 100, while the window progress scale runs from 0
			// to 10000. For example, 50 becomes 5000.
			setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		public void onReceivedTitle(WebView view, String title) {
			setTitle(title);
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

	@Override
	protected String getHeaderTitle() {
		return null;
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	@Override
	protected void initView() {
		


	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Each branch matches one task's request id. A result of 1 means the task succeeded.
		if (asyncUpdateType == 38) { 
			if (result == 1) {
				AppPreference.putLong("isGive", 1L);
				Log.i("success", "success");
				
			}
		}
		if (asyncUpdateType == 68) { 
			if (result == 1) {				
				Log.i("jssharesuccess", "jssharesuccess");				
			}
		}
		if (asyncUpdateType == 59) {
			Log.i("result", result+"");
			if (result == 1) {
				// Loads the URL returned by request 59. The WebViewClient then records the host of
				// this first page as startHost.
				url = getConvenienceUrlTask.getUrl();
				
				Log.i("convenienceurl", url+"?");

				webView.loadUrl(url);
			}
		} else if (asyncUpdateType == 67) {
			Log.i("getpayparamsresult", result+"");
			if (result == 1) {
				orderPayToBsetPayInfo = getBestPayParamsTask
						.getOrderPayToBsetPayInfo();
				if (orderPayToBsetPayInfo != null) {
					pay(orderPayToBsetPayInfo);
				}
			}
		}
		// Only non-null task values replace the stored ones. Any value still null is written into
		// the link as the text "null".
		if(asyncUpdateType==61 && result ==1){
			if(getParamsTask.getMid()!=null){
				mid = getParamsTask.getMid();
			}
			if(getParamsTask.getIsdn()!=null){
				isdn = getParamsTask.getIsdn();
			}
			if(getParamsTask.getToken()!=null){
				token = getParamsTask.getToken();
			}
			if(getParamsTask.getTimeStamp()!=null){
				timeStamp = getParamsTask.getTimeStamp();
			}
			if(getParamsTask.getCity()!=null){
				city = getParamsTask.getCity();
			}
			if(getParamsTask.getCountyid()!=null){
				countyid = getParamsTask.getCountyid();
			}
			if (linkUrl!=null) {
				String url=linkUrl;
				// Example: with token "abc" and city "591", a link containing "[token]" and
				// "[city]" gets "abc" and "591" in their places. Placeholders that are not in the
				// link are ignored.
				String requestUrl =url.replace("[token]", token+"").replace("[mid]", mid+"").replace("[isdn]", isdn+"")
						.replace("[timeStamp]", timeStamp+"")
						.replace("[city]", city+"")
						.replace("[countyid]", countyid+"");

				Intent intent =new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);			
				intent.putExtra("stitle", name+"");
				intent.putExtra("url",requestUrl);
				if(null !=isShowHead){	
					intent.putExtra("isshowhead",isShowHead);
				}
				if (headTitle!=null) {
					intent.putExtra("title",headTitle);
				}
				else {
					// "活动详情" is used as the title when turnPage gave no headTitle.
					intent.putExtra("title","活动详情");
				}
				startActivity(intent);
			}
		}
		// Ids with no branch here, such as 62 from the broadcast receiver, are handled only by the
		// parent class.
		super.updateViews(asyncUpdateType, result);
	}

	/**
	 * Configures WeChat and its moments platform with appID and contentUrl, adds the post listener
	 * and Tencent Weibo SSO, and removes three platforms from the default panel.
	 */
	private void initShare() {
		mController.getConfig().supportWXPlatform(this,
				appID, contentUrl).setWXTitle("114百事搜分享...");
		mController.getConfig().supportWXCirclePlatform(this, appID, contentUrl)
				.setCircleTitle("114百事搜分享...");
		mController.registerListener(m_listener);
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);
	}
	/**
	 * Share outcome listener. A result code of 200 reports the saved share JSON through request
	 * 68, and any other code shows a toast with that code.
	 */
	private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Toast.makeText(ConVenienceWapActivity.this, "开始分享.", Toast.LENGTH_SHORT)
					.show();
			SocializeConfig config = mController.getConfig();
			String SelectedPlatfrom = config.getSelectedPlatfrom() + "SM";
			Log.i("SelectedPlatfrom", SelectedPlatfrom);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			if (eCode == 200) {
				if (!TelecomUtil.netWorkAvaiable(ConVenienceWapActivity.this)) {
					Toast.makeText(ConVenienceWapActivity.this, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.i("jsonObject", jsShareSuccess + "");
					
					jsShareSuccessTask = new JsShareSuccessTask(
							ConVenienceWapActivity.this, mContext,
							68);
					jsShareSuccessTask.setShowProgressDialog(true);

					jsShareSuccessTask.execute(jsShareSuccess);
				}

				Toast.makeText(ConVenienceWapActivity.this, "分享成功.", Toast.LENGTH_SHORT)
						.show();
				Log.i("shareSuccess", "shareSuccess" + platform);
			} else {
				String eMsg = "";
				// -101 is shown as a missing authorization; any other failure code is shown
				// without a message.
				if (eCode == -101) {
					eMsg = "没有授权";
				}
				Toast.makeText(ConVenienceWapActivity.this,
						"分享失败[" + eCode + "] " + eMsg,
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/** SSO授权回调 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// SSO login screens return here. The handler registered for requestCode, if there is one,
		// finishes the authorization.
		super.onActivityResult(requestCode, resultCode, data);
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	/**
	 * Builds the merchant and order fields and hands them to Plugin.pay. Each value is
	 * concatenated with "" because Hashtable rejects null values; a null field is sent as the text
	 * "null". ACCOUNTID is always sent empty.
	 */
	public void pay(OrderPayToBsetPayInfo orderPayToBsetPayInfo) {
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		paramsHashtable.put("MERCHANTID", orderPayToBsetPayInfo.getMerchantid()
				+ "");
		Log.i("MERCHANTID", orderPayToBsetPayInfo.getMerchantid()+"");
		paramsHashtable.put("SUBMERCHANTID", orderPayToBsetPayInfo
				.getSubmerchantid() + "");
		// 密码
		paramsHashtable.put("MERCHANTPWD", orderPayToBsetPayInfo
				.getMerchantpwd() + "");
		// 订单号
		paramsHashtable.put("ORDERSEQ", orderPayToBsetPayInfo.getOrderseq() + "");
		paramsHashtable.put("ORDERAMOUNT", orderPayToBsetPayInfo
				.getOrderamount() + "");
		paramsHashtable.put("ORDERTIME", orderPayToBsetPayInfo.getOrdertime()
				+ "");
		paramsHashtable.put("ORDERVALIDITYTIME", orderPayToBsetPayInfo
				.getOrdervaliditytime() + "");

		paramsHashtable.put("PRODUCTDESC", orderPayToBsetPayInfo
				.getProductdesc() + "");
		paramsHashtable.put("CUSTOMERID", orderPayToBsetPayInfo
				.getCustomerid()
				+ "");
		paramsHashtable.put("PRODUCTAMOUNT", orderPayToBsetPayInfo
				.getProductamount()
				+ "");
		paramsHashtable.put("ATTACHAMOUNT", orderPayToBsetPayInfo
				.getAttachamount()
				+ "");
		Log.i("amount", orderPayToBsetPayInfo.getOrderamount()+"ORDERAMOUNT, "+orderPayToBsetPayInfo
				.getProductamount()+"PRODUCTAMOUNT, "+orderPayToBsetPayInfo
				.getAttachamount()+"ATTACHAMOUNT");
		paramsHashtable.put("CURTYPE", orderPayToBsetPayInfo.getCurtype() + "");
		// 后台通知接口
		paramsHashtable.put("BACKMERCHANTURL", orderPayToBsetPayInfo
				.getBackmerchanturl()
				+ "");
		paramsHashtable.put("ATTACH", orderPayToBsetPayInfo.getAttach() + "");
		paramsHashtable.put("PRODUCTID", orderPayToBsetPayInfo.getProductid()
				+ "");
		paramsHashtable.put("USERIP", orderPayToBsetPayInfo.getUserip() + "");
		paramsHashtable
				.put("DIVDETAILS", orderPayToBsetPayInfo.getDivdetails() + "");
		paramsHashtable.put("KEY", orderPayToBsetPayInfo.getKey() + "");
		paramsHashtable.put("ACCOUNTID", "");
		paramsHashtable.put("ORDERREQTRANSEQ",
				orderPayToBsetPayInfo.getOrderreqtranseq() + "");

		Plugin.pay(this, paramsHashtable);
	}

	@Override
	protected void onResume() {
		
		// The listener is registered again on each resume and removed in onDestroy.
		mController.registerListener(m_listener);
		super.onResume();
	}
	

	 @Override
	protected void onDestroy() {
		// Matches the registration made in onCreate.
		unregisterReceiver(mBroadcastReceiver);
		mController.unregisterListener(m_listener);
		super.onDestroy();
	}
	/**
	 * needRequest selects the path: 0 opens linkUrl directly, 1 fills in user parameters first,
	 * and 2 opens a native screen chosen by linkMode. Null or any other value does nothing.
	 * linkMode must be set when needRequest is 2, because the comparisons below unbox it.
	 */
	private void JsTurnPage(Long needRequest, Long linkMode, Long isShowHead, String headTitle, String linkParams, String linkUrl, String name) {
		if(null !=needRequest && needRequest==0L){
			
			if (linkUrl !=null) {
				Intent intent =new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				
				intent.putExtra("stitle", name+"");
				intent.putExtra("url",linkUrl);
				if(null !=isShowHead){	
					intent.putExtra("isshowhead",isShowHead);
				}
				if (headTitle!=null) {
					intent.putExtra("title",headTitle);
				}
				else {
					intent.putExtra("title","活动详情");
				}
				startActivity(intent);
			}
		}else if (null !=needRequest && needRequest==2L) {

			// The linkMode checks are separate ifs, but their values cannot overlap, so at most
			// one of them runs.
			if (linkMode==1L) {
				String link_params=linkParams;
				if (link_params != null) {
				
					String orderField =null;
					String orderDirection =null;
					String alias =null;
					String latitude =null;
					String longitude =null;
					Long radius=null;
					Long areaid =null;
					Long categoryid =null;
					Long type =null;
					Long centerid=null;
					Long cityid =null;
					try {
						JSONObject jsobj;
						
						jsobj = new JSONObject(link_params);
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
						
						 ConVenienceWapActivity activity =((ConVenienceWapActivity)mContext);
						 Intent intent = new Intent(activity, MerchantsActivity.class);
						 intent.putExtra("orderField", orderField);
						 intent.putExtra("orderDirection", orderDirection);
						 intent.putExtra("searchkey", alias);
						 // The page's coordinates are used only when both are given. Otherwise the
						 // activity's locData is used if it exists.
						 if (latitude==null || longitude==null) {
							if ((activity).locData!=null) {
								intent.putExtra("latitude", activity.locData.latitude);
								intent.putExtra("longitude", activity.locData.longitude);
							}
							
						}else {
							 intent.putExtra("latitude", latitude);
							 intent.putExtra("longitude", longitude);
						}
						 intent.putExtra("radius", radius);
						 intent.putExtra("areaid", areaid);
						 intent.putExtra("categoryid", categoryid);
						 intent.putExtra("yizhifu", type);
						 intent.putExtra("centerId", centerid);
						 intent.putExtra("cityid", cityid);
						 activity.startActivity(intent);
					}catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					 ConVenienceWapActivity activity =((ConVenienceWapActivity)mContext);
					 Intent intent = new Intent(activity, MerchantsActivity.class);
					if (activity.locData!=null) {
						intent.putExtra("latitude", activity.locData.latitude);
						intent.putExtra("longitude", activity.locData.longitude);
					}
					 activity.startActivity(intent);
					
				}
			}
			// Sends the "yikezhong" broadcast for another screen to act on, then closes this one.
			if (linkMode==2L) {
				Intent mIntent = new Intent("yikezhong");// 自定义的字符串
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				sendBroadcast(mIntent);	
				finish();
			}
			if (linkMode==3L) {
				 Long type=null;
				 String link_params = linkParams;
				 if(link_params!=null){
					 try {
						JSONObject jsobj=new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					 // Opens another instance of this activity. If "type" is missing or the JSON
					 // fails to parse, the extra is null, getLongExtra falls back to 0, and the
					 // new screen uses the type 0 title.
					 Intent intent = new Intent(this, ConVenienceWapActivity.class);
					 if(null !=isShowHead){					
						 intent.putExtra("isshowhead",isShowHead);
					 }
					 if(null !=headTitle){					
					     intent.putExtra("title",headTitle);
					 }
					 intent.putExtra("type",type);
					 this.startActivity(intent);
				 }
			}
			
			if (linkMode==4L) {
				Long type=null;
				 String link_params = linkParams;
				 if(link_params!=null){
					 try {
							JSONObject jsobj=new JSONObject(link_params);
							if (jsobj.has("type")) {
								type = jsobj.getLong("type");
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					 // Types up to 4, including negative ones, go to one screen, 5 goes to a
					 // second and anything above 5 to a third. A missing type shows a toast.
					 if (type!=null && type<=4L) {			
						Intent intent = new Intent(this,AiJianKangStep2Activity.class);
					
						intent.putExtra("type",type);
						intent.putExtra("isshowhead",isShowHead);
						intent.putExtra("title",headTitle);
						startActivity(intent);
					}else if(type!=null && type==5L){
						Intent intent = new Intent(this,AiQiCheStep2_8yActivity.class);
						
						intent.putExtra("type",type);
						intent.putExtra("isshowhead",isShowHead);
						intent.putExtra("title",headTitle);
						startActivity(intent);
					}else if (type!=null && type>5L) {
						Intent intent = new Intent(this,AiQiCheStep2Activity.class);
						
						intent.putExtra("type",type);
						intent.putExtra("isshowhead",isShowHead);
						intent.putExtra("title",headTitle);
						startActivity(intent);
					}else {
						 Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show(); 
					}
				 }
				
			}
			
			// If parsing fails, nothing opens. If link_params is null, a toast is shown instead.
			if (linkMode==9L) {	
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {
					
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}					
						Intent intent = new Intent(this, AiJianKangActivity.class);	
						intent.putExtra("type", type);				
						this.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					 Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show(); 
				}
			}
			if (linkMode==7L) {				
				// The screen still opens with contentid 0 when the key is missing or the JSON
				// fails to parse.
				Long contentid =0L;
				String link_params = linkParams;
				if (link_params != null) {
					
					JSONObject jsobj;
					try {
						jsobj = new JSONObject(link_params);											

						if (jsobj.has("contentid")) {
							contentid = jsobj.getLong("contentid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, MerchantsDetialActivity.class);
					i.putExtra("contentid", contentid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(i);
					
				}
			}
			if (linkMode == 10L) {
				Intent intent = new Intent(this, SongliuLianActivity.class);			
				this.startActivity(intent);
			}
			if (linkMode==8L) {				
				// As in mode 7, couponid stays 0 when the key is missing or the JSON fails to
				// parse, and the screen still opens.
				Long couponid =0L;
				String link_params = linkParams;
				if (link_params != null) {
					
					JSONObject jsobj;
					try {
						jsobj = new JSONObject(link_params);											

						if (jsobj.has("couponid")) {
							 couponid = jsobj.getLong("couponid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, SuperCommecialDetialActivity.class);
					i.putExtra("couponid", couponid);					
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					this.startActivity(i);
					
				}
			}
		}else if (null!=needRequest && needRequest==1L) {
			Boolean isLogin = AppPreference.getBoolean(
					"isLogin", false);
			// If logged in, request 61 fills the placeholders when it completes. If not, the link
			// opens now with the user placeholders blank and the stored city and county. The
			// county defaults to the city id, which defaults to 591.
			if (isLogin) {
				GetParamsTask();
			}else {
				 if (linkUrl!=null) {
					String preurl = linkUrl;
					String url=preurl.replace("[token]", "").replace("[mid]", "").replace("[isdn]", "")
							.replace("[timeStamp]", "")
							.replace("[city]", AppPreference.getLong("cityid", 591L)+"")
							.replace("[countyid]", AppPreference.getString("countyid", AppPreference.getLong("cityid", 591L)+"")+"");
					
					
					Intent intent =new Intent();
					intent.setClass(mContext, PreferrentialsDetialActivity.class);
					
					intent.putExtra("stitle", name+"");
					intent.putExtra("url",url);
					if(null !=isShowHead){	
						intent.putExtra("isshowhead",isShowHead);
					}
					if (headTitle!=null) {
						intent.putExtra("title",headTitle);
					}
					else {
						intent.putExtra("title","活动详情");
					}
					startActivity(intent);
					
				}			
				
			}
		}
		
	}
	/**
	 * Starts request 61 for the stored custid, or 0 when none is stored. It only runs when a
	 * network is available.
	 */
	private void GetParamsTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			Long custid = AppPreference.getLong("custid", 0L);
			getParamsTask = new GetParamsTask(this, mContext,
					61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid); 
		}
		
	}
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			
			// Reports the saved share JSON as request 62. This is the same report the share
			// listener sends as 68, but triggered from outside.
			if (action.equals("jsshare_success1")) {
				if (!TelecomUtil.netWorkAvaiable(context)) {
					Toast.makeText(context, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.i("jsonObject", jsShareSuccess + "");
					
					jsShareSuccessTask = new JsShareSuccessTask(
							ConVenienceWapActivity.this, mContext,
							62);
					jsShareSuccessTask.setShowProgressDialog(true);

					jsShareSuccessTask.execute(jsShareSuccess);
				}

			}
		}
	};

	/**
	 * Returns false until a page has started loading. After that, host names are compared without
	 * regard to case. A page from any other host, or a URL without a host, fails the check.
	 */
	private boolean isPageFromStartHost() {
		String pageUrl = currentPageUrl;
		String host = startHost;
		if (pageUrl == null || host == null) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	/**
	 * Registers for jsshare_success1, accepting it only from senders that hold the app permission
	 * Manifest.permission.RECIVER. onDestroy unregisters it.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("jsshare_success1");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.RECIVER, null);
	}
}
