/*
 * Base for API tasks. The constructor takes the client from HttpClientCommon, and onPreExecute may
 * show a progress dialog on the UI thread. Subclasses make the call in doInBackground, and
 * onPostExecute closes the dialog and passes the result with this task's type to AsyncUpdate.
 * setShowProgressDialog and setProgressMessage only matter when called before execute.
 */
package com.welravia.framework.task;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.welravia.android.api.FFCSClient;
import com.welravia.network.util.HttpClientCommon;
import com.welravia.quarterhour.activity.base.CommonActivity;

/**
 * 所有接口任务的基类：持有接口客户端，按需显示进度框，结束后把结果交给 AsyncUpdate。
 */
public abstract class CommonAsyncTask extends AsyncTask<Object, Integer, Integer> {

	private static final String DEFAULT_PROGRESS_MESSAGE = "正在加载，请稍候...";

	protected FFCSClient client;
	protected AsyncUpdate asyncUpdate;

	private Context context;
	/**
	 * Echoed back in updateViews so one listener can tell its tasks apart.
	 */
	private int asyncUpdateType;
	private boolean showProgressDialog = false;
	private String progressMessage;
	/**
	 * Set only while a dialog is shown; dismissProgressDialog clears it, so a second dismissal
	 * does nothing.
	 */
	private Dialog progressDialog;

	public CommonAsyncTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		this.asyncUpdate = asyncUpdate;
		this.context = context;
		this.asyncUpdateType = asyncUpdateType;
		this.client = HttpClientCommon.getInstance().getClient(context);
	}

	public void setShowProgressDialog(boolean showProgressDialog) {
		this.showProgressDialog = showProgressDialog;
	}

	public void setProgressMessage(String progressMessage) {
		this.progressMessage = progressMessage;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// 传入的可能是 View 的 Context 或 Application，只有未结束的 Activity 才能显示对话框
		if (showProgressDialog && context instanceof Activity
				&& !((Activity) context).isFinishing()) {
			String message = progressMessage != null ? progressMessage : DEFAULT_PROGRESS_MESSAGE;
			try {
				// CommonActivity supplies its own dialog; any other Activity gets a plain
				// indeterminate ProgressDialog that a touch outside cannot close. If building or
				// showing it fails, the task runs without a dialog.
				if (context instanceof CommonActivity) {
					progressDialog = ((CommonActivity) context).createProgressDialog(message);
				} else {
					ProgressDialog dialog = new ProgressDialog(context);
					dialog.setMessage(message);
					dialog.setIndeterminate(true);
					dialog.setCanceledOnTouchOutside(false);
					progressDialog = dialog;
				}
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				progressDialog = null;
			}
		}
	}

	@Override
	protected void onPostExecute(Integer result) {
		dismissProgressDialog();
		if (asyncUpdate != null) {
			// A null result counts as failure, 0.
			asyncUpdate.updateViews(asyncUpdateType, result == null ? 0 : result.intValue());
		}
	}

	@Override
	protected void onCancelled() {
		// AsyncTask does not call onPostExecute for a cancelled task, so the dialog is closed
		// here.
		dismissProgressDialog();
		super.onCancelled();
	}

	private void dismissProgressDialog() {
		if (progressDialog != null) {
			try {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
			} catch (Exception e) {
				// 所属界面已关闭
				e.printStackTrace();
			}
			progressDialog = null;
		}
	}
}
