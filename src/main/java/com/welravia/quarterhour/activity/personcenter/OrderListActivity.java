/*
 * Shows the signed-in customer's orders as a paged list, with an empty-state panel when there are
 * none. Pages are fetched by GetOrderListPageTask: code 16 fetches page 1, and code 17 fetches the
 * page after pageNum. Each task reports back through updateViews, which reads results from
 * whichever task the shared getOrderListPageTask field last held. That method then replaces or
 * appends rows in cur_list and updates pageNum and isNextPage. Tapping a row runs
 * GetServiceDetailTask under code 15, whose result opens ServiceDetailActivity with the returned
 * url and product.
 */
package com.welravia.quarterhour.activity.personcenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.GetOrderListPageTask;
import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.network.domain.OrderHisUserTable;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.adapter.OrderListAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.convenience.ServiceDetailActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description: 订单列表主页面。
 */

public class OrderListActivity extends CommonActivity implements XListView.IXListViewListener,View.OnClickListener{

	private XListView mListView;
	private Context mContext;
	private ArrayList<String> items = new ArrayList<String>();
	private int start = 0;
	/**
	 * Static, so the count carries over between instances of this activity for as long as the
	 * process lives.
	 */
	private static int refreshCnt = 0;
	private Handler mHandler;

	private LinearLayout l_return;
	private Button back;

	private GetOrderListPageTask getOrderListPageTask;

	private int PageCurrent;
	/**
	 * Set from the returned page's isHasNextPage, or false when the task returns no page object;
	 * onLoadMore checks it before fetching.
	 */
	private boolean isNextPage=false;// 是否有下一页
	/**
	 * The last page successfully loaded: load-more asks for pageNum + 1 and only advances it after
	 * a non-null list arrives.
	 */
	private int pageNum = 1;// 当前页
	private OrderListAdapter ordersListAdapter;// 数据适配器对象

	/**
	 * The adapter is built over this same list, and item clicks index into it, so it must stay in
	 * step with what is shown.
	 */
	private List<OrderHisUserTable> cur_list = new ArrayList<OrderHisUserTable>();// 当前页的数据集
	private List<OrderHisUserTable> more_curlist = new ArrayList<OrderHisUserTable>();// 随后页的数据集


	private GetServiceDetailTask getServiceDetailTask;
	private ProductTable productTable;
	//  需要传进来的参数
	private Long categoryid = 0L;
	/**
	 * While status stays 5, requests pass null for the status argument instead of the value.
	 */
	private Long status = 5L;

