/*
 * Fetches one message by the id set through setId and keeps the returned MessageCenterTable for
 * the caller. The step returns 1 only when the response's return code is "1". Code "0", a missing
 * response or code, or an ApiException gives 0. Any other code still stores a non-null message but
 * yields 0.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.network.domain.MessageCenterTable;
import com.welravia.network.request.GetMsgDetailRequest;
import com.welravia.network.response.GetMsgDetailResponse;

/**
 * 类名： GetMsgDetailTask </br>
 * 描述：查询详情
 *
 */
public class GetMsgDetailTask extends CommonAsyncTask{

	private Long id;
	private MessageCenterTable messageCenterTable;
	public GetMsgDetailTask(AsyncUpdate asyncUpdate,Context mContext, int asyncUpdateType) {
		super(asyncUpdate,mContext, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {
		GetMsgDetailRequest req = new GetMsgDetailRequest();	
		// id comes from the field rather than from params, so setId has to be called before the
		// task runs.
		req.setId(id);	
		
		GetMsgDetailResponse response = null;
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
            		if(response.getMessageCenterTable()!=null)
            		{
            			messageCenterTable=response.getMessageCenterTable();
            		}
            		
            	}
            
            }

		}catch (ApiException e) {
			// The exception is swallowed here, and the final check returns 0 because response is
			// still null when execute throws.
			e.printStackTrace();
		}
		
		return response != null && "1".equals(response.getReturnCode())?1:0;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
	
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public MessageCenterTable getMessageCenterTable() {
		return messageCenterTable;
	}

	public void setMessageCenterTable(MessageCenterTable messageCenterTable) {
		this.messageCenterTable = messageCenterTable;
	}

}
