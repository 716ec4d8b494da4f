/*
 * Downloads one app's package in the background and mirrors its progress into list rows. Rows
 * register their widgets in the static lists as maps keyed by appId, and find collects every
 * widget under this task's appId. doInBackground posts the download request, streams the body to a
 * file under the CACHEROOTDIR preference, and publishes percent and KB/s about once a second,
 * while pause and continued flip a flag the loop polls. onPostExecute then stores the file path,
 * or unregisters the task and offers the update again.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welravia.network.request.AppDownloadRequest;
import com.qz118114.bestso.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 应用更新列表的下载任务，参数：String appId。
 * 各行的控件按 appId 登记在下面的静态列表里，下载进度写到当前显示该应用的那一行；
 * 下载完成后文件路径存为 "appfile_"+appId。
 */
public class AsyncDownloader extends AsyncTask<String, Integer, String> {

	/**
	 * Each map is one row's registration. A widget is found by looking up appId in every map, so
	 * several rows can show the same app; these lists are read here only in UI-thread callbacks.
	 */
	public static List<Map<String, AsyncDownloader>> listTask = new ArrayList<Map<String, AsyncDownloader>>();
	public static List<Map<String, ProgressBar>> listPb = new ArrayList<Map<String, ProgressBar>>();
	public static List<Map<String, TextView>> listTvDegree = new ArrayList<Map<String, TextView>>();
	public static List<Map<String, TextView>> listTvInstall = new ArrayList<Map<String, TextView>>();
	public static List<Map<String, LinearLayout>> listLlUpdate = new ArrayList<Map<String, LinearLayout>>();

	private Context mContext;
	private String appId;
	/**
	 * Volatile because pause and continued are called from another thread while the download loop
	 * on the worker thread reads the flag.
	 */
	private volatile boolean paused = false;

	public AsyncDownloader(Context context) {
		this.mContext = context;
	}

	public boolean isPaused() {
		return paused;
	}

	public void pause() {
		paused = true;
	}

	public void continued() {
		paused = false;
	}

