/*
 * Shows a paged list of CouponTable rows for the stored customer and opens a detail screen when a
 * row is tapped. GetYouHuiJuanListPageTask fetches pages of five and reports back through
 * updateViews, tagged 27 for a first-page load and 28 for an appended page. cur_list is shared
 * with the adapter, so clearing or filling it changes what the list shows. isNextPage and pageNum
 * carry paging state from each response to the next load-more request.
 */
package com.welravia.quarterhour.activity.fav;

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
import android.widget.Toast;

import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.framework.task.GetYouHuiJuanListPageTask;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.adapter.YouHuiJuanAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class YouHuiJuanActivity extends CommonActivity implements
		XListView.IXListViewListener, View.OnClickListener {
	private Long cityid,custid;
	private XListView mListView;
	private Handler mHandler;
	private Context mContext;
	private ArrayList<String> items = new ArrayList<String>();
	/**
	 * Static, so the count is shared by every instance of this activity and keeps going across
	 * reopenings.
	 */
	private static int refreshCnt = 0;
	private int start = 0;
	private YouHuiJuanAdapter serviceListAdapter;
	private GetYouHuiJuanListPageTask getServiceListPageTask;
	private GetServiceDetailTask getServiceDetailTask;
	/**
	 * Set only from a successful response's page info, and false when that info is null. Until the
	 * first page arrives, load-more only shows the last-page toast.
	 */
	private boolean isNextPage = false;
	/**
	 * Number of the last page merged into the list. It is reset to 1 by a first-page load and
	 * raised only by a successful load-more.
	 */
	private int pageNum = 1;
	private int PageCurrent;
	private List<CouponTable> cur_list = new ArrayList<CouponTable>();
	private List<CouponTable> more_curlist = new ArrayList<CouponTable>();
	private Long categoryid = 0L;
	private Button back;
	private LinearLayout none_lay;
	private ProductTable productTable;
	private LinearLayout linear_back;
	/**
	 * Read from the "model" intent extra. It is passed to both list requests, to each new adapter
	 * and to the detail screen.
	 */
	private Long model = 0L;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.youhuijuanlist);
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
		// If nothing is stored, cityid falls back to 591 and custid falls back to 0.
		cityid = AppPreference.getLong("cityid", 591l);
		custid = AppPreference.getLong("custid", 0l);
		mContext = this;
		mHandler = new Handler();
		serviceListAdapter = new YouHuiJuanAdapter(this, cur_list,model);
		mListView.setAdapter(serviceListAdapter);
		// Only pull-up paging is turned on here. Pull-down refresh stays off, so onRefresh is not
		// triggered by the list gesture.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}

	private void initListener() {
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(YouHuiJuanActivity.this,
						YouHuiJuanDetialActivity.class);
				Bundle b = new Bundle();
				// position - 1 skips the list header
				b.putSerializable("coupon", cur_list.get(position - 1));
				b.putLong("model", model);
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		// Without a network, only a toast is shown. No request is made and updateViews is not
		// called.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			getServiceListPageTask = new GetYouHuiJuanListPageTask(
					YouHuiJuanActivity.this, this,
					27);
			getServiceListPageTask.setShowProgressDialog(true);
			// The arguments are customer, model, page size 5 and page 1. The tag 27 given above
			// routes the result to the first-page branch of updateViews.
			getServiceListPageTask.execute(custid, model, 5, 1);
		}

	}

	/**
	 * There is no network check here. Because pageNum advances only on success, a failed request
	 * leaves it unchanged, and the next pull asks for the same page again. For example, pageNum 1
	 * requests page 2.
	 */
	private void loadMoreData() {
		getServiceListPageTask = new GetYouHuiJuanListPageTask(
				YouHuiJuanActivity.this, this,
				28);
		getServiceListPageTask.setShowProgressDialog(true);
		getServiceListPageTask.execute(custid, model, 5, pageNum + 1);
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// The reload runs 2000 ms after the call, on the main thread's handler.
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
				if (isNextPage) {
					loadMoreData();
				} else {
					mListView.stopLoadMore();
					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public void onClick(View arg0) {

	}

	@Override
	protected void onResume() {
		// The extras are re-read before initData so that the request uses the model passed in the
		// intent rather than the default 0.
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("type")) {
				categoryid = b.getLong("type");
			}
			if (b != null && b.containsKey("model")) {
				model = b.getLong("model");
			}
		}
		 initData();
		super.onResume();
	}

	@Override
	protected void onStart() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("type")) {
				categoryid = b.getLong("type");
			}
			if (b != null && b.containsKey("model")) {
				model = b.getLong("model");
			}
		}
		
		 initData();
		super.onStart();
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 27) {
			if (result == 1) {
				// Clearing first makes a reload replace the rows instead of appending to them.
				cur_list.clear();
				pageNum = 1;
				if (getServiceListPageTask.getCur_bbsList() != null) {
					isNextPage = getServiceListPageTask.getBbs_page() == null ? false
							: getServiceListPageTask.getBbs_page()
									.isHasNextPage();
					cur_list.addAll(getServiceListPageTask.getCur_bbsList());
				}
				// A fresh adapter is built so that it gets the current model value.
				serviceListAdapter = new YouHuiJuanAdapter(this, cur_list,model);
				mListView.setAdapter(serviceListAdapter);
				serviceListAdapter.notifyDataSetChanged();
				// When the response has no page info, the pull-load setting is left as it was.
				if (getServiceListPageTask.getBbs_page() != null) {
					if (getServiceListPageTask.getBbs_page().isHasNextPage()) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}
				}
			}
			// This runs even when the load failed, so a failure with no earlier rows shows
			// none_lay in place of the list.
			if (cur_list.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		} else if (asyncUpdateType == 28) {
			if (result == 1) {
				// This buffer is reused for each page. addViewItem receives only the rows of the
				// newest page.
				more_curlist.clear();
				if (getServiceListPageTask.getCur_bbsList() != null) {
					pageNum = pageNum + 1;
					isNextPage = getServiceListPageTask.getBbs_page() == null ? false
							: getServiceListPageTask.getBbs_page()
									.isHasNextPage();
					Log.i("isNextPage", isNextPage + "");
					more_curlist.addAll(getServiceListPageTask
							.getCur_bbsList());
					serviceListAdapter.addViewItem(more_curlist);
				}
				serviceListAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
				if (getServiceListPageTask.getBbs_page() != null
						&& getServiceListPageTask.getBbs_page().isHasNextPage()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else {
				// On failure the spinner is stopped and pageNum stays the same.
				mListView.stopLoadMore();
			}
		} else if (asyncUpdateType == 15) {
			if (result == 1) {
				String url = getServiceDetailTask.getUrl();
				Log.i("url", url + "?");
				productTable = getServiceDetailTask.getProduct();
				Intent intent = new Intent(this, SuperCommecialDetialActivity.class);
				Bundle b = new Bundle();
				b.putString("url", url);
				
				b.putSerializable("product", productTable);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		// The superclass receives every result after the branch for its tag has been handled.
		super.updateViews(asyncUpdateType, result);
	}

}
