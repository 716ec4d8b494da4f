/*
 * Shows a paged list of merchants or coupons, chosen by the "type" intent extra, with three filter
 * tabs and, for merchants, a map of the loaded entries. Each filter choice empties
 * contentTableList, drops the previous task so paging restarts at page 1, and calls request(),
 * which runs a GetContentTableTask (code 544) or GetCouponTableTask (code 549). Results come back
 * through updateViews and are appended to contentTableList, which the list adapter and the map
 * overlay both read. The hasRequest flag lets one fetch run at a time, and the previous task's
 * response supplies the next page number. In map mode markers are drawn ten entries per page;
 * stepping past the loaded entries starts a fetch, and updateViews draws that page when it
 * arrives.
 */
package com.welravia.quarterhour.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welravia.framework.task.GetContentTableTask;
import com.welravia.framework.task.GetCouponTableTask;
import com.welravia.network.domain.Circle;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.domain.Goods;
import com.welravia.network.response.ContentTablePageResponse;
import com.welravia.network.response.CouponTablePageResponse;
import com.welravia.network.util.BMapUtil;
import com.welravia.quarterhour.activity.adapter.MerchantsAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.Constant;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.SortByDistance;
import com.welravia.quarterhour.view.CategoryTab;
import com.welravia.quarterhour.view.ExpandTabView;
import com.welravia.quarterhour.view.ViewMiddle;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表
 */
