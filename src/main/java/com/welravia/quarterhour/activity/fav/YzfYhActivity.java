/*
 * Shows a paged list of coupons fetched with GetCouponTableTask, filtered by the type and
 * couponType extras of the launching intent. initData asks for page 1 and loadMoreData for the
 * page after pageNum. Both tasks report back through updateViews, which uses the request code (549
 * for the first page, 550 for the next) to either replace or extend the list. onStart and onResume
 * both reread the extras and reload page 1, and so does a "changecity" broadcast heard from
 * onCreate until onDestroy. Tapping a row opens SuperCommecialDetialActivity with that coupon.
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
import android.view.Window;
import android.widget.AdapterView;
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
import com.welravia.quarterhour.activity.adapter.YouHuiJuanAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 有价值的使用优惠列表界面
 * 
 */
public class YzfYhActivity extends CommonActivity implements XListView.IXListViewListener,
		View.OnClickListener
{
	
	
	private Context mContext;
	
	private GetCouponTableTask getCouponTableTask;
	private GetYouHuiJuanListPageTask getServiceListPageTask;
	private XListView mListView;
	private Handler mHandler;
	/**
	 * This counter is static, so every instance of this screen shares it; onRefresh copies its
	 * incremented value into start.
	 */
	private static int refreshCnt = 0;
	private ArrayList<String> items = new ArrayList<String>();
	private int start = 0;
	private YouHuiJuanAdapter serviceListAdapter;
	private boolean isNextPage = false; // 是否有下一页
	/**
	 * Last page number shown. Each first-page result resets it to 1, and it rises only when a
	 * next-page result carries a page.
	 */
	private int pageNum = 1;
	private int PageCurrent;
	private List<CouponTable> cur_list = new ArrayList<CouponTable>();

	/**
	 * Scratch list for one next-page result, cleared and refilled each time before it is handed to
	 * the adapter.
	 */
	private List<CouponTable> more_curlist = new ArrayList<CouponTable>();
	
	private Button back;
	private LinearLayout linear_back;
	private LinearLayout none_lay;
	
	private Long cityid;
	private Long custid;
	private Long categoryid = 0L;
	

	private GetServiceDetailTask getServiceDetailTask;
	private ProductTable productTable;

	private Long type;
	
	private Long couponType;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.yzfyhlist);
		findView();
		initView();
		initListener();
		registerChangeCityReceiver();
	}
	
	private void findView()
	{
		mListView = (XListView) findViewById(R.id.xListView);
		back = (Button) findViewById(R.id.back);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
	}

	// 初始化view相关数据;
	@Override
	protected void initView()
	{
		
		cityid = AppPreference.getLong("cityid", 591L);
		custid = AppPreference.getLong("custid", 0L);
		
		
		mContext = this;
		mHandler = new Handler();
		// model is already 0 here, because field initializers run before onCreate even though its
		// declaration comes later in the class.
		serviceListAdapter = new YouHuiJuanAdapter(this, cur_list, model);
		mListView.setAdapter(serviceListAdapter);
		// Pull-to-load starts enabled only when the network is up, and pull-to-refresh is always
		// off. updateViews later sets pull-to-load again from isNextPage.
		if (TelecomUtil.netWorkAvaiable(mContext))
		{
			mListView.setPullLoadEnable(true);
		}
		else
		{
			mListView.setPullLoadEnable(false);
		}
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);
	}

	private void initListener()
	{
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				
				Intent intent=new Intent(YzfYhActivity.this, SuperCommecialDetialActivity.class);
				Bundle b = new Bundle();
				// The row position is reduced by one, so row 1 opens cur_list.get(0) and row 0 is
				// treated as a non-coupon row.
				b.putSerializable("coupon", cur_list.get(position - 1));
				intent.putExtras(b);
				startActivity(intent);
			}
		});
	}

	
	private Long model=0L;
	
	/**
	 * With no network only a toast is shown and nothing is requested. Otherwise request code 549
	 * makes updateViews treat the reply as a fresh first page, and a type of -1 means no type
	 * filter is set.
	 */
	private void initData()
	{
		Log.i("typessssss", ""+type);
		if (!TelecomUtil.netWorkAvaiable(mContext))
		{
			Toast.makeText(mContext, "网络不可用,请先设置网络。",Toast.LENGTH_SHORT).show();
		}
		else
		{
			getCouponTableTask = new GetCouponTableTask(YzfYhActivity.this,this,549);
			if (type != -1)
			{
				getCouponTableTask.setType(type.intValue());
			}
			getCouponTableTask.setCouponType(couponType);
			getCouponTableTask.setPageNum(1);
			getCouponTableTask.execute();
		}
	}
	
	private void loadMoreData(){
		// Request code 550 makes updateViews append the reply. Example: with pageNum 1 this asks
		// for page 2, and pageNum becomes 2 only if that reply holds a page.
		getCouponTableTask = new GetCouponTableTask(YzfYhActivity.this,this,550);
		if (type != -1)
		{
			getCouponTableTask.setType(type.intValue());
		}
		getCouponTableTask.setCouponType(couponType);
		getCouponTableTask.setPageNum(pageNum+1);
		getCouponTableTask.execute();
	}
	
	
	private void onLoad()
	{
		mListView.stopRefresh();
		mListView.stopLoadMore();
		mListView.setRefreshTime("刚刚");
	}

	@Override
	public void onRefresh()
	{
		// After a two-second delay this reloads page 1 and then closes the refresh and load-more
		// indicators at once, before the reload has answered.
		mHandler.postDelayed(new Runnable()
		{
			@Override
			public void run()
			{
				start = ++refreshCnt;
				items.clear();
				initData();
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore()
	{
		mHandler.post(new Runnable()
		{
			@Override
			public void run()
			{
				// isNextPage comes from the last page reply. When it is false, the footer is
				// stopped and a last-page toast is shown instead of a request.
				if (isNextPage)
				{
					loadMoreData();
				}
				else
				{
					mListView.stopLoadMore();
					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	@Override
	public void onClick(View v)
	{
		
	}
	
	/**
	 * 重新加载数据
	 */
	protected void onResume()
	{
		// Keys missing from the extras leave type and couponType at their previous values before
		// page 1 is reloaded.
		Intent intent = this.getIntent();
		if (intent != null)
		{
			Bundle b = intent.getExtras();
			if (b != null)
			{
				if (b.containsKey("type"))
				{
					type = b.getLong("type");
				}
			}

			if (b != null)
			{
				if (b.containsKey("couponType"))
				{
					couponType = b.getLong("couponType");
				}
			}
		}

		initData();
		super.onResume();
	}

	@Override
	protected void onStart()
	{
		// Does the same extras read and page-1 load as onResume. Android calls onStart before
		// onResume, so a visible start issues both loads in turn.
		Intent intent = this.getIntent();
		if (intent != null)
		{
			Bundle b = intent.getExtras();
			if (b != null)
			{
				if (b.containsKey("type"))
				{
					type = b.getLong("type");
				}
			}

			if (b != null)
			{
				if (b.containsKey("couponType"))
				{
					couponType = b.getLong("couponType");
				}
			}
		}

		initData();
		super.onStart();
	}
	
	@Override
	public void updateViews(int asyncUpdateType, int result)
	{
		// Result 1 counts as success, and the list is then rebuilt from scratch: cur_list is
		// cleared, pageNum is reset and a fresh adapter is set. If the reply has no page,
		// isNextPage keeps its old value.
		if (asyncUpdateType == 549)
		{
			if (result == 1)
			{
				cur_list.clear();
				pageNum = 1;
				CouponTablePageResponse response = null;
				if (null != getCouponTableTask.getResponse())
				{
					response = getCouponTableTask.getResponse();
					if (null != response.getPage()
							&& null != response.getPage().getResult())
					{
						cur_list.addAll(getCouponTableTask.getResponse()
								.getPage().getResult());
						isNextPage = getCouponTableTask.getResponse().getPage()
								.isHasNextPage();
					}
				}
				
				
				
				serviceListAdapter = new YouHuiJuanAdapter(this, cur_list,model);
				mListView.setAdapter(serviceListAdapter);
				serviceListAdapter.notifyDataSetChanged();
				if (isNextPage)
				{
					mListView.setPullLoadEnable(true);
				}
				else
				{
					mListView.setPullLoadEnable(false);
				}
				
			}
			// The empty view is chosen even when the request failed, so a failure with an empty
			// list shows none_lay.
			if (cur_list.size() == 0)
			{
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}
			else
			{
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		}
		else if (asyncUpdateType == 550)
		{
			// Stopping the footer first ends the load-more spinner whether or not the request
			// succeeded.
			mListView.stopLoadMore();
			if (result == 1)
			{
				more_curlist.clear();
				CouponTablePageResponse response = null;
				if (null != getCouponTableTask.getResponse())
				{
					response = getCouponTableTask.getResponse();
					if (null != response.getPage()
							&& null != response.getPage().getResult())
					{
						pageNum++;
						isNextPage = getCouponTableTask.getResponse().getPage()
								.isHasNextPage();
						more_curlist.addAll(getCouponTableTask.getResponse()
								.getPage().getResult());
						// The adapter gets only the new rows. pageNum and isNextPage advance only
						// when both the page and its result are non-null.
						serviceListAdapter.addViewItem(more_curlist);
					}
				}

				serviceListAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
				if (isNextPage)
				{
					mListView.setPullLoadEnable(true);
				}
				else
				{
					mListView.setPullLoadEnable(false);
				}

			}
			
		}
		else if (asyncUpdateType == 15)
		{
			// When request code 15 succeeds, this opens the detail screen with the URL and product
			// taken from getServiceDetailTask.
			if (result == 1)
			{
				String url = getServiceDetailTask.getUrl();
				Log.i("url", url+"?");
				productTable = getServiceDetailTask.getProduct();

				Intent intent = new Intent(this, SuperCommecialDetialActivity.class);
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putSerializable("product", productTable);
				intent.putExtras(b);
				this.startActivity(intent);
			}
		}
		// The base class receives every result after this class has handled it.
		super.updateViews(asyncUpdateType, result);


	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver field is set when the object is built, so it is non-null here, and
		// unregistering balances the registerReceiver call made in onCreate.
		if(ChangeCityReceiver != null){
			unregisterReceiver(ChangeCityReceiver);
		}
	}
	
	public void registerChangeCityReceiver() {

		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("changecity");
		registerReceiver(ChangeCityReceiver, myIntentFilter);

	}
	
	private BroadcastReceiver ChangeCityReceiver = new BroadcastReceiver() {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any broadcast with action "changecity" reloads page 1 with the current filters.
			if(intent.getAction().equals("changecity")){
				initData();
			}
			
		}
	};

}
