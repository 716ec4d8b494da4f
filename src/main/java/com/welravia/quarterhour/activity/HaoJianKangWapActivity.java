/*
 * Shows a web page inside a WebView and lets that page drive the app through a JavaScript bridge
 * object named "first", whose start(action, payload) method opens login, home, merchant or detail
 * screens, logs out, opens a share panel or starts a payment. Bridge calls take effect only while
 * the current page's host matches the host of the first page loaded. Some actions start background
 * tasks whose numeric codes (61, 62, 67, 68) come back through updateViews, which finishes the
 * work. turnPage stores its link, header flag, title and name in fields so that updateViews can
 * build the detail screen after the parameters task (code 61) returns. The share payload is kept
 * in jsShareSuccess and resent by JsShareSuccessTask when the share library reports success or a
 * "jsshare_success1" broadcast arrives.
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
 * 打开本地H5
 * 
 */
public class HaoJianKangWapActivity extends CommonActivity {
	
	/**
	 * Title-bar close button and the bottom bar's back, refresh and forward containers, all wired
	 * in initView.
	 */
	private LinearLayout linear_back;
	private LinearLayout l_back;
	private LinearLayout l_refresh;
	private LinearLayout l_go;
	private String url = "";
	private WebView webView = null;
	/**
	 * Written on the UI thread by onPageStarted and read by the bridge, which the WebView calls on
	 * another thread, so volatile lets the bridge see the latest value.
	 */
	private volatile String currentPageUrl;
	/**
	 * Set once, from the first page whose load starts, and never reset, so it fixes which host may
	 * use the bridge.
	 */
	private volatile String startHost;
	private String title;
	/**
	 * 1 shows the title bar and 0 hides it; any other value leaves the layout's own visibility.
	 */
	private Long isshowhead=1L;
	private Context mContext;
	private Long type;
	private RelativeLayout titlebar=null;
	private JsShareSuccessTask jsShareSuccessTask;//js分享成功回调
	private ReSetUserInfoTask reSetUserInfoTask;//重置用户信息
	/**
	 * Shows and dismisses the loading dialog; onPageFinished dismisses it after each page load.
	 */
	private ProgressDialogUtil progressDialogUtil;
	private ProgressDialog mReadingProgress;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_wapurl);
		mContext=this;
		// Default title; initView replaces it with the intent's "title" extra, which becomes null
		// when the extra is absent.
		title = "健康管家";
		initView();
		initShare();
		// Paired with unregisterReceiver in onDestroy.
		registerBoradcastReceiver();
		registerMap();
	}

	@SuppressLint("JavascriptInterface")
	@Override
	protected void initView() {
		Intent intent = this.getIntent();
		if (intent != null) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			// A missing "type" extra gives 1.
			type = intent.getLongExtra("type", 1L);
			if(intent.hasExtra("isshowhead")){
				// Read only when the extra exists, so the field's default of 1 stays otherwise.
				isshowhead = intent.getLongExtra("isshowhead", 1L);
			}
		}
		Log.i("isshowhead3", isshowhead+"");
		titlebar = (RelativeLayout) findViewById(R.id.title_view);
		// The Long is unboxed against the long literal, so this compares values, not references.
		if(isshowhead==1L){
			titlebar.setVisibility(View.VISIBLE);
		}else if(isshowhead==0L){
			titlebar.setVisibility(View.GONE);
		}
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		TextView titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(title);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HaoJianKangWapActivity.this.finish();
			}
		});
		l_back = (LinearLayout) findViewById(R.id.l_back);
		l_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The back and forward buttons do nothing at the ends of the history instead of
				// leaving the screen.
				if (webView.canGoBack()) {
					webView.goBack();
				}
			}
		});
		l_refresh = (LinearLayout) findViewById(R.id.l_refresh);
		l_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				webView.reload();
			}
		});
		l_go = (LinearLayout) findViewById(R.id.l_go);
		l_go.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (webView.canGoForward()) {
					webView.goForward();
				}
			}
		});
		Button btnRight = (Button) findViewById(R.id.btn_right);
		// INVISIBLE hides the right button but keeps its space in the title bar.
		btnRight.setVisibility(View.INVISIBLE);
		// 等待对话框
		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		/** 应用可以有WebView去执行一些JavaScript代码 */
		webSettings.setJavaScriptEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		// 添加js交互接口类，并起别名为 first
		webView.addJavascriptInterface(new Object() {
			@JavascriptInterface
			public void start(String s,String token) {
				// Rejects calls until a page has started loading and whenever navigation has left
				// the starting host.
				if (!isPageFromStartHost()) {
					return;
				}
				// For login the payload may carry "type" and "url"; e.g. {"type":2,"url":"a.html"}
				// gives wvtype 2 and wvurl "a.html", while a missing or unparsable payload keeps 1
				// and "".
				if (s != null && s.equals("login")) {
					Log.i("wvurl", token+"xxx");
					Long wvtype =1L;
					String wvurl="";
					if(token!=null&&!StringUtils.isEmpty(token)){
						try {
							JSONObject json = new JSONObject(token);
							if(json.has("type")){
								wvtype = json.getLong("type");
							}
							if(json.has("url")){
								wvurl = json.getString("url");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					// The bundle hands LoginActivity the requested page type and URL plus this
					// screen's header flag and title, and this screen then closes.
					String jsType = "jsurl";
					Bundle b = new Bundle();
					b.putString("type", jsType);
					b.putLong("wvtype", wvtype);//跳转到本地URl需要跳转的类型
					b.putString("wvurl", wvurl);//跳转到本地URL需要跳转的 url/templateUrl
					b.putLong("isshowhead", isshowhead);//是否显示头部
					b.putString("title", title);//头部显示的title
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);
					finish();
					Log.i("startMap", "startMap" + s + token);
				} else if (s != null && s.equals("index")) {
					Intent intent = new Intent(mContext, MainTabHost.class);
					// CLEAR_TOP removes any activities above an existing MainTabHost in the task.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (s != null && s.equals("back")) {
					finish();
				} else if (s != null && s.equals("bestpay")) {
					// The payment payload goes unchanged to the pay-parameters task; an empty
					// payload is ignored.
					if(token!=null&&!StringUtils.isEmpty(token)){
						getPayParams(token);
					}
				} else if (s != null && s.equals("loginOut")) {
					// Resets the stored customer id, login flag, token and both counters, then
					// sends a "pcenter" broadcast before closing.
					AppPreference.putLong("custid", (long)0);
					AppPreference.putBoolean("isLogin", false);
					Utility.saveFromUser(mContext);
					// 清数据
					AppPreference.putString("token", null);
					AppPreference.putLong("rowTimes", (long)0);
					AppPreference.putLong("shareTimes", (long)0);
					Intent mIntent = new Intent("pcenter");
					mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
					mContext.sendBroadcast(mIntent);
					finish();
				} else if (s != null && s.equals("share")) {
					if(token!=null&&!StringUtils.isEmpty(token)){
						// Saved before parsing, so the share-success task later sends this payload
						// even if the JSON below fails.
						jsShareSuccess = token;
						try {
							JSONObject json = new JSONObject(token);
							if(json.has("shareMsg")){
								String smsg = json.getString("shareMsg");
								mController.setShareContent(smsg);
							}
							// "type" is a comma list of 1-based positions in shareMedias naming
							// the platforms to keep; e.g. "1,3" drops SINA and WEIXIN_CIRCLE from
							// leftPlatforms, and the other seven are removed from the panel.
							if(json.has("type")){
								String types = json.getString("type");
								//字符分割
								String[] arrayTypes = types.split(",");
								//所有分享平台
								List<SHARE_MEDIA> leftPlatforms = new ArrayList<SHARE_MEDIA>();
								// The order of this array fixes the numbering used by the page,
								// position 1 being SINA and 9 being WEIXIN.
								SHARE_MEDIA[] shareMedias = {SHARE_MEDIA.SINA,SHARE_MEDIA.TENCENT,SHARE_MEDIA.WEIXIN_CIRCLE
								,SHARE_MEDIA.YIXIN_CIRCLE,SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.EMAIL
								,SHARE_MEDIA.SMS,SHARE_MEDIA.WEIXIN};
								for(int i=0;i<shareMedias.length;i++){
									leftPlatforms.add(shareMedias[i]);
								}
								for(int i=arrayTypes.length-1;i>=0;i--){
									// A non-numeric entry or one outside 1..9 throws, the catch
									// below swallows it and the share panel is not opened; a
									// repeated entry removes nothing the second time.
									int position = Integer.parseInt(arrayTypes[i])-1;
									Log.i("positions", position+"");
									leftPlatforms.remove(shareMedias[position]);
								}
								// When the page lists all nine, nothing is left to remove and the
								// default removal of RENREN, DOUBAN and QZONE applies instead.
								if(leftPlatforms.size()>0){
									SHARE_MEDIA[] arrayPlatforms = new SHARE_MEDIA[leftPlatforms.size()];
									for(int i=0;i<leftPlatforms.size();i++){
										arrayPlatforms[i] = leftPlatforms.get(i);
									}
									for(int i=0;i<arrayPlatforms.length;i++){
										Log.i("arrayPlatforms", arrayPlatforms[i] + ";");
									}
									mController.getConfig().removePlatform(arrayPlatforms);
								}else{
									mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.QZONE);
								}
							}else{
								//不传type 则默认不显示人人、豆瓣、空间
								mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,SHARE_MEDIA.DOUBAN,SHARE_MEDIA.QZONE);
							}
							//打开UMShare平台
							mController.openShare(HaoJianKangWapActivity.this, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}else if (s != null && s.equals("turnPage")) {
					// needRequest, linkMode and linkParams stay local, while linkUrl, isShowHead,
					// headTitle and name go into fields for updateViews; keys missing from this
					// payload keep values from an earlier call.
					Long needRequest = null;
					Long linkMode = null;
					String linkParams = null;
					if(token!=null&&!StringUtils.isEmpty(token)){
						try {
							JSONObject json = new JSONObject(token);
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
							// Passes the field values as arguments; the method's parameters share
							// the fields' names.
							JsTurnPage(needRequest,linkMode,isShowHead,headTitle,linkParams,linkUrl,name);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		}, "first");
		// 设置是否支持缩放
		webSettings.setSupportZoom(false);
		// 设置是否出现缩放工具
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginsEnabled(true);
		// Keeps navigation inside the WebView and sends phone and map links to other apps.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// 电话、地图等链接交由系统处理，其余在WebView内加载
				if (url.startsWith("wtai:") || url.startsWith("geo:") || url.startsWith("tel:")) {
					// Text after the first ";" is dropped; e.g. "tel:123;x" dials "tel:123", while
					// "geo:" and "wtai:" links use ACTION_VIEW.
					String[] strArray = url.split(";");
					Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri.parse(strArray[0]));
					try {
						HaoJianKangWapActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						// With no app to handle the link it is only logged and the page stays.
						e.printStackTrace();
					}
				} else {
					view.loadUrl(url);
				}
				// true tells the WebView the URL was handled here, so it does not load it a second
				// time.
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Tracked for isPageFromStartHost; the first non-null URL also fixes startHost.
				currentPageUrl = url;
				if (startHost == null && url != null) {
					startHost = Uri.parse(url).getHost();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override  
			public void onPageFinished(WebView view, String url) {
				// Runs after every page load, including reloads and back or forward steps.
				progressDialogUtil.dismissProgressDialog();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		Log.i("urls", url+"");
		webView.loadUrl(url);
	}

	class chromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			HaoJianKangWapActivity.this.setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			HaoJianKangWapActivity.this.setTitle(title);
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	protected String getHeaderTitle() {
		return null;
	}

	private ProductTable product;

	/**
	 * city and countyid are filled from GetParamsTask results and substituted into linkUrl in
	 * updateViews.
	 */
	private String city;

	private String countyid;
	
	@Override
	protected boolean onBackable() {
		return true;
	}

	/**
	 * Handles task results by the code each task was created with; result 1 is treated as success.
	 */
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// For code 38 with result 1 the only effect is storing isGive as 1.
		if (asyncUpdateType == 38 && result == 1) {
			
			AppPreference.putLong("isGive", (long) 1);
			Log.i("success", "success");
		}
		if (asyncUpdateType == 68 && result == 1) {
			Log.i("jssharesuccess", "jssharesuccess");
		}
		// Code 61 (GetParamsTask): copies each non-null value, then substitutes the placeholders
		// in linkUrl; e.g. "p?t=[token]&c=[city]" with token "abc" and city "591" becomes
		// "p?t=abc&c=591".
		if(asyncUpdateType==61){
			if(result==1){
				if(getParamsTask.getMid()!=null){
					mid = getParamsTask.getMid();
				}
				if(getParamsTask.getIsdn()!=null){
					isdn = getParamsTask.getIsdn();
				}
				if(getParamsTask.getToken()!=null){
					token=getParamsTask.getToken();
				}
				if(getParamsTask.getTimeStamp()!=null){
					timeStamp=getParamsTask.getTimeStamp();
				}
				if(getParamsTask.getCity()!=null){
					city=getParamsTask.getCity();
				}
				if(getParamsTask.getCountyid()!=null){
					countyid=getParamsTask.getCountyid();
				}
				// Values still null are concatenated as the text "null"; linkUrl starts as "", so
				// this check passes even when no link was given.
				if(linkUrl!=null){
					String url=linkUrl.replace("[token]", token+"").replace("[mid]", mid+"").replace("[isdn]", isdn+"")
							.replace("[timeStamp]", timeStamp+"").replace("[city]", city+"").replace("[countyid]", countyid+"");
					Intent intent = new Intent();
					intent.setClass(mContext, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", name+"");
					intent.putExtra("url", url);
					if(isShowHead!=null){
						intent.putExtra("isshowhead", isShowHead);
					}
					if(headTitle!=null){
						intent.putExtra("title", headTitle);
					}else{
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}
			}
		}else if (asyncUpdateType == 67) {
			Log.i("getpayparamsresult", result+"");
			if (result == 1) {
				orderPayToBsetPayInfo = getBestPayParamsTask.getOrderPayToBsetPayInfo();
				if (orderPayToBsetPayInfo != null) {
					pay(orderPayToBsetPayInfo);
				}
			}
		}
		super.updateViews(asyncUpdateType, result);
	}

	/**
	 * appID and contentUrl are passed to the WeChat platform setup in initShare.
	 */
	String appID = "YOUR_WEIXIN_APP_ID";
	String contentUrl = "http://www.umeng.com/social";
	/**
	 * A field initializer, so the share service exists before onCreate runs initShare or the
	 * bridge uses it.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService("com.umeng.share", RequestType.SOCIAL);
	/**
	 * Payload of the last "share" bridge call; sent by JsShareSuccessTask on share success or on
	 * the "jsshare_success1" broadcast.
	 */
	private String jsShareSuccess="";
	/**
	 * 注册回调接口来获得分享的状态
	 */

	private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Toast.makeText(HaoJianKangWapActivity.this, "开始分享.", Toast.LENGTH_SHORT)
					.show();
			mController.getConfig();
			String SelectedPlatfrom = SocializeConfig.getSelectedPlatfrom() + "SM";
			Log.i("SelectedPlatfrom", SelectedPlatfrom);

		}
		
		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,	SocializeEntity entity) {
			String showText = "";
			// Code 200 is success: the success toast always shows, but the server report (task
			// code 68) runs only when the network is available.
			if (eCode == 200) {
				if (!TelecomUtil.netWorkAvaiable(HaoJianKangWapActivity.this)) {
					Toast.makeText(HaoJianKangWapActivity.this, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					Log.i("jsonObject", jsShareSuccess+"");
					jsShareSuccessTask = new JsShareSuccessTask(HaoJianKangWapActivity.this, mContext, 68);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
				}
				
				showText = "分享成功.";
				Toast.makeText(HaoJianKangWapActivity.this, showText, Toast.LENGTH_SHORT).show();
				Log.i("shareSuccess", "shareSuccess" + platform);
				
			} else {
				// -101 gets an extra text meaning "not authorized"; other failure codes show only
				// the number.
				if (eCode == -101) {
					showText = "没有授权";
				}
				
				Toast.makeText(HaoJianKangWapActivity.this,
						"分享失败[" + eCode + "] " + showText, Toast.LENGTH_SHORT)
						.show();
			}
		}

	};

	/**
	 * 初始化分享平台
	 */
	private void initShare() {
		// 添加微信平台
		mController.getConfig().supportWXPlatform(HaoJianKangWapActivity.this,
				appID, contentUrl).setWXTitle("114百事搜分享...");
		// 支持微信朋友圈
		mController.getConfig().supportWXCirclePlatform(HaoJianKangWapActivity.this,
				appID, contentUrl).setCircleTitle("114百事搜分享...");
		// 注册分享回调
		mController.registerListener(m_listener);
		// Tencent Weibo login uses SSO, whose result comes back through onActivityResult.
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		//不现实人人、豆瓣、空间，开启其他的平台，用这种方式可以定制分享列表的内容。
		mController.getConfig().removePlatform( SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN ,  SHARE_MEDIA.QZONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		/** 使用SSO授权必须添加如下代码 */
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}
	
	@Override
    protected void onResume(){
    	// 注册分享回调
		mController.registerListener(m_listener);
		super.onResume();
    }
	
	@Override
    protected void onDestroy(){
		// The receiver was registered in onCreate; unregistering keeps the activity from leaking
		// it.
		unregisterReceiver(mBroadcastReceiver);
		mController.unregisterListener(m_listener);
		super.onDestroy();
    }
	
	/**
	 * Reads each volatile field once into a local so both checks use one consistent value; e.g. a
	 * start host "A" and a current page on "a" match ignoring case, and before any page has
	 * started the result is false.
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
	 * Only senders holding the app's RECIVER permission can deliver; a null scheduler runs
	 * onReceive on the main thread.
	 */
	public void registerBoradcastReceiver(){
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("jsshare_success1");
		//注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.RECIVER, null);

	}
	
	//创建及处理广播
	private BroadcastReceiver mBroadcastReceiver=new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
				// Sends the stored share payload with task code 62, unlike the share listener's
				// 68.
				String action = intent.getAction();
				if(action.equals("jsshare_success1")){
					if (!TelecomUtil.netWorkAvaiable(context)) {
						Toast.makeText(context, "网络不可用,请先设置网络。",
								Toast.LENGTH_SHORT).show();
					} else {
						Log.i("jsonObject", jsShareSuccess+"");
						jsShareSuccessTask = new JsShareSuccessTask(HaoJianKangWapActivity.this, mContext, 62);
						jsShareSuccessTask.setShowProgressDialog(true);
						jsShareSuccessTask.execute(jsShareSuccess);
					}
				}
		}
		
	};
	/**
	 * Written by the "turnPage" bridge call and read by updateViews when code 61 returns.
	 */
	private Long isShowHead = 1L;
	private String linkUrl="";
	private String headTitle="";
	private String name = "";
	/**
	 * Held in a field so updateViews can read its results.
	 */
	private GetParamsTask getParamsTask;
	private String mid;
	private String isdn;//手机号码
	private String token;//用户登录令牌
	private String timeStamp;//时间戳
	private GetBestPayParamsTask getBestPayParamsTask;//获取bestpay支付参数
	private OrderPayToBsetPayInfo orderPayToBsetPayInfo;
	/**
	 * Routes by needRequest: 0 opens linkUrl directly, 2 picks a native screen by linkMode, and 1
	 * fills linkUrl's placeholders first; any other or null value does nothing.
	 */
	private void JsTurnPage(Long needRequest,Long linkMode,Long isShowHead,String headTitle,String linkParams,String linkUrl,String name){
		if(needRequest!=null&&needRequest==0L){
			if(linkUrl!=null){
				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", name+"");
				intent.putExtra("url", linkUrl);
				if(isShowHead!=null){
					intent.putExtra("isshowhead", isShowHead);
				}
				if(headTitle!=null){
					intent.putExtra("title", headTitle);
				}else{
					intent.putExtra("title", "活动详情");
				}
				startActivity(intent);
			}
		}else if(needRequest!=null&&needRequest==2L){
			// linkMode 1 opens the merchant list with optional filters from linkParams;
			// coordinates come from linkParams only when both are given, otherwise from locData
			// when present.
			if(linkMode==1L){
				String link_params = linkParams;
				if(link_params!=null){
					String orderField = null;
					String orderDirection = null;
					String alias = null;
					String latitude = null;
					String longitude = null;
					Long radius = null;
					Long areaid = null;
					Long categoryid = null;
					Long type=null;
					Long centerid = null;
					Long cityid = null;
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if(jsobj.has("orderField")){
							orderField = jsobj.getString("orderField");
						}
						if(jsobj.has("orderDirection")){
							orderDirection = jsobj.getString("orderDirection");
						}
						if(jsobj.has("alias")){
							alias = jsobj.getString("alias");
						}
						if(jsobj.has("latitude")){
							latitude = jsobj.getString("latitude");
						}
						if(jsobj.has("longitude")){
							longitude = jsobj.getString("longitude");
						}
						if(jsobj.has("radius")){
							radius = jsobj.getLong("radius");
						}
						if(jsobj.has("areaid")){
							areaid = jsobj.getLong("areaid");
						}
						if(jsobj.has("categoryid")){
							categoryid = jsobj.getLong("categoryid");
						}
						if(jsobj.has("type")){
							type = jsobj.getLong("type");
						}
						if(jsobj.has("centerid")){
							centerid = jsobj.getLong("centerid");
						}
						if(jsobj.has("cityid")){
							cityid = jsobj.getLong("cityid");
						}
						// mContext was set to this activity in onCreate, so the cast holds.
						HaoJianKangWapActivity activity = (HaoJianKangWapActivity) mContext;
						Intent intent = new Intent(activity, MerchantsActivity.class);
						intent.putExtra("orderField", orderField);
						intent.putExtra("orderDirection", orderDirection);
						intent.putExtra("searchkey", alias);
						if(latitude!=null&&longitude!=null){
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
						}else if(activity.locData!=null){
							intent.putExtra("latitude", activity.locData.latitude);
							intent.putExtra("longitude", activity.locData.longitude);
						}
						intent.putExtra("radius", radius);
						intent.putExtra("areaid", areaid);
						intent.putExtra("categoryid", categoryid);
						intent.putExtra("yizhifu", type);
						intent.putExtra("centerId", centerid);
						intent.putExtra("cityid", cityid);
						activity.startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					HaoJianKangWapActivity activity = (HaoJianKangWapActivity) mContext;
					Intent intent = new Intent(activity, MerchantsActivity.class);
					if(activity.locData!=null){
						intent.putExtra("latitude", activity.locData.latitude);
						intent.putExtra("longitude", activity.locData.longitude);
					}
					activity.startActivity(intent);
				}
			}
			// linkMode 2 sends a "yikezhong" broadcast and closes this screen.
			if(linkMode==2L){
				Intent mIntent = new Intent("yikezhong");
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				sendBroadcast(mIntent);
				finish();
			}
			// linkMode 3 opens ConVenienceWapActivity with the parsed type, which stays null when
			// missing or unparsable.
			if(linkMode==3L){
				Long type = null;
				String link_params = linkParams;
				if(link_params!=null){
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if(jsobj.has("type")){
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this,ConVenienceWapActivity.class);
					if(isShowHead!=null){
						intent.putExtra("isshowhead", isShowHead);
					}
					if(headTitle!=null){
						intent.putExtra("title", headTitle);
					}
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
			// linkMode 4 chooses by type: at most 4 (zero and negatives too) opens
			// AiJianKangStep2Activity, 5 opens AiQiCheStep2_8yActivity, above 5 opens
			// AiQiCheStep2Activity, and no type shows a toast.
			if(linkMode==4L){
				Long type = null;
				String link_params = linkParams;
				if(link_params!=null){
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if(jsobj.has("type")){
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(type!=null&&type<=4L){
						Intent intent = new Intent(this,AiJianKangStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					}else if(type!=null&&type==5L){
						Intent intent = new Intent(this,AiQiCheStep2_8yActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					}else if(type!=null&&type>5L){
						Intent intent = new Intent(this,AiQiCheStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
					}
				}
			}
			// linkMode 9 opens AiJianKangActivity only when linkParams parses; null linkParams
			// shows a toast.
			if(linkMode==9L){
				Long type = null;
				String link_params = linkParams;
				if(link_params!=null){
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if(jsobj.has("type")){
							type = jsobj.getLong("type");
						}
						Intent intent = new Intent(this,AiJianKangActivity.class);
						intent.putExtra("type", type);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else{
					Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
				}
			}
			// linkMode 7 opens merchant details with contentid, 0 when absent; NEW_TASK starts it
			// as a new task.
			if(linkMode==7L){
				Long contentid = 0L;
				String link_params = linkParams;
				if(link_params!=null){
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if(jsobj.has("contentid")){
							contentid = jsobj.getLong("contentid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this,MerchantsDetialActivity.class);
					i.putExtra("contentid", contentid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}
			if(linkMode==10L){
				Intent intent = new Intent(this,SongliuLianActivity.class);
				startActivity(intent);
			}
			// linkMode 8 works like 7 but opens coupon details with couponid.
			if(linkMode==8L){
				Long couponid = 0L;
				String link_params = linkParams;
				if(link_params!=null){
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if(jsobj.has("couponid")){
							couponid = jsobj.getLong("couponid");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this,SuperCommecialDetialActivity.class);
					i.putExtra("couponid", couponid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}
			}
		}else if(needRequest!=null&&needRequest==1L){
			if(AppPreference.getBoolean("isLogin", false)){
				GetParamsTask();
			}else{
				if(linkUrl!=null){
					String preurl = linkUrl;
					// Blanks the user placeholders; "[city]" becomes the stored cityid (591 by
					// default) and "[countyid]" the stored countyid or, failing that, that same
					// cityid.
					String url = preurl.replace("[token]", "").replace("[mid]", "").replace("[isdn]", "")
							.replace("[timeStamp]", "")
							.replace("[city]", AppPreference.getLong("cityid", 591L)+"")
							.replace("[countyid]", AppPreference.getString("countyid", AppPreference.getLong("cityid", 591L)+""));
					Intent intent = new Intent();
					intent.setClass(mContext, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", name+"");
					intent.putExtra("url", url);
					if(isShowHead!=null){
						intent.putExtra("isshowhead", isShowHead);
					}
					if(headTitle!=null){
						intent.putExtra("title", headTitle);
					}else{
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Stored custid, 0 when absent, is the task input; code 61 marks its result in updateViews.
	 */
	private void GetParamsTask() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext,
					"网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			Long custid = AppPreference.getLong("custid", 0L);
			getParamsTask = new GetParamsTask(HaoJianKangWapActivity.this, mContext, 61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);
		}

	}
	
	/**
	 * The bridge's payment payload is the task input; code 67 marks its result in updateViews.
	 */
	protected void getPayParams(String orderToPlatFromInfo) {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext,
					"网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			getBestPayParamsTask = new GetBestPayParamsTask(HaoJianKangWapActivity.this, mContext, 67);
			getBestPayParamsTask.setShowProgressDialog(true);
			getBestPayParamsTask.execute(orderToPlatFromInfo);
		}

	}
	
	/**
	 * Copies each order field into the string table the payment plugin reads; null values become
	 * the text "null" through +"", and ACCOUNTID is sent empty.
	 */
	public void pay(OrderPayToBsetPayInfo orderPayToBsetPayInfo){
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		paramsHashtable.put("MERCHANTID", orderPayToBsetPayInfo.getMerchantid()+"");
		Log.i("MERCHANTID", orderPayToBsetPayInfo.getMerchantid()+"");
		paramsHashtable.put("SUBMERCHANTID", orderPayToBsetPayInfo.getSubmerchantid()+"");//分账用户ID
		paramsHashtable.put("MERCHANTPWD", orderPayToBsetPayInfo.getMerchantpwd()+"");//密码
		paramsHashtable.put("ORDERSEQ", orderPayToBsetPayInfo.getOrderseq()+"");//自己平台的订单号
		paramsHashtable.put("ORDERAMOUNT", orderPayToBsetPayInfo.getOrderamount()+"");//自己平台的订单总金额
		paramsHashtable.put("ORDERTIME", orderPayToBsetPayInfo.getOrdertime()+"");
		paramsHashtable.put("ORDERVALIDITYTIME", orderPayToBsetPayInfo.getOrdervaliditytime()+"");
		paramsHashtable.put("PRODUCTDESC", orderPayToBsetPayInfo.getProductdesc()+"");//商品描述
		paramsHashtable.put("CUSTOMERID", orderPayToBsetPayInfo.getCustomerid()+"");//自己平台的用户号
		paramsHashtable.put("PRODUCTAMOUNT", orderPayToBsetPayInfo.getProductamount()+"");
		paramsHashtable.put("ATTACHAMOUNT", orderPayToBsetPayInfo.getAttachamount()+"");
		Log.i("amount", orderPayToBsetPayInfo.getOrderamount()+"ORDERAMOUNT, "+orderPayToBsetPayInfo.getProductamount()+"PRODUCTAMOUNT, "+orderPayToBsetPayInfo.getAttachamount()+"ATTACHAMOUNT");
		paramsHashtable.put("CURTYPE", orderPayToBsetPayInfo.getCurtype()+"");//币种类别
		paramsHashtable.put("BACKMERCHANTURL", orderPayToBsetPayInfo.getBackmerchanturl()+"");
		paramsHashtable.put("ATTACH", orderPayToBsetPayInfo.getAttach()+"");
		paramsHashtable.put("PRODUCTID", orderPayToBsetPayInfo.getProductid()+"");//商品号
		paramsHashtable.put("USERIP", orderPayToBsetPayInfo.getUserip()+"");//用户支付IP
		paramsHashtable.put("DIVDETAILS", orderPayToBsetPayInfo.getDivdetails()+"");//分账信息
		paramsHashtable.put("KEY", orderPayToBsetPayInfo.getKey()+"");//验签信息
		paramsHashtable.put("ACCOUNTID", "");//平台帐户编码
		paramsHashtable.put("ORDERREQTRANSEQ", orderPayToBsetPayInfo.getOrderreqtranseq()+"");//平台订单号
		// The plugin receives this activity as its context together with the filled table.
		Plugin.pay(HaoJianKangWapActivity.this, paramsHashtable);
	}
	
}
