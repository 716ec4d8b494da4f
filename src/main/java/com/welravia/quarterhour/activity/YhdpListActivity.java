/*
 * Shows a paged list of services for one category and city, five items per page, and handles taps
 * on them. Tapping an item either sends a detail request or opens the login screen. onCreate finds
 * the views, reads the category from the intent extras and the city from preferences, starts the
 * first page request, and then wires the adapter and listeners. Each task is built with an id: 12
 * for the first page, 13 for the next page and 15 for a detail. updateViews uses that id to refill
 * or extend the list and to switch load-more on or off. pageNum and isNextPage are shared by
 * loadMoreData, onLoadMore and updateViews.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.framework.task.GetServiceListPageTask;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.adapter.ServiceListAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class YhdpListActivity extends CommonActivity implements XListView.IXListViewListener,
        View.OnClickListener {

	private XListView mListView;
	private Button back;
	private LinearLayout linear_back;
	private LinearLayout none_lay;
	/**
	 * Stays 0 when the launching intent has no "type" extra, and is sent as the first argument of
	 * every page request.
	 */
	private Long categoryid = 0L;
	private Long cityid;
	private GetServiceListPageTask getServiceListPageTask;
	protected GetServiceDetailTask getServiceDetailTask;

	private Context mContext;
	private Handler mHandler;
	private static int refreshCnt = 0;
	private ArrayList<String> items = new ArrayList<String>();
	private int start = 0;
	private ProductTable productTable;
	/**
	 * Set only from the page info of a successful response and false until then, so onLoadMore
	 * sends no request before the first page has arrived.
	 */
	private boolean isNextPage=false;
	/**
	 * The highest page loaded so far; it starts at 1 and goes up only after a next-page response
	 * that carries a list.
	 */
	private int pageNum = 1; 
	private List<ProductTable> cur_list = new ArrayList<ProductTable>();
	private List<ProductTable> more_curlist = new ArrayList<ProductTable>();
	private ServiceListAdapter serviceListAdapter;
	private int PageCurrent;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.servicelist);

		findView();
		initView();
		initListener();
	}

	private void findView() {
		mListView = (XListView) findViewById(R.id.xListView);
		back = (Button) findViewById(R.id.back);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
	}

	@Override
	protected void initView() {
		// 591 is the value used when no "cityid" has been stored.
		cityid = AppPreference.getLong("cityid", 591L);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		((TextView) findViewById(R.id.title_tv)).setText("服务列表");
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		if(intent!=null){
			Bundle b = intent.getExtras();
			if(b!=null && b.containsKey("type"))
		         categoryid = b.getLong("type");
		}
		mContext = YhdpListActivity.this;
		mHandler = new Handler();
		// The request starts before the adapter exists, so updateViews for id 12 relies on
		// serviceListAdapter being assigned by the time the result is delivered.
		initData();
		serviceListAdapter = new ServiceListAdapter(YhdpListActivity.this,
				R.layout.service_list_item, cur_list, mListView);
		mListView.setAdapter(serviceListAdapter);
		// Load-more starts enabled and pull-to-refresh is off; updateViews later keeps load-more
		// enabled only while the page info reports a next page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}
	
	
	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
					
				// Click positions are one above the cur_list index: position 1 reads
				// cur_list.get(0).
				Long id  = cur_list.get(arg2-1).getProductid();
				Long status =cur_list.get(arg2-1).getStatus();
				String fromUser = AppPreference.getString("sfromuser", " ");
				Long weid = 2L;
				// The network is checked first, then status 1 blocks items still being built; only
				// after both checks does the login flag choose between the detail request and
				// LoginActivity.
				if(!TelecomUtil.netWorkAvaiable(mContext)){
					Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
					return;
				}else if(status == 1L){
					Toast.makeText(mContext, "该项目正在建设中。", Toast.LENGTH_SHORT).show();
					return;
				}else{
					//判断是否已经登陆
					if(AppPreference.getBoolean("isLogin", false)){
					
					// Id 15 tags the detail result; updateViews passes it to super, and
					// ServicesListActivity opens it.
					getServiceDetailTask = new GetServiceDetailTask(YhdpListActivity.this,YhdpListActivity.this, 15);
					getServiceDetailTask.execute(id, fromUser, weid);
					
					}else{
						String type = "serviceslist";
						
						Bundle b_=new Bundle();
						b_.putString("type", type);
						Intent i = new Intent(mContext,
								LoginActivity.class);
						i.putExtras(b_);
						startActivity(i);
					}
				}
			}
		});
		
	}

	// 初次加载数据
	private void initData() {
		// Without a network this call shows only a toast and sends no request, so no id 12 result
		// follows from it.
		if(!TelecomUtil.netWorkAvaiable(mContext)){
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		}else{
			getServiceListPageTask = new GetServiceListPageTask(YhdpListActivity.this,YhdpListActivity.this, 12);
			getServiceListPageTask.setShowProgressDialog(true);
			//默认参数输入：父级id，城市id，服务名称，排序方式，每页显示数量，起始页
			getServiceListPageTask.execute(categoryid,cityid, null,"DESC", 5, pageNum);
			Log.i("categoryid", "categoryid"+categoryid);
		}
		
	}

	private void loadMoreData() {
		//默认参数输入：父级id，城市id，服务名称，排序方式，每页显示数量，起始页
		getServiceListPageTask = new GetServiceListPageTask(YhdpListActivity.this,YhdpListActivity.this, 13);
		getServiceListPageTask.setShowProgressDialog(true);
		// Asks for the page after the last one loaded; for example, pageNum 1 requests page 2.
		// pageNum is raised only in updateViews, so after a failed request the next load-more asks
		// for page 2 again.
		getServiceListPageTask.execute(categoryid,cityid, null, "DESC",5, pageNum + 1);
	}
	

	/**
	 * Resets both the refresh header and the load-more footer and sets the refresh time text.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Refresh waits 2 seconds, then resends the request for the current pageNum and closes the
		// header; refreshCnt is static, so its count carries across instances.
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
				// When the last response reported no next page, the footer is closed at once and a
				// last-page toast is shown instead of a request.
				if(isNextPage){
					loadMoreData();
				}else{
					mListView.stopLoadMore();
					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Id 12 replaces the contents of cur_list, the list given to the adapter, with the first
		// page. The empty-state check below runs even when result is not 1, so a failed first load
		// with no items shows none_lay.
		if (asyncUpdateType == 12) {
			if (result == 1) {
				cur_list.clear();
				if (getServiceListPageTask.getCur_bbsList() != null) {
					isNextPage = getServiceListPageTask
							.getBbs_page() == null ? false
							: getServiceListPageTask.getBbs_page()
									.isHasNextPage();
					cur_list.addAll(getServiceListPageTask.getCur_bbsList());
				}
				
				serviceListAdapter.notifyDataSetChanged();
				// Load-more stays enabled only when page info exists and reports a next page;
				// missing page info turns it off.
				if (getServiceListPageTask.getBbs_page() != null && getServiceListPageTask.getBbs_page().isHasNextPage()) {
				
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			if (cur_list.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		} else if (asyncUpdateType == 13) {
			// Id 13 appends the new page through the adapter's addViewItem, and counts the page as
			// loaded only when the response carries a list.
			if (result == 1) {
				more_curlist.clear();
				if (getServiceListPageTask.getCur_bbsList() != null) {
					pageNum++;
					isNextPage = getServiceListPageTask
							.getBbs_page() == null ? false
							: getServiceListPageTask.getBbs_page()
									.isHasNextPage();
					Log.i("isNextPage", isNextPage+"");
					more_curlist.addAll(getServiceListPageTask.getCur_bbsList());
					serviceListAdapter.addViewItem(more_curlist);

				}
				serviceListAdapter.notifyDataSetChanged();
				if (getServiceListPageTask.getBbs_page() != null && getServiceListPageTask.getBbs_page().isHasNextPage()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			// The footer is closed for every next-page result, success or not, so it does not stay
			// in its loading state.
			mListView.stopLoadMore();

		}
		
		// All ids, whether handled above or not, continue to the superclass after the list work.
		super.updateViews(asyncUpdateType, result);
	}
	
	
}