	@Override
	protected String doInBackground(String... params) {
		// The single execute argument is the appId; it is kept in the field so the UI-thread
		// callbacks can find this app's widgets.
		appId = params[0];
		HttpURLConnection conn = null;
		InputStream input = null;
		OutputStream output = null;
		try {
			AppDownloadRequest re = new AppDownloadRequest(mContext.getString(R.string.auth_url), mContext, "md5");
			re.setApiMethodName("appdownload/load");
			re.setAppId(appId);
			re.setDownloadSize(Integer.valueOf(0));
			re.setStreamNo(CommonUtil.getStreamNo(TelecomUtil.getImei(mContext)));
			String userId = AppPreference.getString("user_id", "");
			// The user id is added to the request only when a non-empty one is stored.
			if (!"".equals(userId)) {
				re.setUserId(userId);
			}
			conn = (HttpURLConnection) new URL(re.getRequestUrl()).openConnection();
			conn.setRequestMethod("POST");
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(30 * 1000);
			conn.connect();
			// 206 partial content is accepted as well as 200. Any other status returns null, which
			// onPostExecute treats as a failed download.
			if (conn.getResponseCode() != 200 && conn.getResponseCode() != 206) {
				return null;
			}
			String name = appId + ".apk";
			String disposition = conn.getHeaderField("content-disposition");
			// The file name is the text after the last '=' of Content-Disposition. Header text
			// arrives as ISO-8859-1 characters, so turning it back into bytes and decoding them as
			// GBK recovers names the server sent in GBK.
			if (disposition != null && disposition.lastIndexOf("=") >= 0) {
				name = new String(disposition.substring(disposition.lastIndexOf("=") + 1)
						.getBytes("iso8859-1"), "gbk");
				// Keeps only what follows the last slash or backslash, so the name cannot reach
				// another directory; for example "a/b\c.apk" becomes "c.apk". An empty result, "."
				// or ".." falls back to appId plus ".apk".
				name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
				if (name.length() == 0 || ".".equals(name) || "..".equals(name)) {
					name = appId + ".apk";
				}
			}
			// createFile leaves an existing file in place, and FileOutputStream then truncates it,
			// so a repeated download starts from zero bytes.
			File file = FileUtil.createFile(AppPreference.getString("CACHEROOTDIR", "")
					+ "/ULifeDownload/" + name);
			// -1 when the server sends no length; the percent is then reported as 0.
			long length = conn.getContentLength();
			input = conn.getInputStream();
			output = new FileOutputStream(file);
			byte[] buff = new byte[1024 * 16];
			long total = 0;
			long speedBytes = 0;
			long speedStart = System.currentTimeMillis();
			int len;
			while ((len = input.read(buff)) > 0) {
				// While paused, the worker sleeps in 200 ms steps with the connection still open;
				// a cancel also ends the wait. A pause takes effect only after the current chunk
				// has been read.
				while (paused && !isCancelled()) {
					Thread.sleep(200);
				}
				if (isCancelled()) {
					return null;
				}
				output.write(buff, 0, len);
				total += len;
				speedBytes += len;
				long now = System.currentTimeMillis();
				// Progress is published at most once a second from the bytes since the last
				// report. Example: 3,145,728 bytes over 1,500 ms gives 3145728*1000/1500/1024 =
				// 2048 KB/s, and 5,242,880 of 10,485,760 bytes gives 50%. The last partial second
				// is not published; onPostExecute sets 100.
				if (now - speedStart >= 1000) {
					int kbPerSecond = (int) (speedBytes * 1000 / (now - speedStart) / 1024);
					publishProgress(length > 0 ? (int) (total * 100 / length) : 0, kbPerSecond);
					speedBytes = 0;
					speedStart = now;
				}
			}
			output.flush();
			// Reached only when read reports end of stream, so the returned path always names a
			// complete body.
			return file.getAbsolutePath();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Streams are closed before the connection is disconnected; errors while closing are
			// only logged and do not change the result.
			try {
				if (output != null) {
					output.close();
				}
				if (input != null) {
					input.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// values[0] is the percent and values[1] the KB/s, in the order given to publishProgress.
		for (ProgressBar pb : find(listPb)) {
			pb.setMax(100);
			pb.setProgress(values[0]);
		}
		for (TextView tv : find(listTvDegree)) {
			tv.setText(values[1] + "KB/S");
		}
	}

	@Override
	protected void onPostExecute(String path) {
		// null comes from a bad status or an exception. A cancelled AsyncTask gets onCancelled
		// instead of this method, so cancellation never reaches here.
		if (path != null) {
			AppPreference.putString("appfile_" + appId, path);
			for (ProgressBar pb : find(listPb)) {
				pb.setMax(100);
				pb.setProgress(100);
				pb.setVisibility(View.GONE);
			}
			for (TextView tv : find(listTvDegree)) {
				tv.setVisibility(View.GONE);
			}
			for (TextView tv : find(listTvInstall)) {
				tv.setText("安装");
				tv.setVisibility(View.VISIBLE);
			}
			for (LinearLayout ll : find(listLlUpdate)) {
				ll.setVisibility(View.GONE);
			}
		} else {
			// 下载失败：去掉登记的任务，让该行可以重新点"更新"
			for (Map<String, AsyncDownloader> map : listTask) {
				// The entry is removed only if it is this task, so a newer task registered for the
				// same appId stays.
				if (map.get(appId) == this) {
					map.remove(appId);
				}
			}
			for (TextView tv : find(listTvDegree)) {
				tv.setText("下载失败");
			}
			for (TextView tv : find(listTvInstall)) {
				tv.setText("更新");
				tv.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 当前登记在 appId 下的控件 */
	private <V> List<V> find(List<Map<String, V>> lists) {
		// Widgets come back in list order. Rows with no entry for appId add nothing, so the result
		// is empty when no row shows this app.
		List<V> found = new ArrayList<V>();
		for (Map<String, V> map : lists) {
			V v = map.get(appId);
			if (v != null) {
				found.add(v);
			}
		}
		return found;
	}
}
