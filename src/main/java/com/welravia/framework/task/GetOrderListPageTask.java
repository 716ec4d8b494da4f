/*
 * Loads one page of a customer's orders, filtered by status and sorted by a field and direction,
 * and keeps the items and the page object on the task. The six params are cast in fixed order:
 * custid and status as Long, orderField and orderDirection as String, numPerPage and pageNum as
 * Integer. The step returns 1 when the page reports a positive total count. It returns 0 when the
 * page is missing, the count is zero or below, or the call throws an ApiException; earlier data
 * then stays.
 */
package com.welravia.framework.task;

import android.content.Context;

import com.welravia.android.api.ApiException;
import com.welravia.android.api.domain.Page;
import com.welravia.network.domain.OrderHisUserTable;
import com.welravia.network.request.GetOrderListPageRequest;
import com.welravia.network.response.GetOrderListPageResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单查询
 * @ClassName: GetOrderListPageTask 
 *
 */
public class GetOrderListPageTask extends CommonAsyncTask {
	// 返回的数据集合
	private List<OrderHisUserTable> cur_OrderList = new ArrayList<OrderHisUserTable>();
	// 返回对象
	private Page<OrderHisUserTable> order_page;
	
	
	
	
	public GetOrderListPageTask(AsyncUpdate asyncUpdate, Context context,
			int asyncUpdateType) {
		super(asyncUpdate, context, asyncUpdateType);
	}

	protected Integer doInBackground(Object... params) {

		Long custid = (Long) params[0];
		Long status = (Long) params[1];
		String orderField = (String) params[2];
		String orderDirection = (String) params[3];
		Integer numPerPage = (Integer) params[4];
		Integer pageNum = (Integer) params[5];

		GetOrderListPageRequest request = new GetOrderListPageRequest();
		request.setCustid(custid);
		request.setStatus(status);
		request.setOrderField(orderField);
		request.setOrderDirection(orderDirection);
		request.setNumPerPage(numPerPage);
		request.setPageNum(pageNum);
		
		try {
			GetOrderListPageResponse response = client.execute(request);

			// A page with totalCount 0 returns before clearing. For example, asking for page 2 and
			// getting an empty page keeps page 1's orders in cur_OrderList.
			if (response.getPage() == null
					|| response.getPage().getTotalCount() <= 0) {
				return 0;
			}
			cur_OrderList.clear();
			if (response.getPage().getResult() != null) {
				cur_OrderList.addAll(response.getPage().getResult());
			}
			order_page = response.getPage();
		} catch (ApiException e) {
			e.printStackTrace();
			return 0;
		}
		return 1;
	}

	/**
	 * Returns the live list, which the next successful run clears and refills.
	 */
	public List<OrderHisUserTable> getCur_OrderList() {
		return cur_OrderList;
	}

	public void setCur_OrderList(List<OrderHisUserTable> cur_OrderList) {
		this.cur_OrderList = cur_OrderList;
	}

	public Page<OrderHisUserTable> getOrder_page() {
		return order_page;
	}

	public void setOrder_page(Page<OrderHisUserTable> order_page) {
		this.order_page = order_page;
	}

	
}
