/*
 * Fetches a list of icon links for the city and type passed as the two params, both Long, and
 * keeps the list in TwoPageList. A return code of "0" returns 0 at once and keeps the old list.
 * Any other code replaces the list with the response's list, but only "1" makes the step return 1.
 * An ApiException is logged and leaves response null, so the result is 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.IconLinkTable;
import com.welravia.network.request.TwoPageRequest;
import com.welravia.network.response.TwoPageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分页
 * @ClassName: GetMszqsTask 
 */
public class GetMszqsTask extends CommonAsyncTask{
	
	private List<IconLinkTable> TwoPageList=new ArrayList<IconLinkTable>();
	
	public GetMszqsTask(AsyncUpdate asyncUpdate,Context mContext, int asyncUpdateType) {
		super(asyncUpdate,mContext, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {
        Long cityid =(Long)params[0];
        Long type =(Long)params[1];
		
		TwoPageRequest req = new TwoPageRequest();	
		req.setCityid(cityid);
		req.setType(type);
		
		TwoPageResponse response = null;
		try {
			response = client
					.execute(req);
			
            if(response!=null && response.getReturnCode()!=null)
            {
            	if (response.getReturnCode().equals("0"))
    			{
            		return 0;
    			}
            	else
            	{
            		// The field is reassigned to the response's list, not copied into, so lists
            		// handed out earlier keep their old contents.
            		if(response !=null) TwoPageList=response.getIconlinktables();
            	}
            
            }

		}catch (ApiException e) {
			e.printStackTrace();
		}
		
		return response != null && response.getReturnCode()!=null && response.getReturnCode().equals("1")?1:0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	}

	public List<IconLinkTable> getTwoPageList() {
		return TwoPageList;
	}

	public void setTwoPageList(List<IconLinkTable> twoPageList) {
		TwoPageList = twoPageList;
	}
}