	private LinearLayout linear_back,none_lay;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.orderlist);
		findView();
		initView();
		initView2();
		initListener();
	}

	private void initView2() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("type")) {
				categoryid = b.getLong("type");
			}
			if (b != null && b.containsKey("status")) {
				status = b.getLong("status");
			}
		}
		mContext=this;
		mHandler = new Handler();
		initData();
		// A fresh adapter is bound on every call to initView2, but always over the same cur_list
		// instance.
		ordersListAdapter = new OrderListAdapter(this, R.layout.order_list_item, cur_list,mListView);
		mListView.setAdapter(ordersListAdapter);
		// Pull-up paging is enabled and pull-down refresh is disabled.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		// 设置监听器
		mListView.setXListViewListener(this);
	}

	@Override
	protected void onResume() {
		// Runs on every resume, including the one Android makes right after onCreate, so the
		// extras are re-read, the first page is fetched again and a new adapter is bound each
		// time the screen returns.
		initView2();
		super.onResume();
	}


	private void findView(){
		mListView = (XListView) findViewById(R.id.xListView);
		l_return = (LinearLayout) findViewById(R.id.l_return);
		back = (Button) findViewById(R.id.back);
		none_lay=(LinearLayout)findViewById(R.id.none_lay);
	}

	@Override
	protected void initView() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_tv)).setText("订单列表");
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void initListener(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long rowId) {
				// 列表带有头部视图，位置需减一
				Long id = cur_list.get(position-1).getProductid();
				// Falls back to a single space when no value is stored.
				String fromuser = AppPreference.getString("sfromuser", " ");
				Long weid = 2L;
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
				} else {
					// Code 15 routes this task's result to the detail-opening branch of
					// updateViews.
					getServiceDetailTask = new GetServiceDetailTask(OrderListActivity.this, OrderListActivity.this, 15);
					getServiceDetailTask.execute(id,fromuser,weid);
				}

			}
		});
	}

	private void initData(){
		// 判断网络是否可用
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			getOrderListPageTask = new GetOrderListPageTask(this, this, 16);// 获取数据
			getOrderListPageTask.setShowProgressDialog(true);

			if (status == 5L) {
				// Always requests page 1; custid falls back to 0 when nothing is stored.
				getOrderListPageTask.execute(AppPreference.getLong("custid", 0L), null, null, "DESC", 2, 1);
			}else {
				getOrderListPageTask.execute(AppPreference.getLong("custid", 0L), status, null, "DESC", 2, 1);
			}
		}
	}

	// 加载下一页
	private void loadMoreData() {
		// 判断网络是否可用
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			// Ends the footer's loading state, since no task will report back to stop it.
			mListView.stopLoadMore();
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			getOrderListPageTask = new GetOrderListPageTask(this, this, 17);// 获取数据
			getOrderListPageTask.setShowProgressDialog(true);

			if (status == 5L) {
				// For example, with pageNum at 1 this asks for page 2; pageNum becomes 2 only in
				// updateViews.
				getOrderListPageTask.execute(AppPreference.getLong("custid", 0L), null, null, "DESC", 2, pageNum + 1);
			}else {
				getOrderListPageTask.execute(AppPreference.getLong("custid", 0L), status, null, "DESC", 2, pageNum + 1);
			}
		}
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then reloads page 1 and resets the list header.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				start = ++refreshCnt;
				items.clear();
				initData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				// When no further page exists, the footer is stopped at once and a last-page toast
				// is shown instead of a request.
				if (isNextPage) {
					loadMoreData();
				} else {
					mListView.stopLoadMore();
					Toast.makeText(mContext, "已经是最后一页。",Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 16) {// 初始化加载数据
			if (result == 1) {
				// Page 1 replaces the whole list, so rows and page counter start over.
				cur_list.clear();
				pageNum = 1;
				if (getOrderListPageTask.getCur_OrderList() != null) {
					isNextPage = getOrderListPageTask.getOrder_page() == null ? false : getOrderListPageTask
							.getOrder_page().isHasNextPage();
					cur_list.addAll(getOrderListPageTask.getCur_OrderList());
				}

                ordersListAdapter.notifyDataSetChanged();
			}
			// Runs even when result is not 1, so a failed first load with nothing in cur_list
			// shows the empty panel.
			if (cur_list.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		} else if (asyncUpdateType == 17) {// 加载更多数据
			if (result == 1) {
				// The buffer is reused, so it is emptied first to avoid appending the previous
				// page again.
				more_curlist.clear();
				if (getOrderListPageTask.getCur_OrderList() != null) {
					pageNum++;
					isNextPage = getOrderListPageTask.getOrder_page() == null ? false : getOrderListPageTask
							.getOrder_page().isHasNextPage();
					more_curlist.addAll(getOrderListPageTask.getCur_OrderList());
					ordersListAdapter.addViewItem(more_curlist);// 添加数据
				}
				ordersListAdapter.notifyDataSetChanged();// 更新视图
				// The footer is stopped on success and failure alike, so it never stays spinning.
				mListView.stopLoadMore();
			} else {
				mListView.stopLoadMore();
			}
		}else if (asyncUpdateType == 15) {
			if (result == 1) {
				// url and product are read from the same task that just reported success.
				String url = getServiceDetailTask.getUrl();
				productTable = getServiceDetailTask.getProduct();
				Intent intent = new Intent(OrderListActivity.this,ServiceDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("url",url);
				b.putSerializable("product",productTable);
				intent.putExtras(b);
				startActivity(intent);
			}
		}

		// The base class is called last, after this screen has handled the result.
		super.updateViews(asyncUpdateType, result);
	}
}
