/*
 * Requests one content table by content id and customer id, keeps the response and the table, and
 * splits the table's product list into two lists by product flag. Callers set contentid and custid
 * before starting the task and read the results through the getters once it finishes.
 * doInBackground returns 1 when the return code is "1", and 0 otherwise.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.network.domain.ContentProductInfo;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.request.ContentTableDetialRequest;
import com.welravia.network.response.ContentTableDetialResponse;

import java.util.ArrayList;
import java.util.List;

public class GetContentTableDetialTask extends CommonAsyncTask{

	private ContentTableDetialResponse response;
	private Long contentid;
	private ContentTable contentTable;
	private Long custid;
	
	/**
	 * Products with flag 0 go here and every other flag goes to serviceMerchantsList.
	 * doInBackground clears and refills these same list objects, so a caller already holding one
	 * sees the new content unless a setter has replaced it.
	 */
	private List<ContentProductInfo> service114List = new ArrayList<ContentProductInfo>();
	private List<ContentProductInfo> serviceMerchantsList = new ArrayList<ContentProductInfo>();
	
	public GetContentTableDetialTask(AsyncUpdate asyncUpdate, Context mContext, int asyncUpdateType) {
		super(asyncUpdate, mContext, asyncUpdateType);
	}

	@Override
	protected Integer doInBackground(Object... params) {
		int ret = 0;
		
		ContentTableDetialRequest request = new ContentTableDetialRequest();
		request.setContentid(contentid);
		request.setCustid(custid);
		try {
			response = client.execute(request);
			if (response != null) {
				
				if (response.getReturnCode() != null) {
					// Only code "1" counts as success. A null table or null product list still
					// gives 1, and contentTable then keeps any earlier value.
					if (response.getReturnCode().equals("1")) {
						if (response.getContentTable() != null) {
							contentTable = response.getContentTable();
							if (contentTable.getProductList() != null) {
								List<ContentProductInfo> pList = contentTable.getProductList();
								// An empty product list skips the clear, so both lists keep
								// whatever an earlier run put in them.
								if (pList.size() > 0) {
									service114List.clear();
									serviceMerchantsList.clear();
									for (ContentProductInfo contentProductInfo : pList) {
										if (contentProductInfo.getProductflag() == 0l) { // 114商品
											service114List.add(contentProductInfo);
										} else {
											serviceMerchantsList.add(contentProductInfo);
										}
									}
								}
							}
						}
						ret = 1;
					}
				}
			}
		} catch (Exception e) {
			// Any exception, including one from execute, is printed and the method returns 0. If
			// execute itself throws, response keeps its previous value.
			e.printStackTrace();
		}
		
		return ret;
	}
	
	

	public ContentTableDetialResponse getResponse() {
		return response;
	}

	public void setResponse(ContentTableDetialResponse response) {
		this.response = response;
	}

	public Long getContentid() {
		return contentid;
	}

	public void setContentid(Long contentid) {
		this.contentid = contentid;
	}

	public ContentTable getContentTable() {
		return contentTable;
	}

	public void setContentTable(ContentTable contentTable) {
		this.contentTable = contentTable;
	}

	public Long getCustid() {
		return custid;
	}

	public void setCustid(Long custid) {
		this.custid = custid;
	}

	public List<ContentProductInfo> getService114List() {
		return service114List;
	}

	public List<ContentProductInfo> getServiceMerchantsList() {
		return serviceMerchantsList;
	}

	public void setService114List(List<ContentProductInfo> service114List) {
		this.service114List = service114List;
	}

	public void setServiceMerchantsList(List<ContentProductInfo> serviceMerchantsList) {
		this.serviceMerchantsList = serviceMerchantsList;
	}

	
	
}
