/*
 * Shows a web page in a WebView and lets its scripts drive the app through a JavaScript bridge
 * named "first", whose start(action, param) call handles login, home, back, share, payment, logout
 * and page-jump requests. The bridge is honoured only while the current page's host matches the
 * host of the first page loaded. Page jumps, payment and share reporting run background tasks
 * whose results come back through updateViews, keyed by the ids 61, 67 and 68. The share service
 * and a broadcast receiver both report a finished share using the share parameter last sent by the
 * page. The receiver is registered in onCreate and unregistered in onDestroy.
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
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PreferrentialsDetialActivity extends CommonActivity {
	/**
	 * Default address only; initView overwrites it with the "url" extra whenever the activity has
	 * an intent, and a missing extra leaves it null.
	 */
	private String url = "http://portal.example/mobile.php?act=channel&name=index&weid=79";
	/**
	 * Both are written from WebViewClient callbacks and read by the JavaScript bridge, which
	 * WebView calls on its own thread; volatile makes each write visible to that thread.
	 */
	private volatile String currentPageUrl;
	private volatile String startHost;
	private LinearLayout linear_back;
	private Button btn_ewm;
	private ProgressDialog mReadingProgress;
	private Context mContext;

	/**
	 * Header switch for this page, taken from the launching intent: 1 shows the title bar, 0 hides
	 * it, and any other value leaves the layout's default.
	 */
	private Long isshowhead = 1l;
	private String title = null;

	private RelativeLayout titlebar = null;

	private ProgressDialogUtil progressDialogUtil;

	private String stitle = "";

	private String token;
	private String mid;
	private String isdn;
	private String timeStamp;
	private String city;
	private String countyid;

	private JsShareSuccessTask jsShareSuccessTask;

	private ProductTable product;

	private GetParamsTask getParamsTask;

	// 微信APP_ID
	String appID = "YOUR_WX_APP_ID";
	// 微信图文分享必须设置一个url
	String contentUrl = "http://www.umeng.com/social";
	/**
	 * Single share service used for the header share button, page-requested shares and the SSO
	 * result hand-off; its listener is m_listener.
	 */
	final UMSocialService mController = UMServiceFactory.getUMSocialService(
			"com.umeng.share", RequestType.SOCIAL);

	/**
	 * Unlike isshowhead, this and the next three fields hold values from the page's latest
	 * turnPage request. They persist so that updateViews can build the target page after the async
	 * parameter fetch returns, and keys missing from a later request keep the earlier values.
	 */
	private Long isShowHead = 1l;
	private String linkUrl = "";
	private String headTitle = "";
	private String name = "";

	/**
	 * Raw JSON of the page's latest share request, re-sent by JsShareSuccessTask when a share
	 * completes or the success broadcast arrives; it stays empty until the page asks to share.
	 */
	private String jsShareSuccess = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since window features cannot be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_prenferential_detial);

		// initView must run before initShare because the bridge and buttons it creates refer to
		// mController, and the page load starts here.
		initView();
		initShare();
		registerBoradcastReceiver();
		registerMap();
	}

	@Override
	@SuppressLint("JavascriptInterface")
	protected void initView() {
		mContext = this;

		Intent intent = getIntent();
		if (null != intent) {
			url = intent.getStringExtra("url");
			title = intent.getStringExtra("title");
			if (intent.hasExtra("stitle")) {
				stitle = intent.getStringExtra("stitle");
			}
			if (intent.hasExtra("isshowhead")) {// 是否显示头部
				isshowhead = intent.getLongExtra("isshowhead", 1l);
			}
		}

		titlebar = (RelativeLayout) findViewById(R.id.title_view);
		// Only 1 and 0 are acted on; for example a value of 2 leaves the title bar as the layout
		// defines it.
		if (isshowhead.longValue() == 1) {
			titlebar.setVisibility(View.VISIBLE);
		} else if (isshowhead.longValue() == 0) {
			titlebar.setVisibility(View.GONE);
		}

		btn_ewm = (Button) findViewById(R.id.btn_ewm);
		btn_ewm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Shares the page subtitle plus the address this activity was opened with, not the
				// address the WebView currently shows.
				mController.setShareContent("\"114百事搜\"为您推荐：" + stitle + ":"
						+ url);
				mController
						.openShare(PreferrentialsDetialActivity.this, false);
			}
		});

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		TextView title_tv = (TextView) findViewById(R.id.title_tv);
		title_tv.setText(title);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setVisibility(View.GONE);

		progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);// 实例化
		// The dialog stays up until onPageFinished dismisses it.
		progressDialogUtil.showProgressDialog("正在加载数据...");// 显示进度条

		// ---------------------------------------------------------------------
		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setBuiltInZoomControls(false);
		webSettings.setPluginsEnabled(true);

		/**
		 * 解决网页alert()函数剧窗口成为空白无法弹出的问题
		 */
		webView.setWebChromeClient(new WebChromeClient());

		webView.addJavascriptInterface(new Object() {
			// Entry point for page scripts; action selects the branch and param carries JSON for
			// it. Parse failures are caught inside each branch, so a malformed param leaves
			// defaults or skips the step.
			@JavascriptInterface
			public void start(String action, String param) {
				// Rejects calls from any page whose host differs from the first page's host, and
				// all calls made before any page has started.
				if (!isPageFromStartHost()) {
					return;
				}
				Long wvtype = 1l;
				String wvurl = "";
				Log.i("ahhhhhhh", action + "");
				if (action != null && action.equals("login")) {

					// wvtype defaults to 1 and wvurl to empty, and they keep those values when
					// param is empty, lacks the keys or fails to parse.
					if (param != null && !StringUtils.isEmpty(param)) {
						JSONObject json;
						try {
							json = new JSONObject(param);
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

					// Marks the login as coming from a web page, so the return type, target URL,
					// header flag and title travel with it to LoginActivity.
					String type2 = "jsurl";// 跳到登录时时webview标记
					Bundle b = new Bundle();
					b.putString("type", type2);
					b.putLong("wvtype", wvtype);
					b.putString("wvurl", wvurl);
					b.putLong("isshowhead", isshowhead);
					b.putString("title", title);

					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);
					finish();
					Log.i("startMap", "startMap" + action + param);
				} else if (action != null && action.equals("index")) {

					Intent intent = new Intent(mContext, MainTabHost.class);
					// CLEAR_TOP brings an existing main screen forward and closes the activities
					// stacked above it.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					finish();
				} else if (action != null && action.equals("back")) {
					Log.i("aback", action + "");

					finish();
				} else if (action != null && action.equals("share")) {// js分享事件带参数的
					if (param != null && !StringUtils.isEmpty(param)) {
						// Stored before parsing, so even a share whose JSON fails to parse leaves
						// this param as the one later reported as successful.
						jsShareSuccess = param;
						try {
							JSONObject json = new JSONObject(param);
							if (json.has("shareMsg")) {
								String smsg = json.getString("shareMsg");
								mController.setShareContent(smsg);
							}

							if (json.has("type")) {
								String types = json.getString("type");
								// type lists the platforms to keep, as 1-based positions in
								// shareMedias. Every other platform is then removed from the
								// panel.
								String[] arrayTypes = types.split(",");
								List<SHARE_MEDIA> leftPlatforms = new ArrayList<SHARE_MEDIA>();
								SHARE_MEDIA[] shareMedias = { SHARE_MEDIA.SINA,
										SHARE_MEDIA.TENCENT,
										SHARE_MEDIA.WEIXIN_CIRCLE,
										SHARE_MEDIA.YIXIN_CIRCLE,
										SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
										SHARE_MEDIA.EMAIL, SHARE_MEDIA.SMS,
										SHARE_MEDIA.WEIXIN };// 全部平台
								for (int i = 0; i < shareMedias.length; i++) {
									leftPlatforms.add(shareMedias[i]);
								}

								// Each number becomes a 0-based index; a non-numeric entry throws
								// NumberFormatException, the catch takes it, and the panel is not
								// opened.
								int[] positionArray = new int[arrayTypes.length];
								for (int i = 0; i < arrayTypes.length; i++) {
									positionArray[i] = Integer
											.parseInt(arrayTypes[i]) - 1;
								}
								Arrays.sort(positionArray);
								// Removes from the highest index down so earlier removals do not
								// shift later indexes. Example: "1,3" gives [0,2]; index 2
								// (WEIXIN_CIRCLE) goes first, then 0 (SINA), leaving seven
								// platforms to disable. A repeated number removes the next entry
								// too ("1,1" keeps SINA and TENCENT), and an index of 9 or more
								// throws and is caught.
								for (int i = positionArray.length - 1; i >= 0; i--) {
									int positions = positionArray[i];
									Log.i("positions", positions + "");
									leftPlatforms.remove(positions);
								}
								// An empty list means the page named all nine platforms, so only
								// the usual three are removed.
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
									mController.getConfig().removePlatform(
											arrayPlatforms);
								} else {// 全部平台都允许分享的情况
									mController.getConfig().removePlatform(
											SHARE_MEDIA.RENREN,
											SHARE_MEDIA.DOUBAN,
											SHARE_MEDIA.QZONE);// 去除不需要分享的平台
								}

							} else {
								// Without a type key the panel keeps its default set, minus the
								// usual three.
								mController.getConfig().removePlatform(
										SHARE_MEDIA.RENREN, SHARE_MEDIA.DOUBAN,
										SHARE_MEDIA.QZONE);// 去除不需要分享的平台
							}
							mController.openShare(
									PreferrentialsDetialActivity.this, false);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				} else if (action != null && action.equals("bestpay")) {
					// Payment starts only with a non-empty param; the result arrives in
					// updateViews under id 67.
					if (param != null && !StringUtils.isEmpty(param)) {
						getPayParams(param);
					}
				} else if (action != null && action.equals("loginOut")) {
					// 退出登录

					AppPreference.putLong("custid", 0l);
					// Logout clears the stored login state and tokens, then broadcasts "pcenter"
					// before closing this page.
					AppPreference.putBoolean("isLogin", false);
					Utility.saveFromUser(mContext);
					AppPreference.putString("token", null);
					AppPreference.putLong("rowTimes", 0l);
					AppPreference.putLong("shareTimes", 0l);

					Intent mIntent = new Intent("pcenter");
					mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
					mContext.sendBroadcast(mIntent);
					finish();
					
				} else if (action != null && action.equals("turnPage")) {
					// These three are request-specific, so they reset to null on each call.
					// linkUrl, isShowHead, headTitle and name are fields and keep values from
					// earlier requests.
					Long needRequest = null;
					Long linkMode = null;
					String linkParams = null;

					if (param != null && !StringUtils.isEmpty(param)) {
						JSONObject json;
						try {
							json = new JSONObject(param);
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

							// Any exception thrown while routing, including one from JsTurnPage,
							// is caught here and only printed.
							JsTurnPage(needRequest, linkMode, isShowHead,
									headTitle, linkParams, linkUrl, name);

						} catch (Exception e2) {
							e2.printStackTrace();
						}

					}

				}
			}
		}, "first");
		// 设置WebViewClient类
		webView.setWebViewClient(new WebViewClient() {
			// 打开超链接时调用此方法
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String uri) {
				// Dial, WAP-dial and map links go to an outside app; the part before the first ';'
				// is kept, so "tel:123;ext" dials "tel:123". geo: opens with ACTION_VIEW and the
				// other two with ACTION_DIAL.
				if (uri.startsWith("wtai:") || uri.startsWith("geo:")
						|| uri.startsWith("tel:")) {
					String[] strArray = uri.split(";");
					Intent intent = new Intent(
							uri.startsWith("geo:") ? Intent.ACTION_VIEW
									: Intent.ACTION_DIAL,
							Uri.parse(strArray[0]));// 使用intent启动拨号或地图程序
					try {
						PreferrentialsDetialActivity.this.startActivity(intent);
					} catch (ActivityNotFoundException e) {
						e.printStackTrace();
					}
				} else {
					// Other links are loaded into this same WebView, and returning true stops
					// WebView from loading them a second time.
					view.loadUrl(uri);
				}
				return true;

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				// Updated on every navigation, so the bridge's host check follows the page
				// currently being shown.
				currentPageUrl = url;
				// The host is captured once, from the first page that starts, and never replaced
				// afterwards.
				if (startHost == null && url != null) {
					startHost = Uri.parse(url).getHost();
				}
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// 关闭进度条
				progressDialogUtil.dismissProgressDialog();

			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
			}
		});
		webView.loadUrl(url);
	}

	@Override
	protected String getHeaderTitle() {
		return null;
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	class chromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// WebView reports 0 to 100, and the window progress scale runs to 10000, hence the
			// factor of 100.
			PreferrentialsDetialActivity.this.setProgress(newProgress * 100);
			super.onProgressChanged(view, newProgress);
		}

		@Override
		public void onReceivedTitle(WebView view, String title) {
			PreferrentialsDetialActivity.this.setTitle(title);
			super.onReceivedTitle(view, title);
		}

	}

	/**
	 * 初始化微信分享内容
	 */
	private void initShare() {

		// Sets up the WeChat and WeChat Moments share targets, registers the share listener, adds
		// the Tencent Weibo SSO handler and hides three platforms by default.
		mController
				.getConfig()
				.supportWXPlatform(PreferrentialsDetialActivity.this, appID,
						contentUrl).setWXTitle("114百事搜分享...");
		// 支持微信朋友圈
		mController
				.getConfig()
				.supportWXCirclePlatform(PreferrentialsDetialActivity.this,
						appID, contentUrl).setCircleTitle("114百事搜分享...");

		// 注册监听器
		mController.registerListener(m_listener);

		// 添加腾讯微博SSO授权的Handler
		mController.getConfig().setSsoHandler(new TencentWBSsoHandler());
		// 移除指定平台
		mController.getConfig().removePlatform(SHARE_MEDIA.RENREN,
				SHARE_MEDIA.DOUBAN, SHARE_MEDIA.QZONE);// 去除不需要分享的平台

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Hands the result of an SSO login screen to the handler registered for that request code;
		// results with no matching handler are left alone.
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	// 友盟分享监听
	private SocializeListeners.SnsPostListener m_listener = new SocializeListeners.SnsPostListener() {

		@Override
		public void onStart() {
			Toast.makeText(PreferrentialsDetialActivity.this, "开始分享.",
					Toast.LENGTH_SHORT).show();

			mController.getConfig();
			// Log only; the selected platform has no effect on what follows.
			String SelectedPlatfrom = "" + SocializeConfig.getSelectedPlatfrom()
					+ "SM";
			Log.i("SelectedPlatfrom", SelectedPlatfrom);
		}

		@Override
		public void onComplete(SHARE_MEDIA platform, int eCode,
				SocializeEntity entity) {
			// 200 is the success code. The success toast shows even when the network is down and
			// the report to the server is skipped.
			if (eCode == 200) {
				if (!TelecomUtil.netWorkAvaiable(PreferrentialsDetialActivity.this)) {
					Toast.makeText(PreferrentialsDetialActivity.this,
							"网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
							.show();
				} else {

					Log.i("jsonObject", jsShareSuccess + "");
					// Reports the share to the server under id 68 with the page's share JSON;
					// updateViews only logs that result.
					jsShareSuccessTask = new JsShareSuccessTask(
							PreferrentialsDetialActivity.this, mContext, 68);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
				}
				Toast.makeText(PreferrentialsDetialActivity.this, "分享成功.",
						Toast.LENGTH_SHORT).show();
				Log.i("shareSuccess", "shareSuccess" + platform);
			} else {
				String eMsg = "";
				// -101 gets an extra no-authorization note, while other failure codes show just
				// the number.
				if (eCode == -101) {
					eMsg = "没有授权";
				}
				Toast.makeText(PreferrentialsDetialActivity.this,
						"分享失败[" + eCode + "] " + eMsg, Toast.LENGTH_SHORT)
						.show();
			}
		}
	};

	/**
	 * 处理跳转
	 * 
	 * @param needRequest
	 * @param linkMode
	 * @param linkParams
	 */
	private void JsTurnPage(Long needRequest, Long linkMode, Long isShowHead,
			String headTitle, String linkParams, String linkUrl, String name) {
		// needRequest 0 opens linkUrl in a new copy of this activity, 2 routes to a native screen
		// by linkMode, and 1 fills a URL template with user parameters. A null or any other value
		// does nothing.
		if (needRequest != null && needRequest == 0l) {// 网页跳网页
			if (linkUrl != null) {
				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", name + "");
				intent.putExtra("url", linkUrl);
				// Each new page gets the subtitle used by its share button, with "活动详情" as the
				// title fallback.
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

		} else if (needRequest != null && needRequest == 2l) {// 内部链接

			// The linkMode checks are separate ifs on distinct values, so at most one runs. Each
			// comparison unboxes the Long, so a null linkMode throws NullPointerException, which
			// the bridge's catch absorbs.
			if (linkMode == 1) {// 商户列表
				if (linkParams != null) {
					String orderField = null;
					String orderDirection = null;
					String alias = null;
					String latitude = null;
					String longitude = null;
					Long radius = null;
					Long areaid = null;
					Long categoryid = null;
					Long cityid = null;
					Long type = null;
					Long centerid = null;

					try {
						JSONObject jsobj = new JSONObject(linkParams);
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

						PreferrentialsDetialActivity activity = (PreferrentialsDetialActivity) mContext;
						Intent intent = new Intent(activity,
								MerchantsActivity.class);
						intent.putExtra("orderField", orderField);
						intent.putExtra("orderDirection", orderDirection);
						intent.putExtra("searchkey", alias);
						// Coordinates from linkParams are used only when both are present;
						// otherwise the stored location is passed, when it is set.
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
						intent.putExtra("yizhifu", type);
						intent.putExtra("centerId", centerid);
						intent.putExtra("cityid", cityid);
						activity.startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					// Without linkParams the merchant list opens with only the location.
					PreferrentialsDetialActivity activity = (PreferrentialsDetialActivity) mContext;
					Intent intent = new Intent(activity,
							MerchantsActivity.class);

					if (activity.locData != null) {
						intent.putExtra("latitude", activity.locData.latitude);
						intent.putExtra("longitude", activity.locData.longitude);
					}
					activity.startActivity(intent);
				}
			}

			// Hands control to another screen by broadcast and closes this page.
			if (linkMode == 2) {// 易客众
				Intent mIntent = new Intent("yikezhong");
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				sendBroadcast(mIntent);
				finish();
			}

			// Opens the convenience page only when linkParams is given; a missing or unparsable
			// type is passed on as null.
			if (linkMode == 3) {// 便民服务
				Long type = null;
				if (linkParams != null) {
					try {
						JSONObject jsobj = new JSONObject(linkParams);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, ConVenienceWapActivity.class);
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

			if (linkMode == 4) {// 爱健康

				Long type = null;
				if (linkParams != null) {
					try {
						JSONObject jsobj = new JSONObject(linkParams);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Picks the screen by type: for example 3 opens AiJianKangStep2Activity, 5
					// opens AiQiCheStep2_8yActivity and 7 opens AiQiCheStep2Activity. A missing
					// type shows a toast, and without linkParams nothing happens.
					if (type != null && type <= 4l) {
						Intent intent = new Intent(this,
								AiJianKangStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);

					} else if (type != null && type == 5l) {
						Intent intent = new Intent(this,
								AiQiCheStep2_8yActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", isShowHead);
						intent.putExtra("title", headTitle);
						startActivity(intent);
					} else if (type != null && type > 5l) {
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

			if (linkMode == 9) {// 爱健康类型页面
				Long type = null;
				if (linkParams != null) {
					try {
						JSONObject jsobj = new JSONObject(linkParams);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
						// The Intent is built inside the try, so a parse error opens nothing,
						// while a parsed object without type opens the page with a null type.
						Intent intent = new Intent(this, AiJianKangActivity.class);
						intent.putExtra("type", type);
						startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
				}
			}

			if (linkMode == 7) {// 便民团购
				// contentid stays 0 when linkParams lacks it or fails to parse, but the detail
				// page still opens whenever linkParams is non-null.
				Long contentid = 0l;
				if (linkParams != null) {
					try {
						JSONObject jsobj = new JSONObject(linkParams);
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
					startActivity(i);

				}
			}

			// Needs no parameters and ignores linkParams.
			if (linkMode == 10) {// 送流量
				Intent intent = new Intent(PreferrentialsDetialActivity.this,
						SongliuLianActivity.class);
				startActivity(intent);

			}

			// Like mode 7, but with couponid defaulting to 0.
			if (linkMode == 8) {// 免费商通
				Long couponid = 0l;
				if (linkParams != null) {
					try {
						JSONObject jsobj = new JSONObject(linkParams);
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

		} else if (needRequest != null && needRequest == 1l) {// 第三方connUrl
			// 已登录：先请求自己接口取得参数再拼接url；
			// 未登录：参数置空后拼接url
			if (AppPreference.getBoolean("isLogin", false)) {
				// When logged in, the page opens only after GetParamsTask returns; updateViews
				// then reads linkUrl, isShowHead, headTitle and name from the fields.
				GetParamsTask();// 先请求一下自己接口
			} else {// 如果未登录
				if (linkUrl != null) {

					String preurl = linkUrl;
					// When logged out, the four identity placeholders become empty. [city] takes
					// the stored cityid, falling back to 591, and [countyid] takes the stored
					// countyid, falling back to that same cityid text. Example:
					// "…?t=[token]&c=[city]" with nothing stored becomes "…?t=&c=591".
					String url = preurl
							.replace("[token]", "")
							.replace("[mid]", "")
							.replace("[isdn]", "")
							.replace("[timeStamp]", "")
							.replace(
									"[city]",
									AppPreference.getLong("cityid", 591l) + "")
							.replace(
									"[countyid]",
									AppPreference.getString("countyid",
											AppPreference.getLong("cityid",
													591l) + ""));

					Intent intent = new Intent();
					intent.setClass(mContext, PreferrentialsDetialActivity.class);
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

	/**
	 * 去访问自己的接口
	 */
	private void GetParamsTask() {
		// With no network only a toast appears, and the pending turnPage is dropped.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			Long custid = AppPreference.getLong("custid", 0l);
			// Request id 61 is the key updateViews uses to recognise this result; custid is 0 when
			// no customer is stored.
			getParamsTask = new GetParamsTask(this, mContext, 61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);

		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Dispatches on the async request id. The broadcast-triggered share report uses 62, which
		// no branch here handles, so it reaches only the base class.
		if (asyncUpdateType == 61) {
			if (result == 1) {
				// A null from the task keeps the field's earlier value, so values from a previous
				// fetch can carry over.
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

					String preurl = linkUrl;
					// Each value is appended to "", so a field that was never set becomes the text
					// "null" in the URL instead of an empty string.
					String url = preurl
							.replace("[token]", token + "")
							.replace("[mid]", mid + "")
							.replace("[isdn]", isdn + "")
							.replace("[timeStamp]", timeStamp + "")
							.replace("[city]", city + "")
							.replace("[countyid]", countyid + "");

					Intent intent = new Intent();
					intent.setClass(mContext, PreferrentialsDetialActivity.class);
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
		} else if (asyncUpdateType == 68) {
			if (result == 1) {
				Log.i("jssharesuccess", "jssharesuccess");
			}
		}else if (asyncUpdateType == 67) {
			Log.i("getpayparamsresult", result+"");
			if (result == 1) {
				// Kept in a field, then paid only when the task produced a result object.
				orderPayToBsetPayInfo = getBestPayParamsTask.getOrderPayToBsetPayInfo();
				if(orderPayToBsetPayInfo != null){
					pay(orderPayToBsetPayInfo);
				}
			}
		}
		// Runs for every id, so base-class handling still happens after the branches above.
		super.updateViews(asyncUpdateType, result);

	}

	/** 获取支付参数 */
	protected void getPayParams(String orderToPlatFromInfo) {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			// Id 67 routes the result to the payment branch of updateViews.
			getBestPayParamsTask = new GetBestPayParamsTask(this, mContext, 67);
			getBestPayParamsTask.setShowProgressDialog(true);
			getBestPayParamsTask.execute(orderToPlatFromInfo);
		}
	}

	private GetBestPayParamsTask getBestPayParamsTask;

	private OrderPayToBsetPayInfo orderPayToBsetPayInfo;

	public void pay(OrderPayToBsetPayInfo orderPayToBsetPayInfo) {
		// Hashtable rejects null values; appending "" to each getter turns null into the text
		// "null", so every key gets a value.
		Hashtable<String, String> paramsHashtable = new Hashtable<String, String>();
		paramsHashtable.put("MERCHANTID", orderPayToBsetPayInfo.getMerchantid()
				+ "");
		Log.i("MERCHANTID", orderPayToBsetPayInfo.getMerchantid() + "");
		paramsHashtable.put("SUBMERCHANTID",
				orderPayToBsetPayInfo.getSubmerchantid() + "");
		paramsHashtable.put("MERCHANTPWD",
				orderPayToBsetPayInfo.getMerchantpwd() + "");
		paramsHashtable.put("ORDERSEQ",
				orderPayToBsetPayInfo.getOrderseq() + "");
		paramsHashtable.put("ORDERAMOUNT",
				orderPayToBsetPayInfo.getOrderamount() + "");
		paramsHashtable.put("ORDERTIME",
				orderPayToBsetPayInfo.getOrdertime() + "");
		paramsHashtable.put("ORDERVALIDITYTIME",
				orderPayToBsetPayInfo.getOrdervaliditytime() + "");
		paramsHashtable.put("PRODUCTDESC", orderPayToBsetPayInfo.getProductdesc() + "");
		paramsHashtable.put("CUSTOMERID", orderPayToBsetPayInfo.getCustomerid() + "");
		paramsHashtable.put("PRODUCTAMOUNT",
				orderPayToBsetPayInfo.getProductamount() + "");
		paramsHashtable.put("ATTACHAMOUNT",
				orderPayToBsetPayInfo.getAttachamount() + "");
		Log.i("amount", orderPayToBsetPayInfo.getOrderamount() + "ORDERAMOUNT, "
				+ orderPayToBsetPayInfo.getProductamount() + "PRODUCTAMOUNT, "
				+ orderPayToBsetPayInfo.getAttachamount() + "ATTACHAMOUNT");
		paramsHashtable.put("CURTYPE", orderPayToBsetPayInfo.getCurtype() + "");
		paramsHashtable.put("BACKMERCHANTURL", orderPayToBsetPayInfo.getBackmerchanturl() + "");
		paramsHashtable.put("ATTACH", orderPayToBsetPayInfo.getAttach() + "");
		paramsHashtable.put("PRODUCTID",
				orderPayToBsetPayInfo.getProductid() + "");
		paramsHashtable.put("USERIP", orderPayToBsetPayInfo.getUserip() + "");
		paramsHashtable.put("DIVDETAILS",
				orderPayToBsetPayInfo.getDivdetails() + "");
		paramsHashtable.put("KEY", orderPayToBsetPayInfo.getKey() + "");
		// The only parameter that does not come from the server result; it is always sent empty.
		paramsHashtable.put("ACCOUNTID", "");
		paramsHashtable.put("ORDERREQTRANSEQ",
				orderPayToBsetPayInfo.getOrderreqtranseq() + "");
		// The filled table goes to the BestPay plugin together with this activity.
		Plugin.pay(this, paramsHashtable);
	}

	/**
	 * 分享监听
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Reports a completed share under id 62 with the stored share JSON. This mirrors the
			// listener's success path, which uses id 68.
			if (intent.getAction().equals("jsshare_success1")) {
				if (!TelecomUtil.netWorkAvaiable(context)) {
					Toast.makeText(context, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {

					Log.i("jsonObject", jsShareSuccess + "");
					jsShareSuccessTask = new JsShareSuccessTask(
							PreferrentialsDetialActivity.this, mContext,
							62);
					jsShareSuccessTask.setShowProgressDialog(true);
					jsShareSuccessTask.execute(jsShareSuccess);
				}
			}
		}
	};

	private boolean isPageFromStartHost() {
		String pageUrl = currentPageUrl;
		String host = startHost;
		if (pageUrl == null || host == null) {
			return false;
		}
		return host.equalsIgnoreCase(Uri.parse(pageUrl).getHost());
	}

	/**
	 * 注册分享成功广播
	 */
	public void registerBoradcastReceiver() {
		// Registered with the RECIVER permission, so only broadcasters holding that permission
		// reach the receiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("jsshare_success1");

		// 注册广播
		registerReceiver(mBroadcastReceiver, myIntentFilter, Manifest.permission.RECIVER, null);
	}

	@Override
	protected void onResume() {
		// Registers the share listener again each time the activity resumes, on top of the
		// registration in initShare.
		mController.registerListener(m_listener);
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Undoes the receiver registration from onCreate and drops the share listener before the
		// activity goes away.
		unregisterReceiver(mBroadcastReceiver);
		mController.unregisterListener(m_listener);

		super.onDestroy();
	}

}
