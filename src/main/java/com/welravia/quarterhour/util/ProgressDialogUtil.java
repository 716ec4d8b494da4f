/*
 * Manages one progress dialog per instance. showProgressDialog opens a new indeterminate,
 * back-cancellable dialog unless one is already showing, and dismissProgressDialog closes it. The
 * isShow flag records that this object showed the dialog and it was not cancelled. Exceptions from
 * either call are swallowed.
 */
package com.welravia.quarterhour.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ProgressDialogUtil {
	
	private ProgressDialog mReadingProgress;

	private Context mContext;

	private boolean isShow = false;
	
	public ProgressDialogUtil(ProgressDialog mReadingProgress, Context mContext)
	{
		this.mReadingProgress = mReadingProgress;
		this.mContext = mContext;
	}
	
	public void showProgressDialog(String msg) {
		try {
			if (mReadingProgress == null || !mReadingProgress.isShowing()) {

				// A dialog passed to the constructor is replaced here whenever it is not showing.
				mReadingProgress = new ProgressDialog(mContext);

				if (mReadingProgress != null) {
					mReadingProgress.setMessage(msg);
					mReadingProgress.setIndeterminate(true);
					mReadingProgress.setCancelable(true);
					mReadingProgress.setCanceledOnTouchOutside(false);
					mReadingProgress.setOnCancelListener(new DialogInterface.OnCancelListener() {
						@Override
						public void onCancel(DialogInterface arg0) {
							isShow = false;
						}
					});
					mReadingProgress.show();
					isShow = true;
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 关闭 progressDialog
	 */
	public void dismissProgressDialog() {
		try {
			if (mReadingProgress != null && mReadingProgress.isShowing()) {
				if(isShow)
				{
					mReadingProgress.dismiss();
				}
			}
		} catch (Exception e) {
		}
	}

}
