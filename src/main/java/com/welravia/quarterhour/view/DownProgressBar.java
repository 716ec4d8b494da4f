/*
 * A compound view that acts as the download button for one app. It shows a label and a progress
 * bar, and each tap starts, pauses, resumes, installs, uninstalls or launches, depending on the
 * current state. The shown label is the state: setText maps each label to a curStatus code,
 * onClick switches on curStatus, and onClickDownloadBtn reads the label back from the text view to
 * decide what to send. Progress and state changes arrive through two receivers registered in the
 * constructor, one for download broadcasts and one for package added/removed events. setAppid must
 * be called before use so init can load the stored record, and unresgisterReceiver must be called
 * when the view is discarded.
 */
package com.welravia.quarterhour.view;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.welravia.quarterhour.service.DownLoadService;
import com.welravia.quarterhour.util.ApkUtil;
import com.welravia.quarterhour.util.AppLog;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.CommonUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.db.DownloadStatusType;
import com.qz118114.bestso.R;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DownProgressBar extends LinearLayout implements View.OnClickListener {

	/**
	 * Progress broadcast handled by doReceive; the next two constants are actions this view only
	 * sends, to request pause and resume, while the remaining actions are received.
	 */
	private static final String ACTION_BROADCASE = "ffcs_aplan_download_sendBroadcast";
	private static final String ACTION_SEND_PAUSE_BROADCASE = "ffcs_aplan_downloadpause_sendBroadcast";
	private static final String ACTION_SEND_CONTINUE_BROADCASE = "ffcs_aplan_downloadcontinue_sendBroadcast";
	private static final String ACTION_RESOURSE_NOT_FOUND_BROADCASE = "resourse_not_found";
	private static final String ACTION_ROLLBACK_BROADCASE = "action_rollback_broadcase";
	private final String ACTION_COMPLETE_BROADCASE = "action_complete_broadcase";
	private final String ACTION_NOTIFICATION_PAUSE_BROADCASE = "action_notification_pause_broadcase";
	private final String ACTION_NOTIFICATION_CONTINUE_BROADCASE = "action_notification_continue_broadcase";
	private Context mContext;
	private ProgressBar bar;
	private TextView tv;
	private TextView progress_tv;
	private LinearLayout container;
	private LinearLayout downloadProgressbar_tvContainer;
	private String appid;
	private String iconUrl;
	private String Title;
	private String version;
	/**
	 * Bound to the main looper, so label and visibility changes posted from receivers, timeouts
	 * and the worker pool run on the UI thread.
	 */
	private Handler mHandler;
	private String cacheSize;
	private String length;
	private String filename;
	// 判断按钮是否持续按此状态
	private boolean showPause = false;
	/**
	 * Whether setText's posted runnable shows the percentage text, for labels other than
	 * downloading and paused.
	 */
	private boolean isShowProgress = true;
	private DownloadDao dao;
	private boolean isAppDebug = true;
	/** 标识是否唤醒下载的按钮 */
	private boolean isBtnWake = true;
	/** 标识是否在等待下载 */
	private boolean isWaiting4download = false;
	/** 用于后台查询下载记录的线程池 */
	private ExecutorService threadPools = Executors.newCachedThreadPool();;
	/** 下载广播接收器 */
	private DownLoadReceiver receiver;
	private apkInstallReceiver apk_receiver;
	/** 通知管理器，用于取消通知 */
	private NotificationManager notificationManager;
	private File downloadDir;
	private File downloadFile;
	
	public static final int DOWNLOADBTN = 0;
	public static final int PAUSE = 1;
	public static final int INSTALLBTN = 2;
	public static final int UNINSTALLBTN = 3;
	public static final int CONTINUEDOWNLOAD = 4;
	public static final int STARTAPP = 5;
	
	//显示在按键上的内容
	public static final String DOWNLOADBTN_STR = "点击下载";
	public static final String PAUSE_STR = "下载中...";
	public static final String INSTALLBTN_STR = "点击安装";
	public static final String UNINSTALLBTN_STR = "点击卸载";
	public static final String CONTINUEDOWNLOAD_STR = "暂停中...";
	public static final String STARTAPP_STR = "启动";
	
	
	/**
	 * Holds one of the six codes above and is changed only by setText; postStatus is the code
	 * saved at each tap, so a rollback broadcast can restore the earlier label through statusMap.
	 */
	public int curStatus = DOWNLOADBTN;
	// 在置灰之前的状态
	public int postStatus = DOWNLOADBTN;// 前置状态

	public DownProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
		Looper looper = mContext.getMainLooper();
		mHandler = new Handler(looper);
		dao = AppContext.getDownloadDao();
		setOnClickListener(this);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.DownProgressBar);
		// Index 0 of the DownProgressBar styleable gives the initial progress, 0 when the
		// attribute is absent.
		int prog = a.getInt(0, 0);// 第二个0为默认值
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.download_progressbar, this, true);
		bar = (ProgressBar) view.findViewById(R.id.downloadProgressbar);
		tv = (TextView) view.findViewById(R.id.downloadProgressbar_tv);
		container = (LinearLayout) view.findViewById(R.id.downloadProgressbar_container);
		downloadProgressbar_tvContainer = (LinearLayout) view.findViewById(R.id.downloadProgressbar_tvContainer);
		progress_tv = (TextView) view.findViewById(R.id.progress_tv);
		setProgress(prog);
		a.recycle();

		// 获取下载目录
		downloadDir = new File(AppPreference.getString("CACHEROOTDIR", ""));
		// 注册广播接受者
		receiver = new DownLoadReceiver();
		// This receiver stays registered until unresgisterReceiver is called.
		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_BROADCASE);
		filter.addAction(ACTION_RESOURSE_NOT_FOUND_BROADCASE);
		filter.addAction(ACTION_ROLLBACK_BROADCASE);
		filter.addAction(ACTION_COMPLETE_BROADCASE);
		filter.addAction(ACTION_NOTIFICATION_PAUSE_BROADCASE);
		filter.addAction(ACTION_NOTIFICATION_CONTINUE_BROADCASE);
		mContext.registerReceiver(receiver, filter);
		// 注册安装广播
		apk_receiver = new apkInstallReceiver();
		// The same filter gets the package actions plus the "package" data scheme before
		// apk_receiver registers; with a scheme set, only intents carrying data with that scheme
		// match it.
		filter.addAction("android.intent.action.PACKAGE_ADDED");  
		filter.addAction("android.intent.action.PACKAGE_REMOVED");  
		filter.addDataScheme("package");  
		mContext.registerReceiver(apk_receiver, filter);  
		// 通知管理器，用于取消通知
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Reverse of setText's label-to-code mapping; an unknown code returns the empty string, which
	 * setText matches to no status.
	 */
	private String statusMap(int code){
		String str = "";
		switch (code) {
		case DOWNLOADBTN:
			str = DOWNLOADBTN_STR;
			break;
		case PAUSE:
			str = PAUSE_STR;
			break;
		case INSTALLBTN:
			str = INSTALLBTN_STR;
			break;
		case UNINSTALLBTN:
			str = UNINSTALLBTN_STR;
			break;
		case CONTINUEDOWNLOAD:
			str = CONTINUEDOWNLOAD_STR;
			break;
		case STARTAPP:
			str = STARTAPP_STR;
			break;
		}
		return str;
	}
	
	private void init() {
		// 获取下载状态
		DownloadItemBean downloadItem = dao.find(appid);
		// With no stored record for the id, nothing changes and the view keeps its initial
		// download state.
		System.out.println("下载按钮组件 ： " + this.appid);
		if (downloadItem != null) {
			cacheSize = downloadItem.getCachedLength();
			length = downloadItem.getLength();
			filename = downloadItem.getFileName();
			int downloadStatus = downloadItem.getDownloadStatus();
			downloadFile = new File(downloadDir.getAbsolutePath()
					+ getResources().getString(R.string.filedownload_rootPath)
					+ "/" + filename);// 指向本地
			AppLog.showLog(isAppDebug, true,
					"downloadFile: " + downloadFile.getAbsolutePath());
			// A record whose file is missing is deleted below. Completion is judged by comparing
			// the cached and total lengths as strings, so they must match as text exactly.
			if (downloadFile.exists()) {// 文件是否真实
				// 是否下载完成
				if (cacheSize.equals(length)) {
					PackageManager pckManager = mContext.getPackageManager();
					boolean isInstalled = ApkUtil.checkIsInstall(pckManager,
							downloadItem.getPackageName());
					if (isInstalled) {
						setText("启动", false);
					} else {
						setText("点击安装", false);
					}
					setProgress(100);
				} else {
					// 继续下载
					AppLog.showLog(isAppDebug, true, "!!!继续下载状态： "
							+ downloadStatus);
					// Only a downloading or paused record sets the label here; any other
					// incomplete status leaves the label as it was.
					if (downloadStatus == DownloadStatusType.DOWNLOADSTATUS_DOWNLOADING) {
						showPause = true;
						setText("下载中...", false);
					} else if (downloadStatus == DownloadStatusType.DOWNLOADSTATUS_PAUSE) {
						showPause = false;
						setText("暂停中...", false);
					} else {
						showPause = false;
					}
					// Whole-number percentage by integer division: cached "2500" of length "10000"
					// gives 250000 / 10000 = 25.
					int completing = (int) ((Long.valueOf(downloadItem
							.getCachedLength()) * 100) / Long
							.valueOf(downloadItem.getLength()));
					AppLog.showLog(isAppDebug, true, "下载进度： " + completing);
					setShowProgress(completing, true);
					setProgress(completing);
				}
			} else {
				AppLog.showLog(isAppDebug, true, "删除下载记录");
				dao.delete(downloadItem.getId());
			}
		}
	}

	/**
	 * 取消注册
	 */
	public void unresgisterReceiver() {
		// Both receivers were registered in the constructor, and Context.unregisterReceiver throws
		// IllegalArgumentException for a receiver that is no longer registered, so call this once.
		System.out.println("正在注销广播。。。");
		if (receiver != null) {
			// 注销广播接收者
			mContext.unregisterReceiver(receiver);
		}
		if (apk_receiver != null) {
			mContext.unregisterReceiver(apk_receiver);
		}
	}

	public String getAppid() {
		return appid;
	}

	/**
	 * 设置appId
	 * @param appid
	 */
	public void setAppid(String appid) {
		// Setting the id runs init at once, which reads the DAO on the calling thread. The icon,
		// title and version setters only feed the service intent in download, so set them before
		// the first tap.
		this.appid = appid;
		AppLog.showLog(isAppDebug, true, "DownProgressBar : "+ this.appid);
		init();
	}
	
	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public synchronized void setProgress(int progress) {
		this.bar.setProgress(progress);
	}

	public synchronized int getProgress() {
		return this.bar.getProgress();
	}

	/**
	 * 设置是否显示进度百分比
	 * @param progress
	 * @param isShow
	 */
	public synchronized void setShowProgress(int progress, boolean isShow) {
		// Showing makes the percent label visible with "N%"; hiding uses GONE, so it takes no
		// layout space.
		AppLog.showLog(isAppDebug, false, "progress: "+ progress+", isShow: "+ isShow);
		if(isShow){
			if(progress_tv.getVisibility() != View.VISIBLE)
				progress_tv.setVisibility(View.VISIBLE);
			progress_tv.setText(progress + "%");
		}else{
			AppLog.showLog(isAppDebug, true, "隐藏进度百分比显示");
			progress_tv.setVisibility(View.GONE);
		}
		invalidate();
	}

	/**
	 * 设置按钮文字
	 * 
	 * @param str
	 *            按钮文本内容 点击下载 点击安装 点击卸载
	 * @param fromAppDetial
	 */
	public void setText(final String str,boolean fromAppDetial) {
		// The label text alone selects curStatus; a string that matches none of the six labels
		// leaves curStatus unchanged but is still shown.
		if (str.equals("点击下载")) {
			curStatus = DOWNLOADBTN;
			isShowProgress = false;
		} else if (str.equals("下载中...")) {
			curStatus = PAUSE;
			if (fromAppDetial) {
				showPause = true;
			}
		} else if (str.equals("暂停中...")) {
			curStatus = CONTINUEDOWNLOAD;
			if (fromAppDetial) {
				showPause = false;
			}
			isShowProgress = true;
		} else if (str.equals("点击安装")) {
			AppLog.showLog(isAppDebug, true, "下载完成。。。。");
			curStatus = INSTALLBTN;
			isShowProgress = false;
			// For the install label, the percentage is also hidden by its own runnable posted to
			// the front of the queue.
			mHandler.postAtFrontOfQueue(new Runnable() {

				@Override
				public void run() {
					setShowProgress(0, false);
				}
			});
		} else if (str.equals("点击卸载")) {
			curStatus = UNINSTALLBTN;
			isShowProgress = false;
		} else if(str.equals("启动")){
			curStatus = STARTAPP;
			isShowProgress = false;
		} 
		// The text change is posted to the front of the main queue, not applied directly, so a
		// getText call made right after setText on the main thread still returns the old label.
		// The pause and resume taps in onClick depend on this. Downloading and paused labels leave
		// the percentage alone; other labels show "0%" or hide it according to isShowProgress.
		mHandler.postAtFrontOfQueue(new Runnable() {

			@Override
			public void run() {
				tv.setText(str);
				if(curStatus != PAUSE && curStatus != CONTINUEDOWNLOAD)
					setShowProgress(0, isShowProgress);
				AppLog.showLog(isAppDebug, true, "~~~下载状态： "	+ str);
				invalidate();
			}
		});
	}

	/**
	 * 获取按钮文本状态
	 * @return
	 */
	public String getText() {
		return tv.getText().toString();
	}
	
	/**
	 * 设置按钮背景色
	 * @param color
	 */
	public void setTextBackgroundColor(int color){
		// Colors the container behind the label text.
		this.downloadProgressbar_tvContainer.setBackgroundColor(color);
	}
	
	/**
	 * 启动后台下载
	 */
	private void download(){
		// 启动下载服务
		Intent intent = new Intent(mContext, DownLoadService.class);
		// Extras for DownLoadService come from the setters, so a null title, icon or version is
		// sent as is.
		intent.putExtra("appId", appid);
		intent.putExtra("title", getTitle());
		intent.putExtra("iconUrl", getIconUrl());
		intent.putExtra("version", getVersion());
		mContext.startService(intent);
		Toast.makeText(mContext, "正在提交下载请求，请稍后", Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * Every action wrapper delegates to onClickDownloadBtn, which picks the action from the shown
	 * label, not from which wrapper was called.
	 */
	private void pause(){
		onClickDownloadBtn(appid,filename,cacheSize,length);
	}
	
	private void install(){
		onClickDownloadBtn(appid,filename,cacheSize,length);
	}
	
	private void uninstall(){
		onClickDownloadBtn(appid,filename,cacheSize,length);
	}
	
	private void continuedownload(){
		Toast.makeText(mContext, "正在提交下载请求，请稍后", Toast.LENGTH_SHORT).show();
		onClickDownloadBtn(appid,filename,cacheSize,length);
	}
	
	private void startapp(){
		onClickDownloadBtn(appid,filename,cacheSize,length);
	}
	
	@Override
	public void onClick(View v) {
		// Each branch sends its request before changing the label, so onClickDownloadBtn still
		// sees the label from before the tap.
		AppLog.showLog(isAppDebug, true, "00000点击进度条00000");
		AppContext appContext = (AppContext) mContext.getApplicationContext();
		CommonUtil.getVIPExpireDays();

		// Saved before any state change so a rollback broadcast can return to it.
		postStatus = curStatus;
		AppLog.showLog(isAppDebug, true, "11111点击进度条11111");
		boolean downloadOnlyWifi;
		int type = -1;
		switch (curStatus) {
		case DOWNLOADBTN:
				downloadOnlyWifi = AppPreference.getBoolean("downloadOnlyWife",false);
				type = TelecomUtil.getNetType(mContext);
				System.out.println("downloadOnlyWifi: " + downloadOnlyWifi+ ", type: " + type);
				if(TelecomUtil.netWorkAvaiable(mContext)){
					if(downloadOnlyWifi){
						if(type == TelecomUtil.NETTYPE_WIFI){
							// Disables clicks; btnWake at the end of onClick re-enables them after
							// one second.
							isBtnWake = false;
							setClickable(isBtnWake);
							showPause = true;
							download();
							setTextBackgroundColor(this.getResources().getColor(com.baidu.navisdk.R.id.content));
							setText("下载中...", false);
							isWaiting4download = true;
							// If no intermediate progress broadcast clears isWaiting4download
							// within 30 * 1000 = 30000 ms, this shows a network toast and restores
							// the download label.
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									if(isWaiting4download){
										Toast.makeText(mContext, "您的网络似乎有点问题", Toast.LENGTH_SHORT).show();
										isWaiting4download = false;
										setText("点击下载", false);
										setTextBackgroundColor(getResources().getColor(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking));		
									}
								}
							},30 * 1000);
						}else{
							Toast.makeText(mContext, "您已经设置为“仅在wifi环境下载”", Toast.LENGTH_SHORT).show();
							// Returning here skips btnWake, but the button was never disabled on
							// this path.
							return;
						}
					}else{
						isBtnWake = false;
						setClickable(isBtnWake);
						showPause = true;
						download();
						setTextBackgroundColor(this.getResources().getColor(com.baidu.navisdk.R.id.content));
						setText("下载中...", false);
						isWaiting4download = true;
						mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								if(isWaiting4download){
									Toast.makeText(mContext, "您的网络似乎有点问题", Toast.LENGTH_SHORT).show();
									isWaiting4download = false;
									setText("点击下载", false);
									setTextBackgroundColor(getResources().getColor(com.baidu.navisdk.R.id.nsdk_rg_space_search_layout_parking));		
								}
							}
						},30 * 1000);
					}
				}else{
					Toast.makeText(mContext, this.getResources().getString(R.string.notice_network_erro), Toast.LENGTH_SHORT).show();
					return;
				}
			break;
		// pause() runs while the label still reads downloading, so onClickDownloadBtn sends the
		// pause broadcast; only then does the label switch to paused.
		case PAUSE:
			isBtnWake = false;
			setClickable(isBtnWake);
			showPause = false;
			pause();
			setText("暂停中...", false);
			break;
		case INSTALLBTN:
			install();
			break;
		case UNINSTALLBTN:
			uninstall();
			break;
		case CONTINUEDOWNLOAD:
			// Same network and Wi-Fi-only checks as the download branch, but no 30-second timeout
			// is set for a resume.
			downloadOnlyWifi = AppPreference.getBoolean("downloadOnlyWife",false);
			type = TelecomUtil.getNetType(mContext);
			System.out.println("downloadOnlyWifi: " + downloadOnlyWifi+ ", type: " + type);
			//判断网络可用性
			if(TelecomUtil.netWorkAvaiable(mContext)){
				if(downloadOnlyWifi){
					if(type == TelecomUtil.NETTYPE_WIFI){
						isBtnWake = false;
						setClickable(isBtnWake);
						showPause = true;
						continuedownload();
						setTextBackgroundColor(this.getResources().getColor(com.baidu.navisdk.R.id.content));
						setText("下载中...", false);
					}else{
						Toast.makeText(mContext, "您已经设置为“仅在wifi环境下载”", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					isBtnWake = false;
					setClickable(isBtnWake);
					showPause = true;
					continuedownload();
					setTextBackgroundColor(this.getResources().getColor(com.baidu.navisdk.R.id.content));
					setText("下载中...", false);
				}
			}else{
				Toast.makeText(mContext, this.getResources().getString(R.string.notice_network_erro), Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case STARTAPP:
			startapp();
			break;
		}
		// Runs only when a branch disabled the button.
		if(!isBtnWake){
			btnWake();
		}
		AppLog.showLog(isAppDebug, true, "22222点击进度条22222");
	}

	/**
	 * 按钮1秒后自动唤醒
	 */
	private void btnWake(){
		// After 1000 ms clicks are re-enabled, unless doReceive has already set isBtnWake back to
		// true.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if(!isBtnWake){
					isBtnWake = true;
					setClickable(isBtnWake);
				}
			}
		}, 1 * 1000);
	}
	
	/**
	 * 按钮点击事件处理
	 * @param appId
	 * @param filename
	 * @param cacheSize
	 * @param length
	 */
	private void onClickDownloadBtn(final String appId,final String filename,final String cacheSize,final String length) {
		// The action comes from the label read here. For example, a tap in the paused state reads
		// the paused label and sends a continue broadcast.
		AppLog.showLog(isAppDebug, true, "执行按下操作。。。。。。。");
		final String statusText = getText();
		DownloadItemBean downloadItem = null;
		try {
			// 判断状态
			if (PAUSE_STR.equals(statusText)) {
				// 暂停
				Intent intent = new Intent(ACTION_SEND_PAUSE_BROADCASE);
				// The pause request carries only the id, under "pause_appId", and the percentage
				// is marked hidden for later label changes.
				intent.putExtra("pause_appId", appId);
				mContext.sendBroadcast(intent);
				isShowProgress = false;
			} else if (CONTINUEDOWNLOAD_STR.equals(statusText)) {
				// 继续下载
				AppLog.showLog(isAppDebug, true, "执行继续下载00000");
				// The continue broadcast carries the stored record's cached length, total length,
				// status, icon and title, not the values kept in this view's fields.
				downloadItem = dao.find(appId);
				Intent continuedownloadIntent = new Intent(
						ACTION_SEND_CONTINUE_BROADCASE);
				continuedownloadIntent.putExtra("appId", appId);
				continuedownloadIntent.putExtra("cacheSize", downloadItem.getCachedLength());
				continuedownloadIntent.putExtra("length", downloadItem.getLength());
				continuedownloadIntent.putExtra("status", downloadItem.getDownloadStatus());
				continuedownloadIntent.putExtra("iconUrl", downloadItem.getIconUrl());
				continuedownloadIntent.putExtra("title", downloadItem.getTitle());
				mContext.sendBroadcast(continuedownloadIntent);
				isShowProgress = true;
				AppLog.showLog(isAppDebug, true, "执行继续下载11111");
			} else if (INSTALLBTN_STR.equals(statusText)) {
				// 安装
				if (notificationManager != null && appId != null) {
					// Cancels the notification whose id is the app id's hashCode.
					notificationManager.cancel(appId.hashCode());// 取消下载通知
					System.out.println("取消通知");
				}
				downloadItem = dao.find(appId);
				// 安装
				String path = downloadDir.getAbsolutePath()
						+ getResources().getString(R.string.filedownload_rootPath) + downloadItem.getFileName();
				System.out.println("path: " + path);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + path),
						"application/vnd.android.package-archive");
				mContext.startActivity(intent);
			} else if (UNINSTALLBTN_STR.equals(statusText)) {
				// 卸载
				downloadItem = dao.find(appId);
				ApkUtil.uninstallAPK(mContext, downloadItem.getPackageName());
			} else if(STARTAPP_STR.equals(statusText)){
				//打开
				downloadItem = dao.find(appId);
				ApkUtil.startApp(mContext, downloadItem.getPackageName());
			}
		} catch (NullPointerException e) {
			// When dao.find returns null, the getter calls in the continue, install, uninstall or
			// launch branches throw; the exception is caught here, and the tap does nothing beyond
			// a printed stack trace.
			e.printStackTrace();
		}
	}

	/**
	 * Each action except progress changes the view only through setText; completion and the two
	 * notification actions act only when the broadcast's id equals this view's appid.
	 */
	class DownLoadReceiver extends BroadcastReceiver {

		/**
		 * Last percentage received, used as the default when a progress broadcast has no
		 * "completing" extra; it starts at 0.
		 */
		private int haveCompleting = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_BROADCASE.equals(intent.getAction())) {
				doReceive(context, intent);

			} else if (ACTION_RESOURSE_NOT_FOUND_BROADCASE.equals(intent.getAction())) {
				// 截获服务器端资源不存在时状态
				setText("点击下载", false);
			} else if (ACTION_ROLLBACK_BROADCASE.equals(intent.getAction())) {
				// 还原前置下载状态
				String statusText = statusMap(postStatus);
				// The saved code is the state from before the last tap, so the label returns to
				// what it showed then.
				AppLog.showLog(isAppDebug, true, "前置下载状态： "+ statusText);
				setText(statusText, false);
			} else if(ACTION_COMPLETE_BROADCASE.equals(intent.getAction())){
				// 下载完毕
				String appid = intent.getStringExtra("appId");
				// A completed download switches to the install label and re-enables clicks, even
				// if the download path left them disabled.
				if(appid != null && appid.equals(DownProgressBar.this.appid)){
					setText("点击安装", false);
					setClickable(true);
					intent.getStringExtra("Content_Length");
					intent.getStringExtra("DownloadStatusType");
				}
			}else if(ACTION_NOTIFICATION_PAUSE_BROADCASE.equals(intent.getAction())){
				// 暂停下载
				System.out.println("下载按钮，收到暂停下载的广播");
				String appId = intent.getStringExtra("pause_appId");
				// Passing true lets setText also update showPause, so later progress broadcasts
				// keep showing the label chosen from the notification.
				if(appId != null && (DownProgressBar.this.appid.equals(appId))){
					setText(CONTINUEDOWNLOAD_STR, true);
				}
			}else if(ACTION_NOTIFICATION_CONTINUE_BROADCASE.equals(intent.getAction())){
				// 继续下载
				String appId = intent.getStringExtra("appId");
				if(appId != null && (DownProgressBar.this.appid.equals(appId))){
					setText(PAUSE_STR, true);
				}
			}
		}

		@SuppressWarnings("static-access")
		private void doReceive(Context context, Intent intent) {
			int completing = intent.getIntExtra("completing", haveCompleting);
			haveCompleting = completing;
			String appid = intent.getStringExtra("appId");
			// Stored for later taps, where the action wrappers pass them to onClickDownloadBtn.
			filename = intent.getStringExtra("filename");
			cacheSize = intent.getStringExtra("cacheSize");
			length = intent.getStringExtra("length");
			AppLog.showLog(isAppDebug, false, "appid == "+ DownProgressBar.this.appid + ",  appId == " + appid);
			if (DownProgressBar.this.appid.equals(appid)) {
				Integer int_cacheSize = Integer.parseInt(cacheSize);
				DownProgressBar.this.setProgress(completing);
				// 100 or more hides the percentage; 0 to 99 shows it; a negative value changes
				// only the bar.
				if (completing >= 100) {
					AppLog.showLog(isAppDebug, true, "下载进度为100%");
					setShowProgress(100,false);
				}else if(completing >= 0 && completing < 100){
					setShowProgress(completing, true);
				}
				// Only intermediate progress with a positive cached size sets the label from
				// showPause, re-enables the button and clears isWaiting4download, which stops the
				// 30-second timeout from acting. Example: completing 40 with cacheSize "4096" and
				// showPause true shows the downloading label.
				if (int_cacheSize > 0 && completing > 0 && completing < 100) {
					//非完成状态下才能显示暂停或者取消状态 
					AppLog.showLog(isAppDebug, false, "&&&showPause: "+ showPause);
					if (showPause) {
						AppLog.showLog(isAppDebug, false, "&&&下载中... int_cacheSize: "
								+ int_cacheSize + " completing: " + completing);
						// The label is set only when it differs, so repeated progress broadcasts
						// don't post a runnable each time.
						if (!(DownProgressBar.this.tv.getText().toString()
								.equals(PAUSE_STR))) {
							AppLog.showLog(isAppDebug, true, "PAUSE_STR");
							DownProgressBar.this.setText(PAUSE_STR, false);
						}
					}else if(!showPause){
						AppLog.showLog(isAppDebug, false,"&&&00暂停中... int_cacheSize: " + int_cacheSize + " completing: " + completing);
						if(!(DownProgressBar.this.tv.getText().toString().equals(CONTINUEDOWNLOAD_STR))){
							AppLog.showLog(isAppDebug, true, "CONTINUEDOWNLOAD_STR");
							DownProgressBar.this.setText(CONTINUEDOWNLOAD_STR, false);
						}
						AppLog.showLog(isAppDebug, false, "&&&11暂停中... int_cacheSize: "+ int_cacheSize + " completing: " + completing);
					}
					isBtnWake = true;
					setClickable(isBtnWake);
					if(isWaiting4download)
						isWaiting4download = false;
				}
			}
		}
	}

	/**
	 * Matches package install and removal events against the package name in this view's stored
	 * record.
	 */
	class apkInstallReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {    
				String packageName = intent.getDataString();
				System.out.println("安装了:" +packageName + "包名的程序");
				// getDataString returns "package:<name>"; the text after the first colon is the
				// name, e.g. "package:com.example.app" gives "com.example.app".
				String realPKname = packageName.substring(packageName.indexOf(":") + 1);
				setPauseText(realPKname, true);
			} 
			if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {    
				String packageName = intent.getDataString();
				System.out.println("卸载了:" +packageName + "包名的程序");
				String realPKname = packageName.substring(packageName.indexOf(":") + 1);
				setPauseText(realPKname, false);
			}  
		}
		
		
		
		private void setPauseText(final String pn, final boolean isInstall){
			// The DAO lookup runs on the cached pool, and the label change is posted back to the
			// main handler: an install shows the launch label, a removal shows the install label.
			threadPools.execute(new Runnable() {
				@SuppressWarnings("static-access")
				@Override
				public void run() {
					DownloadItemBean item = DownProgressBar.this.dao.find(DownProgressBar.this.appid);
					if(item != null){
						String packageName = item.getPackageName();
						System.out.println("packageName : " + packageName + " , pn : " + pn);
						if(packageName != null && packageName.equals(pn)){
							DownProgressBar.this.mHandler.post(new Runnable() {
								@Override
								public void run() {
									if(isInstall){
										setText(STARTAPP_STR, false);
									}else{
										setText("点击安装", false);
									}
								}
							});
						}
					}
				}
			});
		}
	}
}
