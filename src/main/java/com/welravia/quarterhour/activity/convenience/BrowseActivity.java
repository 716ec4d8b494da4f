/*
 * Hosts a WebView that shows a server-chosen page and lets that page drive native screens through
 * a JavaScript bridge. onCreate reads the launch extras, then starts one background task whose
 * result arrives in updateViews, which loads the returned address or shows an error view through
 * mHandler. Page scripts call the bridge's start method with an action name and a JSON string, and
 * each action opens login, home, sharing, payment or other activities, or first fetches user
 * parameters. The bridge acts only while the current page's host equals the host of the first page
 * started, both tracked in onPageStarted. Share, payment and parameter results come back through
 * updateViews, the share listener and a permission-guarded receiver.
 */
package com.welravia.quarterhour.activity.convenience;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import com.welravia.framework.task.GetAddressListURLTask;
import com.welravia.framework.task.GetBestPayParamsTask;
import com.welravia.framework.task.GetConvenientIndexTask;
import com.welravia.framework.task.GetDiYongJuanUrlTask;
import com.welravia.framework.task.GetOrderListURLTask;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.framework.task.JsShareSuccessTask;
import com.welravia.network.domain.OrderPayToBsetPayInfo;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.AiJianKangActivity;
import com.welravia.quarterhour.activity.AiJianKangStep2Activity;
import com.welravia.quarterhour.activity.AiQiCheStep2Activity;
import com.welravia.quarterhour.activity.AiQiCheStep2_8yActivity;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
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
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.sso.TencentWBSsoHandler;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BrowseActivity extends CommonActivity {

	private WebView webView;

	private ProgressDialog mReadingProgress;

	private ProgressDialogUtil progressDialogUtil;

	private Context mContext;

	private LinearLayout l_back;

	private Button back;
	
	private Button fav_btn;

	private ProductTable product;

	/**
	 * Default city id for the index-page task; the "cityid" extra replaces it in initView before
	 * initUrl reads it.
	 */
	private Long cityid = 591L;

	private GetOrderListURLTask getOrderListURLTask = null;

	private GetAddressListURLTask getAddressListURLTask = null;

	private GetConvenientIndexTask getConvenientIndexTask = null;

	private GetDiYongJuanUrlTask getDiYongJuanUrlTask = null;

	private String url;

	private View mErrorView;

	private boolean mIsErrorPage = false;

	static final int MSG_LOAD_SUCESSED = 1; // 链接加载成功
	static final int MSG_LOAD_FAILED = 2; // 链接加载失败
	static final int MSG_NETWORK_ERRO = 3; // 网络错误

	private OrderPayToBsetPayInfo orderPayToBsetPayInfo;

	/**
	 * This field and linkUrl, headTitle and name are written by the bridge's turnPage action and
	 * read again in updateViews case 61 after the parameter task returns, so they must outlive the
	 * call that set them.
	 */
	private Long isShowHead = 1L;

	private String linkUrl = "";

	private String headTitle = "";

	private String name = "";
	/**
	 * True only between a tasktype-58 launch and the first case-61 result; it sends that result to
	 * load gwcUrl here instead of opening a detail page.
	 */
	private Boolean isGouWuChe = false;
	private RelativeLayout title_view;
	private String gwcUrl = "";
	private GetBestPayParamsTask getBestPayParamsTask;
	private GetParamsTask getParamsTask;
	private JsShareSuccessTask jsShareSuccessTask;
	/**
	 * Filled from GetParamsTask in case 61; each of these keeps its previous value when the task
	 * returns null for it.
	 */
	private String mid;
	private String isdn;
	private String token;
	private String timeStamp;
	private String city;
	private String countyid;
	/**
	 * Raw JSON string from the last "share" action, posted by JsShareSuccessTask when a share
	 * completes or the success broadcast arrives.
	 */
	private String jsShareSuccess = "";
	/**
	 * Written by onPageStarted on the UI thread and read by isPageFromStartHost on the bridge
	 * thread, which is why both are volatile; startHost is set once, from the first page started,
	 * and never reset.
	 */
	private volatile String currentPageUrl;
	private volatile String startHost;

	String appID = "YOUR_WX_APP_ID";
	String contentUrl = "http://www.umeng.com/social";

	/**
	 * One social service instance, configured in initShare and reconfigured by each "share" action
	 * before openShare.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	/**
	 * Runs on the main looper, so updateViews only posts here and the dialog and view changes
	 * happen after that call returns. Success dismisses the dialog and drops the error view; both
	 * failure codes dismiss it and show the error view.
	 */
	protected Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_LOAD_SUCESSED:
				progressDialogUtil.dismissProgressDialog();
				hideErrorPage();
				break;
			case MSG_LOAD_FAILED:
				progressDialogUtil.dismissProgressDialog();
				showErrorPage();
				break;
			case MSG_NETWORK_ERRO:
				showErrorPage();
				progressDialogUtil.dismissProgressDialog();
				break;
			default:
				break;
			}
		}
	};

	
	/**
	 * Builds the error view once and reuses it; its retry button reloads the WebView's current
	 * page rather than repeating the address task.
	 */
	protected void initErrorPage() {
		if (mErrorView == null) {
			mErrorView = View.inflate(this, R.layout.online_error, null);
			Button button = (Button) mErrorView.findViewById(R.id.online_error_btn_retry); 
			button.setOnClickListener(new View.OnClickListener() { 
				public void onClick(View v) { 
					webView.reload();
				} 
			});	
			// 拦截错误页上的点击
			mErrorView.setOnClickListener(null);
		}
	}
	
	/**
	 * Requires the WebView's parent to be a LinearLayout with the WebView as its last child: every
	 * child before it is removed, then the error view goes in at index 0 at fill-parent size,
	 * ahead of the WebView. Calling it twice still leaves one error view, since the loop clears
	 * the previous one.
	 */
	protected void showErrorPage() {
		LinearLayout webParentView = (LinearLayout) webView.getParent();
		initErrorPage();
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		webParentView.addView(mErrorView, 0, lp);
		mIsErrorPage = true;
	}

	/**
	 * Removes every child except the last, which drops the error view and leaves the WebView in
	 * place.
	 */
	protected void hideErrorPage() {
		LinearLayout webParentView = (LinearLayout) webView.getParent();
		mIsErrorPage = false;
		while (webParentView.getChildCount() > 1) {
			webParentView.removeViewAt(0);
		}
	}
	
	/**
	 * The order matters: findView sets mContext and title_view, initView reads tasktype, cityid
	 * and gwcUrl from the intent, and only then can initUrl pick the task. The receiver registered
	 * here is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
       requestWindowFeature(Window.FEATURE_NO_TITLE);
      setContentView(R.layout.activity_myorderlist);
	  initShare();
      registerBoradcastReceiver();
		findView();
		initView();
		initUrl(tasktype);
		initListener();
		registerMap();
	}

	/**
	 * Zero unless the "tasktype" extra is given; zero matches no case in initUrl, so no address
	 * task starts.
	 */
	private int tasktype;

	/**
	 * Each case starts one task built with the same number that updateViews later switches on to
	 * read its result. Case 58 instead flags the cart flow and fetches user parameters, so gwcUrl
	 * is filled in and loaded on case 61.
	 */
	private void initUrl(int tasktype) {
		switch (tasktype) {
		case 555:
			getConvenientIndexTask = new GetConvenientIndexTask(this, this, 555);
			getConvenientIndexTask.setCityid(cityid);
			getConvenientIndexTask.execute();
			title_view.setVisibility(View.VISIBLE);
			((TextView) findViewById(R.id.title_tv)).setText("便民服务");
			break;
		case 560:
			getAddressListURLTask = new GetAddressListURLTask(this, this, 560);
			getAddressListURLTask.execute();
			((TextView) findViewById(R.id.title_tv)).setText("我的地址簿");
			title_view.setVisibility(View.GONE);
			break;
		case 561:
			getOrderListURLTask = new GetOrderListURLTask(this, this, 561);
			getOrderListURLTask.execute();
			((TextView) findViewById(R.id.title_tv)).setText("我的订单");
			title_view.setVisibility(View.GONE);
			break;
		case 562:
			getDiYongJuanUrlTask = new GetDiYongJuanUrlTask(this, this, 562);
			getDiYongJuanUrlTask.execute();
			((TextView) findViewById(R.id.title_tv)).setText("我的抵用卷");
			title_view.setVisibility(View.GONE);
			break;
		case 58:
			isGouWuChe = true;
			GetParamsTask();
			((TextView) findViewById(R.id.title_tv)).setText("我的购物车");
			title_view.setVisibility(View.GONE);
			break;

		default:
			break;
		}

	}

	private void findView() {
		mContext = this;
		l_back = (LinearLayout) findViewById(R.id.l_return);
		back = (Button) findViewById(R.id.back);
		title_view = (RelativeLayout) findViewById(R.id.title_view);
		title_view.setVisibility(View.VISIBLE);
	}

	private LinearLayout linear_back;

	/**
	 * Back walks the WebView history first and closes the activity only when there is no earlier
	 * page; returning true keeps the superclass from also handling the key.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent msg) {
		boolean flag = true;// 是否处理了这个事件
		switch (msg.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			if (webView.canGoBack()) {
				webView.goBack();
			} else {
				finish();
			}

			break;

		default:
			flag = super.onKeyDown(keyCode, msg);
			break;
		}
		return flag;
	}

	/**
	 * Reads the launch extras, shows the loading dialog that onPageFinished or mHandler later
	 * dismisses, and wires the WebView with JavaScript on, the "first" bridge object and a client
	 * that keeps navigation inside the view.
	 */
	@Override
	protected void initView() {
		initErrorPage();
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Button fav_btn = (Button) findViewById(R.id.btn_right);
		fav_btn.setBackgroundResource(R.drawable.ncollect_normal);
		
		Intent intent = getIntent();

		if (intent != null) {
			Bundle b = intent.getExtras();

			if (b != null && b.containsKey("tasktype")) {
				tasktype = b.getInt("tasktype");
			}

			if (b != null && b.containsKey("cityid")) {
				cityid = b.getLong("cityid");
			}

			if (b != null && b.containsKey("gwcUrl")) {
				gwcUrl = b.getString("gwcUrl");
			}
		}
		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
		progressDialogUtil.showProgressDialog("正在加载数据...");// 显示进度条

		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginsEnabled(true);
		webView.setWebChromeClient(new WebChromeClient());
		webView.addJavascriptInterface(new Object() {

			// Page script calls this as first.start(action, content); WebView runs such calls on a
			// background thread, not the UI thread. Every action is ignored unless
			// isPageFromStartHost holds at that moment.
			@JavascriptInterface
			public void start(String action, String content) {
				if (!isPageFromStartHost()) {
					return;
				}
				// For "login", type and url from the JSON go to LoginActivity as wvtype and wvurl
				// with defaults 1 and empty; a parse failure keeps the defaults and still opens
				// login.
				Long wvtype = 1L;
				String wvurl = "";
				if (action != null && action.equals("login")) {
					if (content != null && !StringUtils.isEmpty(content)) {
						JSONObject json;
						try {
							json = new JSONObject(content);
							if (json.has("type"))
								wvtype = json.getLong("type");
							if (json.has("url"))
								wvurl = json.getString("url");
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					String type = "jsurl";
					Bundle b = new Bundle();
					b.putString("type", type);
					b.putLong("wvtype", wvtype);
					b.putString("wvurl", wvurl);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);
					finish();
					Log.i("startMap", "startMap" + action + content);
				} else if (action != null && action.equals("index")) {
					Intent intent = new Intent(mContext, MainTabHost.class);
					// FLAG_ACTIVITY_CLEAR_TOP brings an existing home activity to the front and
					// closes the activities above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (action != null && action.equals("back")) {

					finish();
				} else if (action != null && action.equals("share")) {
					if (content != null && !StringUtils.isEmpty(content)) {
						// Saved before parsing, so a later success post reports the same JSON even
						// if only part of it is used here.
						jsShareSuccess = content;
						JSONObject json;
						try {
							json = new JSONObject(content);
							String  smsg = "";
							if(json.has("shareMsg")){
								smsg = json.getString("shareMsg");
								mController.setShareContent(smsg);
							}
		
							if (json.has("type")) {
								// "type" is a comma-separated list of 1-based positions into
								// shareMedias naming the platforms to keep: the listed ones are
								// taken out of leftPlatforms and everything still left is removed
								// from the config. For "1,9", positions 0 and 8 take SINA and
								// WEIXIN off the list, so the other seven are removed and only
								// those two are offered.
								String types = json.getString("type");
								Log.i("types", types+"");
								String[] arrayTypes = types.split(",");
								List<SHARE_MEDIA> leftPlatforms = new ArrayList<SHARE_MEDIA>();
								SHARE_MEDIA[] shareMedias = { SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.WEIXIN_CIRCLE,
										SHARE_MEDIA.YIXIN_CIRCLE, SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN, SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS,
										SHARE_MEDIA.WEIXIN };
								for (int i = 0; i < shareMedias.length; i++) {
									leftPlatforms.add(shareMedias[i]);
								}
	
								// A position that is not a number or falls outside 1 to 9 throws,
								// the catch below swallows it, and openShare is never reached, so
								// no share panel appears.
								for (int i = arrayTypes.length - 1; i >= 0; i--) {
									int position = Integer.parseInt(arrayTypes[i]) - 1;
									Log.i("positions", position+"");
									leftPlatforms.remove(shareMedias[position]);
								}
	
								// When the list names all nine, nothing is left to remove and the
								// default removal of three platforms applies, just as when "type"
								// is absent.
								if (leftPlatforms.size() > 0) {
									SHARE_MEDIA[] arrayPlatforms = new SHARE_MEDIA[leftPlatforms.size()];
									for (int i = 0; i < leftPlatforms.size(); i++) {
										arrayPlatforms[i] = leftPlatforms.get(i);
									}
	
									for (int i = 0; i < arrayPlatforms.length; i++) {
										Log.i("arrayPlatforms", arrayPlatforms[i] + ";");
									}
									mController.getConfig().removePlatform(
											arrayPlatforms);
								} else {
									mController.getConfig().removePlatform(
											SHARE_MEDIA.RENREN,
											SHARE_MEDIA.DOUBAN,
											SHARE_MEDIA.QZONE);
								}
	
							} else {
								mController.getConfig().removePlatform(
										SHARE_MEDIA.RENREN,
										SHARE_MEDIA.DOUBAN,
										SHARE_MEDIA.QZONE);
							}
							mController.openShare(BrowseActivity.this, false);
						} catch (Exception e) {
							e.printStackTrace();
						}
	
					}
				} else if (action != null && action.equals("bestpay")) {// 跳转到支付
					// The content string goes unparsed to GetBestPayParamsTask; its result returns
					// as case 67 and is handed to pay.
					getPayParams(content);
				} else if (action != null && action.equals("loginOut")) {// 设置登出
					// Logging out zeroes the customer id and counters, drops the token, and
					// broadcasts "pcenter" so screens listening for it can refresh before this one
					// closes.
					AppPreference.putLong("custid", 0L);
					AppPreference.putBoolean("isLogin", false);
					Utility.saveFromUser(mContext);
					AppPreference.putString("token", null);
					AppPreference.putLong("rowTimes", 0L);
					AppPreference.putLong("shareTimes", 0L);

					Intent mIntent = new Intent("pcenter");
					mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
					// 发送广播
					mContext.sendBroadcast(mIntent);
					finish();
				}else if(action != null && action.equals("turnPage")){
					// needRequest, linkMode and linkParams stay local, while linkUrl, isShowHead,
					// headTitle and name go into fields because the needRequest 1 path finishes in
					// updateViews. A key missing from the JSON leaves that field at its value from
					// an earlier call.
					Long needRequest = null;
					Long linkMode = null;
					String linkParams = "";
					if (content != null && !StringUtils.isEmpty(content)) {
						JSONObject json;
						try {
							json = new JSONObject(content);
							if(json.has("needRequest"))
								needRequest = json.getLong("needRequest");
							if(json.has("linkMode"))
								linkMode = json.getLong("linkMode");
							if(json.has("linkParams"))
								linkParams =  json.getString("linkParams");
							if(json.has("linkUrl"))
								linkUrl=json.getString("linkUrl");
							if(json.has("isShowHead"))
								isShowHead=json.getLong("isShowHead");
							if(json.has("headTitle"))
								headTitle =json.getString("headTitle");
							if(json.has("name"))
								name =json.getString("name");
							// Reached only when the JSON parsed and every present key had the
							// expected type; a failure on any key skips navigation.
							JsTurnPage(needRequest, linkMode, isShowHead, headTitle, linkParams, linkUrl, name);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}

		}, "first");

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {

				// wtai:, geo: and tel: links go to other apps, and anything after the first ';' is
				// dropped, so "tel:123;ext=4" becomes "tel:123". tel opens the dialer with the
				// number filled in rather than placing the call.
				if (url.startsWith("wtai:") || url.startsWith("geo:")
						|| url.startsWith("tel:")) {

					String[] strArray = url.split(";");
					Intent intent = new Intent(url.startsWith("tel:") ? Intent.ACTION_DIAL : Intent.ACTION_VIEW, Uri
							.parse(strArray[0]));
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}

				} else {
					// Every other address loads in this same WebView; returning true tells WebView
					// the navigation was handled here.
					view.loadUrl(url);
				}
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// startHost is fixed by the first page started, normally the address loaded from
				// updateViews; later pages only update currentPageUrl, which isPageFromStartHost
				// compares against it.
				currentPageUrl = url;
				if (startHost == null && url != null) {
					startHost = Uri.parse(url).getHost();
				}
				super.onPageStarted(view, url, favicon);
			}

			public void onPageFinished(WebView view, String url) {

				// Dismisses the dialog shown in initView. Errors reported to onReceivedError go
				// only to the superclass, so the error view comes only from mHandler's failure
				// messages.
				progressDialogUtil.dismissProgressDialog();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
	}

	/**
	 * WebView reports progress from 0 to 100; multiplying by 100 maps it onto the window progress
	 * range of 0 to 10000, so 45 becomes 4500. Page titles become the activity title.
	 */
	class chromeClient extends WebChromeClient {
		public void onProgressChanged(WebView view, int newProgress) {
			setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		public void onReceivedTitle(WebView view, String title) {
			setTitle(title);
			super.onReceivedTitle(view, title);
		}
	}

	@Override
	protected void onResume() {
		// Paired with the unregister in onDestroy; initShare also registers the same listener
		// during onCreate.
		mController.registerListener(m_listener);
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		// Must match the registerReceiver call made from onCreate; unregistering a receiver that
		// was never registered throws.
		unregisterReceiver(mBroadcastReceiver);
		mController.unregisterListener(m_listener);
		super.onDestroy();
	}

	@Override
	protected String getHeaderTitle() {
		return null;
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	private void initListener() {

	}

	/**
	 * Receives share outcomes from the social SDK; code 200 counts as success, and then the saved
	 * share JSON is posted with task id 68, whose result updateViews only logs.
	 */
	private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {
		@Override
		public void onStart() {
			Toast.makeText(BrowseActivity.this, "开始分享.", Toast.LENGTH_SHORT)
					.show();
			SocializeConfig m_config = mController.getConfig();
			String SelectedPlatfrom = m_config.getSelectedPlatfrom() + "SM";
			Log.i("SelectedPlatfrom", SelectedPlatfrom);
			
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			String showText = "分享成功.";
			// The success toast is shown whether or not the network check let the post go out.
			if (eCode == 200) {

				if (!TelecomUtil.netWorkAvaiable(BrowseActivity.this)) {
					
					Toast.makeText(BrowseActivity.this, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				
				}else{	
					Log.i("jsonObject", jsShareSuccess+"");
					
					jsShareSuccessTask = new JsShareSuccessTask(
							BrowseActivity.this, mContext, 68);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
					
					
				}
				Toast.makeText(BrowseActivity.this, showText, Toast.LENGTH_SHORT).show();
				Log.i("shareSuccess", "shareSuccess" + platform);
			} else {
				String eMsg = "";
				// -101 gets an extra note; any other failing code is shown only as its number.
				if (eCode == -101) {
					eMsg = "没有授权";
				}

				Toast.makeText(BrowseActivity.this,
						"分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT).show();
			}

		}
	};

	/**
	 * Receives "jsshare_success1" only from senders holding the permission given at registration,
	 * and posts the saved share JSON with id 62, which has no case in updateViews and falls to
	 * default.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals("jsshare_success1")){
				if (!TelecomUtil.netWorkAvaiable(context)) {
					Toast.makeText(context, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				}else{	
					Log.i("jsonObject", jsShareSuccess+"");
					
					jsShareSuccessTask = new JsShareSuccessTask(
							BrowseActivity.this, mContext, 62);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
					
				}
			}
				
		}
	};
	
	/**
	 * Receives each task's completion, keyed by the id the task was built with; result 1 marks
	 * success. The address cases post to mHandler before calling loadUrl, so the dialog and
	 * error-view change runs after this method returns.
	 */
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		switch (asyncUpdateType) {
		// Index page: a non-empty address is loaded, and an empty or null one shows the error
		// view; any other result leaves the view as it is.
		case 555:
			if (result == 1) {
				if (getConvenientIndexTask != null) {
					String convenienturl = getConvenientIndexTask.getUrl();
					if (convenienturl != null
							&& !convenienturl.equals("")) {
						Message message = new Message();
						message.what = MSG_LOAD_SUCESSED;
						mHandler.sendMessage(message);
						url = convenienturl;
						webView.loadUrl(url);
					}else{
						Message message = new Message();
						message.what = MSG_LOAD_FAILED;
						mHandler.sendMessage(message);
					}
				}
			}
			break;
		case 560:
			if (result == 1) {
				String addrurl = getAddressListURLTask.getUrl();
				if (addrurl != null
						&& !addrurl.equals("")) {
					Message message = new Message();
					message.what = MSG_LOAD_SUCESSED;
					mHandler.sendMessage(message);
					url = addrurl;
					webView.loadUrl(url);
				}else{
					Message message = new Message();
					message.what = MSG_LOAD_FAILED;
					mHandler.sendMessage(message);
				}
			}
			break;
		// Voucher page: the literal "nourl" means there is nothing to show, so the task's message
		// is toasted and the activity closes; a failed task shows the error view.
		case 562:
			if (result == 1) {
				if (getDiYongJuanUrlTask != null) {
					String convenienturl = getDiYongJuanUrlTask.getUrl();
					if (convenienturl != null
							&& !convenienturl.equals("nourl")) {
						Message message = new Message();
						message.what = MSG_LOAD_SUCESSED;
						mHandler.sendMessage(message);
						url = convenienturl;
						Log.i("dyjurl", url+"");
						webView.loadUrl(url);
					}else if("nourl".equals(convenienturl)){
						if(getDiYongJuanUrlTask.getMsg()!=null)
							Toast.makeText(this, getDiYongJuanUrlTask.getMsg()+"", Toast.LENGTH_LONG).show();
						finish();
					}
				}
			}else{
				Message message = new Message();
				message.what = MSG_LOAD_FAILED;
				mHandler.sendMessage(message);
			}
			break;
		// A failed order-list request shows the error view; a successful one with an empty or null
		// address changes nothing.
		case 561:
			if (result == 1) {
				String orderurl = getOrderListURLTask.getUrl();
				if (orderurl != null
						&& !orderurl.equals("")) {
					Message message = new Message();
					message.what = MSG_LOAD_SUCESSED;
					mHandler.sendMessage(message);
					url = orderurl;
					webView.loadUrl(url);
				}
			}else{
				Message message = new Message();
				message.what = MSG_LOAD_FAILED;
				mHandler.sendMessage(message);
			}
			break;
		// Payment parameters come back here; pay runs only when the parsed info object exists.
		case 67:
			Log.i("getpayparamsresult", result+"");
			if (result == 1) {
				orderPayToBsetPayInfo = getBestPayParamsTask
						.getOrderPayToBsetPayInfo();

				if (orderPayToBsetPayInfo != null) {
					pay(orderPayToBsetPayInfo);
				}
			}
			break;
		case 68:
			if(result == 1){
				Log.i("jssharesuccess", "jssharesuccess");
			}
			break;
		// Placeholders such as [token] and [city] in an address template are replaced by string
		// concatenation, so a null value becomes the text "null". For "?t=[token]&c=[city]" with
		// token abc and city 591 the result is "?t=abc&c=591".
		case 61:
			if (result == 1) {
				if(getParamsTask.getMid() != null)
					mid = getParamsTask.getMid();
				if(getParamsTask.getIsdn() != null)
					isdn = getParamsTask.getIsdn();
				if(getParamsTask.getToken() != null)
					token = getParamsTask.getToken();
				if(getParamsTask.getTimeStamp() != null)
					timeStamp = getParamsTask.getTimeStamp();
				if(getParamsTask.getCity() != null)
					city = getParamsTask.getCity();
				if(getParamsTask.getCountyid() != null)
					countyid = getParamsTask.getCountyid();
				// The cart flag is cleared before loading, so later case-61 results, which come
				// from turnPage, take the detail-page branch.
				if(isGouWuChe){
					isGouWuChe = false;
					String url = gwcUrl;
					String requestUrl = url.replace("[token]",token+"").replace("[mid]",mid+"").replace("[isdn]", isdn+"").replace("[timeStamp]", timeStamp+"").replace("[city]", city+"").replace("[countyid]", countyid+"");
					// 只记录地址模板，不记录带令牌的完整地址
					Log.i("requestUrl", url+"???");
					webView.loadUrl(requestUrl);
					
				}else{
					// Non-cart results open the detail activity with the linkUrl stored by the
					// last turnPage call, falling back to a fixed title when headTitle is null.
					if(linkUrl != null){

						String url = linkUrl;
						String requestUrl = url.replace("[token]", token+""+"").replace("[mid]", mid+""+"").replace("[isdn]", isdn+""+"").replace("[timeStamp]", timeStamp+""+"").replace("[city]", city+""+"").replace("[countyid]", countyid+""+"");
						Intent intent = new Intent();
						intent.setClass(mContext, PreferrentialsDetialActivity.class);
						intent.putExtra("stitle","" + name);
						intent.putExtra("url", requestUrl);
						if (isShowHead != null)
							intent.putExtra("isshowhead", isShowHead);
						if (headTitle != null)
							intent.putExtra("title", headTitle);
						else
							intent.putExtra("title", "活动详情");
						startActivity(intent);
						
					}
				
				}
				
			} 
			break;

		default:
			break;
		}

	}

	/**
	 * Offline, only a toast is shown; otherwise the task shows its own progress dialog and reports
	 * back as case 67.
	 */
	protected void getPayParams(String orderToPlatFromInfo) {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {

			getBestPayParamsTask = new GetBestPayParamsTask(this, mContext, 67);
			getBestPayParamsTask.setShowProgressDialog(true);
			getBestPayParamsTask.execute(orderToPlatFromInfo);
		}
	}

	/**
	 * Copies each field of the payment info into a Hashtable and passes it to the payment plugin.
	 * Hashtable rejects null values, so each getter result is joined with "" and a missing field
	 * is sent as the text "null"; ACCOUNTID is always empty.
	 */
	public void pay(OrderPayToBsetPayInfo orderPayToBsetPayInfo) {

		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();

		paramsHashtable.put("MERCHANTID",
				(orderPayToBsetPayInfo.getMerchantid() + ""));
		Log.i("MERCHANTID",  orderPayToBsetPayInfo.getMerchantid() + "");
		paramsHashtable.put("SUBMERCHANTID",
				(orderPayToBsetPayInfo.getSubmerchantid() + ""));
		paramsHashtable.put("MERCHANTPWD",
				(orderPayToBsetPayInfo.getMerchantpwd() + ""));
		paramsHashtable.put("ORDERSEQ",
				(orderPayToBsetPayInfo.getOrderseq() + ""));
		paramsHashtable.put("ORDERAMOUNT",
				(orderPayToBsetPayInfo.getOrderamount() + ""));
		paramsHashtable.put("ORDERTIME",
				(orderPayToBsetPayInfo.getOrdertime() + ""));
		paramsHashtable.put("ORDERVALIDITYTIME",
				(orderPayToBsetPayInfo.getOrdervaliditytime() + ""));
		paramsHashtable.put("PRODUCTDESC",
				(orderPayToBsetPayInfo.getProductdesc() + ""));
		paramsHashtable.put("CUSTOMERID",
				(orderPayToBsetPayInfo.getCustomerid() + ""));
		paramsHashtable.put("PRODUCTAMOUNT",
				(orderPayToBsetPayInfo.getProductamount() + ""));
		paramsHashtable.put("ATTACHAMOUNT",
				(orderPayToBsetPayInfo.getAttachamount() + ""));
		Log.i("amount",
				(orderPayToBsetPayInfo.getOrderamount() + "ORDERAMOUNT, "+
						orderPayToBsetPayInfo.getProductamount()+"PRODUCTAMOUNT, "+
						orderPayToBsetPayInfo.getAttachamount()+"ATTACHAMOUNT"));
		paramsHashtable.put("CURTYPE",
				(orderPayToBsetPayInfo.getCurtype() + ""));
		paramsHashtable.put("BACKMERCHANTURL",
				(orderPayToBsetPayInfo.getBackmerchanturl() + ""));
		paramsHashtable.put("ATTACH",
				(orderPayToBsetPayInfo.getAttach() + ""));
		paramsHashtable.put("PRODUCTID",
				(orderPayToBsetPayInfo.getProductid() + ""));
		paramsHashtable.put("USERIP",
				(orderPayToBsetPayInfo.getUserip() + ""));
		paramsHashtable.put("DIVDETAILS",
				(orderPayToBsetPayInfo.getDivdetails() + ""));
		paramsHashtable.put("KEY",
				(orderPayToBsetPayInfo.getKey() + ""));
		paramsHashtable.put("ACCOUNTID", "");
		paramsHashtable.put(
				"ORDERREQTRANSEQ",
				(orderPayToBsetPayInfo.getOrderreqtranseq() + ""));

		Plugin.pay(this, paramsHashtable);
	}

	/**
	 * Picks a destination from needRequest: 0 opens linkUrl directly, 2 picks a native screen by
	 * linkMode, and 1 fills the address with user parameters first. Any other value, or null, does
	 * nothing.
	 */
	private void JsTurnPage(Long needRequest, Long linkMode, Long isShowHead, String headTitle, String linkParams, String linkUrl, String name){
		if(needRequest != null && needRequest.longValue()== 0L){	
			if(linkUrl != null){
				
				//调H5界面
				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle","" + name);
				intent.putExtra("url", linkUrl);
				if (isShowHead != null)
					intent.putExtra("isshowhead", isShowHead);
				if (headTitle != null)
					intent.putExtra("title", headTitle);
				else
					intent.putExtra("title", "活动详情");
				startActivity(intent);
			}
		}else if(needRequest != null && needRequest.longValue() == 2L ){
			
			if (linkMode.longValue() == 1){// 按条件查商家
				String link_params = linkParams;
				if (link_params != null) {					//有查询条件
					// Each search field stays null unless linkParams has it, and null values are
					// passed on as they are.
					String orderField=null;
					String orderDirection =null;
					String alias=null;
					String latitude= null;
							String longitude= null;
					Long radius= null;
					Long areaid= null;
					Long categoryid= null;
					Long type= null;
					Long centerid= null;
					Long cityid= null;
					JSONObject jsobj;
					try {
						jsobj = new JSONObject(link_params);
						if(jsobj.has("orderField"))
							orderField = jsobj.getString("orderField");
						if(jsobj.has("orderDirection"))
							orderDirection = jsobj.getString("orderDirection");
						if(jsobj.has("alias"))
							alias = jsobj.getString("alias");
						if(jsobj.has("latitude"))
							latitude = jsobj.getString("latitude");
							if(jsobj.has("longitude"))
							longitude = jsobj.getString("longitude");
							if(jsobj.has("radius"))
							radius = jsobj.getLong("radius");
							if(jsobj.has("areaid"))
							areaid = jsobj.getLong("areaid");
							if(jsobj.has("categoryid"))
							categoryid = jsobj.getLong("categoryid");
							if(jsobj.has("type"))
							type = jsobj.getLong("type");
							if(jsobj.has("centerid"))
							centerid = jsobj.getLong("centerid");
							if(jsobj.has("cityid"))
							cityid = jsobj.getLong("cityid");
							// mContext was set to this activity in findView, so the cast always
							// succeeds.
							BrowseActivity activity = (BrowseActivity) mContext;
							Intent intent = new Intent(activity, MerchantsActivity.class);
							intent.putExtra("orderField", orderField);
							intent.putExtra("orderDirection", orderDirection);
							intent.putExtra("searchkey", alias);
							// Coordinates from linkParams are used only when both are present;
							// otherwise the activity's last known location is used if there is
							// one.
							if(latitude!=null&&longitude!=null){
								intent.putExtra("latitude", latitude);
								intent.putExtra("longitude", longitude);
							}else{
								if (activity.locData != null ){
									intent.putExtra("latitude", activity.locData.latitude);
									intent.putExtra("longitude", activity.locData.longitude);
								}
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
					BrowseActivity activity = (BrowseActivity) mContext;
					Intent intent = new Intent(activity, MerchantsActivity.class);
					if (activity.locData != null ) {
						intent.putExtra("latitude", activity.locData.latitude);
						intent.putExtra("longitude", activity.locData.longitude);
					}
					activity.startActivity(intent);
				}				
					
			}
			// Broadcasts "yikezhong" for listening screens and closes this one.
			if (linkMode.longValue() == 2){		
				Intent mIntent = new Intent("yikezhong");
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				// 发送广播
				sendBroadcast(mIntent);
				finish();
			}
			// Opens a new BrowseActivity with the parsed type; it launches even when parsing
			// failed, with type null.
			if (linkMode.longValue() == 3){
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {
					JSONObject jsobj;
					try {
						jsobj = new JSONObject(link_params);
						if(jsobj.has("type"))
							type = jsobj.getLong("type");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, BrowseActivity.class);
					if (isShowHead != null)
						intent.putExtra("isshowhead", isShowHead);
					if (headTitle != null)
						intent.putExtra("title", headTitle);
					intent.putExtra("type", type);
					startActivity(intent);
					
				}
			}
			if (linkMode.longValue() == 4){
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {
					JSONObject jsobj;
					try {
						jsobj = new JSONObject(link_params);
						if(jsobj.has("type"))
							type = jsobj.getLong("type");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				
					// type up to 4 opens AiJianKangStep2Activity, exactly 5 opens
					// AiQiCheStep2_8yActivity and above 5 opens AiQiCheStep2Activity; a missing or
					// unparseable type gets the toast.
					if(type!=null && type<= 4L){
						Intent intent = new Intent(this, AiJianKangStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					}else if(type!=null && type== 5L){
						Intent intent = new Intent(this, AiQiCheStep2_8yActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					}else if(type!=null && type> 5L){
						Intent intent = new Intent(this, AiQiCheStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					}else{
						Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
					}		
				}
			}
			// Unlike modes 3, 7 and 8, a parse failure here skips the launch; an absent linkParams
			// gets the toast.
			if (linkMode.longValue() == 9L){
				Long type = null;
				String link_params = linkParams;
				if (link_params != null) {
					try {
						JSONObject jsobj;
						jsobj = new JSONObject(link_params);
						if(jsobj.has("type"))
							type = jsobj.getLong("type");
						Intent intent = new Intent(this, AiJianKangActivity.class);
						intent.putExtra("type", type);
						startActivity(intent);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}else{
					Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
				}
			}
			//附近优惠
			if (linkMode.longValue() == 7L){
				// contentid stays 0 when missing or unparseable, and the detail screen still
				// opens, with FLAG_ACTIVITY_NEW_TASK set.
				Long contentid = 0L;
				String link_params = linkParams;
				if (link_params != null) {
					try {
						JSONObject jsobj;
						jsobj = new JSONObject(link_params);
						if(jsobj.has("contentid"))
							contentid = jsobj.getLong("contentid");
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, MerchantsDetialActivity.class);
					i.putExtra("contentid", contentid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					
				}
			}
			//送流量
			if (linkMode.longValue() == 10L){
				Intent intent = new Intent(this, SongliuLianActivity.class);
				startActivity(intent);
			}
			//超市业务详情
			if (linkMode.longValue() == 8L){
				// Same pattern as mode 7, with couponid defaulting to 0.
				Long couponid = 0L;
				String link_params = linkParams;
				if (link_params != null) {
					try {
						JSONObject jsobj;
						jsobj = new JSONObject(link_params);
						if(jsobj.has("couponid"))
							couponid = jsobj.getLong("couponid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, SuperCommecialDetialActivity.class);
					i.putExtra("couponid", couponid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
					
				}
			}
		}else if(needRequest != null && needRequest.longValue()== 1L){
			// A logged-in user on the starting host gets parameters fetched, and case 61 finishes
			// the navigation with the stored linkUrl. Otherwise the user placeholders are blanked
			// and city and county come from preferences; with nothing stored, both become 591.
			if (AppPreference.getBoolean("isLogin", false) && isPageFromStartHost()) {
				GetParamsTask();
			}else{
				
				if (linkUrl != null) {
					String preurl = linkUrl;
					String url = preurl.replace("[token]", "").replace("[mid]", "").replace("[isdn]", "").replace("[timeStamp]", "").replace("[city]",AppPreference.getLong("cityid", 591L)+"").replace("[countyid]", AppPreference.getString("countyid",AppPreference.getLong("cityid", 591L)+"")+"");
					Intent intent = new Intent();
					intent.setClass(mContext,
							PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", ""+name);
					intent.putExtra("url", url);
					if (isShowHead != null)
						intent.putExtra("isshowhead", isShowHead);
					if (headTitle != null)
						intent.putExtra("title", headTitle);
					else
						intent.putExtra("title", "活动详情");
					startActivity(intent);
				}
				
			}
		}
	}
	/**
	 * True only when the current page and the start host are both known and the hosts match
	 * ignoring case; a page address with no host gives false.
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
	 * Reports back as case 61 with the stored customer id, 0 when none is saved; offline it only
	 * toasts, so neither the cart load nor the pending turnPage navigation happens.
	 */
	private void GetParamsTask(){

		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			Long custid = AppPreference.getLong("custid", 0l);
			getParamsTask = new GetParamsTask(this, mContext,
					61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);

		}

	}

	/**
	 * Sets up both WX targets with appID and contentUrl and the TencentWBSsoHandler sign-on
	 * handler, registers the share listener, and removes three platforms by default; a later share
	 * action may remove more.
	 */
	private void initShare() {
		mController
		.getConfig()
		.supportWXPlatform(this, appID, contentUrl)
		.setWXTitle("114百事搜分享...");
		
		mController
		.getConfig()
		.supportWXCirclePlatform(this, appID, contentUrl)
		.setCircleTitle("114百事搜分享...");
		mController.registerListener(m_listener);

		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		mController.getConfig().removePlatform(
				SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN,
				SHARE_MEDIA.QZONE);

	}

	/**
	 * The permission argument means only senders holding it can deliver the action, so other apps
	 * without it cannot trigger the share-success post.
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("jsshare_success1");
		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.RECIVER, null);
	}
	
}
