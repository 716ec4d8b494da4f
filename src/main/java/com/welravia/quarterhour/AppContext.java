/*
 * Application class that starts the app's shared services once per process. onCreate stores a
 * static instance and initializes preferences, the map engine, the storage path, the IM client id
 * and the share text. It starts background threads for the app list, the activation config and the
 * IMEI auto registration, then sets up the download DAO and the image loader and registers a
 * connectivity receiver. Login state and the DAO are static fields shared through this class.
 * Static helpers show the register/login and VIP expiry dialogs, and the map listener reads the
 * static instance to report errors and record whether the map key was accepted.
 */
package com.welravia.quarterhour;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKGeneralListener;
import com.welravia.android.api.FFCSClient;
import com.welravia.network.domain.AppInfo;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.network.util.thread.AutoRegisterThread;
import com.welravia.network.util.thread.GetConfigThread;
import com.welravia.quarterhour.activity.login.RegisterStepOneActivity;
import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.receiver.NetWorkStatusReceiver;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constants;
import com.welravia.quarterhour.util.TelecomUtil;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qz118114.bestso.R;

import java.util.List;

public class AppContext extends Application {
	/**
	 * Set at the start of onCreate; MyGeneralListener dereferences it, so map callbacks assume
	 * onCreate has already run.
	 */
	public static AppContext instance;
	public final static String strKey = "YOUR_BAIDU_MAP_KEY";

	public List<AppInfo> updateAppList;
	public List<AppInfo> ulifeAppList;

	private HttpClientCommon httpClientCommon = HttpClientCommon.getInstance();
	/**
	 * Static, so every reference to this application reads and writes the same flag.
	 */
	private static boolean isLogin;// 是否已经登录
	/**
	 * Changed by MyGeneralListener.onGetPermissionState: false for any non-zero state, true for
	 * zero.
	 */
	public boolean m_bKeyRight = true;// 地图SDK授权是否通过
	public BMapManager mBMapManager = null;

	/**
	 * Filled by initDao in onCreate; getDownloadDao returns null until then, or if an earlier init
	 * step threw.
	 */
	private static DownloadDao dao;
	public NetWorkStatusReceiver receiver;
	public  boolean isDown;
	public boolean isRun;
	private static FFCSClient client;
	public static final int REQ_GO_VIPRENEWALS = 10000;// VIP续费

	@Override
	public void onCreate() {
		super.onCreate();
		// All steps share one try block, so an exception in any step skips every later step,
		// including registering the network receiver.
		try {
			instance = this;
			// Must come first: initStorage and the share-content thread write through
			// AppPreference.
			AppPreference.init(getApplicationContext());
			initEngineManager(getApplicationContext());
			initStorage(); // 本应用存储目录路径
			initIm();
			initShareContent();
			initAppUpdate();
			initDao(); // 初始化数据库
			initImageLoader(getApplicationContext());// 初始化图片加载框架
			initActiveTimeConfig();// 获取激活设备的时间配置
			autoRegister();// 根据IMEI自动注册，得到 user_id
			receiver = new NetWorkStatusReceiver();// 监听网络连接状态变化，
			IntentFilter intent = new IntentFilter(
					ConnectivityManager.CONNECTIVITY_ACTION); 
			// The priority is set on the filter before the receiver is registered with it.
			intent.setPriority(1000);
			registerReceiver(receiver, intent);// 注册接收者
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void unregisterNetReceiver(){
		if(receiver != null){
			unregisterReceiver(receiver);
		}
	}

	/**** 根据IMEI自动注册 ***/
	private void autoRegister() {
		String imei = TelecomUtil.getImei(this);
		// Runs on its own thread, so onCreate does not wait for registration to finish.
		new Thread(new AutoRegisterThread(this, imei)).start();
	}

	/*********** 获取设备激活有效期的配置 *********/
	private void initActiveTimeConfig() {
		// Passes the config key ACTIVE_EXPIRED_TIME to the thread, which runs without blocking
		// onCreate.
		new Thread(new GetConfigThread(this, "ACTIVE_EXPIRED_TIME")).start();
	}

	public static void initImageLoader(Context context) {
		// LIFO loads the most recently requested images first. Disc cache file names are MD5
		// hashes, and only one size of each image is kept in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				context).threadPriority(5)
				.denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator())
				.tasksProcessingOrder(QueueProcessingType.LIFO)
				.writeDebugLogs() // Remove for release app
				.build();
		// Initialize ImageLoader with configuration.
		ImageLoader.getInstance().init(config);
	}

	private void initStorage() {
		// haveInit makes the cache root get written only on the first start after preferences are
		// empty.
		boolean haveInit = AppPreference.getBoolean("haveInit", false);
		System.out.println("本应用存储目录："+ getFilesDir().getAbsolutePath());  
		if (!haveInit) {
			String cacheRootDir = AppPreference.getString("CACHEROOTDIR", "");
			// Replaces the value just read, so the stored path always comes from
			// Constants.getSDPath().
			cacheRootDir = Constants.getSDPath();
			AppPreference.putString("CACHEROOTDIR", cacheRootDir);
			AppPreference.putBoolean("haveInit", true);
			System.out.println("初始化存储目录 ： " + cacheRootDir);
		}
	}

	// 初始化数据库
	private void initDao() {
		dao = DownloadDao.getInstance(getApplicationContext());
	}

	public static DownloadDao getDownloadDao() {

		return dao;
	}

	// 是否已经登录
	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		// Writes the static field, even though it is accessed through this.
		this.isLogin = isLogin;
	}

