/*
 * Asks the server for version data with a fresh VersionRequest and keeps the whole reply in
 * response for the caller to read through getResponse. The result is 1 only when the return code
 * is "1", and 0 for any other code, a null reply or an exception.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.request.VersionRequest;
import com.welravia.network.response.VersionResponse;

public class VersionCheckTask extends CommonAsyncTask {

	public VersionCheckTask(AsyncUpdate asyncUpdate, Context context, int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}
	
	private VersionResponse response;

	@Override
	protected Integer doInBackground(Object... params) {
		VersionRequest req = new VersionRequest();

		try {
			// response is stored before the code check. As a result, getResponse still returns the
			// reply when the result is 0.
			response = client.execute(req);
			if (response != null && response.getReturnCode() != null && response.getReturnCode().equals("1")) {
				return 1;
			} else {
				return 0;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return 0;
	}

	public VersionResponse getResponse() {
		return response;
	}

	public void setResponse(VersionResponse response) {
		this.response = response;
	}
}
