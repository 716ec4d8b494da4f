/*
 * Shows a paged list of coupons fetched by GetCouponTableTask, filtered by the "type" and
 * "couponType" extras of the launching intent. Each start and each resume re-reads those extras
 * and requests page 1 under request id 549; pulling to load more requests the following page under
 * id 550. Both requests report back through updateViews, which switches on the id, then refills or
 * extends cur_list and enables load-more only while the response says another page exists. A
 * "changecity" broadcast also reloads page 1, and tapping a row opens the detail screen for that
 * coupon.
 */
package com.welravia.quarterhour.activity.fav;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravia.framework.task.GetCouponTableTask;
import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.framework.task.GetYouHuiJuanListPageTask;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.domain.ProductTable;
import com.welravia.network.response.CouponTablePageResponse;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.adapter.JrthYhAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.welravia.quarterhour.widget.listview.XListView.IXListViewListener;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @description: 金融同惠
 */
public class JrthActivity extends CommonActivity implements
		IXListViewListener, OnClickListener {

	private Context mContext;
	/**
	 * Main-thread handler that defers refresh and load-more work; it is created in initView, so
	 * onRefresh and onLoadMore rely on onCreate having run first.
	 */
	private Handler mHandler;
	private XListView mListView;
	private JrthYhAdapter serviceListAdapter;
	private ArrayList<String> items = new ArrayList<String>();
	private static int refreshCnt = 0;
	private int start = 0;
	private boolean isNextPage = false;
	/**
	 * Page number last loaded. The first-page request asks for page 1 and resets pageNum to 1 on
	 * success; load-more sends pageNum + 1, so after one successful load-more 1 becomes 2 and
	 * the next load-more asks for page 3.
	 */
	private int pageNum = 1;
	/**
	 * Rows currently shown; the adapter is built around this same list, so clearing and refilling
	 * it in updateViews changes what the list displays once notifyDataSetChanged runs.
	 */
	private List<CouponTable> cur_list = new ArrayList<CouponTable>();
	/**
	 * Reused buffer for one load-more page; it is cleared before each fill and then handed to the
	 * adapter's addViewItem.
	 */
	private List<CouponTable> more_curlist = new ArrayList<CouponTable>();
	private GetYouHuiJuanListPageTask getServiceListPageTask;
	private GetCouponTableTask getCouponTableTask;
	private GetCouponTableTask loadMoreTask;
	/**
	 * A type of -1 means no type is set on the task, while couponType is always passed on; both
	 * stay null until onStart or onResume reads them from the intent.
	 */
	private Long custid, cityid, categoryid = 0L, type, model = 0L,couponType;
	private int PageCurrent;
	private LinearLayout none_lay;
	private GetServiceDetailTask getServiceDetailTask;
	private ProductTable productTable;
	private Button back;
	private LinearLayout linear_back;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.jrthlist);
		findView();
		initView();
		initListener();
		registerChangeCityReceiver();

	}

	private void findView() {
		mListView = (XListView) findViewById(R.id.xListView);
		back = (Button)findViewById(R.id.back);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
	}

	@Override
	protected void initView() {
		// cityid falls back to 591 and custid to 0 when no preference is stored.
		cityid = AppPreference.getLong("cityid", 591L);
		custid = AppPreference.getLong("custid", 0L);
		mContext = this;
		mHandler = new Handler();

		serviceListAdapter = new JrthYhAdapter(this, cur_list, model);
		mListView.setAdapter(serviceListAdapter);
		// Both pull gestures start disabled; updateViews turns load-more on once a page reports
		// that a next page exists.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}

	private void initListener() {

		mListView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> arg0, View view, int position,
					long arg3) {
				Intent intent = new Intent(JrthActivity.this, SuperCommecialDetialActivity.class);
				Bundle b = new Bundle();
				// The click position is one ahead of cur_list, so the row at position 1 opens
				// cur_list.get(0).
				b.putSerializable("coupon",
						cur_list.get(position - 1));
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	private void initData() {
		Log.i("typessssss", "" + type);
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			// Id 549 marks this as a first-page request, so updateViews replaces the list instead
			// of appending to it.
			getCouponTableTask = new GetCouponTableTask(this, this, 549);
			if(type!=-1)
				getCouponTableTask.setType(type.intValue());
			getCouponTableTask.setCouponType(couponType);
			getCouponTableTask.setPageNum(1);
			getCouponTableTask.execute();
		}
	}

	private void loadMoreData() {
		loadMoreTask = new GetCouponTableTask(this, this, 550);
		if(type!=-1)
			loadMoreTask.setType(type.intValue());
		loadMoreTask.setCouponType(couponType);
		// Asks for the page after the last one loaded; pageNum only moves when updateViews
		// receives a page with a result, so a failed request is retried with the same number.
		loadMoreTask.setPageNum(pageNum + 1);
		loadMoreTask.execute();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh() {
		// Waits 2000 ms, then reloads page 1 and stops both the refresh and load-more indicators.
		mHandler.postDelayed(new Runnable() {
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
			public void run() {
				// isNextPage comes from the last page response; when it is false the footer is
				// stopped and the user is told this is the last page, without sending a request.
				if (isNextPage)
					loadMoreData();
				else {
					mListView.stopLoadMore();
					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT)
							.show();
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
	}

	@Override
	protected void onResume() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("type")) {
				type = b.getLong("type");
			}
			if (b != null && b.containsKey("couponType")) {
				couponType = b.getLong("couponType");
			}
		}
		// Reloads page 1 each time the activity resumes, so returning from the detail screen
		// refreshes the list.
		initData();
		super.onResume();
	}

	@Override
	protected void onStart() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null && b.containsKey("type")) {
				type = b.getLong("type");
			}
			if (b != null && b.containsKey("couponType")) {
				couponType = b.getLong("couponType");
			}
		}
		// onStart runs before onResume, so type and couponType are set before either request is
		// built.
		initData();
		super.onStart();
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 549) {
			if (result == 1) {
				// A successful first page replaces everything and resets pageNum to 1; if the
				// response or its page is missing, the list stays empty and isNextPage keeps its
				// previous value.
				cur_list.clear();
				pageNum = 1;
				if (getCouponTableTask.getResponse() != null) {
					CouponTablePageResponse i = getCouponTableTask
							.getResponse();
					if (i.getPage() != null && i.getPage().getResult() != null) {
						cur_list.addAll(getCouponTableTask.getResponse()
								.getPage().getResult());
						isNextPage = getCouponTableTask.getResponse().getPage()
								.isHasNextPage();
					}
				}
				serviceListAdapter = new JrthYhAdapter(this, cur_list, model);
				mListView.setAdapter(serviceListAdapter);
				serviceListAdapter.notifyDataSetChanged();
				if (isNextPage) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			// Also runs for failed results: a failed first request keeps the previous rows, and
			// the empty panel replaces the list only when cur_list has no rows.
			if (cur_list.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		} else if (asyncUpdateType == 550) {
			if (result == 1) {
				more_curlist.clear();
				if (loadMoreTask.getResponse() != null) {
					CouponTablePageResponse i = loadMoreTask
							.getResponse();
					if (i.getPage() != null && i.getPage().getResult() != null) {
						// pageNum advances only together with appended rows, e.g. from 1 to 2
						// after the first load-more, so it always names the last page shown.
						pageNum = pageNum + 1;
						isNextPage = loadMoreTask.getResponse().getPage()
								.isHasNextPage();
						more_curlist.addAll(loadMoreTask.getResponse()
								.getPage().getResult());
						serviceListAdapter.addViewItem(more_curlist);
					}
				}
				serviceListAdapter.notifyDataSetChanged();
				if (isNextPage) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			}
			// Stopped whatever the result, so the footer stops spinning after a failed request as
			// well.
			mListView.stopLoadMore();
		}
		// 资费详情
		else if (asyncUpdateType == 15
				&& result == 1) {
			// Result code 15 carries a tariff detail, whose URL and product are passed on to the
			// detail screen.
			String url = getServiceDetailTask.getUrl();
			Log.i("url", url + "?");
			productTable = getServiceDetailTask.getProduct();
			Intent intent = new Intent(JrthActivity.this,
					SuperCommecialDetialActivity.class);
			Bundle b = new Bundle();
			b.putString("url", url);
			b.putSerializable("product", productTable);
			intent.putExtras(b);
			startActivity(intent);
		}
		super.updateViews(asyncUpdateType, result);
	}

	/**
	 * 注册城市变化广播接收器
	 */
	public void registerChangeCityReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("changecity");
		// Registered in onCreate and unregistered in onDestroy; the receiver field is initialized
		// at construction, so it exists before registration.
		registerReceiver(ChangeCityReceiver, myIntentFilter);
	}

	/**
	 * 城市变化广播接收器
	 */
	private BroadcastReceiver ChangeCityReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("changecity")) {
				// Reloads page 1 with the current type and couponType.
				initData();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		if (ChangeCityReceiver != null) {
			unregisterReceiver(ChangeCityReceiver);
		}
		super.onDestroy();
	}
}
