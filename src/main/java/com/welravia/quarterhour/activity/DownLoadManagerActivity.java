/*
 * Lists downloaded and in-progress apps as one inflated row per download, built first from the
 * DownloadDao rows in initView and then kept current by broadcasts. The map field keys each row
 * view by appId. Each of the four receiver handlers inflates and appends a fresh row for an appId
 * it has not seen, so rows can appear after initView. A row's state lives in the text of its
 * action button ("暂停", "继续", "安装", "卸载" or "启动"), and click handlers branch on that text. Database
 * work for package events, pause and cancel runs on a cached thread pool and posts view changes
 * back through mHandler.
 */
package com.welravia.quarterhour.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.welravia.quarterhour.util.ApkUtil;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.BitMapCache;
import com.welravia.quarterhour.util.CommonUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 下载管理
 * 
 */
public class DownLoadManagerActivity extends CommonActivity {

	/**
	 * Holds one child per download row, tagged with its appId, or the single notice view when
	 * there are no downloads.
	 */
	private LinearLayout downloadManager_container;
	/**
	 * Updates a row's button when the app with the row's package name is installed or removed.
	 */
	private apkInstallReceiver apk_receiver;
	private DownloadDao dao;
	private PopupWindow pop;
	private String pop_appId;
	private Context mContext;
	private View dialog_download;
	/**
	 * Assigned only when initView meets a row whose progress is 100 percent.
	 */
	private PackageManager pm;
	private BitMapCache imageCache;
	private NotificationManager notificationManager;
	/**
	 * Row view per appId; initView and the receiver handlers add entries, while the delete dialog
	 * and RemoveItemThread remove them.
	 */
	private Map<String, LinearLayout> map = new HashMap<String, LinearLayout>();
	/** Map<String,Boolean>对应的boolean值，true为 点击开始，false代表 点击暂停 */
	private Map<String, Boolean> onPauseMap = new HashMap<String, Boolean>();
	/**
	 * Read once when the activity is constructed; a download's file path is this directory's
	 * absolute path, then the filedownload_rootPath string, then the file name, joined with no
	 * separator added.
	 */
	private File downloadDir = new File(
			AppPreference.getString("CACHEROOTDIR", ""));
	/**
	 * The activity receives ACTION_BROADCASE, the cancel, rollback and complete actions and the
	 * two notification actions, and it sends the continue, pause and delete-file actions. These
	 * strings must match the component that sends or handles each one.
	 */
	private final String ACTION_BROADCASE = "ffcs_aplan_download_sendBroadcast";
	private final String ACTION_SEND_PAUSE_BROADCASE = "ffcs_aplan_downloadpause_sendBroadcast";
	private final String ACTION_SEND_CONTINUE_BROADCASE = "ffcs_aplan_downloadcontinue_sendBroadcast";
	private final String ACTION_DELETEFILE_BROADCASE = "action_deletefile_broadcase";
	private final String ACTION_CALCLE_BROADCASE = "action_calcle_broadcase";
	private final static String ACTION_ROLLBACK_BROADCASE = "action_rollback_broadcase";
	private final String ACTION_COMPLETE_BROADCASE = "action_complete_broadcase";
	private final String ACTION_NOTIFICATION_PAUSE_BROADCASE = "action_notification_pause_broadcase";
	private final String ACTION_NOTIFICATION_CONTINUE_BROADCASE = "action_notification_continue_broadcase";
	/**
	 * Passed as the duration argument to Toast.makeText in several places.
	 */
	private final int TAGTIME = 250;
	private DownLoadReceiver receiver;
	/**
	 * Time of the last processed progress broadcast; doReceive resets it on every successful call.
	 */
	private long lastTime = System.currentTimeMillis();
	/**
	 * Counts progress broadcasts; the speed text is refreshed on every eleventh one, when the
	 * count exceeds 10, and then the count returns to 0.
	 */
	private int showperiod = 0;
	/**
	 * One flag shared by all rows, not kept per appId. It is true after a pause or a notification
	 * broadcast and false after a continue click. While it is true, doReceive does not switch a
	 * "继续" label back to "暂停".
	 */
	private boolean clickPause = false;
	/**
	 * Created when the activity is constructed on the main thread, so runnables posted here touch
	 * views on that thread.
	 */
	private Handler mHandler = new Handler();
	private ExecutorService threadPools = Executors.newCachedThreadPool();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_downloadmanager);
		mContext = DownLoadManagerActivity.this;
		imageCache = BitMapCache.getInstance(mContext);
		TextView title = (TextView) findViewById(R.id.tv_title);
		ImageView rightbtn = (ImageView) findViewById(R.id.iv_set);
		title.setText("下载管理");
		rightbtn.setVisibility(View.INVISIBLE);
		findViewById(R.id.returnBtn).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						System.out.println("下载管理   返回");
						finish();
						overridePendingTransition(
								com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit,
								com.baidu.navisdk.R.anim.nsdk_anim_rg_down_in);
					}
				});
		// dao and the container must be set before initView runs, because it reads rows from the
		// database and appends views to the container.
		dao = DownloadDao.getInstance(getApplicationContext());
		downloadManager_container = (LinearLayout) findViewById(R.id.downloadManager_container);
		// The progress receiver is registered before initView, so broadcasts arriving later can
		// add rows for appIds that initView did not create.
		receiver = new DownLoadReceiver();
		IntentFilter filter = new IntentFilter(ACTION_BROADCASE);
		filter.addAction(ACTION_CALCLE_BROADCASE);
		filter.addAction(ACTION_ROLLBACK_BROADCASE);
		filter.addAction(ACTION_COMPLETE_BROADCASE);
		filter.addAction(ACTION_NOTIFICATION_PAUSE_BROADCASE);
		filter.addAction(ACTION_NOTIFICATION_CONTINUE_BROADCASE);
		registerAppReceiver(receiver, filter);
		// The same filter object gets the package actions and the "package" data scheme only after
		// the first receiver has been registered with it.
		apk_receiver = new apkInstallReceiver();
		filter.addAction("android.intent.action.PACKAGE_ADDED");
		filter.addAction("android.intent.action.PACKAGE_REMOVED");
		filter.addDataScheme("package");
		registerAppReceiver(apk_receiver, filter);
		initView();
		/** 获取NotificationManager实例 */
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
	}

	/**
	 * From Android 13 on, runtime receivers must state whether other apps may reach them; passing
	 * RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Older versions use the plain
	 * overload.
	 */
	private void registerAppReceiver(BroadcastReceiver r, IntentFilter f) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(r, f);
		}
	}

	/**
	 * When opened from a notification, the "calcel_id" extra names the download. Its hashCode is
	 * the notification id, the same scheme the install branches use when they cancel a
	 * notification by appId.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		setIntent(intent);
		String notification_id = intent.getStringExtra("calcel_id");
		if (notification_id != null) {
			System.out.println("从通知栏跳转过来onNewIntent");
			notificationManager.cancel(notification_id.hashCode());
		} else {
			System.out.println("没有从通知栏过来onNewIntent");
		}
		super.onNewIntent(intent);
	}

	/**
	 * Builds one row per stored download. Each row's label, progress and long-click behaviour are
	 * derived from the ratio of cached length to total length, and the row is registered in map
	 * and onPauseMap under its appId.
	 */
	@Override
	public void initView() {

		// 1. Search content from DB for DownLoad Manager.
		List<DownloadItemBean> beanList = dao.find();
		// An empty result shows only the notice view and adds no rows.
		if (beanList == null || beanList.size() == 0) {
			downloadManager_container.addView(getNoticeView(
					R.drawable.ic_data, "您还未下载过任何应用，赶紧去下载吧~"));
		}
		// 2. Add Download Item View to Container.
		for (int i = 0; i < beanList.size(); i++) {
			final DownloadItemBean bean = beanList.get(i);
			if (bean == null) {
				continue;
			}
			System.out.println("下载管理 appid: " + bean.getAppId() + ", "
					+ bean.getFileName());
			// Local file of this download, used later by the install branch of the click handler.
			final String path = downloadDir.getAbsolutePath()
					+ getResources().getString(R.string.filedownload_rootPath)
					+ bean.getFileName();
			// Item Layout Loading . Data Access to Item Layout .
			LinearLayout item = (LinearLayout) getLayoutInflater().inflate(
					R.layout.item_download, null);
			TextView download_size_tv = (TextView) item
					.findViewById(R.id.download_size);
			final LinearLayout download_item = (LinearLayout) item
					.findViewById(R.id.download_item);
			TextView filename_tv = (TextView) item.findViewById(R.id.filename);
			ImageView download_icon = (ImageView) item
					.findViewById(R.id.download_icon);
			ImageView download_pause_icon = (ImageView) item
					.findViewById(R.id.download_pause_icon);
			final TextView download_version_tv = (TextView) item
					.findViewById(R.id.download_version_tv);
			final TextView compeleting_tv = (TextView) item
					.findViewById(R.id.compeleting);
			final TextView download_speed_tv = (TextView) item
					.findViewById(R.id.download_speed);
			// The length is turned into a string before parseFileSize formats it; the label
			// appends "Mb" itself.
			String size = CommonUtil.parseFileSize(bean.getLength()
					+ "");
			download_size_tv.setText("大小：" + size + "Mb");
			final LinearLayout download_pause = (LinearLayout) item
					.findViewById(R.id.download_pause);
			final TextView download_pause_tv = (TextView) item
					.findViewById(R.id.download_pause_tv);
			final ProgressBar download_pb = (ProgressBar) item
					.findViewById(R.id.download_pb);
			filename_tv.setText(bean.getTitle());
			String Version = bean.getVersion();
			if (Version == null || "null".equals(Version)) {
				download_version_tv.setText("");
			} else {
				download_version_tv.setText("版本：" + bean.getVersion());
			}
			// The icon is fetched only while the view tag reads "unloaded". Marking it "loaded"
			// afterwards also makes doReceive skip its own icon and database lookup for this row.
			if ("unloaded".equals(download_icon.getTag())) {
				String url = getString(R.string.img_url) + bean.getIconUrl();
				imageCache.setImageViewSrc(download_icon, mContext,
						bean.getAppId(), url, true);
				download_icon.setTag("loaded");
			}
			// Progress in whole percent. Multiplying before dividing keeps integer precision:
			// 3145728 cached of 6291456 gives 314572800 / 6291456 = 50. The result truncates, so a
			// file one byte short shows 99, and only 100 marks the download as finished. A length
			// of 0 shows 0.
			final long totalLength = Long.valueOf((bean.getLength()));
			final int percentage = totalLength == 0 ? 0 : (int) (Long.valueOf((bean.getCachedLength()))
					* 100 / totalLength);
			// Long press offers the delete and details dialog only for a finished row; otherwise
			// it shows a toast. Returning false lets other long-click handling run.
			download_item.setOnLongClickListener(new View.OnLongClickListener() {
				// 对话框下载管理item的onLongClick响应
				private String[] selects = { "删除文件", "文件详情" };

				@Override
				public boolean onLongClick(View v) {
					if (percentage == 100) {
						itemOnlongclick(selects, bean.getAppId(), percentage);
					} else {
						Toast.makeText(mContext, "正在提交下载请求，请稍后", Toast.LENGTH_SHORT).show();
					}
					return false;
				}
			});
			// A finished row hides speed, progress bar and pause icon, then asks PackageManager
			// whether the package is installed. NameNotFoundException is the usual not-installed
			// result, so the catch branch shows the same install state as a null PackageInfo.
			if (percentage == 100) {// 代表已下载完成
				pm = getPackageManager();// 得到PackageManager对象
				try {
					download_speed_tv.setVisibility(View.GONE);
					download_pb.setVisibility(View.GONE);
					download_pause_icon.setVisibility(View.GONE);
					PackageInfo pkinfo = pm.getPackageInfo(
							bean.getPackageName(), 0);
					if (pkinfo == null) {
						compeleting_tv.setText("下载完成");
						download_pause_tv.setText("安装");
						download_pause_tv
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_2_night);
						download_pause_tv
								.setTextColor(getResources()
										.getColorStateList(
												R.color.color_download_tv));
					} else {
						compeleting_tv.setText("已安装");
						download_pause_tv.setText("卸载");
						download_pause_tv
								.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_2_night);
						download_pause_tv
								.setTextColor(getResources()
										.getColorStateList(
												R.color.color_download_tv));
					}
				} catch (PackageManager.NameNotFoundException e) {
					download_pause_tv.setText("安装");
					download_pause_tv
							.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_2_night);
					download_pause_tv
							.setTextColor(getResources().getColorStateList(
									R.color.color_download_tv));
					compeleting_tv.setText("下载完成");
					e.printStackTrace();
				}

			} else {
				// An unfinished row shows only its percentage; its button label keeps whatever
				// text the inflated layout gave it.
				compeleting_tv.setText(percentage + "%");
			}
			// 按当前按钮文字设置暂停图标
			String pause_value = download_pause_tv.getText().toString();
			if ("继续".equals(pause_value)) {
				download_pause_icon
						.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s);
			} else if ("暂停".equals(pause_value)) {
				download_pause_icon.setImageResource(R.drawable.pause_btn);
			}
			// Acts on the label text at click time, so later label changes made by broadcasts
			// change what a click does.
			download_pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String pause_value = download_pause_tv.getText()
							.toString();
					// Resuming needs a network, and if the "downloadOnlyWife" preference is on the
					// network must be Wi-Fi. Only then is the continue broadcast sent with the
					// stored cached length, total length, status, icon URL and title.
					if ("继续".equals(pause_value)) {
						AppContext application = (AppContext) getApplication();
						if (!TelecomUtil
								.netWorkAvaiable(DownLoadManagerActivity.this.mContext)) {
							Toast.makeText(mContext,
									getResources()
											.getString(
													R.string.notice_network_erro),
									Toast.LENGTH_SHORT).show();
						} else {
							boolean downloadOnlyWifi = AppPreference
									.getBoolean("downloadOnlyWife", false);
							int type = TelecomUtil
									.getNetType(DownLoadManagerActivity.this.mContext);
							if (downloadOnlyWifi
									&& type != TelecomUtil.NETTYPE_WIFI) {
								Toast.makeText(DownLoadManagerActivity.this.mContext,
										"您已经设置为“仅在wifi环境下载”", Toast.LENGTH_SHORT).show();
							} else {
								Intent intent = new Intent(
										ACTION_SEND_CONTINUE_BROADCASE);
								intent.putExtra("appId", bean.getAppId());
								intent.putExtra("cacheSize",
										bean.getCachedLength());
								intent.putExtra("length", bean.getLength());
								intent.putExtra("status",
										bean.getDownloadStatus());
								intent.putExtra("iconUrl", bean.getIconUrl());
								intent.putExtra("title", bean.getTitle());
								sendBroadcast(intent);

								Toast.makeText(mContext, "正在提交下载请求，请稍后",
										Toast.LENGTH_SHORT).show();
								download_pause_tv.setText("暂停");// 同时改变显示信息
							}
						}
					} else if ("安装".equals(pause_value)) {
						if (notificationManager != null && bean != null) {
							notificationManager
									.cancel(bean.getAppId().hashCode());
							System.out.println("取消通知");
						}
						File file = new File(path);

						if (file.exists()) {

							Intent intent = new Intent(
									Intent.ACTION_VIEW);
							intent.setDataAndType(
									Uri.parse("file://" + path),
									"application/vnd.android.package-archive");
							startActivity(intent);

						} else {
							Toast.makeText(DownLoadManagerActivity.this, "文件不存在",
									TAGTIME).show();
						}
					} else if ("卸载".equals(pause_value)) {
						ApkUtil.uninstallAPK(DownLoadManagerActivity.this,
								bean.getPackageName());
					} else if ("启动".equals(pause_value)) {
						ApkUtil.startApp(DownLoadManagerActivity.this,
								bean.getPackageName());
					}

				}
			});
			// Registering the row under its appId lets receiver handlers reuse it instead of
			// inflating a duplicate. The view tag is what RemoveItemThread matches when it scans
			// the container.
			download_pb.setProgress(percentage);
			map.put(bean.getAppId(), item);
			onPauseMap.put(bean.getAppId(), true);
			item.setTag(bean.getAppId());
			downloadManager_container.addView(item);
		}
	}

	/** 显示下载文件的详细信息 */
	private void showApkInfo(DownloadItemBean bean) {
		String message = "文件名：" + bean.getFileName() + "\r\n大小："
				+ CommonUtil.parseFileSize(bean.getLength())
				+ "Mb\r\n版本号：" + bean.getVersion();
		new AlertDialog.Builder(this).setTitle("文件详情").setMessage(message)
				.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Unregisters both receivers that onCreate registered.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(receiver != null){
			unregisterReceiver(receiver);
		}
		if(apk_receiver != null){
			unregisterReceiver(apk_receiver);
		}
	}

	/**
	 * Package broadcasts carry a data string such as "package:com.example.app"; the text after the
	 * first colon, "com.example.app", is matched against the packageName column.
	 */
	class apkInstallReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("android.intent.action.PACKAGE_ADDED")) {
				String packageName = intent.getDataString();
				System.out.println("安装了:" + packageName + "包名的程序");
				String realPKname = packageName.substring(packageName
						.indexOf(":") + 1);
				setPauseText(realPKname, true);
			}

			if (intent.getAction().equals("android.intent.action.PACKAGE_REMOVED")) {
				String packageName = intent.getDataString();
				System.out.println("卸载了:" + packageName + "包名的程序");
				String realPKname = packageName.substring(packageName
						.indexOf(":") + 1);
				setPauseText(realPKname, false);
			}
		}

		/**
		 * 在后台线程按包名查询数据库，再在主线程局部刷新该项的按钮文字
		 * */
		private void setPauseText(final String packageName,
				final boolean isInstall) {
			threadPools.execute(new Runnable() {
				@Override
				public void run() {
					List<DownloadItemBean> list = dao.find(null, "packageName=?",
							new String[] { packageName }, null, null, null,
							null);
					if (list.size() > 0) {
						final DownloadItemBean bean = list.get(list.size() - 1);
						if (!list.isEmpty()) {
							// The row lookup and the label change are posted so they run on the
							// main thread.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									LinearLayout item = map.get(bean.getAppId());
									if (item == null) {
										return;
									}
									LinearLayout download_pause = (LinearLayout) item
											.findViewById(R.id.download_pause);
									final TextView download_pause_tv = (TextView) item
											.findViewById(R.id.download_pause_tv);
									final TextView compeleting_tv = (TextView) item
											.findViewById(R.id.compeleting);
									if (isInstall) {
										compeleting_tv.setText("下载完成");
										download_pause_tv.setText("卸载");
									} else {
										compeleting_tv.setText("下载完成");
										download_pause_tv.setText("安装");
									}
								}
							});

						}
					}
				}
			});
		}
	}

	/**
	 * Dispatches the download broadcasts by action. Progress and completion are handled on the
	 * receiving thread; cancel is handed to the thread pool.
	 */
	class DownLoadReceiver extends BroadcastReceiver {

		/**
		 * Last "completing" value seen, used as the default when a progress broadcast lacks that
		 * extra. It is shared by every appId.
		 */
		private int haveCompleting = 0;

		@Override
		public void onReceive(Context context, Intent intent) {
			if (ACTION_BROADCASE.equals(intent.getAction())) {
				doReceive(context, intent);
			}
			/** 回滚广播不做处理 */
			else if (ACTION_ROLLBACK_BROADCASE.equals(intent.getAction())) {

			} else if (ACTION_COMPLETE_BROADCASE.equals(intent.getAction())) {
				doComplete(context, intent);
			} else if (ACTION_CALCLE_BROADCASE.equals(intent.getAction())) {
				// The cancel handler deletes the database row, so it runs off the receiving
				// thread.
				threadPools.execute(new RemoveItemThread(intent));
			} else if (ACTION_NOTIFICATION_PAUSE_BROADCASE.equals(intent
					.getAction())) {
				// The pause broadcast names its download with "pause_appId", while the continue
				// broadcast uses "appId".
				String id = intent.getStringExtra("pause_appId");
				if (id != null) {
					doNotificationPause(id);
				}
			} else if (ACTION_NOTIFICATION_CONTINUE_BROADCASE.equals(intent
					.getAction())) {
				String id = intent.getStringExtra("appId");
				if (id != null) {
					doNotificationContinue(id);
				}
			}
		}

		/**
		 * 接收到通知栏继续广播
		 * 
		 * @param appid
		 */
		private void doNotificationContinue(String appid) {
			LinearLayout item = null;
			if (!map.containsKey(appid)) {
				item = (LinearLayout) getLayoutInflater().inflate(
						R.layout.item_download, null);
				map.put(appid, item);
				onPauseMap.put(appid, true);
				item.setTag(appid);
				downloadManager_container.addView(item);
			} else {
				item = map.get(appid);
			}
			clickPause = true;
			TextView download_pause = (TextView) item
					.findViewById(R.id.download_pause_tv);
			TextView download_speed_tv = (TextView) item
					.findViewById(R.id.download_speed);
			ImageView download_pause_icon = (ImageView) item
					.findViewById(R.id.download_pause_icon);
			download_pause.setText("暂停");
			download_speed_tv.setVisibility(View.INVISIBLE);
			download_pause_icon.setImageResource(R.drawable.pause_btn);
		}

		/**
		 * 接收到通知栏暂停广播
		 * 
		 * @param appid
		 */
		private void doNotificationPause(String appid) {
			LinearLayout item = null;
			if (!map.containsKey(appid)) {
				item = (LinearLayout) getLayoutInflater().inflate(
						R.layout.item_download, null);
				map.put(appid, item);
				onPauseMap.put(appid, true);
				item.setTag(appid);
				downloadManager_container.addView(item);
			} else {
				item = map.get(appid);
			}
			clickPause = true;
			TextView download_pause = (TextView) item
					.findViewById(R.id.download_pause_tv);
			TextView download_speed_tv = (TextView) item
					.findViewById(R.id.download_speed);
			ImageView download_pause_icon = (ImageView) item
					.findViewById(R.id.download_pause_icon);
			download_pause.setText("继续");
			download_speed_tv.setVisibility(View.INVISIBLE);
			download_pause_icon
					.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s);
		}

		/**
		 * Only an "isCompleted" extra of true switches the row to its finished install state and
		 * long-click menu. The title update and the click listener are refreshed on every call.
		 * bean may be null; the toast's NullPointerException is caught, and the title check tests
		 * for null first.
		 */
		private void doComplete(final Context context, final Intent intent) {

			final String appId = intent.getStringExtra("appId");
			final String cacheSize = intent.getStringExtra("cacheSize");
			final int per = intent.getIntExtra("per", 0);
			final String length = intent.getStringExtra("length");
			String contentLength = intent.getStringExtra("Content_Length");
			String downloadStatusType = intent
					.getStringExtra("DownloadStatusType");
			final DownloadItemBean bean = dao.find(appId);
			LinearLayout item = null;
			if (!map.containsKey(appId)) {
				item = (LinearLayout) getLayoutInflater().inflate(
						R.layout.item_download, null);
				map.put(appId, item);
				onPauseMap.put(appId, true);
				item.setTag(appId);
				downloadManager_container.addView(item);
			} else {
				item = map.get(appId);
			}
			LinearLayout download_pause = (LinearLayout) item
					.findViewById(R.id.download_pause);
			final TextView download_pause_tv = (TextView) item
					.findViewById(R.id.download_pause_tv);
			final TextView download_speed_tv = (TextView) item
					.findViewById(R.id.download_speed);
			final ImageView download_pause_icon = (ImageView) item
					.findViewById(R.id.download_pause_icon);
			final TextView compeleting_tv = (TextView) item
					.findViewById(R.id.compeleting);
			TextView filename_tv = (TextView) item.findViewById(R.id.filename);
			final ProgressBar download_pb = (ProgressBar) item
					.findViewById(R.id.download_pb);
			final LinearLayout download_item = (LinearLayout) item
					.findViewById(R.id.download_item);
			final boolean isCompleted = intent.getBooleanExtra("isCompleted",
					false);
			if (isCompleted) {
				download_speed_tv.setText("");
				download_speed_tv.setVisibility(View.GONE);
				download_pb.setVisibility(View.GONE);
				compeleting_tv.setText("下载完成");
				download_pause_tv.setText("安装");
				download_pause_icon.setVisibility(View.GONE);
				download_pause_tv
						.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_speed_2_night);
				download_pause_tv.setTextColor(getResources()
						.getColorStateList(R.color.color_download_tv));
				download_item
						.setOnLongClickListener(new View.OnLongClickListener() {
							// 对话框下载管理item的onLongClick响应
							private String[] selects = { "删除文件", "文件详情" };

							@Override
							public boolean onLongClick(View v) {
								itemOnlongclick(selects, appId, 100);
								return false;
							}
						});// 下载完成后长按可删除文件或查看详情
				try {
					Toast.makeText(context, "'" + bean.getTitle() + "'下载完成",
							TAGTIME).show();
				} catch (NullPointerException e) {
					e.printStackTrace();
				}
			}
			String title = filename_tv.getText().toString();
			if (bean != null && !title.equals(bean.getTitle())) {
				filename_tv.setText(bean.getTitle());
			}
			download_pause.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickDownloadPause(appId, cacheSize, length,
							download_pause_tv, download_pause_icon,
							download_speed_tv);
				}
			});

		}

		/**
		 * Updates one row from a progress broadcast: icon, version and title on the first
		 * broadcast for a row, then size, progress and percent on each one. Speed is shown every
		 * eleventh call. Any RuntimeException drops this update and leaves lastTime unchanged.
		 */
		private void doReceive(Context context, Intent intent) {
			
			try {
				long curTime = System.currentTimeMillis();
				showperiod++;
				int completing = intent.getIntExtra("completing",
						haveCompleting);
				haveCompleting = completing;
				String appId = intent.getStringExtra("appId");
				String cacheSize = intent.getStringExtra("cacheSize");
				int per = intent.getIntExtra("per", 0);
				String length = intent.getStringExtra("length");
				LinearLayout item = null;
				if (!map.containsKey(appId)) {
					item = (LinearLayout) getLayoutInflater().inflate(
							R.layout.item_download, null);
					map.put(appId, item);
					onPauseMap.put(appId, true);
					item.setTag(appId);
					downloadManager_container.addView(item);
				} else {
					item = map.get(appId);
				}
				LinearLayout download_pause = (LinearLayout) item
						.findViewById(R.id.download_pause);
				final TextView download_pause_tv = (TextView) item
						.findViewById(R.id.download_pause_tv);
				final TextView download_size_tv = (TextView) item
						.findViewById(R.id.download_size);
				final TextView download_speed_tv = (TextView) item
						.findViewById(R.id.download_speed);
				final TextView download_version_tv = (TextView) item
						.findViewById(R.id.download_version_tv);
				final ImageView download_icon = (ImageView) item
						.findViewById(R.id.download_icon);
				final ImageView download_pause_icon = (ImageView) item
						.findViewById(R.id.download_pause_icon);
				final TextView compeleting_tv = (TextView) item
						.findViewById(R.id.compeleting);
				TextView filename_tv = (TextView) item
						.findViewById(R.id.filename);
				final ProgressBar download_pb = (ProgressBar) item
						.findViewById(R.id.download_pb);
				final LinearLayout download_item = (LinearLayout) item
						.findViewById(R.id.download_item);

				if ("unloaded".equals(download_icon.getTag())) {
					final DownloadItemBean bean = dao.find(appId);
					String tag = "正在加载下载图标";
					System.out.println(tag);
					String path = getString(R.string.img_url)
							+ bean.getIconUrl();
					imageCache.setImageViewSrc(download_icon, mContext, appId,
							path, true);
					download_icon.setTag("loaded");
					String Version = bean.getVersion();
					if (Version == null || "null".equals(Version)) {
						download_version_tv.setText("");
					} else {
						download_version_tv.setText("版本：" + bean.getVersion());
					}
					String title = filename_tv.getText().toString();
					if (!title.equals(bean.getTitle())) {
						filename_tv.setText(bean.getTitle());
					}
				}
				// Speed is "per" divided by the seconds since the previous broadcast, because
				// lastTime is reset at the end of every call. For example, per 51200 over a 0.5 s
				// gap gives 102400 per second for parseSpeed. A zero gap is a double division by
				// zero and gives Infinity, not an exception.
				if (showperiod > 10) {
					double durTime = Math.abs(curTime - lastTime) / 1000.0;
					double speed = per / durTime;
					String unit = CommonUtil.parseSpeed(speed + "");
					download_speed_tv.setText(unit + "/s");
					System.out.println("per: " + per + ", durTime: " + durTime
							+ ", speed: " + speed + ", unit: " + unit);

					showperiod = 0;
				}
				String size = CommonUtil.parseFileSize(length + "");
				download_size_tv.setText("大小：" + size + "Mb");
				download_pb.setProgress(completing);
				final boolean isCompleted = intent.getBooleanExtra(
						"isCompleted", false);
				// At 100 percent this block is skipped and the label is left for doComplete to
				// set. Below 100, "继续" returns to "暂停" only if this appId was not paused from the
				// button and no pause flag is set.
				if (completing < 100) {
					compeleting_tv.setText(completing + "%");
					if ("继续".equals(download_pause_tv.getText().toString())
							&& onPauseMap.get(appId) && !clickPause) {
						download_pause_tv.setText("暂停");
						download_pause_icon
								.setImageResource(R.drawable.pause_btn);
						System.out.println("切换暂停图标.........");
					}
					download_item
							.setOnLongClickListener(new View.OnLongClickListener() {

								@Override
								public boolean onLongClick(View v) {
									Toast.makeText(DownLoadManagerActivity.this,
											"文件下载未完成，无法执行操作", TAGTIME)
											.show();
									return false;
								}
							});
				}
				// The listener is replaced on each broadcast, so a click uses the most recent
				// cacheSize and length.
				download_pause.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						onClickDownloadPause(appId, cacheSize, length,
								download_pause_tv, download_pause_icon,
								download_speed_tv);
					}
				});
				lastTime = System.currentTimeMillis();
			} catch (RuntimeException e) {
				e.printStackTrace();
			}

		}

		/**
		 * Dispatches on the label text. "暂停" opens the pause and cancel dialog; "继续" checks the
		 * network rules and sends the continue broadcast; "安装", "卸载" and "启动" look up the stored
		 * row for its file name or package name.
		 */
		private void onClickDownloadPause(final String appId,
				final String cacheSize, final String length,
				final TextView download_pause,
				final ImageView download_pause_icon,
				final TextView download_speed_tv) {
			String value = download_pause.getText().toString();
			if ("暂停".equals(value)) {
				pauseOperation(appId, cacheSize, length, download_pause,
						download_pause_icon, download_speed_tv);
			} else if ("继续".equals(value)) {
				if (!TelecomUtil
						.netWorkAvaiable(DownLoadManagerActivity.this.mContext)) {
					Toast.makeText(DownLoadManagerActivity.this.mContext,
							getResources().getString(
									R.string.notice_network_erro),
							Toast.LENGTH_SHORT).show();
				} else {
					boolean downloadOnlyWifi = AppPreference.getBoolean(
							"downloadOnlyWife", false);
					int type = TelecomUtil
							.getNetType(DownLoadManagerActivity.this.mContext);
					if (downloadOnlyWifi
							&& type != TelecomUtil.NETTYPE_WIFI) {
						Toast.makeText(DownLoadManagerActivity.this.mContext,
								"您已经设置为“仅在wifi环境下载”", Toast.LENGTH_SHORT).show();
					} else {
						// Clearing clickPause and setting onPauseMap to true lets later progress
						// broadcasts manage the label again.
						clickPause = false;
						Intent continueIntent = new Intent(ACTION_SEND_CONTINUE_BROADCASE);
						DownloadItemBean bean = dao.find(appId);
						continueIntent.putExtra("appId", appId);
						continueIntent.putExtra("cacheSize", cacheSize);
						continueIntent.putExtra("length", length);
						continueIntent.putExtra("iconUrl", bean.getIconUrl());
						continueIntent.putExtra("title", bean.getTitle());
						sendBroadcast(continueIntent);
						onPauseMap.put(appId, true);
						download_pause.setText("暂停");
						download_speed_tv.setVisibility(View.VISIBLE);
						download_pause_icon
								.setImageResource(R.drawable.pause_btn);

						Toast.makeText(mContext, "正在提交下载请求，请稍后", Toast.LENGTH_SHORT)
								.show();
					}
				}
			} else if ("安装".equals(value)) {
				if (notificationManager != null && appId != null) {
					notificationManager.cancel(appId.hashCode());
					System.out.println("取消通知");
				}
				String filename = dao.find(appId).getFileName();
				String path = downloadDir.getAbsolutePath()
						+ getResources().getString(
								R.string.filedownload_rootPath) + filename;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setDataAndType(Uri.parse("file://" + path),
						"application/vnd.android.package-archive");
				DownLoadManagerActivity.this.startActivity(intent);
			} else if ("卸载".equals(value)) {
				DownloadItemBean bean = dao.find(appId);
				ApkUtil.uninstallAPK(DownLoadManagerActivity.this,
						bean.getPackageName());
			} else if ("启动".equals(value)) {
				DownloadItemBean bean = dao.find(appId);
				ApkUtil.startApp(DownLoadManagerActivity.this,
						bean.getPackageName());
			}
		}
	}

	/**
	 * Index 0 deletes and index 1 shows details. Deletion happens only when percentage is at least
	 * 100 and the file exists; otherwise choosing it does nothing.
	 */
	private void itemOnlongclick(String[] selects, final String key,
			final int percentage) {
		new AlertDialog.Builder(this).setItems(selects,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							if (percentage >= 100) {
								final DownloadItemBean bean = dao.find(key);
								String path = downloadDir.getAbsolutePath()
										+ getResources().getString(
												R.string.filedownload_rootPath)
										+ bean.getFileName();
								final File file = new File(path);
								if (file.exists()) {
									new AlertDialog.Builder(
											DownLoadManagerActivity.this)
											.setTitle("提示")
											.setMessage("是否确定要删除该文件")
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
															// The database row, map entry and view are removed
															// only after the file delete succeeds. The notice
															// view returns when the container becomes empty, and
															// the delete broadcast names the download under the
															// "appid" key.
															if (file.delete()) {
																Toast.makeText(
																		DownLoadManagerActivity.this,
																		bean.getFileName()
																				+ "删除成功",
																		TAGTIME)
																		.show();
																dao.delete(key);
																LinearLayout item = map
																		.remove(key);
																downloadManager_container
																		.removeView(item);
																if (downloadManager_container
																		.getChildCount() == 0) {
																	downloadManager_container
																			.addView(getNoticeView(
																					R.drawable.ic_data,
																					"您还未下载过任何应用，赶紧去下载吧~"));
																}
																mHandler.post(new Runnable() {
																	@Override
																	public void run() {
																		Intent it = new Intent(
																				ACTION_DELETEFILE_BROADCASE);
																		it.putExtra(
																				"appid",
																				key);
																		sendBroadcast(it);
																	}
																});
															} else {
																Toast.makeText(
																		DownLoadManagerActivity.this,
																		"删除失败",
																		TAGTIME)
																		.show();
															}
														}
													})
											.setNegativeButton(
													"取消",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(
																DialogInterface dialog,
																int which) {
															dialog.dismiss();
														}
													}).show();
								}
							}
						} else if (which == 1) {
							final DownloadItemBean bean = dao.find(key);
							showApkInfo(bean);
						}
					}
				}).show();
	}

	/** 对下载过程中的暂停按钮的操作进行 抽取 */
	private void pauseOperation(final String appId, String cacheSize,
			String length, final TextView download_pause,
			final ImageView download_pause_icon, final TextView download_speed_tv) {
		String[] items = { "暂停下载", "取消下载" };
		// pop_appId is a field holding the appId of the most recent pauseOperation call.
		pop_appId = appId;
		new AlertDialog.Builder(mContext).setItems(items,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int pos) {
						threadPools.execute(new Runnable() {
							@Override
							public void run() {
								final DownloadItemBean bean = dao.find(appId);
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										if (bean != null && bean.getCachedLength().equals(bean.getLength())) {
											Toast.makeText(mContext, "文件已经下载完成,无法执行操作!", Toast.LENGTH_SHORT).show();
										} else {
											Intent intent = new Intent(ACTION_SEND_PAUSE_BROADCASE);
											intent.putExtra("pause_appId", appId);
											if (pos == 0) {
												intent.putExtra("cancle", appId + "_uncancle");
											} else if (pos == 1) {
												intent.putExtra("cancle", appId + "_cancle");
											}
											sendBroadcast(intent);
											// Marks this appId as paused by the user and sets the
											// shared pause flag, so doReceive leaves the "继续"
											// label in place.
											onPauseMap.put(appId, false);
											clickPause = true;
											download_pause.setText("继续");
											download_speed_tv.setVisibility(View.INVISIBLE);
											download_pause_icon
													.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_turn_start_s);
											dialog.dismiss();
										}
									}
								});
							}
						});
					}
				}).show();

	}

	/**
	 * Handles a cancel broadcast. It deletes the database row off the main thread, then on the main
	 * thread finds the row view by its appId tag and deletes the file. View removal and the delete
	 * broadcast are posted, and only after the file delete succeeds.
	 */
	class RemoveItemThread implements Runnable {

		private Intent intent;

		public RemoveItemThread(Intent intent) {
			super();
			this.intent = intent;
		}

		@Override
		public void run() {
			final String appId = intent.getStringExtra("appId");
			// The database delete returns the removed row, which is needed later for the file
			// name.
			final DownloadItemBean bean = dao.delete(appId);
			System.out.println("删除的bean: " + bean.toString());
			mHandler.post(new Runnable() {
				@Override
				public void run() {
					// With no row for this appId, the file is not touched at all.
					if (!map.containsKey(appId)) {
						System.out.println("map 里面没有 appId");
					} else {
						// The map entry is dropped before the file is deleted, whether or not the
						// delete succeeds.
						map.remove(appId);
						System.out.println("map 里面有 appId,正在删除");
						// Scans the container for the child whose tag equals the appId, as set
						// when the row was added.
						for (int i = 0; i < downloadManager_container.getChildCount(); i++) {
							String tmp = (String) downloadManager_container
									.getChildAt(i).getTag();
							System.out.println("downloadManager_container tag = " + tmp);
							if (appId.equals(tmp)) {
								System.out.println("appId == tmp");

								String path = downloadDir.getAbsolutePath()
										+ getResources().getString(
												R.string.filedownload_rootPath)
										+ bean.getFileName();
								final File file = new File(path);
								// The child view is captured now and removed when the posted removal runs.
								final View child = downloadManager_container.getChildAt(i);
								if (file.delete()) {
									mHandler.post(new Runnable() {
										@Override
										public void run() {
											downloadManager_container
													.removeView(child);
											Intent it = new Intent(
													ACTION_DELETEFILE_BROADCASE);
											it.putExtra("appid", appId);
											sendBroadcast(it);
											if (downloadManager_container
													.getChildCount() == 0) {
												downloadManager_container
														.addView(getNoticeView(
																R.drawable.ic_data,
																"您还未下载过任何应用，赶紧去下载吧~"));
											}
										}
									});

									// Stops at the first matching child once its file has been
									// deleted.
									return;
								}
							}
						}
					}
				}
			});
		}
	}

	/**
	 * Header text shown by the base activity.
	 */
	@Override
	protected String getHeaderTitle() {
		return "下载管理";
	}

	@Override
	protected boolean onBackable() {
		return true;
	}

	/**
	 * Back closes the screen with the same exit animation as the return button; other keys get the
	 * default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			overridePendingTransition(
					com.baidu.navisdk.R.anim.nsdk_anim_rg_desc_win_exit,
					com.baidu.navisdk.R.anim.nsdk_anim_rg_down_in); // 返回
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}
}