	private void initIm() {
		SharedPreferences sp = getSharedPreferences("3isopen", 0);
		// Mode 0 is private mode; commit writes the client id synchronously before onCreate
		// continues.
		sp.edit().putString("clientId", getString(R.string.client_id)).commit();
	}

	private void initAppUpdate() {
		new Thread(new GetAppListThread(this)).start();
	}

	private void getULifeAppList(Context context) {
	}

	private void initShareContent() {
		new Thread(new GetShareContentThread()).start();
	}

	/******* 获取应用的分享语 *********/
	private void getShareContent() {
		// Rewrites the same fixed text on every start.
		AppPreference.putString("shareContent", "低调来分享！我下载的“114百事搜");
	}

	public class GetShareContentThread implements Runnable {

		@Override
		public void run() {
			getShareContent();
		}

	}

	/**** 获取应用列表的线程 ****/
	public class GetAppListThread implements Runnable {
		private Context mContext;

		public GetAppListThread(Context context) {
			mContext = context;
		}

		@Override
		public void run() {
		}
	}

	/**
	 * "注册" opens RegisterStepOneActivity and then closes the dialog. "登录" has an empty handler, so
	 * it only closes the dialog through AlertDialog's default dismiss on button clicks.
	 */
	public static void showDialog(final Context context, String msg) {
		new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(msg)
				.setPositiveButton("注册",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Intent intent = new Intent(context,
										RegisterStepOneActivity.class);
								context.startActivity(intent);
								dialog.dismiss();
							}
						})
				.setNegativeButton("登录",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
	}

	/**
	 * Chosen when the caller passes an Activity. Both flags are set after show(): back closes the
	 * dialog, a touch outside does not.
	 */
	public static void showVIPExpireDialog(final Activity act) {
		AlertDialog alertDialog = new AlertDialog.Builder(act)
				.setTitle("提醒")
				.setMessage("您的VIP已到期，无法享受特权。请续费。")
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("续费",
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	/**
	 * Context overload with the same dialog; the context must be able to show a window, such as an
	 * Activity.
	 */
	public static void showVIPExpireDialog(final Context act) {
		AlertDialog alertDialog = new AlertDialog.Builder(act)
				.setTitle("提醒")
				.setMessage("您的VIP已到期，无法享受特权。请续费。")
				.setPositiveButton("取消",
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						})
				.setNegativeButton("续费",
						new android.content.DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog,
									int which) {
							}
						}).show();
		alertDialog.setCancelable(true);
		alertDialog.setCanceledOnTouchOutside(false);
	}

	// 地图
	public void initEngineManager(Context context) {
		// An existing manager is reused, but init runs again on every call.
		if (mBMapManager == null) {
			mBMapManager = new BMapManager(context);
		}

		// A false result only shows a toast; the manager stays assigned.
		if (!mBMapManager.init(strKey, new MyGeneralListener())) {
			Toast.makeText(this,
					"BMapManager  " + "初始化错误!",
					Toast.LENGTH_LONG).show();
		}
	}

	static class MyGeneralListener implements MKGeneralListener {

		@Override
		public void onGetNetworkState(int iError) {
			// Only codes 2 and 3 show a toast: a network error for 2 and a request for valid
			// search input for 3. Other codes are ignored.
			if (iError == 2) {
				Toast.makeText(instance.getApplicationContext(),
						"您的网络出错啦！", Toast.LENGTH_LONG).show();
			} else if (iError == 3) {
				Toast.makeText(instance.getApplicationContext(),
						"输入正确的检索条件！", Toast.LENGTH_LONG).show();
			}
		}

		@Override
		public void onGetPermissionState(int iError) {
			if (iError != 0) {
				instance.m_bKeyRight = false;
			} else {
				instance.m_bKeyRight = true;
			}
		}
	}
}
