/*
 * Downloads app package files in the background and reports their progress. onStartCommand queues
 * a fresh download on a five-thread pool for an appId that has no stored record. The registered
 * pauseReceiver either sets the shared pause_appId and cancle_appId fields or queues a resume
 * task. Each fileDowdLoadThread posts a request to the server and streams the response into a file
 * under the download directory. While it does so, it writes state to the download table,
 * broadcasts progress, completion, cancel or rollback intents, and passes NotificationItemInfo
 * objects to NotificationUpdateUtil. A running loop checks the shared fields on every chunk, which
 * is how pause and cancel reach it.
 */
package com.welravia.quarterhour.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import com.welravia.network.request.AppDownloadRequest;
import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.db.domain.DownloadItemBean;
import com.welravia.quarterhour.notification.NotificationItemInfo;
import com.welravia.quarterhour.notification.NotificationUpdateUtil;
import com.welravia.quarterhour.util.AppLog;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.CommonUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.db.DownloadStatusType;
import com.qz118114.bestso.R;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The service runs in started mode only. onCreate registers the pause/continue receiver and loads
 * the DAO, and onDestroy shuts the download pool and unregisters that receiver, so the two
 * callbacks must stay paired.
 */
@SuppressWarnings("deprecation")
public class DownLoadService extends Service {
	private Notification notification;
	private pauseReceiver pReceiver;
	private String src; // 服务器URL地址
	private NotificationManager notificationManager;
	/**
	 * At most five downloads run at once; any further tasks wait in the pool's queue until a
	 * thread is free.
	 */
	private ExecutorService pools = Executors.newFixedThreadPool(5) ; // 线程池对象
	/**
	 * Because this pool has a single thread, the finish update queued by a task runs after any
	 * over-95% updates that the same task queued earlier.
	 */
	private ExecutorService notificationThreads = Executors.newSingleThreadExecutor();//通知更新线程池
	private DownloadDao dao; // 自定义sqlite数据库操作类

