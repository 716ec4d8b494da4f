/*
 * Shows the launch screen and decides when to move on to MainTabHost. onCreate registers the
 * device with JPush under an MD5 of its IMEI and records that id and the device model in
 * AppPreference. It then starts the hot-search task and, if the network is up, the version-check
 * task; with no network it waits SPLASH_TIME and opens the main screen. Each task is built with a
 * numeric code (31 or 1) that matches a case in updateViews, which reads the finished task's data.
 * Case 1 swaps the splash image and either shows an upgrade dialog or navigates; case 31 fills
 * Constants.hothisSearchs.
 */
package com.welravia.quarterhour.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Window;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.angel.devil.view.AsyncImageView;
import com.baidu.navisdk.BNaviEngineManager;
import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetHotSearchForUserTask;
import com.welravia.framework.task.UpdateSysTask;
import com.welravia.framework.task.VersionCheckTask;
import com.welravia.network.domain.SearchCountTable;
import com.welravia.network.domain.VersionTable;
import com.welravia.network.response.VersionResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.ApkUtil;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constants;
import com.welravia.quarterhour.util.FFCSMD5Utils;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;
import com.umeng.analytics.MobclickAgent;
import com.umeng.fb.FeedbackAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SplashScreen extends CommonActivity {
	/**
	 * Kept as a field so updateViews case 1 can read versionTask.getResponse() after the check
	 * completes.
	 */
	private VersionCheckTask versionTask;
	private VersionResponse versionResponse;
	/**
	 * Delay in milliseconds before each automatic jump to MainTabHost.
	 */
	private static final int SPLASH_TIME = 2000;
	private Context mContext;
	private String indexurl = "";
	private GetHotSearchForUserTask getHotSearchTask;
	private List<String> data;
	/**
	 * Set true only by mNaviEngineInitListener's success callback; nothing in this class resets
	 * it.
	 */
	private boolean mIsEngineInitSuccess = false;
	private AsyncImageView img_icon;
	
	/**
	 * Filled by addAll in updateViews case 31 and not cleared anywhere in this class.
	 */
	private List<SearchCountTable> hotSearchs = new ArrayList<SearchCountTable>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// Must come before setContentView, because Android throws if a window feature is requested
		// after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_screen);
		mContext = this;
		img_icon = (AsyncImageView) findViewById(R.id.index);
		// The bundled splash drawable stays visible unless updateViews later receives a non-empty
		// indexurl in the version response.
		img_icon.setDefaultImageResource(R.drawable.splash);
		JPushInterface.init(this);
		// Runs after JPushInterface.init because it sets the push alias.
		saveFromUser();
		MobclickAgent.updateOnlineConfig(getApplicationContext());
		FeedbackAgent agent = new FeedbackAgent(this);
		agent.sync();
		initHotSearch();// 热门标签
		// Offline, skip the version check and open the main screen after SPLASH_TIME; online,
		// navigation is left to updateViews case 1.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			new Handler().postDelayed(new Runnable() {
				public void run() {
					Intent mainIntent = new Intent(SplashScreen.this,
							MainTabHost.class);
					startActivity(mainIntent);
					SplashScreen.this.finish();
				}
			}, SPLASH_TIME);

		} else {
			checkVersionTask();
		}
		 
		// String concatenation turns a null value into the text "null", so a string is always
		// stored.
		AppPreference.putString("mobilemodel",Build.MODEL+"");
		AppPreference.putString("platversion",Build.VERSION.RELEASE+"");

		MobclickAgent.setDebugMode(true);
	}

	/**
	 * Builds the user id from the IMEI, whose MD5 becomes both the JPush alias and the prefix of
	 * sfromuser. With hash H, a logged-in user with saved tel N gets "H_N", otherwise "H_". When
	 * the IMEI is null only a toast is shown, and sfromuser keeps whatever value it had.
	 */
	private void saveFromUser() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imei = tm.getDeviceId();
		if (imei != null) {
			String encodeImei = FFCSMD5Utils.generateMD5String(imei);
			JPushInterface.setAlias(mContext, encodeImei, new TagAliasCallback() {
				
				@Override
				public void gotResult(int responseCode, String arg1,
						Set<String> arg2) {
					Log.i("responseCode",""+responseCode+arg1+" ");
				}
			});

			// isLogin defaults to false, so a fresh install takes the anonymous branch.
			Boolean islogin = AppPreference.getBoolean("isLogin", false);
			if (islogin) {
				String number = AppPreference.getString("tel", "");
				AppPreference.putString("sfromuser", encodeImei + "_" + number);
				Log.i("sfromuser", encodeImei + "_" + number);
			} else {
				AppPreference.putString("sfromuser", encodeImei + "_");
				Log.i("sfromuser", encodeImei + "_");
			}
		} else if (imei == null) {
			Toast.makeText(mContext, "imei为空。", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	protected void initView() {
	}

	/**
	 * Code 1 ties this task's result to case 1 of updateViews.
	 */
	private void checkVersionTask() {
		versionTask = new VersionCheckTask(this, this, 1);
		versionTask.setShowProgressDialog(true);
		versionTask.setProgressMessage("正在检测新版本，请稍后...");
		versionTask.execute();
	}

	/**
	 * Writes to its own preference file named isreport, separate from AppPreference; commit writes
	 * synchronously.
	 */
	private void saveIsReport(Boolean isReport) {
		SharedPreferences preference = getSharedPreferences("isreport", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preference.edit();
		editor.putBoolean("isreport", isReport);
		editor.commit();
	}

	/**
	 * Returns false until saveIsReport(true) has run, because the stored default is false; the
	 * initial true is always overwritten.
	 */
	private Boolean getIsReport() {
		Boolean isreport = true;
		SharedPreferences preference = getSharedPreferences("isreport", Context.MODE_PRIVATE);
		isreport = preference.getBoolean("isreport", false);
		return isreport;
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Installed versionCode, compared below against the server's nversion and ftuVersion.
		int version = 0;
		switch (asyncUpdateType) {
		case 1:
			// Read before the result check so the fallback test at the end of this case sees the
			// same response.
			versionResponse = versionTask.getResponse();
			if (result == 1) {
				try {
					if (versionResponse.getVersion() != null) {
						version = getPackageManager().getPackageInfo(
								getPackageName(), 0).versionCode;
						final VersionTable versionContent = versionResponse
								.getVersion();// 获得版本对象
						if (versionContent != null) {
							// A non-empty URL replaces the default splash image with the remote
							// one.
							indexurl = versionContent.getIndexurl();
							Log.i("indexurl", indexurl + ""); // 启动页图片地址
							if (indexurl != null
									&& !StringUtils.isEmpty(indexurl)) {
								img_icon.setPath(indexurl);
							}
						}
						// An upgrade is offered only when the installed code is below nversion.
						// Example: installed 5 and nversion 7. With ftuVersion 6 the dialog has
						// only 是; with ftuVersion 4 it also has 否. Installed 7 skips both dialogs
						// and opens the main screen after SPLASH_TIME.
						if (version < versionContent.getNversion()) {
							if (version < versionContent.getFtuVersion()) {
								final String memo;
								if (versionContent.getMemo() == null) {
									memo = "";
								} else {
									memo = versionContent.getMemo();
								}
								// Offers only the 是 button; choosing it either starts the download
								// or, with no SD card, opens the main screen after SPLASH_TIME.
								new AlertDialog.Builder(SplashScreen.this)
										.setTitle("升级提示")
										.setMessage(memo)
										.setPositiveButton(
												"是",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (Constants
																.checkSDCardExist()) {
															UpdateSysTask usTask = new UpdateSysTask(
																	SplashScreen.this,
																	SplashScreen.this,
																	2);
															// The second argument is the file name cut from the
															// URL at its last slash, slash included:
															// ".../app.apk" gives "/app.apk". A path with no
															// slash makes lastIndexOf return -1, and
															// substring(-1) throws.
															usTask.execute(
																	versionContent
																			.getFilePath(),
																	versionContent
																			.getFilePath()
																			.substring(
																					versionContent
																							.getFilePath()
																							.lastIndexOf(
																									"/")));
														} else {
															Toast.makeText(
																	SplashScreen.this,
																	"找不到SD卡，请正确插入SD卡后重试!",
																	Toast.LENGTH_LONG)
																	.show();
															// Without an SD card the update is dropped and the
															// user goes on to the main screen.
															new Handler()
																	.postDelayed(
																			new Runnable() {
																				public void run() {
																					Intent mainIntent = new Intent(
																							SplashScreen.this,
																							MainTabHost.class);
																					startActivity(mainIntent);
																					SplashScreen.this
																							.finish();

																				}
																			},
																			SPLASH_TIME);
														}
													}
												})
										.show();
							} else if (version >= versionContent
									.getFtuVersion()) {
								final String memo;
								if (versionContent.getMemo() == null) {
									memo = "";
								} else {
									memo = versionContent.getMemo();
								}
								// Same as the dialog above, except that it adds a 否 button so the
								// update can be skipped.
								new android.app.AlertDialog.Builder(
										SplashScreen.this)
										.setTitle("升级提示")
										.setMessage(memo)
										.setPositiveButton(
												"是",
												new DialogInterface.OnClickListener() {

													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														if (Constants
																.checkSDCardExist()) {
															UpdateSysTask usTask = new UpdateSysTask(
																	SplashScreen.this,
																	SplashScreen.this,
																	2);
															usTask.execute(
																	versionContent
																			.getFilePath(),
																	versionContent
																			.getFilePath()
																			.substring(
																					versionContent
																							.getFilePath()
																							.lastIndexOf(
																									"/")));
														} else {
															Toast.makeText(
																	SplashScreen.this,
																	"找不到SD卡，请正确插入SD卡后重试!",
																	Toast.LENGTH_LONG)
																	.show();
															new Handler()
																	.postDelayed(
																			new Runnable() {
																				public void run() {
																					Intent mainIntent = new Intent(
																							SplashScreen.this,
																							MainTabHost.class);
																					startActivity(mainIntent);
																					SplashScreen.this
																							.finish();

																				}
																			},
																			SPLASH_TIME);
														}
													}
												})
										.setNegativeButton(
												"否",
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														Intent mainIntent = new Intent(
																SplashScreen.this,
																MainTabHost.class);
														startActivity(mainIntent);
														SplashScreen.this
																.finish();
													}

												}).show();
							}
						} else {
							// Already current: wait SPLASH_TIME so the splash stays visible, then
							// go on.
							new Handler().postDelayed(new Runnable() {
								public void run() {
									Intent mainIntent = new Intent(
											SplashScreen.this,
											MainTabHost.class);
									startActivity(mainIntent);
									SplashScreen.this.finish();
								}
							}, SPLASH_TIME);
						}
					}
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
			// Fallback for a failed task or an empty response. When result is 1 and a version
			// exists, navigation was handled above, so this does not fire a second time.
			if (result != 1 || versionResponse == null
					|| versionResponse.getVersion() == null) {
				new Handler().postDelayed(new Runnable() {
					public void run() {
						Intent mainIntent = new Intent(SplashScreen.this,
								MainTabHost.class);
						startActivity(mainIntent);
						SplashScreen.this.finish();
					}
				}, SPLASH_TIME);
			}
			break;
		case 41:
			if (result == 1) {
				// A successful report is remembered so getIsReport returns true from now on.
				saveIsReport(true);
				Log.i("report", "reportsuccess");
			}
			break;
		case 31:
			if (result == 1) {
				// A null list leaves Constants.hothisSearchs untouched.
				if (getHotSearchTask.getCur_bbsList() != null) {
					hotSearchs.addAll(getHotSearchTask.getCur_bbsList());
					// Words already saved under usedAccounts are filtered out. Example: hot words
					// "a" and "b" with saved ["b"] leave ["a"]. If nothing is saved (data null),
					// the list is cleared and no word is added.
					data = ApkUtil.loadStringArray(this, "usedAccounts");
					if (hotSearchs.size() > 0) {
						Constants.hothisSearchs.clear();

						for (int i = 0; i < hotSearchs.size(); i++) {
							// Compared after trimming, so surrounding spaces in keyvalue do not
							// stop a match with a saved word.
							String hotWord = hotSearchs.get(i).getKeyvalue()
									.trim();

							if (data != null && !data.contains(hotWord)) {
								Constants.hothisSearchs.add(hotWord);
							}

						}
					}

					for (int i = 0; i < hotSearchs.size(); i++) {
						Log.i("hotsearch", hotSearchs.get(i).getKeyvalue()
								+ "?");
					}

				}
			}
			break;
		default:
			break;
		}
		// Passes every result, including unhandled codes, on to the CommonActivity implementation
		// as well.
		super.updateViews(asyncUpdateType, result);
	}

	/**
	 * Returns the external storage path only while it is mounted, and null otherwise.
	 */
	private String getSdcardDir() {
		if (Environment.getExternalStorageState().equalsIgnoreCase(
				Environment.MEDIA_MOUNTED)) {
			return Environment.getExternalStorageDirectory().toString();
		}
		return null;
	}

	/**
	 * Code 31 ties this task's result to case 31 of updateViews. Offline, only a toast is shown
	 * and hothisSearchs keeps its previous contents.
	 */
	private void initHotSearch() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			getHotSearchTask = new GetHotSearchForUserTask(this, this,
					31);
			getHotSearchTask.execute();
		}
	}

	/**
	 * Only the success callback changes state; start and failure are ignored, so
	 * mIsEngineInitSuccess stays false on failure.
	 */
	private BNaviEngineManager.NaviEngineInitListener mNaviEngineInitListener = new BNaviEngineManager.NaviEngineInitListener() {
		public void engineInitSuccess() {
			// 导航初始化是异步的，以这个标志来识别引擎是否初始化成功
			mIsEngineInitSuccess = true;
		}

		public void engineInitStart() {
		}

		public void engineInitFail() {
		}
	};
}
