/*
 * Fetches the cities of a province, filtered by a status string. The province id and the status
 * must be passed to execute as its first two arguments, both Strings. When the return code is not
 * "0", the city list is replaced by the server's list. Any exception returns 0, and every other
 * outcome returns 1.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.AreaCfgTable;
import com.welravia.network.request.GetCityListTaskRequest;
import com.welravia.network.response.GetCityListTaskResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取城市列表
 * 
 * 
 */
public class GetCityListTask extends CommonAsyncTask {

	private List<AreaCfgTable> areaCfgTables = new ArrayList<AreaCfgTable>();

	public List<AreaCfgTable> getAreaCfgTables() {
		return areaCfgTables;
	}

	public void setAreaCfgTables(List<AreaCfgTable> areaCfgTables) {
		this.areaCfgTables = areaCfgTables;
	}

	public GetCityListTask(AsyncUpdate mAsyncUpdate, Context mContext,
			int mTaskID) {
		super(mAsyncUpdate, mContext, mTaskID);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		
		String provinceid = (String) params[0];
		String status = (String) params[1];
		
		GetCityListTaskRequest request = new GetCityListTaskRequest();
		try {
			request.setProvinceid(provinceid);
			request.setStatus(status);
			GetCityListTaskResponse result = client.execute(request);
			
			if( (result != null) && (!result.getReturnCode().equals("0")) ){//成功
				areaCfgTables.clear();
				// After the old list is cleared, the field points at the response's list, so
				// callers should call getAreaCfgTables again once the task has run.
				areaCfgTables = result.getAreaCfgTables();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
		
		return 1;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		result.intValue();
		super.onPostExecute(result);
	}

}
