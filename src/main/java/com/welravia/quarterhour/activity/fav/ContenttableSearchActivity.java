/*
 * Searches content entries by a typed query within the stored city and lists them page by page
 * with load-more. The search button or the keyboard's done/search action calls initData, which
 * starts a GetSearchedContenttablePageTask for page 1 with update type 24. onLoadMore starts one
 * for pageNum + 1 with type 25. updateViews reads the result from whichever task the
 * getSearchedContenttablePageTask field holds last, replacing cur_list for type 24 and appending
 * to it for type 25. Tapping a row opens MerchantsDetialActivity for that entry.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetSearchedContenttablePageTask;
import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.adapter.SearchMerchantsAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.convenience.ServiceDetailActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class ContenttableSearchActivity extends CommonActivity implements XListView.IXListViewListener,  View.OnClickListener{
	private Context mContext;
	private XListView fav_listview;
	private Button select_btn ,delete_btn;
	private RelativeLayout btn_lay;
	private LinearLayout none_lay;
	private Button  back;
	private LinearLayout l_return;
	/** 是否已经全选**/
	private boolean is_all = false;
	private SearchMerchantsAdapter myAdapter;
	private List<ContentTable> list;
	private ProductTable productTable;
	private GetServiceDetailTask getServiceDetailTask = null;
	private Handler mHandler;
	private EditText search_condition;  
	private ImageView search;
	/**
	 * One-based number of the last page loaded. Each new search resets it to 1, and it goes up
	 * only when a load-more returns a list.
	 */
	private int pageNum = 1;
	/**
	 * Query of the latest search. Load-more reuses it so later pages match the first page even if
	 * the field has been edited since.
	 */
	private String curCondition;
	/**
	 * The same list instance is handed to myAdapter in initView, so it is cleared and refilled in
	 * place, and each change is followed by notifyDataSetChanged.
	 */
	private List<ContentTable> cur_list = new ArrayList<ContentTable>();
	private List<ContentTable> more_curlist = new ArrayList<ContentTable>();
	private GetSearchedContenttablePageTask getSearchedContenttablePageTask; 
	/**
	 * Taken from the latest page's hasNextPage flag. It is false until a search returns, so
	 * onLoadMore only shows the last-page toast before then.
	 */
	private boolean isNextPage = false;
	public String longitude = null;
	public String latitude = null;
	private Long cityid;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contentsearched_activity);
        initView();
    }


	//============================
	@Override
	public void onClick(View v) {
			if(v.equals(this.select_btn)){
			 
		}else if(v.equals(this.delete_btn)){
		 
		}
	}

	@Override
	protected void initView() {
		mContext = this;
		mHandler = new Handler();
		back = (Button) this.findViewById(R.id.back);
		l_return = (LinearLayout)this.findViewById(R.id.l_return);
		// Falls back to 591 when no city id has been stored.
		cityid  =  AppPreference.getLong("cityid", 591L);
		search = (ImageView) this.findViewById(R.id.search);  
		search_condition = (EditText) this.findViewById(R.id.search_condition);
		fav_listview = (XListView) this.findViewById(R.id.fav_listview);
		fav_listview.setPullRefreshEnable(false);
		select_btn = (Button) this.findViewById(R.id.all_select_btn);
		delete_btn = (Button) this.findViewById(R.id.delete_btn);
		btn_lay = (RelativeLayout) this.findViewById(R.id.btn_lay);
		none_lay = (LinearLayout) this.findViewById(R.id.none_lay);
		myAdapter = new SearchMerchantsAdapter(mContext, cur_list);
		fav_listview.setAdapter(myAdapter);
		// When reached from onCreate, isNextPage is still false, so load-more starts disabled.
		if (isNextPage) {
			fav_listview.setPullLoadEnable(true);
		} else {
			fav_listview.setPullLoadEnable(false);
		}
		fav_listview.setPullRefreshEnable(false);
		fav_listview.setXListViewListener(this);
		listIsNull();
		select_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		fav_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The list position is one past the cur_list index: a tap at position 1 reads
				// cur_list.get(0).
				Long contentid = cur_list.get(position-1).getContentid();
				Intent intent = new Intent(ContenttableSearchActivity.this,
						MerchantsDetialActivity.class);
				intent.putExtra("contentid", contentid);
				intent.putExtra("longitude", cur_list.get(position-1).getLongitude());
				intent.putExtra("latitude", cur_list.get(position-1).getLatitude());
				intent.putExtra("centerName", cur_list.get(position-1).getCenterName());
				intent.putExtra("categoryName", cur_list.get(position-1).getCategoryName());
				startActivity(intent);
			}
		});

		
		search.setOnClickListener(new View.OnClickListener() {// 搜索结果
					@Override
					public void onClick(View view) {
						// All spaces are removed, not only the ends. "  " becomes empty and is
						// rejected with a toast, while "a b" is searched as "ab".
						String query = search_condition.getText()
								.toString().replaceAll(" ", "");
						if (query != null && !StringUtils.isEmpty(query)) {
							// 进入搜索的时候，需要隐藏掉软键盘
							InputMethodManager imm = (InputMethodManager) view
									.getContext().getSystemService(
											Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
							initData();
						} else {
							Toast.makeText(mContext, "请输入搜索内容。",
									Toast.LENGTH_SHORT).show();
						}
					}
				});
		search_condition.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean flag = false;
				// Only the done and search actions are consumed; returning false lets the editor
				// handle any other action itself.
				if (actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
					// 按下ENTER进入搜索画面的时候，需要隐藏掉软键盘
					InputMethodManager imm = (InputMethodManager) v
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					initData();
					flag = true;
				}
				return flag;
			}
		});
		// 监听文本框内容
		search_condition.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Clearing the field empties the shown results and disables load-more.
				// curCondition and pageNum keep their old values until the next search.
				if (StringUtils.isEmpty(search_condition.getText().toString())
						|| search_condition.getText().toString() == null) {
					fav_listview.setPullLoadEnable(false);
					cur_list.clear();
					myAdapter.notifyDataSetChanged();
				}
			}
		});
		back.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				finish();
				
			}

		});
			l_return.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});

	}
	/**
	 * Without a network this only shows a toast and leaves the current results in place. Otherwise
	 * it strips spaces from the query the same way as the search button, and sets pageNum back to
	 * 1 before the request.
	 */
	private void initData(){
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			
			String centerName = search_condition.getText()
					.toString().replaceAll(" ", "");
			// 新的搜索从第一页开始
			pageNum = 1;
			curCondition = centerName;
			 
			// Update type 24 marks a first-page search in updateViews. The task is kept in the
			// field so updateViews can read its page and list.
			getSearchedContenttablePageTask = new GetSearchedContenttablePageTask(
					this, this, 24);
			getSearchedContenttablePageTask.setShowProgressDialog(true);
			getSearchedContenttablePageTask.execute(cityid, centerName, 5, pageNum);
			}
	}
	
	/**
	 * 根据异步任务的更新类型更新Views
	 * 
	 * @param asyncUpdateType
	 * @param result
	 */
	public void updateViews(int asyncUpdateType, int result) {
		// 如果是需要更新第24类型数据
		if (asyncUpdateType == 24) {
			// On success the old rows are replaced, not merged. A null list from the task leaves
			// cur_list empty and isNextPage unchanged.
			if (result == 1) {
				cur_list.clear();
				if (getSearchedContenttablePageTask.getCur_servicesList() != null) {
					isNextPage = getSearchedContenttablePageTask.getServices_page() == null ? false
							: getSearchedContenttablePageTask.getServices_page().isHasNextPage();
					cur_list.addAll(getSearchedContenttablePageTask
							.getCur_servicesList());
				}
				myAdapter.notifyDataSetChanged();
				if(getSearchedContenttablePageTask.getServices_page().isHasNextPage()){
					fav_listview.setPullLoadEnable(true);
				}else{
					fav_listview.setPullLoadEnable(false);
				}
			}
			// This runs whatever the result, so a failed first search on an empty list also shows
			// the no-data layout.
			if (cur_list.size() == 0) {// 该类型下没有服务显示无数据界面
				none_lay.setVisibility(LinearLayout.VISIBLE);
				fav_listview.setVisibility(XListView.GONE);
			} else {// 该类型下面有数据
				none_lay.setVisibility(LinearLayout.GONE);
				fav_listview.setVisibility(XListView.VISIBLE);
			}

		} else if (asyncUpdateType == 25) {// 更新加载更多

			if (result == 1) {
				// more_curlist only stages the new page before it is appended to cur_list.
				more_curlist.clear();
				if (getSearchedContenttablePageTask.getCur_servicesList() != null) {
					// After the first page, pageNum is 1 and load-more asked for page 2; this
					// success makes it 2, so the next load-more asks for page 3. A failed or empty
					// load leaves pageNum unchanged, so the same page is requested again.
					pageNum++;
					isNextPage = getSearchedContenttablePageTask.getServices_page() == null ? false
							: getSearchedContenttablePageTask.getServices_page().isHasNextPage();
					more_curlist.addAll(getSearchedContenttablePageTask
							.getCur_servicesList());
					cur_list.addAll(more_curlist);
				}
				myAdapter.notifyDataSetChanged();
				// The footer is stopped on both success and failure so it does not stay in the
				// loading state.
				fav_listview.stopLoadMore();
				if(getSearchedContenttablePageTask.getServices_page().isHasNextPage()){
					fav_listview.setPullLoadEnable(true);
				}else{
					fav_listview.setPullLoadEnable(false);
				}
			} else {
				fav_listview.stopLoadMore();
			}

		}
		// 获取某一服务详情
		if (asyncUpdateType == 15) {
			if (result == 1) {
				String url = getServiceDetailTask.getUrl();
				productTable = getServiceDetailTask.getProduct();
				Intent intent = new Intent(this, ServiceDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putSerializable("product", productTable);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		// Every update type, including 24, 25 and 15, is also passed to the base class.
		super.updateViews(asyncUpdateType, result);
	}
	
	/**
	 * Splits phoneNum on commas. A single number gets a confirm dialog whose positive button calls
	 * it. Several numbers get a pick list, where tapping an entry calls that number directly: for
	 * "111,222", choosing the second item calls "222".
	 */
	private void createAlterDialog(String name, String phoneNum) {
		String[] items = phoneNum.split(",");
		if (items.length == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(phoneNum);
			builder.setTitle(name);
			builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callPhone(phoneNum);
				}

			});

			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});

			builder.create().show();
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.select_phone_dialog).setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callPhone(items[which]);
				}
			}).create().show();
		}
	}
	
	private void callPhone(String phoneNum) {
		// ACTION_CALL dials at once instead of opening the dialer; Android requires the CALL_PHONE
		// permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
		startActivity(intent);
	}
	private void listIsNull(){
	}

	
	
	@Override
	public void onRefresh() {
		
	}


	@Override
	public void onLoadMore() {
		// The page check runs later from the handler's queue, not inside the listener callback.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (isNextPage) {
					loadMoreData();
				} else {
					fav_listview.stopLoadMore();
					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
				}
			}

			// 加载更多
			private void loadMoreData() {
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					fav_listview.stopLoadMore();
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					
					String centerName = curCondition;
					 
					getSearchedContenttablePageTask = new GetSearchedContenttablePageTask(
							ContenttableSearchActivity.this, ContenttableSearchActivity.this, 25);
					getSearchedContenttablePageTask.setShowProgressDialog(true);
					// Requests the page after pageNum with the saved curCondition. pageNum itself
					// only moves forward in updateViews once the result arrives.
					getSearchedContenttablePageTask.execute(cityid, centerName, 5, pageNum + 1);
				}
			}
		});
	}
}
