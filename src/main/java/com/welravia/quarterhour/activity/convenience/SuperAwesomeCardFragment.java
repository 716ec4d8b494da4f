/*
 * Shows one category's services as a paged list, one instance per page of a swipeable set.
 * newInstance records each page position's category in a static map. setUserVisibleHint looks that
 * category up again whenever the page becomes visible, then fetches page 1. Results come back
 * through updateViews by request code: 12 replaces the list, 13 appends the next page, and 15
 * opens the detail screen for a tapped item. Pull-to-load-more stays enabled only while the last
 * list response reported a next page.
 */
package com.welravia.quarterhour.activity.convenience;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.framework.task.GetServiceListPageTask;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.adapter.ServiceListAdapter;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One page of the service list: loads the services of a category page by page.
 */
public class SuperAwesomeCardFragment extends Fragment implements AsyncUpdate,
		XListView.IXListViewListener, View.OnClickListener {
	public static Context mContext;
	/**
	 * Shared by all instances: maps page position to category id. newInstance fills it and
	 * setUserVisibleHint reads it.
	 */
	static HashMap hash = new HashMap();
	/**
	 * Static, so every newInstance call overwrites it; each page restores its own value from hash
	 * when it becomes visible.
	 */
	private static Long categoryid;
	private XListView mListView;
	private ServiceListAdapter serviceListAdapter;
	/**
	 * Backing list handed to the adapter. First-page results replace its contents in place, so the
	 * adapter keeps the same reference.
	 */
	private List<ProductTable> cur_list = new ArrayList<ProductTable>();
	private List<ProductTable> more_curlist = new ArrayList<ProductTable>();
	private GetServiceListPageTask getServiceListPageTask;
	/**
	 * Set from the page info of each list response, and false when the response carried no page
	 * info; onLoadMore reads it.
	 */
	private boolean isNextPage = false;
	/**
	 * Last page loaded successfully. loadMoreData requests pageNum + 1, and only a successful
	 * type-13 result with a list increments it.
	 */
	private int pageNum = 1;
	private ProductTable productTable;
	private GetServiceDetailTask getServiceDetailTask;

	private Long cityid;
	private Handler mHandler;
	private LinearLayout none_lay;
	private static final String ARG_POSITION = "position";

	private int position;

	/**
	 * Creates a new instance for the given category and page position.
	 */
	public static SuperAwesomeCardFragment newInstance(Long category,
			int position, Context context) {
		mContext = context;
		categoryid = category;
		currentPosition = position;
		hash.put(position, categoryid);
		Log.i("position2", position + "---" + categoryid);
		SuperAwesomeCardFragment f = new SuperAwesomeCardFragment();

		Bundle b = new Bundle();
		b.putInt(ARG_POSITION, position);
		f.setArguments(b);

		return f;
	}

	/**
	 * When creating, retrieve this instance's position from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		// Falls back to 591 when no city id has been stored.
		cityid = AppPreference.getLong("cityid", 591L);
		position = getArguments().getInt(ARG_POSITION);
		mHandler = new Handler();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		View v = inflater.inflate(R.layout.mutilservicelist, null);
		FrameLayout fl = new FrameLayout(getActivity());
		mListView = (XListView) v.findViewById(R.id.xListView);
		none_lay = (LinearLayout) v.findViewById(R.id.none_lay);
		// The adapter reads cur_list directly, so changes to it only appear after
		// notifyDataSetChanged.
		serviceListAdapter = new ServiceListAdapter(mContext,
				R.layout.service_list_item, cur_list, mListView);
		mListView.setAdapter(serviceListAdapter);
		mListView.setPullLoadEnable(true);
		// Only the bottom load-more gesture is used; onRefresh does nothing.
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

				// The list positions are one ahead of cur_list indexes, so the item at position 1
				// is read from cur_list.get(0).
				Long id = cur_list.get(arg2 - 1).getProductid();
				Long status = cur_list.get(arg2 - 1).getStatus();
				String fromUser = AppPreference.getString("sfromuser", " ");

				Long weid = 2L;
				// Checks run in order: network, then status 1, which only shows a toast, then
				// login.
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();

				} else if (status == 1) {
					Toast.makeText(mContext, "该项目正在建设中。", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (AppPreference.getBoolean("isLogin", false)) {
						// Request code 15 routes the result to the detail branch of updateViews.
						getServiceDetailTask = new GetServiceDetailTask(
								SuperAwesomeCardFragment.this, mContext, 15);
						getServiceDetailTask.execute(id, fromUser, weid);

					} else {
						// A user who is not logged in is sent to LoginActivity with type
						// "serviceslist" instead of fetching details.
						String type = "serviceslist";
						Bundle b = new Bundle();
						b.putString("type", type);
						Intent intent = new Intent(mContext, LoginActivity.class);
						intent.putExtras(b);
						SuperAwesomeCardFragment.this.startActivity(intent);
					}
				}

			}
		});

		fl.addView(v);
		return fl;
	}

	private void initData() {

		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();

		} else {

			// Code 12 marks a first-page load. The arguments are category, city, null, sort order
			// "DESC", 5 and the page number.
			getServiceListPageTask = new GetServiceListPageTask(this, mContext,
					12);
			getServiceListPageTask.setShowProgressDialog(true);
			getServiceListPageTask.execute(categoryid, cityid, null, "DESC", 5,
					pageNum);

		}

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 12) {
			if (result == 1) {
				// Cleared before the null check, so a successful response without a list empties
				// the screen.
				cur_list.clear();
				if (getServiceListPageTask.getCur_bbsList() != null) {
					isNextPage = getServiceListPageTask.getBbs_page() == null ? false
							: getServiceListPageTask.getBbs_page()
									.isHasNextPage();
					cur_list.addAll(getServiceListPageTask.getCur_bbsList());

				}
				serviceListAdapter.notifyDataSetChanged();
				if (getServiceListPageTask.getBbs_page() != null
						&& getServiceListPageTask.getBbs_page().isHasNextPage()) {

					mListView.setPullLoadEnable(true);
				} else {

					mListView.setPullLoadEnable(false);
				}

			}
			// Runs whether or not the request succeeded, swapping the list for none_lay when
			// nothing is shown.
			if (cur_list.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}

		} else if (asyncUpdateType == 13) {
			if (result == 1) {

				more_curlist.clear();
				if (getServiceListPageTask.getCur_bbsList() != null) {
					// A failed or empty response leaves pageNum unchanged, so the next pull asks
					// for the same page. For example, at pageNum 1 a pull requests page 2, success
					// sets pageNum to 2, and the next pull requests page 3.
					pageNum++;
					isNextPage = getServiceListPageTask.getBbs_page() == null ? false
							: getServiceListPageTask.getBbs_page()
									.isHasNextPage();
					Log.i("isNextPage", isNextPage + "");
					more_curlist.addAll(getServiceListPageTask
							.getCur_bbsList());
					// The new page goes to the adapter through addViewItem, not into cur_list.
					serviceListAdapter.addViewItem(more_curlist);

				}

				serviceListAdapter.notifyDataSetChanged();
				// Ends the footer's loading state that the pull started.
				mListView.stopLoadMore();
				if (getServiceListPageTask.getBbs_page() != null
						&& getServiceListPageTask.getBbs_page().isHasNextPage()) {

					mListView.setPullLoadEnable(true);
				} else {

					mListView.setPullLoadEnable(false);
				}

			} else {
				// A failed load still stops the footer, so the user can pull again.
				mListView.stopLoadMore();
			}

		} else if (asyncUpdateType == 15) {
			if (result == 1) {
				// The detail task's URL and product are passed on to ServiceDetailActivity.
				String url = getServiceDetailTask.getUrl();
				productTable = getServiceDetailTask.getProduct();

				Intent intent = new Intent(mContext, ServiceDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putSerializable("product", productTable);
				intent.putExtras(b);
				startActivity(intent);

			}

		}

	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onRefresh() {

	}

	private static int currentPosition;

	@Override
	public void onLoadMore() {
		// Posted to the handler created in onCreate, so the check runs after the current callback
		// returns.
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isNextPage) {

					loadMoreData();

				} else {
					// When there is no further page, the footer is stopped and a toast is shown
					// instead of a request.
					mListView.stopLoadMore();

					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT)
							.show();

				}

			}
		});

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			position = getArguments().getInt(ARG_POSITION);
			// cityid is still null if onCreate has not run yet, so it is read from preferences
			// here too.
			if (cityid == null) {
				cityid = AppPreference.getLong("cityid", 591L);
			}
			// Restores this page's category from hash, because the static categoryid holds
			// whichever value newInstance received last.
			categoryid = (Long) hash.get(position);
			// Each time the page becomes visible, it restarts from page 1 and reloads.
			pageNum = 1;
			initData();
		}
	}

	private void loadMoreData() {

		// Code 13 routes the result to the append branch of updateViews.
		getServiceListPageTask = new GetServiceListPageTask(this, mContext, 13);
		getServiceListPageTask.setShowProgressDialog(true);
		getServiceListPageTask.execute(categoryid, cityid, null, "DESC", 5,
				pageNum + 1);
	}

}