	private final String ACTION_BROADCASE = "ffcs_aplan_download_sendBroadcast"; // 主界面显示下载数据的状态的广播
	private final String ACTION_SEND_PAUSE_BROADCASE = "ffcs_aplan_downloadpause_sendBroadcast"; // 暂停下载时发送的广播
	private final String ACTION_SEND_CONTINUE_BROADCASE = "ffcs_aplan_downloadcontinue_sendBroadcast"; // 继续下载时发送的广播
	private final String ACTION_RESOURSE_NOT_FOUND_BROADCASE = "resourse_not_found"; // 服务器没有找到资源时发送的广播
	private final String ACTION_ROLLBACK_BROADCASE = "action_rollback_broadcase"; // 下载失败 回滚状态广播
	private final String ACTION_NEWDOWNLOAD_BROADCASE = "action_newdownload_broadcase" ; //新增下载记录广播
	private final String ACTION_CALCLE_BROADCASE = "action_calcle_broadcase" ; //取消下载广播
	private final String ACTION_COMPLETE_BROADCASE = "action_complete_broadcase" ; //完成下载广播
	private final String ACTION_NOTIFICATION_PAUSE_BROADCASE = "action_notification_pause_broadcase" ; // 从通知管理器操作  暂停下载的广播
	private final String ACTION_NOTIFICATION_CONTINUE_BROADCASE = "action_notification_continue_broadcase" ; // 从通知管理器操作  继续下载的广播
	/**
	 * Passed as the duration argument of every Toast in this class.
	 */
	private final int TAGTIME = 350;
	/**
	 * Written by the receiver on the main thread and read by every download loop on each chunk. A
	 * loop stops when this equals its own appId, and it is reset to "" on continue or on cancel.
	 */
	private String pause_appId = "" ; //管理那个app暂停下载了
	/**
	 * A stopping loop treats the stop as a cancel only when this equals its appId plus "_cancle".
	 * For example, appId "42" needs the value "42_cancle"; any other value is handled as a pause.
	 */
	private String cancle_appId = "" ; //管理那个app取消下载了
	private boolean isAppDebug = false ;
	/**
	 * Shared by all tasks and incremented each time a NotificationItemInfo is built, so every
	 * notification update gets a new number.
	 */
	private int notifyId = 0 ;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null refuses binding; clients control the service only through start intents
		// and broadcasts.
		return null;
	}

	@Override
	public void onCreate() {
		AppLog.showLog(true, true, "启动下载服务");
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		// Base server address that each AppDownloadRequest uses to build its request URL.
		src = this.getResources().getString(R.string.auth_url);
		pReceiver = new pauseReceiver();
		// These four actions are the only ones pauseReceiver dispatches on. Two come from the main
		// screen and two come from notification buttons.
		IntentFilter pFilter = new IntentFilter();
		pFilter.addAction(ACTION_SEND_PAUSE_BROADCASE);
		pFilter.addAction(ACTION_SEND_CONTINUE_BROADCASE);
		pFilter.addAction(ACTION_NOTIFICATION_PAUSE_BROADCASE);
		pFilter.addAction(ACTION_NOTIFICATION_CONTINUE_BROADCASE);
		registerReceiver(pReceiver, pFilter);
		dao = DownloadDao.getInstance(this.getApplicationContext());
		
		super.onCreate();
	}

	@SuppressWarnings("static-access")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// One progress intent is created per start command and handed to the task. The task
		// overwrites its extras on each chunk and sends copies of it.
		Intent broadcast = new Intent(ACTION_BROADCASE);
		System.out.println("启动下载服务。。。");
		try {
			String appId = intent.getStringExtra("appId");
			String icon = intent.getStringExtra("iconUrl");
			String title = intent.getStringExtra("title");
			String version = intent.getStringExtra("version");
			// A task is queued only for a non-empty appId that has no row in the download table,
			// so a repeated start for a known appId does nothing. Resuming goes through the
			// continue broadcast instead.
			if (appId != null && !"".equals(appId)) {
				DownloadItemBean bean = dao.find(appId);
				if (bean == null) {
					pools.execute(new fileDowdLoadThread(this, broadcast, appId, false,null, null ,icon,title,version));
				}
			}
		} catch (NullPointerException e) {

			// When the system restarts the service, intent can be null. The resulting
			// NullPointerException is caught here and no task is queued.
			e.printStackTrace();
		}
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		AppLog.showLog(isAppDebug, true, "关闭下载服务。。。onDestroy");
		// shutdown stops the pool from accepting new tasks; tasks already queued or running still
		// go on to completion.
		pools.shutdown();
		unregisterReceiver(pReceiver);
		super.onDestroy();
	}

	/**
	 * One download job. The isContinue flag chooses between resuming from a stored byte offset and
	 * starting a fresh file from byte 0.
	 */
	public class fileDowdLoadThread implements Runnable {
		private boolean stopCurrentThread = false;
		private Context mContext;
		private String appId;
		/**
		 * cacheSize and length are byte counts carried as strings from the continue broadcast.
		 * cacheSize is the resume offset and length is the full file size.
		 */
		private String cacheSize;
		private String length;
		private Intent broadcast;
		private boolean isContinue;
		private String filename;
		private String ver;
		private File fileDir;
		private String tar;
		private String iconUrl, title;

		/**
		 * @param broadcast
		 *            发送广播对象
		 * @param appId
		 *            产品ID
		 */
		public fileDowdLoadThread(Context context, Intent broadcast, String appId, boolean isContinue, String cacheSize,
				String length, String iconUrl, String title, String version) {
			this.mContext = context;
			this.appId = appId;
			this.broadcast = broadcast;
			this.isContinue = isContinue;
			this.cacheSize = cacheSize;
			this.length = length;
			this.iconUrl = iconUrl;
			this.title = title;
			this.ver = version;
			// The directory is the CACHEROOTDIR preference followed by "/ULifeDownload". It is
			// created on the thread that builds the task, before the task reaches the pool.
			fileDir = new File(AppPreference.getString("CACHEROOTDIR", "") + "/ULifeDownload");
			if (!fileDir.exists()) {
				fileDir.mkdirs();
				System.out.println("文件夹创建成功");
			}
		}

		/**
		 * Sets only appId. mContext, broadcast and fileDir stay null, while both download methods
		 * read all three.
		 */
		public fileDowdLoadThread(String appId) {
			this.appId = appId;
		}

		/**
		 * Resolves both paths canonically and appends a separator to the base, so a sibling such
		 * as "ULifeDownload2" fails the prefix test. A name that resolves outside the directory,
		 * such as one containing "../", throws an IOException, which the general Exception handler
		 * turns into a rollback broadcast.
		 */
		private void checkInDir(File file) throws IOException {
			String basePath = fileDir.getCanonicalPath();
			if (!basePath.endsWith(File.separator)) {
				basePath += File.separator;
			}
			if (!file.getCanonicalPath().startsWith(basePath)) {
				throw new IOException("Invalid file name: " + file.getName());
			}
		}

		@Override
		public void run() {
			if (isContinue) {
				continueDownLoad();
			} else {
				newFileDownLoad();
			}
		}

		/**
		 * 断点续传
		 */
		private void continueDownLoad() {
			System.out.println("准备继续下载   ");
			// The request carries the stored byte count as the download size, so the server sends
			// only the part after the cached bytes.
			AppDownloadRequest re = new AppDownloadRequest(src, mContext, "md5");
			re.setApiMethodName("appdownload/load");
			re.setAppId(appId);
			re.setDownloadSize(Integer.valueOf(cacheSize));
			re.setStreamNo(CommonUtil.getStreamNo(TelecomUtil.getImei(mContext)));
			AppPreference.getString("user_id", "");
			// The user id is attached only when the preference holds a non-empty value; otherwise
			// the request goes without it.
			if ("".equals(AppPreference.getString("user_id", ""))) {

			} else {
				String userId = AppPreference.getString("user_id", "");
				re.setUserId(userId);
			}
			InputStream input = null;
			RandomAccessFile raf = null;
			HttpURLConnection conn = null;
			// size starts at the resume offset and grows by each chunk. The completion check
			// compares it with length, so both count bytes of the whole file.
			long cacheSize_long = Integer.valueOf(cacheSize);
			long size = cacheSize_long;
			// 下载文件的存储路径
			String path_copy = "";
			try {
				String path = re.getRequestUrl();
				System.out.println("地址：" + path);
				File file = null;
				int len = 0;
				byte buff[] = new byte[1024 * 64];

				// The request is a POST with five-second connect and read timeouts. A stalled read
				// raises SocketTimeoutException, which is handled further down.
				conn = (HttpURLConnection) (new URL(path)).openConnection();
				conn.setRequestMethod("POST");
				conn.setConnectTimeout(5 * 1000);
				conn.setReadTimeout(5 * 1000);
				conn.setRequestProperty("accept", "*/*");
				conn.connect();// 连接互联网
				System.out.println("conn.getResponseCode() == " + conn.getResponseCode());
				// Only 200 and 206 proceed. Any other code in resume mode skips straight to the
				// finally block, with no broadcast and no database change.
				if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {

					Map<String, List<String>> header = conn.getHeaderFields();
					System.out.println("conn.getHeaderFields() == " + header);
					List<String> Content_Disposition = java.util.Collections.singletonList(conn.getHeaderField("content-disposition"));
					long Content_Length = conn.getContentLength();
					System.out.println("Content_Disposition.get(0):  " + Content_Disposition.get(0)
							+ "  Content_Length == " + Content_Length);
					String filename = Content_Disposition.get(0);
					// The file name is the text after the last '=' in the Content-Disposition
					// header, so "attachment; filename=app.apk" gives "app.apk". Those bytes are
					// then read as ISO-8859-1 and decoded again as GBK. If the header is missing,
					// the value is null and the substring call throws a NullPointerException,
					// which ends in a rollback broadcast.
					filename = filename.substring(filename.lastIndexOf("=") + 1);
					// 获取文件名称
					final String name = new String(filename.getBytes("iso8859-1"), "gbk");

					// 根据文件存储路径 创建以文件名命名的文件
					path_copy = fileDir.getAbsoluteFile() + "/" + name;
					file = new File(path_copy);
					// The name is checked before the file is opened, so a rejected name never
					// creates or writes anything.
					checkInDir(file);

					// A resume needs the partial file from earlier. If that file is gone, a toast
					// is shown and the task returns without touching the database.
					if (!file.exists()) {
						Handler handler = new Handler(mContext.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "缓冲文件已被删除", TAGTIME).show();
							}
						});
						return;
					}
					Handler handler = new Handler(mContext.getMainLooper());

					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "正在继续下载文件:" + name, TAGTIME).show();
						}
					});
					// 随机访问文件
					raf = new RandomAccessFile(file.getAbsolutePath(), "rwd");
					// The seek places writes right after the cached bytes. For example, with
					// cacheSize 3000000 the first new byte lands at offset 3000000. The "rwd" mode
					// writes content through to storage synchronously.
					raf.seek(cacheSize_long); // 设置开始写文件的位置
					input = conn.getInputStream();
					// Makes sure the row is switched to the downloading status only once, on the
					// first chunk. That update records the original offset, not the running size.
					boolean only_insert = false;

					if (input != null) {
						int per = 0 ;

						// The loop reads up to 64 KB per pass and ends when read returns -1 at the
						// end of the stream.
						while ((len = input.read(buff)) > 0) {

							// Checked before each write, so a pause or cancel takes effect at the
							// next chunk boundary, after at most one more read.
							if (!pause_appId.equals(appId)) {
								if (!only_insert) {
									String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=? where appId=?";
									dao.execSql(sql_up_cachedLength,
											new String[] { cacheSize_long + "", DownloadStatusType.DOWNLOADSTATUS_DOWNLOADING + "", appId });
									only_insert = true;
								}
								raf.write(buff, 0, len);
								size += len;
								// The percentage is integer division over the whole file. For
								// example, 3000000 bytes of 12000000 gives 25.
								per = (int) (size * 100 / Long.valueOf(length)); // 计算当前下载百分比

								// 发送广播数据
								broadcast.putExtra("completing", per);
								broadcast.putExtra("appId", appId);
								broadcast.putExtra("filename", title);
								// This is the chunk size in KB, not a percentage: a full
								// 65536-byte chunk gives 65536 >> 10 = 64.
								broadcast.putExtra("per", len >> 10);
								broadcast.putExtra("cacheSize", String.valueOf(size));
								broadcast.putExtra("length", length);
								// A copy is made because the shared broadcast intent is
								// overwritten by the next chunk before the main thread gets around
								// to sending this one.
								final Intent progress = new Intent(broadcast);
								handler.post(new Runnable() {
									@Override
									public void run() {
										// 向主界面发送正在下载的进度条显示
										mContext.sendBroadcast(progress);
									}
								});
								// 更新通知栏的下载进度
								NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, per, path_copy);
								notifyId ++ ;
								// 进度超过95%时由单线程池串行更新通知
								if( per > 95 ){
									notificationThreads.execute(new NotificationUpdateUtil(mContext, info , notificationManager ,NotificationUpdateUtil.Type_update));
								}else{
									new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_update)).start(); 
								}
							} else {// 已暂停或取消下载
								// A cancel does not update the database here. It clears
								// pause_appId and broadcasts the cancel action on the main thread.
								// A pause instead stores the current size with the paused status
								// and shows a paused notification.
								if (cancle_appId != null && cancle_appId.equals(appId + "_cancle")) {

									handler.post(new Runnable() {
										@Override
										public void run() {
											// 表示点击的是取消按钮
											pause_appId = "";
											Intent it = new Intent(ACTION_CALCLE_BROADCASE);
											it.putExtra("appId", appId);
											mContext.sendBroadcast(it);
										}

									});

								} else {
									String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=? where appId=?";
									dao.execSql(sql_up_cachedLength,
											new String[] { size + "", DownloadStatusType.DOWNLOADSTATUS_PAUSE + "", appId });
									
									 per = (int) (size * 100 / Long.valueOf(length)); // 计算当前下载百分比
									NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, per, path_copy);
									notifyId ++ ;
									new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_pause)).start(); 
								}
								// After this break, size is normally short of length, so the
								// completion block below does not run.
								break;
							}

						}
						
						// 下载完成后的一些操作
						if (size == Long.valueOf(length)) {
							// Completion requires the byte count to equal length exactly. The
							// package name is read from the downloaded archive. If
							// getPackageArchiveInfo returns null, for example for a file that is
							// not a valid package, packageName stays "".
							String packageName = "";
							if (file.exists()) {
								String filepath = file.getAbsolutePath();

								PackageManager pm = getPackageManager();
								PackageInfo info = pm.getPackageArchiveInfo(filepath,
										PackageManager.GET_ACTIVITIES);
									if (info != null) {
										ApplicationInfo appInfo = info.applicationInfo;
										String appName = pm.getApplicationLabel(appInfo).toString();
										// 得到包名
										packageName = appInfo.packageName;
										// 得到版本信息
										String version = info.versionName;
										System.out.println(appName + ": " + version + "-->" + packageName);
										System.out.println("应用名: " + pm.getApplicationLabel(appInfo));
									}
							}
							NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, 100, path_copy);
							notifyId ++ ;
							// The finish notification goes through the single-thread pool, behind
							// any late progress updates.
							notificationThreads.execute(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_finish));

							String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=?,packageName=? where appId=?";
							// Marks the row as downloaded. It stores the full length as the cached
							// length together with the package name found above.
							dao.execSql(sql_up_cachedLength,
									new String[] { length + "", DownloadStatusType.DOWNLOADSTATUS_DOWNLOADED + "", packageName, appId });

							// 完成下载 通知主页面更新
							Intent it = new Intent(ACTION_COMPLETE_BROADCASE);
							it.putExtra("completing", 100);
							it.putExtra("appId", appId);
							it.putExtra("isCompleted", true);
							it.putExtra("Content_Length", length);
							// The status is sent as the string "2", not as the DownloadStatusType
							// constant used elsewhere.
							it.putExtra("DownloadStatusType", "2");
							mContext.sendBroadcast(it);
							System.out.println("完成下载操作： " + appId);
						}
					}

				}
			} catch (SocketTimeoutException e) {
				// A timeout broadcasts a rollback and shows a toast but writes nothing to the
				// database. The SocketException path below stores progress instead.
				e.printStackTrace();
				// 如果出错了，当前下载任务做废，回滚到刚进入下载列表的状态
				Intent intent = new Intent(ACTION_ROLLBACK_BROADCASE);
				intent.putExtra("appId", appId);
				mContext.sendBroadcast(intent);
				Handler handler = new Handler(mContext.getMainLooper());

				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "服务器连接错误", TAGTIME).show();
					}
				});
			} catch (SocketException e) {
				// A dropped connection saves the current size with the paused status, so a later
				// continue broadcast can resume from that offset.
				e.printStackTrace();
				// 网络断开
				System.out.println("网络连接超时了了了了了了");
				// 更新状态和 size值
				String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=? where appId=?";
				dao.execSql(sql_up_cachedLength, new String[] { size + "", DownloadStatusType.DOWNLOADSTATUS_PAUSE + "", appId });
				
				int per = (int) (size * 100 / Long.valueOf(length)); // 计算当前下载百分比
				NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, per, path_copy);
				notifyId ++ ;
				new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_pause)).start(); 

			} catch (RuntimeException e) {
				// Runtime failures, such as a non-numeric length string or a missing
				// Content-Disposition header, roll the entry back and show the connection-error
				// toast.
				e.printStackTrace();
				// 如果出错了，当前下载任务做废，回滚到刚进入下载列表的状态
				Intent intent = new Intent(ACTION_ROLLBACK_BROADCASE);
				intent.putExtra("appId", appId);

				mContext.sendBroadcast(intent);
				Handler handler = new Handler(mContext.getMainLooper());

				handler.post(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(mContext, "服务器连接错误", TAGTIME).show();
					}
				});
			} catch (Exception e) {
				// Checked exceptions, including the IOException from checkInDir and encoding
				// errors, send only the rollback broadcast, with no toast.
				e.printStackTrace();
				// 如果出错了，当前下载任务做废，回滚到刚进入下载列表的状态
				Intent intent = new Intent(ACTION_ROLLBACK_BROADCASE);
				intent.putExtra("appId", appId);
				mContext.sendBroadcast(intent);
			} finally {
				// Each resource is closed in its own guarded step, so a failure closing one does
				// not stop the others from closing.
				if (input != null) {
					try {
						System.out.println("关闭输入流 input");
						input.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (raf != null) {
					try {
						System.out.println("关闭输出流 raf");
						raf.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if (conn != null) {
					conn.disconnect();
					System.out.println("关闭连接");
				}
			}
		}

		/**
		 * 新文件下载
		 */
		private void newFileDownLoad() {
			
			System.out.println("准备下载新任务");
			AppDownloadRequest re = new AppDownloadRequest(src, mContext, "md5");
			re.setApiMethodName("appdownload/load");
			re.setAppId(appId);
			// A size of zero asks the server for the whole file.
			re.setDownloadSize(0);
			re.setStreamNo(CommonUtil.getStreamNo(TelecomUtil.getImei(mContext)));
			if ("".equals(AppPreference.getString("user_id", ""))) {

			} else {
				String userId = AppPreference.getString("user_id", "");
				re.setUserId(userId);
			}
			InputStream input = null;
			RandomAccessFile raf = null;
			String path_copy = "";
			HttpURLConnection conn = null;
			long size = 0;
			// Declared before the try so the SocketException handler can use it. It stays 0 if the
			// failure happens before the headers are read.
			long Content_Length = 0;
			try {
					String path = re.getRequestUrl();
					System.out.println("地址：" + path);
					File file = null;
					int len = 0;
					byte buff[] = new byte[1024 * 64];
					
					conn = (HttpURLConnection) (new URL(path)).openConnection();
					conn.setRequestMethod("POST");
					conn.setConnectTimeout(5 * 1000);
					conn.setReadTimeout(5 * 1000);
					conn.setRequestProperty("accept", "*/*");
					conn.connect();// 连接互联网
					System.out.println("conn.getResponseCode() == " + conn.getResponseCode());
	
					if (conn.getResponseCode() == 200 || conn.getResponseCode() == 206) {
	
						Map<String, List<String>> header = conn.getHeaderFields();
						System.out.println("conn.getHeaderFields() == " + header);
						List<String> Content_Disposition = java.util.Collections.singletonList(conn.getHeaderField("content-disposition"));
						Content_Length = conn.getContentLength();
						System.out.println("Content_Disposition.get(0):  " + Content_Disposition.get(0)
								+ "  Content_Length == " + Content_Length);
						String filename = Content_Disposition.get(0);
						filename = filename.substring(filename.lastIndexOf("=") + 1);
						// 获取文件名称
						final String name = new String(filename.getBytes("iso8859-1"), "gbk");

						// 根据文件存储路径 创建以文件名命名的文件
						path_copy = fileDir.getAbsoluteFile() + "/" + name;
						file = new File(path_copy);
						checkInDir(file);
	
						// Any file left under the same name is deleted so that writing starts from
						// byte 0. If the delete fails, the task returns without any broadcast.
						if (file.exists()) {
							file.delete();
						}
						if(file.exists()){
							return ;
						}
						Handler handler = new Handler(mContext.getMainLooper());
						handler.post(new Runnable() {
							@Override
							public void run() {
								Toast.makeText(mContext, "正在下载文件:" + name, TAGTIME).show();
							}
						});
						// 随机访问文件
						raf = new RandomAccessFile(file.getAbsolutePath(), "rwd");
	
						input = conn.getInputStream();
						// The record is created on the first chunk, so no row is inserted when the
						// stream delivers no bytes.
						DownloadItemBean bean = null;
						if (input != null) {
							int per = 0 ;

							while ((len = input.read(buff)) > 0) {
								if (bean == null) {
									// If a row already exists for this appId it is reused and not
									// inserted again. Either way, the "new" notification is issued
									// once per task.
									bean = dao.find(appId);

									if (bean == null) {
										bean = new DownloadItemBean();
										bean.setAppId(appId);
										bean.setCachedLength("0");
										bean.setLength(Content_Length + "");
										bean.setFileName(name);
										bean.setVersion(ver);
										bean.setIconUrl(iconUrl);
										bean.setTitle(title);
										bean.setDownloadStatus(DownloadStatusType.DOWNLOADSTATUS_DOWNLOADING);
										bean.setStorePath(path_copy);
										// The new row starts with cachedLength "0", the
										// downloading status and the full storage path, which
										// later updates and installs depend on.
										dao.insert(bean, appId);
										System.out.println("新增一条下载记录");
										handler.post(new Runnable() {
											
											@Override
											public void run() {
												Intent intent = new Intent(ACTION_NEWDOWNLOAD_BROADCASE) ; 
												mContext.sendBroadcast(intent);
												
											}
										});
									} 
									
									NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, 0, path_copy);
									notifyId ++ ; 
									new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_new)).start(); 
								
								}
								
								// While a download runs, no cachedLength is written. The row is
								// updated only on pause, on a dropped connection or on completion.
								if (!pause_appId.equals(appId)) {
									raf.write(buff, 0, len);
									size += len;
									per = (int) (size * 100 / Content_Length); // 计算当前下载百分比
									// 发送广播数据
									broadcast.putExtra("completing", per);
									broadcast.putExtra("appId", appId);
									broadcast.putExtra("filename", title);
									broadcast.putExtra("per", len >> 10);
									broadcast.putExtra("cacheSize", String.valueOf(size));
									// Unlike resume mode, length here comes from the response
									// header of this request, not from a stored value.
									broadcast.putExtra("length", String.valueOf(Content_Length));
									final Intent progress = new Intent(broadcast);
									handler.post(new Runnable() {
										@Override
										public void run() {
											// 向主界面发送正在下载的进度条显示
											mContext.sendBroadcast(progress);
										}
									});
									// 更新通知栏的下载进度
									NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, per, path_copy);
									notifyId ++ ;
									// 进度超过95%时由单线程池串行更新通知
									if( per > 95 ){
										notificationThreads.execute(new NotificationUpdateUtil(mContext, info , notificationManager ,NotificationUpdateUtil.Type_update));
									}else{
										new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_update)).start(); 
									}
	
								} else {// 已暂停或取消下载
									// The same cancel/pause split as in resume mode: a cancel
									// leaves the row as it is, and a pause stores the size reached
									// so far.
									if (cancle_appId != null && cancle_appId.equals(appId + "_cancle")) {

										handler.post(new Runnable() {
											@Override
											public void run() {
												// 表示点击的是取消按钮
												pause_appId = "";
												Intent it = new Intent(ACTION_CALCLE_BROADCASE);
												it.putExtra("appId", appId);
												mContext.sendBroadcast(it);
											}

										});

									} else {
										String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=? where appId=?";
										dao.execSql(sql_up_cachedLength, new String[] { size + "", DownloadStatusType.DOWNLOADSTATUS_PAUSE + "", appId });
										per = (int) (size * 100 / Content_Length); // 计算当前下载百分比
										NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, per, path_copy);
										notifyId ++ ;
										new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_pause)).start(); 
										System.out.println("新任务暂停" + appId + "： "+ per + "%");
									}
									break;
								}
							}
							// 下载完成后的一些操作
							if (size == Content_Length) {
								// The completion steps match resume mode but use the header
								// length, so the stored length equals what the server declared.
								String packageName = "";
								if (file.exists()) {
									String filepath = file.getAbsolutePath();

									PackageManager pm = getPackageManager();
									PackageInfo info = pm.getPackageArchiveInfo(filepath,
											PackageManager.GET_ACTIVITIES);
										if (info != null) {
											ApplicationInfo appInfo = info.applicationInfo;
											String appName = pm.getApplicationLabel(appInfo).toString();
											String pkgName = appInfo.packageName;
											// 得到包名
											packageName = appInfo.packageName;
											// 得到版本信息
											String version = info.versionName;
											System.out.println(appName + ": " + version + "-->" + pkgName);
											System.out.println("应用名: " + pm.getApplicationLabel(appInfo));
										}
								}
								// 更新通知栏为下载完成
								NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, 100, path_copy);
								notifyId ++ ;
								notificationThreads.execute(new NotificationUpdateUtil(mContext, info , notificationManager ,NotificationUpdateUtil.Type_finish));

								String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=?,packageName=? where appId=?";
								dao.execSql(sql_up_cachedLength,
										new String[] { Content_Length + "", DownloadStatusType.DOWNLOADSTATUS_DOWNLOADED + "", packageName, appId });
								// 完成下载 通知主页面更新
								Intent it = new Intent(ACTION_COMPLETE_BROADCASE);
								it.putExtra("completing", 100);
								it.putExtra("appId", appId);
								it.putExtra("isCompleted", true);
								it.putExtra("Content_Length", Content_Length + "");
								it.putExtra("DownloadStatusType", "2");
								mContext.sendBroadcast(it);
								System.out.println("完成下载操作： " + appId);
							}
	
						}
					} else if (conn.getResponseCode() == 404) {
						// 服务器没有找到资源
						Intent intent = new Intent(ACTION_RESOURSE_NOT_FOUND_BROADCASE);
						// Only 404 gets its own broadcast. Any code other than 200, 206 or 404
						// ends the task silently.
						intent.putExtra("appId", appId);
						mContext.sendBroadcast(intent);
					}
				} catch (SocketTimeoutException e) {
					// A timeout on a new download deletes its row and sends the cancel broadcast.
					// In resume mode the same timeout sends a rollback broadcast instead.
					e.printStackTrace();
					System.out.println("连接超时了了了了了了了了。。。。。");
					//删除该下载记录
					DownloadItemBean findbean = dao.find(appId);
					if (findbean != null) {
						dao.delete(findbean.getId());
					}
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							pause_appId = "";
							Intent it = new Intent(ACTION_CALCLE_BROADCASE);
							it.putExtra("appId", appId);
							mContext.sendBroadcast(it);
						}
					});
				} catch (SocketException e) {
					// As in resume mode, a dropped connection saves the bytes received so far with
					// the paused status, so the task can be resumed.
					e.printStackTrace();
					System.out.println("网络连接超时了了  了了了了");
					// 更新状态和 size值
					String sql_up_cachedLength = "update downloadItemBean set cachedLength=?,downloadStatus=? where appId=?";
					dao.execSql(sql_up_cachedLength, new String[] { size + "", DownloadStatusType.DOWNLOADSTATUS_PAUSE + "", appId });
					
					// The guard yields 0% when the connection failed before any length header was
					// read and Content_Length is still 0.
					int per = Content_Length > 0 ? (int) (size * 100 / Content_Length) : 0; // 计算当前下载百分比
					NotificationItemInfo info = new NotificationItemInfo(appId, notifyId, title, R.drawable.ic_launcher, iconUrl, per, path_copy);
					notifyId ++ ;
					new Thread(new NotificationUpdateUtil(mContext, info, notificationManager ,NotificationUpdateUtil.Type_pause)).start(); 
					System.out.println("新任务暂停" + appId + "： "+ per + "%");
				} catch (RuntimeException e) {
					// As in resume mode, runtime failures send the rollback broadcast and show the
					// connection-error toast.
					e.printStackTrace();
					// 如果出错了，当前下载任务做废，回滚到刚进入下载列表的状态
					Intent intent = new Intent(ACTION_ROLLBACK_BROADCASE);
					intent.putExtra("appId", appId);
					mContext.sendBroadcast(intent);
					Handler handler = new Handler(mContext.getMainLooper());
					handler.post(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mContext, "服务器连接错误", TAGTIME).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					// 如果出错了，当前下载任务做废，回滚到刚进入下载列表的状态
					Intent intent = new Intent(ACTION_ROLLBACK_BROADCASE);
					intent.putExtra("appId", appId);
					mContext.sendBroadcast(intent);
				} finally {
					if (input != null) {
						try {
							System.out.println("关闭输入流 input");
							input.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (raf != null) {
						try {
							System.out.println("关闭输出流 raf");
							raf.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					if (conn != null) {
						conn.disconnect();
						System.out.println("关闭连接");
					}
				}
		}
	}

	/**
	 * Runs on the main thread and changes the service's shared fields, which the pool threads read
	 * on each chunk.
	 */
	class pauseReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
			String action = intent.getAction(); //广播的action
			// Pause and continue requests from the screen and from notifications are handled
			// identically.
			if (ACTION_SEND_PAUSE_BROADCASE.equals(action)) {
				doPause(intent);
			}else if(ACTION_NOTIFICATION_PAUSE_BROADCASE.equals(action)){//通知从管理器点击暂停下载广播
				doPause(intent);
			}else if(ACTION_SEND_CONTINUE_BROADCASE.equals(action)){
				doContinue(context, intent);
			}else if(ACTION_NOTIFICATION_CONTINUE_BROADCASE.equals(action)){//通知从管理器点击继续下载广播
				doContinue(context, intent);
			}
			
		}

		/**
		 * 继续下载
		 * @param context
		 * @param intent
		 */
		private void doContinue(Context context, Intent intent) {
			// Clearing the single pause slot lets a resumed task's loop run. A paused task has
			// already left its loop, so clearing the slot does not restart it.
			pause_appId = "";
			System.out.println("收到继续下载广播");
			String appId = intent.getStringExtra("appId");
			String iconUrl = intent.getStringExtra("iconUrl");
			String title = intent.getStringExtra("title");
			String version = intent.getStringExtra("version");
			String cacheSize = intent.getStringExtra("cacheSize");
			String length = intent.getStringExtra("length");
			// The status defaults to paused when absent, and only a paused status queues a resume
			// task; any other status is ignored.
			int status = intent.getIntExtra("status", DownloadStatusType.DOWNLOADSTATUS_PAUSE);
			AppLog.showLog( isAppDebug, true, "收到继续下载广播: " + status );
			Intent broadcast = new Intent(ACTION_BROADCASE);
			if (status == DownloadStatusType.DOWNLOADSTATUS_PAUSE) {
				// The resume task uses the cacheSize and length from the broadcast as its offset
				// and total size.
				pools.execute(new fileDowdLoadThread(context, broadcast, appId,
						true, cacheSize, length, iconUrl, title, version));
			}
		}

		/**
		 * 暂停下载
		 * @param intent
		 */
		private void doPause(Intent intent) {
			System.out.println("收到暂停下载的广播");
			// Only one appId can be held as paused at a time; a new pause overwrites the previous
			// value.
			pause_appId = intent.getStringExtra("pause_appId");
			//取消下载的appId
			cancle_appId = intent.getStringExtra("cancle");
		}
	}
}
