/*
 * Loads one page of items through one of two request and response pairs, chosen by the seventh
 * parameter, and keeps the result in a matching pair of fields. When type is 1 the items land in
 * cur_servicesList and services_page; any other value fills cur_servicesList2 and services_page2.
 * Only the pair for the branch taken is touched, so the other pair keeps whatever an earlier run
 * left. The step returns 1 when the page and its result list are both present, even if the list is
 * empty. It returns 0 on a missing page, a missing result or an ApiException.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.ContentProductInfo;
import com.welravia.network.domain.ItemsTable;
import com.welravia.network.request.GetItemsPageRequest;
import com.welravia.network.request.GetItemsPageRequest2;
import com.welravia.network.response.GetItemsPageResponse;
import com.welravia.network.response.GetItemsPageResponse2;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品列表(分页)
 * @ClassName: GetItemsTablePageTask 
 *
 */
public class GetItemsTablePageTask extends CommonAsyncTask {
	// 返回的数据集合
	private List<ItemsTable> cur_servicesList = new ArrayList<ItemsTable>();
	// 返回对象
	private Page<ItemsTable> services_page;
	
	/**
	 * This list and page are filled only by the branch taken when type is not 1.
	 */
	private List<ContentProductInfo> cur_servicesList2 = new ArrayList<ContentProductInfo>();
	private Page<ContentProductInfo> services_page2;

	public GetItemsTablePageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {

		// params must hold seven values in this order and of these exact types: cityid, phone,
		// numPerPage, pageNum, longitude, latitude and type. Each is cast directly, so a wrong
		// type throws ClassCastException.
		Long cityid = (Long) params[0];
		String phone = (String) params[1];
		Integer numPerPage = (Integer) params[2];
		Integer pageNum = (Integer) params[3];
		String longitude = (String) params[4];
		String latitude = (String) params[5];
		// type is unboxed for the comparison with 1, so a null value throws NullPointerException.
		// For example, type 1 goes to GetItemsPageRequest and type 2 to GetItemsPageRequest2.
		Long type = (Long) params[6];
		
		// type 为 1 时使用 GetItemsPageRequest，否则使用 GetItemsPageRequest2
		if(type==1){
			GetItemsPageRequest request = new GetItemsPageRequest();
			request.setCityid(cityid);
			request.setPhone(phone);
			request.setNumPerPage(numPerPage);
			request.setPageNum(pageNum);
			request.setLongitude(longitude);
			request.setLatitude(latitude);
			request.setType(type);
			
			try {
				GetItemsPageResponse response = client.execute(request);
				
				// No total count is checked here, so an empty but non-null result list still
				// clears the stored items and returns 1.
				if (response.getPage() == null || response.getPage().getResult()==null) {
					return 0;
				}
				cur_servicesList.clear();
				cur_servicesList.addAll(response.getPage().getResult());
				services_page = response.getPage();
			} catch (ApiException e) {
				e.printStackTrace();
				return 0;
			}
		}
		else{
			GetItemsPageRequest2 request = new GetItemsPageRequest2();
			request.setCityid(cityid);
			request.setPhone(phone);
			request.setNumPerPage(numPerPage);
			request.setPageNum(pageNum);
			request.setLongitude(longitude);
			request.setLatitude(latitude);
			request.setType(type);
			
			try {
				GetItemsPageResponse2 response = client.execute(request);
				System.out.println("body = "+response.getBody());
				if (response.getPage() == null || response.getPage().getResult()==null) {
					return 0;
				}
				cur_servicesList2.clear();
				cur_servicesList2.addAll(response.getPage().getResult());
				services_page2 = response.getPage();
			} catch (ApiException e) {
				e.printStackTrace();
				return 0;
			}
		}

		return 1;
	}

	public List<ItemsTable> getCur_servicesList() {
		return cur_servicesList;
	}

	public void setCur_servicesList(List<ItemsTable> cur_servicesList) {
		this.cur_servicesList = cur_servicesList;
	}

	public Page<ItemsTable> getServices_page() {
		return services_page;
	}

	public void setServices_page(Page<ItemsTable> services_page) {
		this.services_page = services_page;
	}

	public List<ContentProductInfo> getCur_servicesList2() {
		return cur_servicesList2;
	}

	public Page<ContentProductInfo> getServices_page2() {
		return services_page2;
	}

	public void setCur_servicesList2(List<ContentProductInfo> cur_servicesList2) {
		this.cur_servicesList2 = cur_servicesList2;
	}

	public void setServices_page2(Page<ContentProductInfo> services_page2) {
		this.services_page2 = services_page2;
	}
	
	
	
}
