/*
 * Runs a search screen that looks up either merchants or products, switched through a popup, and
 * shows past queries from a local database while no results are on screen. A query typed or picked
 * from history goes through initData, which starts a paged background task. The task reports back
 * through updateViews with code 24 for the first page and 25 for later pages, and loadMoreData
 * asks for the next page using the query and coordinates that initData saved. Tapping a merchant
 * opens its detail screen, while tapping a product goes through itemClick2, which picks a target
 * from the item's login, request and link-mode fields. Links that need login parameters first run
 * GetParamsTask, whose result arrives as code 61 and is applied to the item remembered in
 * selectedPosition.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetItemsTablePageTask;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.network.domain.ContentProductInfo;
import com.welravia.network.domain.ItemsTable;
import com.welravia.network.domain.PopItem;
import com.welravia.quarterhour.activity.AiJianKangActivity;
import com.welravia.quarterhour.activity.AiJianKangStep2Activity;
import com.welravia.quarterhour.activity.AiQiCheStep2Activity;
import com.welravia.quarterhour.activity.AiQiCheStep2_8yActivity;
import com.welravia.quarterhour.activity.ConVenienceWapActivity;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.adapter.HomeatAdatapter02;
import com.welravia.quarterhour.activity.adapter.NumberSearchAdapter;
import com.welravia.quarterhour.activity.adapter.PopupAdapter;
import com.welravia.quarterhour.activity.adapter.SearchItemAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list listener for paging and its own click listener for the back, type-selector,
 * empty-result and clear-history panels.
 */