public class MerchantsActivity2 extends CommonActivity implements
		XListView.IXListViewListener {

	/**
	 * Built over contentTableList itself, so notifyDataSetChanged shows newly appended pages.
	 */
	private MerchantsAdapter adapter;
	private String centerName;
	private ExpandTabView expandTabView;
	private ViewMiddle viewLeft;

	/**
	 * Middle tab filters by category; right tab sets the sort order for merchants or the coupon
	 * kind for coupons.
	 */
	private CategoryTab viewMiddle, viewRight;
	private XListView mListView;
	private GetContentTableTask getContentTableTask;
	private boolean isRelated;
	private boolean isAroundFound;
	/**
	 * controlListviewMore compares totalCount with currentCount to decide whether pull-to-load
	 * stays on.
	 */
	private int totalCount = 0;
	private int currentCount = 0;
	/**
	 * Index of the last tapped marker within the current overlay, set by MyOverlay.onTap and read
	 * by the popup click listener.
	 */
	private int currentLocation = 0;
	/**
	 * Zero-based map page; page n covers list indices n*10 to n*10+9.
	 */
	private int currentPage = 0;
	/**
	 * First list index of the map page being shown or fetched; the label shows tips+1 to tips+10.
	 */
	private int tips = 0;

	private LinearLayout linear_back;
	/**
	 * True while a fetch is in flight; both task methods do nothing while it is set, and
	 * updateViews clears it for codes 544 and 549.
	 */
	private boolean hasRequest = false;
	private boolean isLocalChange = false;
	/**
	 * Set when btn_next starts a fetch for a page not yet loaded; it blocks repeat clicks, and
	 * updateViews draws that page and clears it, as does onRequestFailed.
	 */
	private boolean isOverlay = false;
	/**
	 * Taken from the latest response; gates onLoadMore and the pull-load state set in onResume.
	 */
	private boolean isHasNextPage = true;

	/**
	 * 请求参数
	 */
	private Long centerId = null;
	/**
	 * Filled from the intent's double extras; used for merchant requests only when locData has no
	 * non-zero latitude.
	 */
	public String longitude = null;
	public String latitude = null;
	public Long areaid = -1L;
	private String mTag = null;
	private Long radius = null;
	private Long categoryid = null;
	private Long yizhifu = null;
	private Boolean zhoubian = false;
	private String orderField = null;
	private String orderDirection = null;

	/**
	 * 排序
	 */
	private static final String[] sort = { "", "viewCount", "contentlevel" };
	/**
	 * Read at the same index as sort, by position of the chosen right-tab name: index 0 gives
	 * orderField "" with "asc", 1 gives "viewCount" "desc", 2 gives "contentlevel" "desc"; only
	 * the first three entries are reached.
	 */
	private static final String[] SORTASC = { "asc", "desc", "desc", "desc",
			"desc", "desc" };

	/**
	 * Order fixes the tab positions 0, 1 and 2 that getPosition returns and setTitle uses.
	 */
	private ArrayList<View> mViewArray = new ArrayList<View>();

	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	private MapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * Replaced on every initOverlay call after the old one is taken off the map, so only one page
	 * of markers shows.
	 */
	private MyOverlay mOverlay = null;
	private ArrayList<OverlayItem> mItems = null;
	private TextView popupText = null;
	private View viewCache = null;
	private View popupInfo = null;
	/**
	 * Shared by marker taps and taps on the location overlay; built anew with each initOverlay
	 * call.
	 */
	private PopupOverlay pop = null;

	/**
	 * Every loaded page is appended in order; entries are cast to ContentTable or CouponTable
	 * according to type.
	 */
	private List<Goods> contentTableList = new ArrayList<Goods>();
	private SortByDistance sortByDistance = null;

	private Button btn_refresh;
	private Button btn_next;
	private Button btn_preview;

	private TextView txt_addr;
	locationOverlay myLocationOverlay = null;
	/**
	 * Distance text read from the tapped list row and passed to the detail screen; starts as a
	 * single space.
	 */
	private String distance = " ";

	private LinearLayout control_view;
	private TextView txt_tips;

	private Dialog progressDialog;
	private LinearLayout bootm_view;

	private Context mContext;

	/**
	 * mType and ctype hold the same coupon kind index from the right tab; -1 means the value is
	 * not sent.
	 */
	private int mType = -1;
	private Long ctype = -1L;
	private GetCouponTableTask getCouponTableTask;

	public static final int TYPE_MERCHANT = 0;
	public static final int TYPE_COUPON = 1;
	/**
	 * From the "type" extra, 0 (TYPE_MERCHANT) when absent.
	 */
	public int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: getIntentData sets centerName, yizhifu and type, which initTabView
		// reads. initValue and initListener need the tabs and buttons already built. request runs
		// last so the filters from the intent go into the first page.
		super.onCreate(savedInstanceState);
		// Android requires this before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_merchants);
		getIntentData();
		initView();
		initTabView();
		initValue();
		initListener();
		initData();
		initHead();
		initBaiduMapView();
		registerMap();
		request();
	}

	/**
	 * 告诉TabView每个部分所显示的内容
	 */
	private void initTabView() {
		int[] res = {
				R.drawable.choosearea_bg_left,
				R.drawable.choosearea_bg_mid,
				R.drawable.choosearea_bg_right,
				};

		expandTabView = (ExpandTabView) findViewById(R.id.expandTabView);
		viewLeft = new ViewMiddle(this, res[0], Constant.VIEWNAME[0]);
		// Without a centerName extra the left tab shows its default title.
		if (centerName != null && !centerName.equals(""))
			viewLeft.setShowText(centerName);
		else
			viewLeft.setShowText(Constant.TABTITLE[0]);
		// yizhifu 0 gives "商家列表" even when type is TYPE_COUPON; otherwise TYPE_COUPON gives "特优惠".
		if (yizhifu != null && yizhifu == 0) {
			TextView tv = (TextView) findViewById(R.id.title_tv);
			tv.setText("商家列表");
		} else {
			if (type == TYPE_COUPON) {
				TextView tv = (TextView) findViewById(R.id.title_tv);
				tv.setText("特优惠");
			}else{
				TextView tv = (TextView) findViewById(R.id.title_tv);
				tv.setText("商家列表");
			}
		}
		
		viewMiddle = new CategoryTab(this, res[1], Constant.VIEWNAME[1]);
		viewMiddle.setShowText(Constant.TABTITLE[1]);

		viewRight = new CategoryTab(this, res[2], Constant.VIEWNAME[2]);
		// The right tab's default text differs by type because its choices differ: sort orders for
		// merchants, coupon kinds for coupons.
		if (type == TYPE_MERCHANT) {
			viewRight.setShowText(Constant.TABTITLE[2]);
		}else{
			viewRight.setShowText(Constant.TABTITLE_COUPON[2]);
		}

	}

	/**
	 * 处理TabView和数据的交互
	 */
	private void initValue() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);

		// Stored names in Share take priority over each tab's own text; the tab text is only the
		// fallback.
		expandTabView.setValue(Constant.TABTITLE.length, mViewArray);
		expandTabView.setTitle(Share.getInstance().getString("districtName",
				viewLeft.getShowText()), 0);
		expandTabView.setTitle(Share.getInstance().getString("communityName",
				viewMiddle.getShowText()), 1);
		expandTabView.setTitle(Share.getInstance().getString("sortWayName",
				viewRight.getShowText()), 2);
	}

	/**
	 * 添加列表 过滤器 点击事件
	 */
	private void initListener() {
		// A Circle sets the center, area and, when given, the radius; a String is parsed as a
		// radius, so non-numeric text throws NumberFormatException.
		viewLeft.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, Object obj) {
				onRefresh(viewLeft, showText);

				contentTableList.clear();
				// With the task reference null, the next getContentTableTask call fetches page 1.
				getContentTableTask = null;
				if (obj instanceof Circle) {
					isLocalChange = true;
					Circle circle = (Circle) obj;
					centerId = circle.getCenterId();
					areaid = circle.getAreaid();
					if (circle.getRadius() != null) {
						radius = circle.getRadius();
					}
				} else if (obj instanceof String) {
					isLocalChange = false;
					radius = Long.parseLong((String) obj);
				}

				request();
			}
		});

		viewMiddle.setOnSelectListener(new CategoryTab.OnSelectListener() {

			@Override
			public void getValue(String tag, String showText) {
				mTag = tag;
				contentTableList.clear();
				getContentTableTask = null;
				// An empty tag keeps the previous categoryid, though mTag is still sent as "".
				if (!tag.equals("")) {
					categoryid = Long.parseLong(tag);
				}
				request();
				onRefresh(viewMiddle, showText);
			}
		});

		viewRight.setOnSelectListener(new CategoryTab.OnSelectListener() {

			@Override
			public void getValue(String distance, String showText) {
				onRefresh(viewRight, showText);
				// showText is matched against the names to pick the index: "人气最高" is i=1, giving
				// viewCount desc. Text that matches no name changes nothing and fetches nothing.
				if (type == TYPE_MERCHANT) {
					String[] sortName = { "离我最近", "人气最高", "评分最高" };
					for (int i = 0; i < sortName.length; i++) {
						if (showText.equals(sortName[i])) {
							orderField = sort[i];
							orderDirection = SORTASC[i];
							contentTableList.clear();
							getContentTableTask = null;
							sortByDistance = null;
							getContentTableTask();
						}
					}
				} else {
					// "活动" gives kind 0 and "优惠券" gives kind 1; the coupon task is dropped so the
					// fetch restarts at page 1.
					String[] sortName = { "活动", "优惠券" };
					for (int i = 0; i < sortName.length; i++) {
						if (showText.equals(sortName[i])) {
							contentTableList.clear();
							mType = i;
							ctype = Long.parseLong(i+"");
							getCouponTableTask = null;
							getCouponTableTask();
					}
				}
				}

			}
		});
		// Restarts location, whose result arrives in mapCallBack and replaces this text.
		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_addr.setText("正在定位……");
				restartMap();
			}
		});

		// 下一页
		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_preview.setVisibility(View.VISIBLE);
				// isNull means no merchant fetch has started, so neither local paging nor a server
				// fetch is possible.
				boolean isNull = false;
				if (getContentTableTask == null) {
					isNull = true;
				}
				// Loaded pages are size/10 rounded down: with 25 entries, page 0 can step to page
				// 1 locally, and from page 1 a fetch is needed.
				if (!isNull && currentPage < contentTableList.size() / 10 - 1) {
					currentPage++;
					tips = currentPage * 10;
					txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10) + "家");
					int start = tips;
					int end = start + 10;
					initOverlay(start, end);
				} else {
					// Fetches the next server page unless the last response was the last page.
					if (!isNull
							&& !getContentTableTask.getResponse().getPage()
									.isLastPage()) {
						if (!isOverlay) {
							isOverlay = true;
							// currentPage is not raised here; updateViews raises it once the page
							// has arrived.
							tips = (currentPage + 1) * 10;
							txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10)
									+ "家");
							if (progressDialog != null
									&& !progressDialog.isShowing()) {
								progressDialog.show();
							}
							getContentTableTask();
						}
					} else {
						// No task yet or already on the last server page.
						btn_next.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		// 上一页
		btn_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_next.setVisibility(View.VISIBLE);
				// Any page after the first can step back here. Going from 3 to 2 gives tips = 20, a
				// label of 21-30 and markers drawn from index 20.
				if (currentPage > 0) {
					btn_next.setVisibility(View.VISIBLE);
					currentPage--;
					if (currentPage <= 0) {
						btn_preview.setVisibility(View.INVISIBLE);
					}
					tips = currentPage * 10;
					txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10) + "家");
					int start = tips;
					int end = start + 10;
					initOverlay(start, end);
				} else {
					btn_preview.setVisibility(View.INVISIBLE);
				}
			}
		});

	}

	private void initBaiduMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// 14 is the starting zoom level; the built-in zoom controls let the user change it.
		mMapController.setZoom(14);
		mMapView.setBuiltInZoomControls(true);
	}

	@SuppressWarnings("deprecation")
	private void initOverlay(int start, int end) {
		// Removing the old overlay first keeps markers from earlier pages off the map.
		if (mOverlay != null) {
			mOverlay.removeAll();
			mMapView.getOverlays().remove(mOverlay);
		}
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_map),
				mMapView);
		// Captured so the popup listener can map a marker back to its list entry.
		final int offset = start;
		for (; start < end; start++) {
			// A last page with fewer than ten entries stops at the list's end; entries with no
			// latitude get no marker.
			if (start >= contentTableList.size())
				break;
			if (contentTableList.get(start).getLatitude() == null)
				continue;
			// Degrees become integer microdegrees for GeoPoint: 26.08 becomes 26080000.
			GeoPoint geoPoint = new GeoPoint(
					(int) (Double.parseDouble(contentTableList.get(start)
							.getLatitude()) * 1E6), (int) (Double
							.parseDouble(contentTableList.get(start)
									.getLongitude()) * 1E6));
			OverlayItem item = new OverlayItem(geoPoint, contentTableList
					.get(start).getContentname(), contentTableList.get(start)
					.getCenterCategoryMessage());
			item.setMarker(getResources().getDrawable(R.drawable.icon_map));
			item.setTitle(contentTableList.get(start).getContentname());
			mOverlay.addItem(item);
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();

		// Inflated on each call; onTap renders popupInfo to a bitmap for the popup.
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupInfo = viewCache.findViewById(R.id.popinfo);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);

		PopupClickListener popListener = new PopupClickListener() {

			@Override
			public void onClickedPopup(int index) {
				// onTap hands showPopup a one-bitmap array, so only index 0 is handled.
				if (index == 0) {
					// jumpToDetial subtracts one, so this opens list entry offset + currentLocation,
					// the tapped marker's index within this overlay counted from the page start.
					jumpToDetial(offset + currentLocation + 1);
				}
			}
		};

		pop = new PopupOverlay(mMapView, popListener);
	}

	/**
	 * 刷新TabView
	 * 
	 * @param view
	 *            刷新对象
	 * @param result
	 *            新地区名称
	 */
	private void onRefresh(View view, String result) {
		// Closes the open dropdown first; the title is rewritten only when the choice differs from
		// the shown title.
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0
				&& !expandTabView.getTitle(position).equals(result)) {
			expandTabView.setTitle(result, position);
			// Re-applies the middle tab's stored name after any title change.
			expandTabView.setTitle(Share.getInstance().getString(
					"communityName", viewMiddle.getShowText()), 1);
		}
	}

	/**
	 * Compares by identity; returns -1 for a view that is not one of the three tabs.
	 */
	private int getPosition(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// The first back press closes an open tab panel; the activity finishes only when
		// onPressBack returns false.
		if (!expandTabView.onPressBack()) {
			finish();
		}

	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Constant.list is rebuilt from relativeList or aroundList according to the flags before
		// the location is unregistered.
		mMapView.destroy();
		Constant.list.clear();
		if (isRelated) {
			Constant.list.addAll(Constant.relativeList);
			Constant.relativeList.clear();
		} else if (isAroundFound) {
			Constant.list.addAll(Constant.aroundList);
			Constant.aroundList.clear();
		}
		unregisterMap();
		getContentTableTask = null;
		super.onDestroy();
	}

	/**
	 * 初始化数据设置listview
	 */
	private void initData() {
		adapter = new MerchantsAdapter(MerchantsActivity2.this, contentTableList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row position is one above the list index, hence the -1 here and in
				// jumpToDetial.
				if (type == TYPE_MERCHANT) {
					TextView dis = (TextView) view
							.findViewById(R.id.txt_distance);
					// Read from the row's view so the detail screen gets the same distance text
					// the row showed.
					distance = dis.getText().toString();
					Log.i("distance", distance + "");
					jumpToDetial(position);
				}else{
					Intent intent = new Intent(MerchantsActivity2.this, SuperCommecialDetialActivity.class);
					Bundle b =new Bundle();
					b.putSerializable("coupon", (CouponTable)contentTableList.get(position-1));
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	/**
	 * 跳转详情页面 商家
	 * 
	 * @param position
	 */
	private void jumpToDetial(int position) {
		// position is one-based: tapping row position 1 opens list entry 0. The casts to
		// ContentTable mean only merchant entries are expected.
		Long contentid = contentTableList.get(position - 1).getContentid();
		Intent intent = new Intent(MerchantsActivity2.this,
				MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentid);
		intent.putExtra("longitude", contentTableList.get(position - 1)
				.getLongitude());
		intent.putExtra("latitude", contentTableList.get(position - 1)
				.getLatitude());
		intent.putExtra("centerName", ((ContentTable) contentTableList
				.get(position - 1)).getCenterName());
		intent.putExtra("categoryName", ((ContentTable) contentTableList
				.get(position - 1)).getCategoryName());
		intent.putExtra("distance", distance);
		startActivity(intent);
	}

	/**
	 * 判断是否需要加载更多
	 */
	public void controlListviewMore() {
		// With nothing loaded and totalCount 0, pull-load turns off; it turns on only when more
		// items are expected than are loaded.
		if (currentCount >= totalCount) {
			mListView.setPullLoadEnable(false);
		} else if (totalCount != 0) {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		currentCount = contentTableList.size();
		// With 20 entries and another page, totalCount becomes 21, so controlListviewMore enables
		// pull-load.
		totalCount = isHasNextPage ? currentCount + 1 : currentCount;
		controlListviewMore();
	}

	@SuppressWarnings("deprecation")
	private void initHead() {
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		final Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Toggles between the list and the map; the map branch centers on locData and
				// draws entries 0 to 9.
				if (mListView.getVisibility() == View.VISIBLE) {
					mListView.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					bootm_view.setVisibility(View.VISIBLE);
					GeoPoint p = new GeoPoint(
							(int) (locData.latitude * 1E6),
							(int) (locData.longitude * 1E6));
					mMapController.setCenter(p);
					// A new location overlay is added on each switch to the map; the list branch
					// clears all overlays, so nothing piles up.
					myLocationOverlay = new locationOverlay(mMapView);
					myLocationOverlay.setData(locData);
					mMapView.getOverlays().add(myLocationOverlay);
					myLocationOverlay.enableCompass();
					myLocationOverlay.setData(locData);
					btn_right.setBackgroundResource(R.drawable.selector_switch_list);
					control_view.setVisibility(View.VISIBLE);
					initOverlay(0, 10);
				} else {
					control_view.setVisibility(View.INVISIBLE);
					bootm_view.setVisibility(View.GONE);
					btn_right.setBackgroundResource(R.drawable.icon_btn_map);
					mListView.setVisibility(View.VISIBLE);
					mMapView.setVisibility(View.GONE);
					mMapView.getOverlays().clear();
					mMapView.refresh();
				}
			}
		});
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	@Override
	public void initView() {
		// The progress dialog is shown at once and dismissed by updateViews or onRequestFailed.
		mContext = this;
		mListView = (XListView) findViewById(R.id.result_listview);
		// Pull-to-refresh is off; pull-to-load is on until a response reports no next page.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		control_view = (LinearLayout) findViewById(R.id.control_view);

		btn_preview = (Button) findViewById(R.id.btn_preview);
		btn_preview.setVisibility(View.INVISIBLE);
		btn_next = (Button) findViewById(R.id.btn_next);
		txt_tips = (TextView) findViewById(R.id.txt_tips);

		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		progressDialog = createProgressDialog("亲，正在加载中，请稍后");
		progressDialog.show();
		bootm_view = (LinearLayout) findViewById(R.id.bootm_view);
	}

	/**
	 * 接收传值
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		// Missing long extras come back as -1, which the request builders skip. Missing doubles
		// become the string "-1.0", since -1.0 + "" is "-1.0".
		centerId = intent.getLongExtra("centerId", -1L);
		longitude = intent.getDoubleExtra("longitude", -1) + "";
		latitude = intent.getDoubleExtra("latitude", -1) + "";
		areaid = intent.getLongExtra("areaid", -1);
		categoryid = intent.getLongExtra("categoryid", -1);
		yizhifu = intent.getLongExtra("yizhifu", -1L);
		// -1 means no value, so yizhifu is not sent.
		if (yizhifu == -1)
			yizhifu = null;
		Log.i("categoryid", categoryid + "?");
		// A categoryid of 999 forces yizhifu to 0, which also fixes the title to "商家列表".
		if (999 == categoryid) {
			yizhifu = 0L;
		}
		centerName = intent.getStringExtra("centerName");
		if (isRelated) {
			Constant.relativeList.clear();
			Constant.relativeList.addAll(Constant.list);
		} else if (isAroundFound) {
			Constant.aroundList.clear();
			Constant.aroundList.addAll(Constant.list);
		}
		// Coupons get no map button, so map paging only runs for merchants.
		type = intent.getIntExtra("type", 0);
		Button map = (Button) findViewById(R.id.btn_right);
		if(type == TYPE_COUPON){			
			map.setVisibility(View.GONE);
		}else{
			map.setVisibility(View.VISIBLE);
		}
		Constant.list.clear();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Refresh does not reload; it only ends the refresh animation after 2000 ms.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// When the last response had no next page, pulling up does nothing.
		if (isHasNextPage)
			request();
	}

	private void request() {
		if (type == TYPE_MERCHANT) {
			getContentTableTask();
		}else{
			getCouponTableTask();
		}
	}

	private void getCouponTableTask() {
		// A call made while another fetch runs is dropped, not queued.
		if (!hasRequest) {
			hasRequest = true;
			int pageNum;
			// No earlier task means page 1; otherwise the previous response gives the next page
			// number.
			if (getCouponTableTask == null) {
				pageNum = 1;
			} else {
				pageNum = getCouponTableTask.getResponse().getPage()
						.getNextPageNumber();
			}

			// 549 is the code updateViews switches on for coupon results.
			getCouponTableTask = new GetCouponTableTask(this, this, 549);
			getCouponTableTask.setPageNum(pageNum);
			if (centerId != null && centerId != -1) {
				getCouponTableTask.setCenterId(centerId);
			}
			if (categoryid != null && categoryid != -1) {
				getCouponTableTask.setCategoryid(categoryid);
			}
			if ((areaid != null && areaid != -1)) {
				getCouponTableTask.setAreaid(areaid);
			}
			// mType and ctype come from the same right-tab index, so they are set or unset
			// together.
			if (mType != -1) {
				getCouponTableTask.setType(mType);
			}
			if (ctype != -1) {
				getCouponTableTask.setCouponType(ctype);
			}
			getCouponTableTask.execute();
		}
		
	}

	private void getContentTableTask() {

		if (!hasRequest) {
			hasRequest = true;
			int pageNum;
			if (getContentTableTask == null) {
				pageNum = 1;
			} else {
				pageNum = getContentTableTask.getResponse().getPage()
						.getNextPageNumber();
				Log.i("pagenum2", pageNum + "");
			}

			// 544 is the code updateViews switches on for merchant results.
			getContentTableTask = new GetContentTableTask(this, this, 544);
			getContentTableTask.setPageNum(pageNum);
			Log.i("pagenum", pageNum + "");
			if (centerId != null && centerId != -1) {
				getContentTableTask.setCenterId(centerId);
				Log.i("centerId", centerId + "?");
			}
			// Live location wins over the intent's coordinates once it has a non-zero latitude.
			if (locData != null && locData.latitude != 0) {
				getContentTableTask.setLongitude(locData.longitude + "");
				getContentTableTask.setLatitude(locData.latitude + "");
			} else {
				getContentTableTask.setLongitude(longitude);
				getContentTableTask.setLatitude(latitude);
			}

			// A null or zero radius is left out of the request.
			if (radius != null && radius != 0) {
				getContentTableTask.setRadius(radius);
			}
			if (mTag != null) {
				getContentTableTask.setTag(mTag);
			}
			if (yizhifu != null) {
				getContentTableTask.setYizhifu(yizhifu);
			}
			// Sent even when null, as before any sort choice.
			getContentTableTask.setOrderField(orderField);
			getContentTableTask.setOrderDirection(orderDirection);
			if (categoryid != null && categoryid != -1) {
				getContentTableTask.setCategoryid(categoryid);
				Log.i("categoryid2", categoryid + "?");
			}
			if ((areaid != null && areaid != -1)) {
				getContentTableTask.setAreaid(areaid);
				Log.i("areaid", areaid + "?");
			}
			getContentTableTask.execute();
		}

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// The type is the code each task was created with; hasRequest is cleared first, so a
		// failed fetch still allows the next one.
		switch (asyncUpdateType) {
		case 544:
			hasRequest = false;
			/** 商家 */
			if (result == 1 && getContentTableTask != null) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				ContentTablePageResponse response = getContentTableTask
						.getResponse();

				if (response.getPage() != null
						&& response.getPage().getResult() != null) {
					contentTableList.addAll(getContentTableTask.getResponse()
							.getPage().getResult());
					// Decides whether onLoadMore may fetch again.
					isHasNextPage = getContentTableTask.getResponse().getPage()
							.isHasNextPage();
					// This is the map page fetch started by btn_next. currentPage moves to the page
					// just drawn; on the last server page the next button hides.
					if (isOverlay) {
						currentPage++;
						isOverlay = false;
						int start = tips;
						int end = start + 10;
						initOverlay(start, end);
						btn_preview.setVisibility(View.VISIBLE);
						if (response.getPage().isLastPage()) {
							btn_next.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					// A page with no result list and a total of 0 shows the no-data toast.
					if (response.getPage() != null
							&& response.getPage().getTotalCount() == 0) {
						Toast.makeText(MerchantsActivity2.this, "搜索不到相关数据",
								Toast.LENGTH_SHORT).show();
					}
				}
				// After a successful merchant fetch the radius is dropped, so a radius from the
				// left tab goes only into the fetch it triggered.
				radius = null;
				adapter.notifyDataSetChanged();

				// Pull-load follows the page's own next-page flag.
				if (getContentTableTask.getResponse().getPage() != null
						&& getContentTableTask.getResponse().getPage()
						.isHasNextPage()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else if (result != 1) {
				onRequestFailed();
			}

			break;
			
		// Same handling as merchants, but the radius is kept.
		case 549:
			hasRequest = false;
			/** 优惠 */
			if (result == 1 && getCouponTableTask != null) {
				if (progressDialog != null && progressDialog.isShowing())
					progressDialog.dismiss();

				CouponTablePageResponse response = getCouponTableTask
						.getResponse();

				if (response.getPage() != null
						&& response.getPage().getResult() != null) {
					contentTableList.addAll(getCouponTableTask.getResponse()
							.getPage().getResult());
					isHasNextPage = getCouponTableTask.getResponse().getPage()
							.isHasNextPage();
					if (isOverlay) {
						currentPage++;
						isOverlay = false;
						int start = tips;
						int end = start + 10;
						initOverlay(start, end);
						btn_preview.setVisibility(View.VISIBLE);
						if (response.getPage().isLastPage()) {
							btn_next.setVisibility(View.INVISIBLE);
						}
					}
				} else {
					if (response.getPage() != null
							&& response.getPage().getTotalCount() == 0) {
						Toast.makeText(MerchantsActivity2.this, "搜索不到相关数据",
								Toast.LENGTH_SHORT).show();
					}
				}
				adapter.notifyDataSetChanged();

				if (getCouponTableTask.getResponse().getPage() != null
						&& getCouponTableTask.getResponse().getPage()
						.isHasNextPage()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else if (result != 1) {
				onRequestFailed();
			}

			break;

		default:
			break;

		}
	}

	private void onRequestFailed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Clearing isOverlay lets btn_next start the fetch again.
		isOverlay = false;
		Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 获得当前位置
	 */
	@Override
	public void mapCallBack(BDLocation location) {
		// Concatenation turns null parts into "null", so a null district and street give
		// "nullnull", which counts as no address.
		if (location == null)
			return;
		String addr = location.getDistrict() + "" + location.getStreet();
		if (addr.equals("") || addr.equals("nullnull")) {
			txt_addr.setText("亲，请检查网络连接！");
		} else {
			txt_addr.setText(addr);
		}
		adapter.notifyDataSetChanged();

		// Location is dropped after one fix; btn_refresh restarts it.
		unregisterMap();

	}

	/**
	 * Marker layer for one map page; taps show the entry's title in the shared popup.
	 */
	public class MyOverlay extends ItemizedOverlay {

		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@SuppressWarnings("deprecation")
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			// Index within this overlay, not within contentTableList.
			currentLocation = index;
			// Every tap records currentLocation, shows the title in a popup and is consumed.
			String title = getItem(index).getTitle();
			popupText.setText(title);
			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupInfo) };
			pop.showPopup(bitMaps, item.getPoint(), 32);
			return true;
		}

		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

	/**
	 * The user's own position marker; a tap on it shows popupText as it stands in the shared
	 * popup.
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@SuppressWarnings("deprecation")
		@Override
		protected boolean dispatchTap() {
			// Built from locData, the same coordinates the map was centered on.
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
					(int) (locData.latitude * 1E6), (int) (locData.longitude * 1E6)), 8);
			return true;
		}
	}

}
