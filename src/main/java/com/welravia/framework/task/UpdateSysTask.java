/*
 * Downloads an update package to a folder on external storage while a horizontal progress dialog
 * shows the percent done, then offers to install it. The constructor builds and shows the dialog,
 * so the task has to be created on the UI thread. doInBackground streams the file and calls
 * publishProgress, onProgressUpdate moves the bar, and onPostExecute dismisses the dialog and
 * shows either an install prompt or an error dialog. Cancelling the dialog cancels the task and
 * finishes the host Activity; onCancelled then dismisses the dialog and calls
 * asyncUpdate.updateViews(2, 2).
 */
package com.welravia.framework.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.welravia.quarterhour.util.Constants;
import com.welravia.quarterhour.util.FileUtil;
import com.welravia.quarterhour.util.HttpConnectionWraper;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * 
 * 
 * 下载升级安装包
 * 
 */
public class UpdateSysTask extends CommonAsyncTask {
	/**
	 * Used by the cancel listener and by the result dialogs; it is cast to Activity on cancel, so
	 * the task must be created with an Activity context.
	 */
	private Context context;
	private ProgressDialog progressDialog;
	/**
	 * Set in doInBackground and read in onPostExecute to name the file handed to the installer.
	 */
	private String downloadFileName;

	public UpdateSysTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
		this.context = mContext;
		progressDialog = new ProgressDialog(mContext);
		progressDialog.setTitle("\u5347\u7ea7\u6587\u4ef6\u4e0b\u8f7d");
		progressDialog.setMessage("\u6587\u4ef6\u4e0b\u8f7d\u4e2d\uff0c\u8bf7\u7a0d\u5019...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setProgress(0);
		// The bar runs from 0 to 100, matching the percent values sent from doInBackground.
		progressDialog.setMax(100);
		progressDialog.setCancelable(true);
		progressDialog.setCancelable(true);
		// Touching outside the dialog does not close it, but the back key can, and that fires the
		// cancel listener below.
		progressDialog.setCanceledOnTouchOutside(false);
		// 取消下载时结束当前Activity
		progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			public void onCancel(DialogInterface dialog) {
				UpdateSysTask.this.cancel(true);
				((Activity) UpdateSysTask.this.context).finish();
			}
		});
		progressDialog.show();
	}

	@Override
	protected Integer doInBackground(Object... params) {
		// params[0] is the download path and params[1] the file name; a null path returns 0
		// without any network access.
		if (params[0] != null) {
			int count;
			String downloadFilePath = (String) params[0];
			downloadFileName = (String) params[1];
			InputStream input = null;
			OutputStream output = null;
			try {
				HttpConnectionWraper wraper = new HttpConnectionWraper(context, downloadFilePath);
				URLConnection connection = wraper.getConnection();
				connection.connect();
				int lengthOfFile = connection.getContentLength();
				input = new BufferedInputStream(connection.getInputStream());
		         	// The file is created first and then opened for writing under the "ulive"
		         	// folder of Constants.getSDPath().
		         	FileUtil.createFile(Constants.getSDPath()+"/ulive/"+downloadFileName);
				output = new FileOutputStream(Constants.getSDPath()+"/ulive/"+downloadFileName);
				// Reads in chunks of up to 307200 bytes.
				byte data[] = new byte[1024*300];
				long total = 0;
				while ((count = input.read(data)) != -1) {
					total += count;
					// getContentLength gives -1 when the size is unknown, so progress is published
					// only for a positive size. total is a long, so total * 100 stays in range for
					// large files. Example: 614400 of 1228800 bytes gives 614400 * 100 / 1228800 =
					// 50.
					if (lengthOfFile > 0) {
						publishProgress((int) (total * 100 / lengthOfFile));
					}
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				input.close();
				return 1;
			} catch (Exception e) {
				e.printStackTrace();
				return 0;
			} finally {
				// Each stream is closed in its own try, so a failure while closing output still
				// lets input close.
				try {
					if (output != null) {
						output.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				try {
					if (input != null) {
						input.close();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return 0;
		}
	}

	@Override
	protected void onCancelled() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		asyncUpdate.updateViews(2, 2);
		super.onCancelled();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		progressDialog.setProgress(values[0]);
	}

	@Override
	protected void onPostExecute(Integer result) {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// A result of 1 means the whole file was written. The positive button passes
		// downloadFileName to Constants.installUpdateApkFile and then ends the process with
		// System.exit(0); the negative button only closes the dialog.
		if (result == 1) {
			new AlertDialog.Builder(context).setTitle("\u65b0\u7248\u672c\u4e0b\u8f7d\u5b8c\u6210\u63d0\u793a").setMessage("\u5347\u7ea7\u6587\u4ef6\u4e0b\u8f7d\u5b8c\u6210\uff0c\u662f\u5426\u73b0\u5728\u8fdb\u884c\u5b89\u88c5?")
					.setPositiveButton("\u5b89\u88c5", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							Constants.installUpdateApkFile(context, downloadFileName);
							System.exit(0);
						}
					}).setNegativeButton("\u53d6\u6d88", null).show();
		} else {
			// Any 0 result, whether from a null path or an exception, shows this single-button
			// dialog.
			new AlertDialog.Builder(context).setTitle("\u63d0\u793a").setMessage("\u6587\u4ef6\u4e0b\u8f7d\u51fa\u9519\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01").setPositiveButton("\u786e\u5b9a", null).show();
		}
	}

}