public class SearchActivityNew extends CommonActivity implements
 XListView.IXListViewListener, View.OnClickListener {
	
	/**
	 * none_lay is shown when there is no search history; none_lay2 is shown when a search returns
	 * nothing and opens the call dialog when tapped.
	 */
	private LinearLayout back_lay, none_lay, none_lay2, search_sel_lay, clear_lay;
	
	private PopupWindow popupWindow;
	private ListView lv_group;
	private View view;
	private TextView type_tv;
	/**
	 * Read when each search starts and when a result row is tapped, so changing it from the popup
	 * changes both the query sent and how taps are handled.
	 */
	private Long type = 1L; // 商家 1； 商品 2。
	
	private XListView fav_listview;
	private NumberSearchAdapter myAdapter;  // 商家搜索adapter
	private HomeatAdatapter02 myAdapter2; // 商品搜索adapter
	
	/**
	 * Set from the page info of the last successful response and checked by onLoadMore before
	 * another page is requested.
	 */
	private boolean isNextPage = false;
	/**
	 * Handed to the merchant adapter in initView and refilled in place, so notifyDataSetChanged is
	 * enough to redraw it.
	 */
	private List<ItemsTable> cur_list = new ArrayList<ItemsTable>();
	/**
	 * Scratch buffer that holds only the latest merchant page before it is passed to the adapter;
	 * it is cleared before each use.
	 */
	private List<ItemsTable> more_curlist = new ArrayList<ItemsTable>();
	/**
	 * Handed to the product adapter and also read by itemClick2 and by the code-61 branch through
	 * selectedPosition.
	 */
	private List<ContentProductInfo> cur_list2 = new ArrayList<ContentProductInfo>();
	
	/**
	 * Number of the last page loaded; initData resets it to 1 and it only rises after a later page
	 * arrives with a list.
	 */
	private int pageNum = 1;
	/**
	 * Query of the search that produced page 1, reused by loadMoreData so later pages match the
	 * first one.
	 */
	private String curCondition;
	private GetItemsTablePageTask getItemsTablePageTask;
	private EditText et_search;
	private ListView search_list;
	private LinearLayout search_list_lay;
	private SearchItemAdapter searchAdapter;
	private List<String> searchList = new ArrayList<String>();
	private ImageButton btn_num_del;
	
	/**
	 * Index into cur_list2 saved just before GetParamsTask starts, so the code-61 result builds
	 * the link for the same product.
	 */
	private int selectedPosition = 0;
	/**
	 * Filled from the GetParamsTask result; a null result leaves the earlier value in place.
	 */
	private String mid, isdn, token, timeStamp, city, countyid;
	private Long cityid;
	private GetParamsTask getParamsTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout must be set before initView, because initView looks up every view by id.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searched_activity_new);
		registerMap();
		initView();
	}
	
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 24) // 获取数据
		{
			// Both lists are emptied whatever the type, so results from the other type never stay
			// on screen after a new search.
			cur_list.clear();
			cur_list2.clear();
			if (result == 1) {
				if (type == 1L) { // 商家搜索
					System.out.println("商家搜索结果");
					// A null list on success still leaves both lists empty, which the check below
					// turns into the no-result panel.
					if (getItemsTablePageTask.getCur_servicesList() != null) {
						isNextPage = getItemsTablePageTask.getServices_page() == null ? false
								: getItemsTablePageTask.getServices_page().isHasNextPage();
						cur_list.addAll(getItemsTablePageTask.getCur_servicesList());
					}
					myAdapter.notifyDataSetChanged();
					
					// The adapter is attached again on each first page, because the merchant and
					// product adapters share the same list view.
					fav_listview.setAdapter(myAdapter);
					if (getItemsTablePageTask.getServices_page() != null) {
						if (getItemsTablePageTask.getServices_page().isHasNextPage()) {
							fav_listview.setPullLoadEnable(true);
						} else {
							fav_listview.setPullLoadEnable(false);
						}
					}
				} else {
					System.out.println("商品搜索结果");
					if (getItemsTablePageTask.getCur_servicesList2() != null) {
						isNextPage = getItemsTablePageTask.getServices_page2() == null ? false
								: getItemsTablePageTask.getServices_page2().isHasNextPage();
						cur_list2.addAll(getItemsTablePageTask.getCur_servicesList2());
					}
					myAdapter2.notifyDataSetChanged();
					fav_listview.setAdapter(myAdapter2);
					if (getItemsTablePageTask.getServices_page2() != null) {
						if (getItemsTablePageTask.getServices_page2().isHasNextPage()) {
							fav_listview.setPullLoadEnable(true);
						} else {
							fav_listview.setPullLoadEnable(false);
						}
					}
				}
			}
			// Also runs when result is not 1; since both lists were cleared above, a failed search
			// shows the no-result panel.
			if (cur_list.size() == 0 && cur_list2.size() == 0) {
				none_lay2.setVisibility(View.VISIBLE);
				none_lay.setVisibility(View.GONE);
				fav_listview.setVisibility(View.GONE);
				search_list_lay.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				none_lay2.setVisibility(View.GONE);
				fav_listview.setVisibility(View.VISIBLE);
				search_list_lay.setVisibility(View.GONE);
			}
		} else if (asyncUpdateType == 25)  // 下载更多
		{
			if (result == 1) 
			{
				if (type == 1L) { // 商家搜索更多
					// Cleared so that only the rows of this page are handed to addViewItem.
					more_curlist.clear();
					if (getItemsTablePageTask.getCur_servicesList() != null) {
						// The page count only goes up when a list arrives. For example, after page
						// 1 a load-more asks for page 2, and on success pageNum becomes 2, so the
						// next request is for page 3.
						pageNum++;
						isNextPage = getItemsTablePageTask.getServices_page() == null ? false
								: getItemsTablePageTask.getServices_page().isHasNextPage();
						more_curlist.addAll(getItemsTablePageTask.getCur_servicesList());
						myAdapter.addViewItem(more_curlist);
					}
					myAdapter.notifyDataSetChanged();
					fav_listview.stopLoadMore();
					if (getItemsTablePageTask.getServices_page() != null) {
						if (getItemsTablePageTask.getServices_page().isHasNextPage()) {
							fav_listview.setPullLoadEnable(true);
						} else {
							fav_listview.setPullLoadEnable(false);
						}
					}
				} else {
					if (getItemsTablePageTask.getCur_servicesList2() != null) {
						pageNum++;
						isNextPage = getItemsTablePageTask.getServices_page2() == null ? false
								: getItemsTablePageTask.getServices_page2().isHasNextPage();
						// Product pages are appended directly to the list the adapter shows,
						// unlike merchant pages, which go through addViewItem.
						cur_list2.addAll(getItemsTablePageTask.getCur_servicesList2());
					}
					myAdapter2.notifyDataSetChanged();
					fav_listview.stopLoadMore();
					if (getItemsTablePageTask.getServices_page2() != null) {
						if (getItemsTablePageTask.getServices_page2().isHasNextPage()) {
							fav_listview.setPullLoadEnable(true);
						} else {
							fav_listview.setPullLoadEnable(false);
						}
					}
				}
			} else {
				// Stops the footer's loading state on failure; pageNum is unchanged, so the next
				// pull asks for the same page again.
				fav_listview.stopLoadMore();
			}
		}else if (asyncUpdateType == 61) {
			if (result == 1) 
			{
				if (getParamsTask.getMid() != null) {
					mid = getParamsTask.getMid();
				}
				if (getParamsTask.getIsdn() != null) {
					isdn = getParamsTask.getIsdn();
				}
				if (getParamsTask.getToken() != null) {
					token = getParamsTask.getToken();
				}
				if (getParamsTask.getTimeStamp() != null) {
					timeStamp = getParamsTask.getTimeStamp();
				}
				if (getParamsTask.getCity() != null) {
					city = getParamsTask.getCity();
				}
				if (getParamsTask.getCountyid() != null) {
					countyid = getParamsTask.getCountyid();
				}
				// A field that is still null at this point is written into the URL as the text
				// null, because of the + "" concatenation.
				if (cur_list2.get(selectedPosition).getLinkurl() != null) {
					String url = cur_list2.get(selectedPosition).getLinkurl();
					// Each bracketed placeholder in the link is replaced with the value just
					// fetched. For example "?t=[token]&m=[mid]" with token abc and mid 7 becomes
					// "?t=abc&m=7".
					String requestUrl = url.replace("[token]", token + "")
							.replace("[mid]", mid + "")
							.replace("[isdn]", isdn + "")
							.replace("[timeStamp]", timeStamp + "")
							.replace("[city]", city + "")
							.replace("[countyid]", countyid + "");
					Intent intent = new Intent();
					intent.setClass(this, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", cur_list2.get(selectedPosition).getProductname() + "");
					intent.putExtra("url", requestUrl);
					if (cur_list2.get(selectedPosition).getIs_show_head() != null) {
						intent.putExtra("isshowhead", cur_list2.get(selectedPosition).getIs_show_head());
					}
					if (cur_list2.get(selectedPosition).getHead_title() != null) {
						intent.putExtra("title", cur_list2.get(selectedPosition).getHead_title());
					} else {
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}
			}
		}
		// Passed on to the parent for every code, including the ones handled here.
		super.updateViews(asyncUpdateType, result);
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(back_lay))
			this.finish();
		else if(v.equals(search_sel_lay))
		{
			// The same selector panel both opens the popup and, while it is showing, closes it.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();
			} else {
				showWindow(search_sel_lay,getSelItems());
			}
		}else if(v.equals(none_lay2))
		{
			// A single number is passed, so createAlterDialog shows the one-number confirm dialog
			// rather than a pick list.
			createAlterDialog("呼叫114","114");
		}else if(v.equals(clear_lay))
		{
			// Clears the stored history first and then the in-memory copy, so the next
			// getSearchList does not bring it back.
			OperatingFavDB.getInstance(this).clearSearchList();
			searchList.clear();
			searchAdapter.notifyDataSetChanged();
		}
	}
	@Override
	public void onRefresh() {
		
	}
	@Override
	public void onLoadMore() {
		// Without a next page flag no request is sent, and the list's loading state is not stopped
		// here.
		if (isNextPage) {
			loadMoreData();
		}
	}
	
	@Override
	protected void initView() {
		
		// Read once when the screen is built; every search and load-more in this screen uses this
		// value.
		cityid = AppPreference.getLong("cityid", 591L);
		
		fav_listview = (XListView) findViewById(R.id.fav_listview);
		fav_listview.setPullRefreshEnable(false);
		
		// The current lists are passed in here, and later code only changes their contents, never
		// replaces them.
		myAdapter = new NumberSearchAdapter(this, R.layout.number_search_item, cur_list, this);
		myAdapter2 = new HomeatAdatapter02(this, cur_list2);
		
		
		// isNextPage is still false at this point, so loading more starts disabled until a
		// response reports a next page.
		if (isNextPage) {
			fav_listview.setPullLoadEnable(true);
		} else {
			fav_listview.setPullLoadEnable(false);
		}
		fav_listview.setPullRefreshEnable(false);
		fav_listview.setXListViewListener(this);
		
		
		fav_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long id) {
				
				// Positions are shifted by one before indexing: row position 1 reads index 0 of
				// cur_list or cur_list2.
				if(type == 2){
					itemClick2(position-1);
				}else {
					Long contentid = cur_list.get(position-1)
							.getContentid();
					Log.i("contentid0", "" + contentid);
					Intent intent = new Intent(SearchActivityNew.this,
							MerchantsDetialActivity.class);
					// When linked is null, neither detailtype nor contentid is put into the
					// intent.
					if (cur_list.get(position-1).getLinked() != null) {
						intent.putExtra("detailtype",
								cur_list.get(position-1).getLinked()
										.toString());
						Long isLinked = cur_list.get(position-1)
								.getLinked();
						intent.putExtra("isLinked", isLinked);
						// A linked value of 1 sends the record's contentid; any other value sends
						// the record's own id under the same key.
						if (isLinked == 1) {
							intent.putExtra("contentid", contentid);
						} else {
							intent.putExtra("contentid", cur_list.get(position-1)
									.getId());
						}
					}
					intent.putExtra("longitude",
							cur_list.get(position-1).getLongitude());
					intent.putExtra("latitude",
							cur_list.get(position-1).getLatitude());
					intent.putExtra("centerName",
							cur_list.get(position-1).getName());
					
					intent.putExtra("address",
							cur_list.get(position-1).getAddress());
					Log.i("adsads", cur_list.get(position -1).getAddress()
							+ "");
					intent.putExtra("phone",
							cur_list.get(position-1).getPhone());
					if (cur_list.get(position-1).getPicUrl() != null) {
						intent.putExtra("picurl", cur_list.get(position-1)
								.getPicUrl());
					}
					Log.i("nsname",
							cur_list.get(position -1).getName() + contentid);
					startActivity(intent);
				}
				
			}
		});
		
		
		search_list = (ListView) findViewById(R.id.search_list);
		searchAdapter = new SearchItemAdapter(this, R.layout.search_item, searchList);
		search_list.setAdapter(searchAdapter);
		search_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Putting the chosen query into the box also runs the text watcher, which shows
				// the clear button because the text is not empty.
				et_search.setText(searchList.get(arg2));
				initData(searchList.get(arg2));

			}
		});
		
		search_list_lay = (LinearLayout) findViewById(R.id.search_lay);

		none_lay2 = (LinearLayout) findViewById(R.id.none_lay2);
		none_lay2.setOnClickListener(this);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
		
		// Must come after fav_listview, none_lay, none_lay2 and search_list_lay are found, because
		// setSomeViews changes all four.
		getSearchList(); // 从缓存数据库中获取曾经搜索过的结果
		
		back_lay=(LinearLayout) findViewById(R.id.linear_back);
		back_lay.setOnClickListener(this);
		
		search_sel_lay=(LinearLayout) findViewById(R.id.l_search_sel);
		search_sel_lay.setOnClickListener(this);
		
		clear_lay = (LinearLayout) findViewById(R.id.clear_list_lay);
		clear_lay.setOnClickListener(this);
		
		type_tv=(TextView) findViewById(R.id.type_tv);
		
		et_search=(EditText) findViewById(R.id.et_search);
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// A null event comes from the keyboard's action button; key events are handled
				// only on key-down, so one press does not search twice.
				if ((event == null) || (event.getAction() == KeyEvent.ACTION_DOWN)) {

					if ((actionId == EditorInfo.IME_ACTION_SEARCH)
							|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
						// A non-empty query starts the search and returns true before the keyboard
						// is hidden; an empty one shows a prompt and then the keyboard is hidden.
						if (et_search.getText().toString() != null
								&& !StringUtils.isEmpty(et_search.getText().toString())) {
							// The trimmed text is what gets searched and saved to history.
							String phone = et_search.getText().toString().trim();
							initData(phone);
							return true;
						} else {
							Toast.makeText(SearchActivityNew.this, "请输入搜索内容。", Toast.LENGTH_SHORT).show();
						}
					}
					InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(SearchActivityNew.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
				return false;
			}
		});
		
		et_search.addTextChangedListener( new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}

			@Override
			public void afterTextChanged(Editable s) {
				String string = s.toString().trim();
				if(string != null && string.length()> 0){
					// The watcher uses btn_num_del, which is assigned further down; this works
					// because the watcher only runs on edits made after initView returns.
					btn_num_del.setVisibility(View.VISIBLE);
				}
				else {
					getSearchList();
					searchAdapter.notifyDataSetChanged();
					btn_num_del.setVisibility(View.GONE);
				}
			}
		});
		
		btn_num_del = (ImageButton) findViewById(R.id.btn_num_del);
		btn_num_del.setOnClickListener(new android.view.View.OnClickListener() {
			public void onClick(View v) {
				et_search.setText("");
			}
		});
	}
	
	/**
	 * Splits the number string on commas: one number gives a confirm dialog with call and cancel
	 * buttons, and several give a list to pick from. For example "111,222" shows two rows, and
	 * tapping the second calls 222.
	 */
	private void createAlterDialog(String name,final String phoneNum){
		final String[] items = phoneNum.split(",");
		if(items.length ==1){
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(phoneNum);
			builder.setTitle(name);
			
			builder.setPositiveButton("拨打电话", 
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							callPhone(phoneNum);
						}
					});
			
			builder.setNegativeButton("取消", 
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
			builder.create().show();
		}else{
			AlertDialog dialog = new AlertDialog.Builder(this).setTitle(R.string.select_phone_dialog).setItems(items, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callPhone(items[which]);
				}
			}).create();
			dialog.show();
		}
	}
	
	/**
	 * ACTION_CALL starts the call at once, without a dialer screen for the user to confirm.
	 */
	private void callPhone(String phoneNum){
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
		startActivity(intent);
	}
	
	/**
	 * Starts the first page of a search for the given query under the current type; paging resets
	 * even if the network check then fails.
	 */
	private void initData(String condition) {

		pageNum = 1;
		if (!TelecomUtil.netWorkAvaiable(SearchActivityNew.this)) {
			Toast.makeText(SearchActivityNew.this,"网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
		} else {
			String longitude = null;
			String latitude = null;
			// The coordinates are stored in preferences so that loadMoreData can send the same
			// ones; with no location, null is sent and nothing is stored.
			if (locData != null) {
				longitude = locData.longitude + "";
				latitude = locData.latitude + "";
				AppPreference.putString("nsjd", longitude);
				AppPreference.putString("nswd", latitude);
			}
			
			Log.i("nsearch", longitude + ";" +latitude);
			// Every search is saved with its type before the request goes out, including searches
			// picked from history.
			OperatingFavDB.getInstance(SearchActivityNew.this).saveOrUpdateSearch(condition,type);
			
			// A new task is made for each search, since the result callbacks read from this field.
			getItemsTablePageTask = new GetItemsTablePageTask(this,
					SearchActivityNew.this,
					24);
			getItemsTablePageTask.setShowProgressDialog(true);
			curCondition = condition;
			getItemsTablePageTask.execute(cityid,condition,
					5, pageNum,longitude,latitude, type);
		}
	}
	
	/**
	 * Requests page pageNum + 1 with code 25; pageNum itself changes only when updateViews handles
	 * a successful reply.
	 */
	private void loadMoreData() {
		if (!TelecomUtil.netWorkAvaiable(SearchActivityNew.this)) {
			Toast.makeText(SearchActivityNew.this, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();
			fav_listview.stopLoadMore();
		} else {
			// These are the coordinates saved by the last initData that had a location, or null if
			// none was saved.
			String longitude =  AppPreference.getString("nsjd", null);
			String latitude =  AppPreference.getString("nswd", null);
			
			// The query is kept from the search that produced page 1, not read again from the box.
			String phone = curCondition;
			
			getItemsTablePageTask = new GetItemsTablePageTask(this,SearchActivityNew.this,
					25);
			getItemsTablePageTask.execute(cityid,phone,
					5, pageNum + 1,longitude,latitude,type);
		}
	}
	
	/**
	 * Picks where a tapped product leads. A need_login of 0 without a stored login sends the user
	 * to the login screen. Otherwise needrequest picks the route: 0 opens the link as it is, 2
	 * picks by link_mode, and 1 fills login placeholders into the link first.
	 */
	private void itemClick2(final int postion) {
		//需要登录的
		if(cur_list2.get(postion).getNeed_login() != null 
				&& cur_list2.get(postion).getNeed_login() == 0 &&
				!AppPreference.getBoolean("isLogin", false)){

			// This local string hides the type field only inside this block; the search type is
			// not changed.
			String type = "serviceslist";
			Bundle b = new Bundle();
			b.putString("type", type);
			Intent intent = new Intent(this,LoginActivity.class);
			intent.putExtras(b);
			startActivity(intent);

		}else{
			if (cur_list2.get(postion).getNeedrequest() != null &&
					cur_list2.get(postion).getNeedrequest() == 0) { // 平台内跳转 0
				if (cur_list2.get(postion).getLinkurl() != null) {
					Intent intent = new Intent();
					intent.setClass(this, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", cur_list2.get(postion).getProductname() + "");
					intent.putExtra("url", cur_list2.get(postion).getLinkurl());
					if (cur_list2.get(postion).getIs_show_head() != null) {
						intent.putExtra("isshowhead", cur_list2.get(postion).getIs_show_head());
					}
					if (cur_list2.get(postion).getHead_title() != null) {
						intent.putExtra("title", cur_list2.get(postion).getHead_title());
					} else {
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}
			} else if (cur_list2.get(postion).getNeedrequest() != null &&
					cur_list2.get(postion).getNeedrequest() == 2) {
				// The link_mode checks below are separate if statements, but each tests a
				// different value, so at most one of them runs.
				if (cur_list2.get(postion).getLink_mode() == 1) {
					String link_params = cur_list2.get(postion).getLink_params();
					Log.i("link_params", link_params + "?");
					if(link_params!=null){
						String orderField = null, orderDirection = null, alias = null,latitude = null, longitude = null;
						// The local type and cityid declared here hide the fields of the same
						// names, so a value parsed from JSON never changes the search type or the
						// city.
						Long radius = null, areaid = null, categoryid = null, type = null, centerid = null, cityid = null;
						try {
							// Keys missing from the JSON stay null and are still put into the
							// intent as null; a parse error stops everything after it, so no
							// screen opens.
							JSONObject jsobj = new JSONObject(link_params);
							if (jsobj.has("orderField")) {
								orderField = jsobj.getString("orderField");
							}
							if (jsobj.has("orderDirection")) {
								orderDirection = jsobj
										.getString("orderDirection");
							}
							if (jsobj.has("alias")) {
								alias = jsobj.getString("alias");
							}
							if (jsobj.has("latitude")) {
								latitude = jsobj.getString("latitude");
							}
							if (jsobj.has("longitude")) {
								longitude = jsobj.getString("longitude");
							}
							if (jsobj.has("radius")) {
								radius = jsobj.getLong("radius");
							}
							if (jsobj.has("areaid")) {
								areaid = jsobj.getLong("areaid");
							}
							if (jsobj.has("categoryid")) {
								categoryid = jsobj.getLong("categoryid");
							}
							if (jsobj.has("type")) {
								type = jsobj.getLong("type");
							}
							if (jsobj.has("centerid")) {
								centerid = jsobj.getLong("centerid");
							}
							if (jsobj.has("cityid")) {
								cityid = jsobj.getLong("cityid");
							}
							
							Intent intent = new Intent(this, MerchantsActivity.class);
							intent.putExtra("orderField", orderField);
							intent.putExtra("orderDirection", orderDirection);
							intent.putExtra("searchkey", alias);
							// Coordinates from the JSON are used only when both are present;
							// otherwise the current location is sent, if there is one.
							if (latitude != null && longitude != null) {
								intent.putExtra("latitude", latitude);
								intent.putExtra("longitude", longitude);
							} else {
								if (locData != null) {
									intent.putExtra("latitude",locData.latitude);
									intent.putExtra("longitude",locData.longitude);
								}
							}
							intent.putExtra("radius", radius);
							intent.putExtra("areaid", areaid);
							intent.putExtra("categoryid", categoryid);
							// The JSON type value is sent under the key yizhifu, and alias is sent
							// under searchkey.
							intent.putExtra("yizhifu", type);
							intent.putExtra("centerId", centerid);
							intent.putExtra("cityid", cityid);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}else{
						Intent intent = new Intent(this, MerchantsActivity.class);
						if (locData != null) {
							intent.putExtra("latitude", locData.latitude);
							intent.putExtra("longitude", locData.longitude);
						}
						startActivity(intent);
					}
				}
				if (cur_list2.get(postion).getLink_mode() == 2) { //一刻钟广播
					// Sends a broadcast with a fixed action string and a fixed payload; nothing
					// from the item is included.
					Intent mIntent = new Intent("yikezhong");
					mIntent.putExtra("payload", "发送广播，相当于在这里传送数据");
					sendBroadcast(mIntent);
				}
				if (cur_list2.get(postion).getLink_mode() == 3) {
					Long type = null;
					String link_params = cur_list2.get(postion).getLink_params();
					if (link_params != null) {
						try {
							JSONObject jsobj = new JSONObject(link_params);
							if (jsobj.has("type")) {
								type = jsobj.getLong("type");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Built outside the try, so the screen still opens when the JSON fails to
						// parse, with a null type.
						Intent intent = new Intent(this, ConVenienceWapActivity.class);
						if (cur_list2.get(postion).getIs_show_head() != null) {
							intent.putExtra("isshowhead", cur_list2.get(postion).getIs_show_head());
						}
						if (cur_list2.get(postion).getHead_title() != null) {
							intent.putExtra("title", cur_list2.get(postion).getHead_title());
						}
						intent.putExtra("type", type);
						startActivity(intent);
					}
				}
				if (cur_list2.get(postion).getLink_mode() == 4) { // 爱健康
					Long type = null;
					String link_params = cur_list2.get(postion).getLink_params();
					if (link_params != null) {
						try {
							JSONObject jsobj = new JSONObject(link_params);
							if (jsobj.has("type")) {
								type = jsobj.getLong("type");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Picks the screen by type. For example 3 opens AiJianKangStep2Activity, 5
						// opens AiQiCheStep2_8yActivity and 8 opens AiQiCheStep2Activity; a type
						// that is missing or fails to parse shows a toast.
						if (type != null && type <= 4) {
							Intent intent = new Intent(this, AiJianKangStep2Activity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", cur_list2.get(postion).getIs_show_head());
							intent.putExtra("title", cur_list2.get(postion).getHead_title());
							startActivity(intent);
						} else if (type != null && type == 5) {
							Intent intent = new Intent(this,AiQiCheStep2_8yActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", cur_list2.get(postion).getIs_show_head());
							intent.putExtra("title", cur_list2.get(postion).getHead_title());
							startActivity(intent);
						} else if (type != null && type > 5) {
							Intent intent = new Intent(this,AiQiCheStep2Activity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", cur_list2.get(postion).getIs_show_head());
							intent.putExtra("title", cur_list2.get(postion).getHead_title());
							startActivity(intent);
						} else {
							Toast.makeText(this, "类型为空。", Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				
				if (cur_list2.get(postion).getLink_mode() == 9) { // 新爱健康
					Long type = null;
					String link_params = cur_list2.get(postion).getLink_params();
					if (link_params != null) {
						try {
							JSONObject jsobj = new JSONObject(link_params);
							if (jsobj.has("type")) {
								type = jsobj.getLong("type");
							}
							// Here the intent is inside the try, so a parse error opens nothing; a
							// missing type key still opens the screen with a null type.
							Intent intent = new Intent(this,AiJianKangActivity.class);
							intent.putExtra("type", type);
							startActivity(intent);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					} else {
						Toast.makeText(this, "类型为空。", Toast.LENGTH_SHORT).show();
					}
				}
				
				if (cur_list2.get(postion).getLink_mode() == 7) { // 商家优惠
					// Stays 0 when the key is missing or the JSON fails to parse, and that 0 is
					// still sent to the detail screen.
					Long contentid = 0l;
					String link_params = cur_list2.get(postion).getLink_params();
					if (link_params != null) {
						try {
							JSONObject jsobj = new JSONObject(link_params);
							if (jsobj.has("contentid")) {
								contentid = jsobj.getLong("contentid");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

						Intent i = new Intent(this, MerchantsDetialActivity.class);
						i.putExtra("contentid", contentid);
						i.putExtra("what", "youhui");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(i);
					}
				}
				
				if (cur_list2.get(postion).getLink_mode() == 10) { //送流量
					Intent intent = new Intent(this, SongliuLianActivity.class);
					startActivity(intent);
				}
				
				if (cur_list2.get(postion).getLink_mode() == 8) { // 商超优惠
					// Stays 0 when the key is missing or the JSON fails to parse, and that 0 is
					// still sent.
					Long couponid = 0l;
					String link_params = cur_list2.get(postion).getLink_params();
					if (link_params != null) {
						try {
							JSONObject jsobj = new JSONObject(link_params);
							if (jsobj.has("couponid")) {
								couponid = jsobj.getLong("couponid");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
						Intent i = new Intent(this, SuperCommecialDetialActivity.class);
						i.putExtra("couponid", couponid);
						i.putExtra("what", "youhui");
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						this.startActivity(i);
					}
				}
				
			} else if (cur_list2.get(postion).getNeedrequest() != null &&
					cur_list2.get(postion).getNeedrequest() == 1) { // 平台外跳转 加上isdn, mid, token 等登陆后参数 再加上timestamp
				if (AppPreference.getBoolean("isLogin",
						false) == true) {
					// Remembers the row so the code-61 branch of updateViews can finish the
					// navigation once the parameters arrive.
					selectedPosition = postion;
					GetParamsTask();
				} else {
					if (cur_list2.get(postion).getLinkurl() != null) {
						String preurl = cur_list2.get(postion).getLinkurl();
						// Without a login, the login placeholders become empty and city and county
						// come from preferences. For example, with a stored cityid of 100 and no
						// countyid, both [city] and [countyid] become 100.
						String url = preurl
								.replace("[token]", "")
								.replace("[mid]", "")
								.replace("[isdn]", "")
								.replace("[timeStamp]", "")
								.replace(
										"[city]",
										AppPreference.getLong("cityid", 591L)
												+ "")
								.replace(
										"[countyid]",
										AppPreference.getString("countyid",
												AppPreference.getLong("cityid", 591L) + ""));
						Intent intent = new Intent();
						intent.setClass(this, PreferrentialsDetialActivity.class);
						intent.putExtra("stitle", cur_list2.get(postion)
								.getProductname() + "");
						intent.putExtra("url", url);
						if (cur_list2.get(postion).getIs_show_head() != null) {
							intent.putExtra("isshowhead", cur_list2.get(postion).getIs_show_head());
						}
						if (cur_list2.get(postion).getHead_title() != null) {
							intent.putExtra("title", cur_list2.get(postion).getHead_title());
						} else {
							intent.putExtra("title", "活动详情");
						}
						startActivity(intent);
					}
				}
			}
		}
	}
	
	/**
	 * Fetches the login parameters for the stored customer id, with 0 used when none is stored;
	 * the reply is handled in updateViews under code 61.
	 */
	private void GetParamsTask() {
		if (!TelecomUtil.netWorkAvaiable(SearchActivityNew.this)) {
			Toast.makeText(SearchActivityNew.this, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else {
			Long custid = AppPreference.getLong("custid", 0L);
			getParamsTask = new GetParamsTask(this, SearchActivityNew.this,
					61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);
		}
	}
	
	/**
	 * Reloads history from the database into the list the history adapter shows, then sets which
	 * panel is visible.
	 */
	private void getSearchList() {
		searchList.clear();
		searchList.addAll(OperatingFavDB.getInstance(this).querySearchTable());
		setSomeViews();
	}
	
	/**
	 * Builds a new popup each time it opens, using the given choices. The window is 250 pixels
	 * wide, and the background drawable together with outside-touch makes a tap outside it close
	 * it.
	 */
	private void showWindow(View parent, final List<PopItem> groups) {
		// 利用layoutInflater获得View
		
		LayoutInflater layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		view = layoutInflater.inflate(R.layout.popup_list, null, true);
		
		lv_group = (ListView) view.findViewById(R.id.lvGroup);
		
		PopupAdapter groupAdapter = new PopupAdapter(this, groups);
		lv_group.setAdapter(groupAdapter);
		
		popupWindow = new PopupWindow(view, 250, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		
		popupWindow.setFocusable(true);
		/*点外部消失*/
		popupWindow.setOutsideTouchable(true);
		
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.update();
		
		popupWindow.showAsDropDown(parent);
		
		lv_group.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
				// Choosing an entry changes the label and the search type, and reruns the current
				// query if the box is not empty, so the results match the new type.
				type_tv.setText(groups.get(position).getName());
				type = groups.get(position).getType();
				
				if(!et_search.getText().toString().equals("")){
					initData(et_search.getText().toString());
				}
				
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
	}
	
	/**
	 * The two fixed choices: type 1 for merchants and type 2 for products, the same values that
	 * updateViews and the row click check.
	 */
	private List<PopItem> getSelItems() {
		List<PopItem> list = new ArrayList<PopItem>();
		PopItem item1 = new PopItem();
		item1.setName("商家");
		item1.setType(1L);
		PopItem item2 = new PopItem();
		item2.setName("商品");
		item2.setType(2L);
		
		list.add(item1);
		list.add(item2);
		
		return list;
	}
	
	/**
	 * With history present only the history panel is shown; otherwise only the empty panel is
	 * shown. Search results are hidden in both cases.
	 */
	private void setSomeViews(){
		if(searchList != null && searchList.size() > 0){
			none_lay.setVisibility(View.GONE);
			none_lay2.setVisibility(View.GONE);
			fav_listview.setVisibility(View.GONE);
			search_list_lay.setVisibility(View.VISIBLE);
			
		}else{
			none_lay.setVisibility(View.VISIBLE);
			none_lay2.setVisibility(View.GONE);
			fav_listview.setVisibility(View.GONE);
			search_list_lay.setVisibility(View.GONE);
		}
	}
}
