/*
 * Requests the list of home content tables for cityid and replaces contenttables with the list
 * from the response. Callers may set cityid before running the task and read the result through
 * getContenttables once it finishes. doInBackground returns 1 unless the code is "0" or an
 * exception is thrown.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.ContentTable;
import com.welravia.network.request.GetHomeUrlListTaskRequest;
import com.welravia.network.response.GetHomeUrlListTaskResponse;

import java.util.ArrayList;
import java.util.List;

public class GetHomeUrlListTask extends CommonAsyncTask{

	private List<ContentTable> contenttables = new ArrayList<ContentTable>();
	/**
	 * City id sent when setCityid is not called.
	 */
	private Long cityid = 591l;
	
	public GetHomeUrlListTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {

		GetHomeUrlListTaskRequest request = new GetHomeUrlListTaskRequest();
		request.setCityid(cityid);

		try {
			GetHomeUrlListTaskResponse response = client.execute(request);
			if (response != null) {
				
				// A null return code throws here and the task returns 0. Code "0" leaves the list
				// unchanged and returns 0.
				if (!response.getReturnCode().equals("0")) {
					// Empties the old list object before the field is pointed at the response's
					// list, so a caller still holding the old list from getContenttables sees it
					// empty.
					contenttables.clear();
					// Stores the reference returned by the response directly in the field.
					contenttables = response.getContenttables();
				} else {
					return 0;
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including one from execute or from a null return code, is printed and
			// gives 0; the list is changed only if clear had already run.
			return 0;
		}
		// Also reached when execute returns null, which leaves the list unchanged.
		return 1;
	}

	public List<ContentTable> getContenttables() {
		return contenttables;
	}

	public void setContenttables(List<ContentTable> contenttables) {
		this.contenttables = contenttables;
	}

	@Override
	protected void onPostExecute(Integer result) {
		result.intValue();
		super.onPostExecute(result);
	}

	public Long getCityid() {
		return cityid;
	}

	public void setCityid(Long cityid) {
		this.cityid = cityid;
	}

	
}
