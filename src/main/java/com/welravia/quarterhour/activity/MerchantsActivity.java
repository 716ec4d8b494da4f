/*
 * Shows a filterable list of merchants or coupons, fetched page by page, and can switch to a map
 * that draws the loaded merchants ten at a time as markers. onCreate reads the intent, builds the
 * three dropdown filters, the list and the map, then calls request, which starts a merchant or
 * coupon task depending on type. updateViews receives the result under id 544 or 549, appends it
 * to contentTableList and notifies the adapter. contentTableList is shared by the list adapter,
 * the map overlay, the marker counts and the popup, and a filter change clears it and nulls the
 * task so the next request starts again at page 1. hasRequest allows one request at a time, while
 * isOverlay, tips and currentPage tie a next-page tap on the map to the page that arrives later.
 */
package com.welravia.quarterhour.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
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
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.Projection;
import com.welravia.framework.task.GetContentTableTask;
import com.welravia.framework.task.GetCouponTableTask;
import com.welravia.network.domain.CategoryTable;
import com.welravia.network.domain.Circle;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.domain.Goods;
import com.welravia.network.response.ContentTablePageResponse;
import com.welravia.network.response.CouponTablePageResponse;
import com.welravia.quarterhour.activity.adapter.CustomTextViewAdapter;
import com.welravia.quarterhour.activity.adapter.MerchantsAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constant;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.SortByDistance;
import com.welravia.quarterhour.view.CategoryTab;
import com.welravia.quarterhour.view.CateryMiddle;
import com.welravia.quarterhour.view.ExpandTabView;
import com.welravia.quarterhour.view.ViewMiddle;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商家列表(普通)
 */
public class MerchantsActivity extends CommonActivity implements XListView.IXListViewListener {
	/**
	 * 优惠券
	 */
	public static final int TYPE_COUPON = 1;
	/**
	 * 普通商家列表
	 */
	public static final int TYPE_MERCHANT = 0;
	private TextView txt_addr;
	private Context mContext;

	private TextView tv_map;
	private XListView mListView;
	private LinearLayout linear_back;
	private LinearLayout control_view;

	/** 获取商家列表 */
	private GetContentTableTask getContentTableTask;
	/** 获取优惠券列表 */
	private GetCouponTableTask getCouponTableTask;
	private MerchantsAdapter adapter;
	private Dialog progressDialog;// 加载旋转圈
	/**
	 * Total item count reported by the last successful page, compared with currentCount in
	 * controlListviewMore.
	 */
	private int totalCount = 0;
	private int currentCount = 0;
	private int currentLocation = 0;
	/**
	 * Zero-based map page on screen; page n covers contentTableList indices n*10 to n*10+9.
	 */
	private int currentPage = 0;
	/**
	 * Index of the first item on the map page being shown or fetched, used for the range label and
	 * as the overlay start when a fetched page arrives; e.g. currentPage 2 gives tips 20.
	 */
	private int tips = 0;
	private String searchkey = "";
	/** 判断是否发出网络请求 */
	private boolean hasRequest = false;
	private boolean isAroundFound = false;
	private boolean isRelated = false;
	private boolean isLocalChange = false;
	/**
	 * Set while a next-page fetch started from the map is pending, so repeated taps start no
	 * second fetch; cleared in updateViews or onRequestFailed.
	 */
	private boolean isOverlay = false;
	/**
	 * Copied from the last page's hasNextPage; onLoadMore requests only while it is true.
	 */
	private boolean isHasNextPage = true;
	/** 商圈id */
	private Long centerId = null;
	/** 商家距离 */
	private String distance = " ";
	/** 经度 */
	public String longitude = null;

	/** 纬度 */
	public String latitude = null;
	/** 区域id */
	public Long areaid = -1L;
	/** 商家名称关键字 */
	private String mTag = null;
	/** 半径 */
	private Long radius = null;
	/** 类目id */
	private Long categoryid = null;
	/** 是否已支付 */
	private Long yizhifu = null;
	/** 周边 */
	private Boolean zhoubian = false;
	/** 商圈名称 */
	private String centerName;
	/** 排序字段 */
	private String orderField = null;
	/** 排序规则:asc升序;desc降序 */
	private String orderDirection = null;
	/**
	 * Coupon kind picked in the right tab, 0 or 1 by its position; -1 leaves it out of the
	 * request.
	 */
	private int mType = -1;
	private Long ctype = -1l;
	// 顶部导航
	private ExpandTabView expandTabView;
	private ViewMiddle viewLeft;
	private CateryMiddle viewMiddle;
	private CategoryTab viewRight;
	private ArrayList<View> mViewArray = new ArrayList<View>();
	private LinearLayout bootm_view;
	// 定位
	private Button btn_refresh;
	private Button btn_next;
	private Button btn_preview;
	private TextView txt_tips;

	public int type;
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	private MapView mMapView = null;
	private MapController mMapController = null;
	/**
	 * 构造覆盖物
	 */
	private MyOverlay mOverlay = null;
	private ArrayList<OverlayItem> mItems = null;
	private TextView popupText = null;
	private View viewCache = null;
	private View popupInfo = null;
	// popupwindow
	private PopupWindow popupWindow;
	private ListView popListView;
	private PopupOverlay pop = null;

	/**
	 * All items loaded so far, in arrival order; the list adapter wraps this same list, so it must
	 * be changed before notifyDataSetChanged is called.
	 */
	private List<Goods> contentTableList = new ArrayList<Goods>();
	private SortByDistance sortByDistance = null;
	locationOverlay myLocationOverlay = null;

	/**
	 * Default city id, replaced in getIntentData by the intent extra or the saved preference.
	 */
	private Long city = 591L;
	private Long cateryTreetype = null;
	private LinearLayout linear_right;
	/**
	 * For each loaded index, how many items on the drawn map page share its coordinates;
	 * updateViews pads it with 1s up to the server total so initOverlay can read any loaded index.
	 */
	private List<Integer> counts = new ArrayList<Integer>();
	/**
	 * Items at the tapped marker's coordinates, shown in the popup list.
	 */
	private List<Goods> popGoods = new ArrayList<Goods>();
	/**
	 * Index range [pointStart, pointEnd) of the map page last drawn, searched by getPopLists.
	 */
	private int pointStart = 0;
	private int pointEnd = 0;
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_merchants);
        // getIntentData must run first: initTabView reads centerName, yizhifu, type, city and
        // cateryTreetype, which it sets.
        getIntentData();
        initView();   
        initTabView();
        initValue();
        // initListener attaches to buttons found in initView and to the tab views built in
        // initTabView, so it must follow both.
        initListener();
        // initData creates the adapter before request, so updateViews can always notify it.
        initData();
        initHead();
        initBaiduMapView();
        registerMap();
        // The first fetch asks for page 1, since no task exists yet.
        request();
    }
    
    /**
	 * 初始化条件按钮
	 */
	private void initTabView() {
		int[] res = new int[] { R.drawable.choosearea_bg_left, R.drawable.choosearea_bg_mid, R.drawable.choosearea_bg_right

		};

		expandTabView = (ExpandTabView) findViewById(R.id.expandTabView);
		viewLeft = new ViewMiddle(this, res[0], Constant.VIEWNAME[0]);
		String circleName = this.centerName;
		// A null or empty centerName falls back to the default left tab title.
		if (circleName != null && !circleName.equals("")) {
			viewLeft.setShowText(circleName);
		} else {
			viewLeft.setShowText(Constant.TABTITLE[0]);
		}

		// A yizhifu of 0, which getIntentData sets for categoryid 999, titles the screen as a
		// merchant list whatever the type.
		if (yizhifu != null && yizhifu == 0) {
			((TextView) findViewById(R.id.title_tv)).setText("商家列表");
		} else {
			if (type == TYPE_COUPON) {
				((TextView) findViewById(R.id.title_tv)).setText("特优惠");
			} else {
				((TextView) findViewById(R.id.title_tv)).setText("商家列表");
			}
		}
		
		viewMiddle = new CateryMiddle(this, res[1], Constant.VIEWNAME[1],city,cateryTreetype);
		viewMiddle.setShowText(Constant.TABTITLE[1]);

		viewRight = new CategoryTab(this, res[2], Constant.VIEWNAME[2]);
		// The right tab starts with the merchant sort title or the coupon kind title, depending on
		// type.
		if (type == TYPE_MERCHANT) {
			viewRight.setShowText(Constant.TABTITLE[2]);
		} else {
			viewRight.setShowText(Constant.TABTITLE_COUPON[2]);
		}
	}

	/**
	 * Registers the three views in tab order, so getPosition returns 0, 1 and 2 for left, middle
	 * and right; titles saved in Share under these keys override the views' own texts.
	 */
	private void initValue() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		expandTabView.setValue(Constant.TABTITLE.length, mViewArray);
		expandTabView.setTitle(Share.getInstance().getString("districtName", viewLeft.getShowText()), 0);
		expandTabView.setTitle(Share.getInstance().getString("communityName", viewMiddle.getShowText()), 1);
		expandTabView.setTitle(Share.getInstance().getString("sortWayName", viewRight.getShowText()), 2);

	}

	/**
	 * Each filter tab closes its dropdown, clears the loaded items and restarts paging; the
	 * follow-up request is dropped while hasRequest is set.
	 */
	private void initListener() {
		viewLeft.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, Object obj) {// 商圈
				onRefresh(viewLeft, showText);
				contentTableList.clear();
				// Both tasks are nulled so pageNum falls back to 1 for whichever type is requested
				// next.
				getContentTableTask = null;
				getCouponTableTask = null;
				// A Circle selects a business circle and its area; a String is taken as a radius
				// and must hold only digits, or Long.parseLong throws NumberFormatException.
				if (obj instanceof Circle) {
					isLocalChange = true;
					Circle circle = (Circle) obj;
					centerId = circle.getCenterId();
					areaid = circle.getAreaid();
					// A circle without a radius keeps the previous radius.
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
		
		viewMiddle.setOnSelectListener(new CateryMiddle.OnSelectListener() {
			@Override
			public void getValue(String showText, Object obj) {// 类目
				onRefresh(viewMiddle, showText);
				contentTableList.clear();
				getContentTableTask = null;
				getCouponTableTask = null;
				// Any other object leaves categoryid unchanged but still refetches.
				if (obj instanceof CategoryTable) {
					isLocalChange = true;
					CategoryTable circle = (CategoryTable) obj;
					categoryid = circle.getCategoryid();
				}
				request();
			}
		});

		viewRight.setOnSelectListener(new CategoryTab.OnSelectListener() {

			@Override
			public void getValue(String tag, String showText) {
				onRefresh(viewRight, showText);

				if (type == TYPE_MERCHANT) {
					// Sort names map by index to a field and a direction: 离我最近 gives "" asc, 人气最高
					// gives caa desc, 评分最高 gives contentlevel desc.
					final String sortField[] = { "", "caa", "contentlevel" };
					final String sortName[] = { "离我最近", "人气最高", "评分最高" };
					final String orderBy[] = { "asc", "desc", "desc", "desc", "desc", "desc", };
					for (int n = 0; n < sortName.length; n++) {
						if (showText.equals(sortName[n])) {
							orderField = sortField[n];
							orderDirection = orderBy[n];
							// Only a matching name clears and refetches; an unknown name keeps the
							// current list.
							contentTableList.clear();
							getContentTableTask = null;
							sortByDistance = null;
							getContentTableTask();
						}
					}
				} else {
					// Coupon kinds map by position, 活动 to 0 and 优惠券 to 1, stored in both mType and
					// ctype.
					String[] sortName = new String[] { "活动", "优惠券" };
					for (int n = 0; n < sortName.length; n++) {
						if (showText.equals(sortName[n])) {
							contentTableList.clear();
							mType = n;
							ctype = Long.parseLong(n + "");
							getCouponTableTask = null;
							getCouponTableTask();
						}
					}
				}
			}
		});

		/* 刷新 */
		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The label shows a placeholder until mapCallBack writes the new address.
				txt_addr.setText("正在定位……");
				restartMap();
			}
		});
		/* 下一页 */
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_preview.setVisibility(View.VISIBLE);
				// Map pages hold 10 items, the last one may be partial. With 25 loaded items,
				// (25 - 1) / 10 = 2, so pages 1 and 2 are served from memory. Past that, the next
				// server page is fetched if one exists, otherwise the button hides.
				boolean isNull = getContentTableTask == null;
				if (!isNull && currentPage < (contentTableList.size() - 1) / 10) {
					++currentPage;
					tips = currentPage * 10;
					txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10) + "家");
					initOverlay(tips, tips + 10);
				} else if (!isNull && (getContentTableTask.getResponse() == null || getContentTableTask.getResponse().getPage() == null
						|| !getContentTableTask.getResponse().getPage().isLastPage())) {
					if (!isOverlay) {
						isOverlay = true;
						// tips points at the first index of the page being fetched; e.g. on page 2
						// it becomes 30 and the label reads 第31-40家.
						tips = (currentPage + 1) * 10;
						txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10) + "家");
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						getContentTableTask();
					}
				} else {
					btn_next.setVisibility(View.INVISIBLE);
				}
			}
		});
		btn_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btn_next.setVisibility(View.VISIBLE);
				// Steps back one page: from currentPage 2, tips is 20, the label reads 第11-20家,
				// items 10 to 19 are drawn and currentPage becomes 1; reaching page 0 hides the
				// button.
				if (currentPage > 0) {
					btn_next.setVisibility(View.VISIBLE);
					tips = currentPage * 10;
					txt_tips.setText("第" + (tips - 9) + "-" + (tips) + "家");
					int start = (currentPage - 1) * 10;
					int end = start + 10;
					Log.i("start-end", start + "," + end);
					initOverlay(start, end);
					currentPage = currentPage - 1;
					if (currentPage <= 0) {
						btn_preview.setVisibility(View.INVISIBLE);
					}
				} else {
					btn_preview.setVisibility(View.INVISIBLE);
				}
			}
		});
	}

	/**
	 * 百度地图
	 */
	private void initBaiduMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// Zoom level 15 and the built-in zoom controls are set once here.
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(true); // 设置显示内置的缩放控件
	}

	/**
	 * 初始化覆盖物
	 */
	private void initOverlay(int start, int end) {
		// The previous page's overlay is emptied and detached, so only the current page's markers
		// remain.
		if (mOverlay != null) {
			mOverlay.removeAll();
			mMapView.getOverlays().remove(mOverlay);
		}
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_map), mMapView);
		
		pointStart = start;//设置当前页起点
		pointEnd = end;//设置当前页终点
		// Items without a latitude are skipped by getCounts and by the marker loop below.
		getCounts(start,end);
		
		// The loop stops at end or at the list size, so a short last page, e.g. 25 items with
		// start 20, draws indices 20 to 24 only.
		for (int i = start; i < end && i<contentTableList.size(); i++) {
			if (contentTableList.get(i).getLatitude() != null) {
				Log.i("mechant", (int) (Double.parseDouble(contentTableList.get(i).getLatitude()) * 1e6)
						+ "," + (int) (Double.parseDouble(contentTableList.get(i).getLongitude()) * 1e6) + ","
						+ i);
				// Degrees are scaled to micro-degrees for GeoPoint; e.g. latitude "26.5" becomes
				// 26500000. A non-null latitude needs a parseable longitude, which is parsed
				// unchecked.
				GeoPoint geoPoint = new GeoPoint((int) (Double.parseDouble(contentTableList.get(i).getLatitude()) * 1e6),
						(int) (Double.parseDouble(contentTableList.get(i).getLongitude()) * 1e6));
				OverlayItem item = new OverlayItem(geoPoint, contentTableList.get(i).getContentname(), contentTableList
						.get(i).getCenterCategoryMessage());
				
				//将重复数量作为标记在地图上显示
				
				System.out.println("count["+i+"] = " + String.valueOf(counts.get(i)));
				Long fcid = contentTableList.get(i).getFcid();
				// A marker shared by several items shows their count as a drawn badge; a single
				// marker uses the icon for the item's fcid.
				if(counts.get(i) > 1) {
					Drawable drawable = LayoutToDrawable(R.layout.icon_map_view,String.valueOf(counts.get(i)));
					item.setMarker(drawable);
				} else {
					item.setMarker(getMarkerDrawable(fcid));
				}
				item.setTitle(contentTableList.get(i).getContentname());
				mOverlay.addItem(item);
			}
		}
		// mItems holds a copy of the overlay's items once the page is built.
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());

		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		
	}

	/**
	 * 下拉菜单刷新函数
	 * 
	 * @param view
	 * @param showText
	 */
	private void onRefresh(View view, String showText) {
		// Closes the open dropdown first, then changes the tab title only if the chosen text
		// differs; the middle tab is then reset to the saved communityName.
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			expandTabView.setTitle(Share.getInstance().getString("communityName", viewMiddle.getShowText()), 1);
		}
	}

	/**
	 * @param tView
	 * @return
	 */
	private int getPosition(View tView) {
		// Matches by identity against mViewArray; a view not registered in initValue gives -1,
		// which makes onRefresh skip the title update.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open dropdown; only when none is open does it leave the screen.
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
		mMapView.destroy();
		// Constant.list is emptied, then refilled from the copy getIntentData saved when isRelated
		// or isAroundFound is set, so the caller's shared list comes back.
		Constant.list.clear();
		if (isRelated) {
			Constant.list.addAll(Constant.relativeList);
			Constant.relativeList.clear();
		} else if (isAroundFound) {
			Constant.list.addAll(Constant.aroundList);
			Constant.aroundList.clear();
		}
		unregisterMap();

		// With the task nulled, a successful result arriving later is skipped by updateViews.
		getContentTableTask = null;
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}

	/**
	 * 初始化主页数据
	 */
	private void initData() {
		// The adapter wraps contentTableList itself, so items appended in updateViews show after
		// notifyDataSetChanged.
		adapter = new MerchantsAdapter(this, contentTableList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions are one ahead of list indices: position 1 opens
				// contentTableList.get(0).
				if (type == TYPE_MERCHANT) {
					// The distance text is read from the tapped row so the detail screen shows the
					// same value the list did.
					TextView dis = (TextView) view.findViewById(R.id.txt_distance);//找到重用的列表项视图
					distance = dis.getText().toString();
					Log.i("distance", distance + "");
					jumpToDetial(position);
				} else {
					// Coupon rows open the coupon detail, with the item passed as a Serializable
					// CouponTable.
					Intent intent = new Intent(MerchantsActivity.this, SuperCommecialDetialActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("coupon", (CouponTable) contentTableList.get(position - 1));
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	/**
	 * 跳转到详情
	 */
	private void jumpToDetial(int position) {
		// The casts to ContentTable for the circle and category names restrict this path to
		// merchant items.
		Long contentid = contentTableList.get(position - 1).getContentid();
		Intent intent = new Intent(this, MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentid);
		intent.putExtra("longitude", contentTableList.get(position - 1).getLongitude());
		intent.putExtra("latitude", contentTableList.get(position - 1).getLatitude());
		intent.putExtra("centerName", ((ContentTable) contentTableList.get(position - 1)).getCenterName());
		intent.putExtra("categoryName", ((ContentTable) contentTableList.get(position - 1)).getCategoryName());
		intent.putExtra("distance", distance);
		startActivity(intent);
	}

	/**
	 * 控制listview加载更多
	 */
	public void controlListviewMore() {
		// Stops pull-to-load once as many items are held as the server reported; e.g. 20 held of
		// 20 total disables it, 10 of 20 enables it.
		if (currentCount >= totalCount) {
			mListView.setPullLoadEnable(false);
		} else if (totalCount == 0) {
		} else {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The map view is given the same bundle so its state survives recreation.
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
		// currentCount is refreshed from the list on each resume before the load-more check.
		currentCount = contentTableList.size();
		controlListviewMore();
	}

	private void initHead() {
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		
		final Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Toggles between list and map. Map mode centres on locData (degrees scaled by
				// 1e6), adds a location overlay and draws items 0 to 9; list mode hides the map
				// and drops every overlay, the location one included.
				if (mListView.getVisibility() == View.VISIBLE) {
					tv_map.setText("列表");
					mListView.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					
					bootm_view.setVisibility(View.VISIBLE);
					GeoPoint p = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
					mMapController.setCenter(p);
					myLocationOverlay = new locationOverlay(mMapView);
					myLocationOverlay.setData(locData);
					mMapView.getOverlays().add(myLocationOverlay);
					myLocationOverlay.enableCompass();
					myLocationOverlay.setData(locData);
					btn_right.setBackgroundResource(R.drawable.selector_switch_list);
					control_view.setVisibility(View.VISIBLE);
					initOverlay(0, 10);
				} else {
					tv_map.setText("地图");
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
		// Same toggle as btn_right, so the whole right area also switches views.
		linear_right.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (mListView.getVisibility() == View.VISIBLE) {
					tv_map.setText("列表");
					mListView.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					
					bootm_view.setVisibility(View.VISIBLE);
					GeoPoint p = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
					mMapController.setCenter(p);
					myLocationOverlay = new locationOverlay(mMapView);
					myLocationOverlay.setData(locData);
					mMapView.getOverlays().add(myLocationOverlay);
					myLocationOverlay.enableCompass();
					myLocationOverlay.setData(locData);
					btn_right.setBackgroundResource(R.drawable.selector_switch_list);
					control_view.setVisibility(View.VISIBLE);
					initOverlay(0, 10);
				} else {
					tv_map.setText("地图");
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
		mContext = this;

		tv_map = (TextView) findViewById(R.id.tv_map);
		mListView = (XListView) findViewById(R.id.result_listview);
		// Pull-to-refresh is off, so the only pull action is load-more, handled by onLoadMore.
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(false);
		mListView.setXListViewListener(this);//表示整个Activity实现了IXListViewListener接口
		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		control_view = (LinearLayout) findViewById(R.id.control_view);

		btn_preview = (Button) findViewById(R.id.btn_preview);
		btn_preview.setVisibility(View.INVISIBLE);
		btn_next = (Button) findViewById(R.id.btn_next);
		txt_tips = (TextView) findViewById(R.id.txt_tips);
		btn_refresh = (Button) findViewById(R.id.btn_refresh);
		
		
		// The dialog is shown at start and dismissed when a result or a failure arrives in
		// updateViews.
		progressDialog = createProgressDialog("亲，正在加载中，请稍后");
		progressDialog.show();

		bootm_view = (LinearLayout) findViewById(R.id.bootm_view);
		linear_right = (LinearLayout) findViewById(R.id.linear_right);
	}

	/**
	 * 接收intent传递的数据
	 */
	private void getIntentData() {
		Intent intent = getIntent();

		if (intent.hasExtra("caterytype")) {
			// A caterytype of -1 means none and is stored as null.
			cateryTreetype = intent.getLongExtra("caterytype", -1);
			if (cateryTreetype == -1) {
				cateryTreetype = null;
			}
		}

		// Without a cityid extra, the saved preference is used, defaulting to 591.
		city = intent.getLongExtra("cityid", -1);
		if (city == -1) {
			city = AppPreference.getLong("cityid", 591);
		}
		this.centerId = intent.getLongExtra("centerId", -1);
		// A missing coordinate extra yields the string "-1.0", which getContentTableTask checks
		// before letting it replace a location fix.
		this.longitude = intent.getDoubleExtra("longitude", -1) + "";
		this.latitude = intent.getDoubleExtra("latitude", -1) + "";
		Log.i("mcjwd", longitude+"?"+latitude+"?");
		this.areaid = intent.getLongExtra("areaid", -1);
		// A missing radius gives 0, which getContentTableTask leaves unsent.
		this.radius = intent.getLongExtra("radius", 0);
		this.categoryid = intent.getLongExtra("categoryid", -1);
		this.searchkey = intent.getStringExtra("searchkey");
		this.yizhifu = intent.getLongExtra("yizhifu", -1);
		if(yizhifu == -1) {
			yizhifu = null;
		}
		Log.i("categoryid", categoryid+"?");
		// categoryid 999 forces yizhifu to 0, which also sets the title in initTabView.
		if (999l == categoryid) {
			yizhifu = 0l;
		}
		this.centerName = intent.getStringExtra("centerName");

		// The shared Constant.list is copied before being cleared below, and onDestroy copies it
		// back.
		if (isRelated) {
			Constant.relativeList.clear();
			Constant.relativeList.addAll(Constant.list);
		} else if (isAroundFound) {
			Constant.aroundList.clear();
			Constant.aroundList.addAll(Constant.list);
		}

		/** 优惠券和普通商家 */
		this.type = intent.getIntExtra("type", 0);
		orderField = intent.getStringExtra("orderField");
		orderDirection = intent.getStringExtra("orderDirection");
		Button map = (Button) findViewById(R.id.btn_right);
		if (type == TYPE_COUPON) {
			map.setVisibility(View.GONE);
		} else {
			map.setVisibility(View.VISIBLE);
		}
		Constant.list.clear();
	}

	private void onLoad() {
		// Ends both XListView indicators.
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Pull-refresh is disabled in initView; this only ends the indicator after 2 seconds.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Once the server reports no next page, a pull does not fetch again.
		if (isHasNextPage) {
			request();
		}
	}

	/**
	 * 开始网络请求
	 */
	private void request() {
		// Any type other than TYPE_MERCHANT, unexpected values included, fetches coupons.
		if (type == TYPE_MERCHANT) {
			getContentTableTask();
		} else {
			getCouponTableTask();
		}
	}

	/**
	 * 获取优惠券列表
	 */
	private void getCouponTableTask() {
		// Calls made while a request is pending are dropped, not queued; updateViews clears
		// hasRequest.
		if (!hasRequest) {
			hasRequest = true;
			int pageNum = 0;
			if (getCouponTableTask == null) {
				pageNum = 1;
			} else if (getCouponTableTask.getResponse() == null || getCouponTableTask.getResponse().getPage() == null) {
				// The last request failed, so the same page is asked for again.
				pageNum = getCouponTableTask.getPageNum();
			} else {
				pageNum = getCouponTableTask.getResponse().getPage().getNextPageNumber();
			}
			// 549 is the id updateViews switches on for coupon results.
			getCouponTableTask = new GetCouponTableTask(this, this, 549);
			getCouponTableTask.setPageNum(pageNum);
			// -1 and null both mean a filter is unset and leave it out of the request.
			if (centerId != null && centerId != -1) {
				getCouponTableTask.setCenterId(centerId);
			}
			if (categoryid != null && categoryid != -1) {
				getCouponTableTask.setCategoryid(categoryid);
			}
			if (areaid != null && areaid != -1) {
				getCouponTableTask.setAreaid(areaid);
			}
			if (mType != -1) {
				getCouponTableTask.setType(mType);
			}

			if (ctype != -1) {
				getCouponTableTask.setCouponType(ctype);
			}

			getCouponTableTask.setCityid(city);

			getCouponTableTask.execute();
		}
	}

	/**
	 * 获取商户列表
	 */
	private void getContentTableTask() {
		if (!hasRequest) {
			hasRequest = true;
			int pageNum = 0;
			// A null task means a fresh list, so paging restarts at 1.
			if (getContentTableTask == null) {
				pageNum = 1;
			} else if (getContentTableTask.getResponse() == null || getContentTableTask.getResponse().getPage() == null) {
				// The last request failed, so the same page is asked for again.
				pageNum = getContentTableTask.getPageNum();
			} else {
				pageNum = getContentTableTask.getResponse().getPage().getNextPageNumber();
				Log.i("pagenum2", pageNum+"");
			}

			/* 接口客户端 */
			getContentTableTask = new GetContentTableTask(this, this, 544);
			/* 页码 */
			getContentTableTask.setPageNum(pageNum);
			Log.i("pagenum", pageNum+"");
			/* 商圈Id */
			if (centerId != null && centerId != -1) {
				getContentTableTask.setCenterId(centerId);
				Log.i("centerId", centerId+"?");
			}

			// Only page 1 chooses coordinates; later pages reuse the pair saved under jd and wd,
			// so every page is measured from the same point.
			if (pageNum == 1) {
				/* 经度纬度 */
				if (locData != null && locData.latitude != 0) {
					getContentTableTask.setLongitude(locData.longitude + "");
					getContentTableTask.setLatitude(locData.latitude + "");
				}
				// This pair is set after the location fix, so when both apply, the intent
				// coordinates are the ones sent; the "-1.0" of a missing extra does not replace a fix.
				if (longitude != null && latitude != null && !(locData != null && locData.latitude != 0 && "-1.0".equals(longitude) && "-1.0".equals(latitude))) {
					getContentTableTask.setLongitude(longitude + "");
					getContentTableTask.setLatitude(latitude + "");
				}
				Log.i("setlatitude", getContentTableTask.getLatitude() + ";" + getContentTableTask.getLongitude());
				AppPreference.putString("jd", getContentTableTask.getLongitude());
				AppPreference.putString("wd", getContentTableTask.getLatitude());
				Log.i("taskjwd", getContentTableTask.getLongitude()+"?"+getContentTableTask.getLatitude()+"?");
			} else if (pageNum > 1) {
				// Falls back to the new task's own coordinates when nothing was saved.
				String longitude = AppPreference.getString("jd", getContentTableTask.getLongitude());
				String latitude = AppPreference.getString("wd", getContentTableTask.getLatitude());
				getContentTableTask.setLongitude(longitude);
				getContentTableTask.setLatitude(latitude);
				Log.i("taskjwd", getContentTableTask.getLongitude()+"?"+getContentTableTask.getLatitude()+"?");
			}

			/* 半径 */
			if (radius != null && radius != 0) {
				getContentTableTask.setRadius(radius);
			}

			if (mTag != null) {
				getContentTableTask.setTag(mTag);
			}

			if (yizhifu != null) {
				getContentTableTask.setYizhifu(yizhifu);
			}

			getContentTableTask.setCityid(city);

			getContentTableTask.setOrderField(orderField);
			getContentTableTask.setOrderDirection(orderDirection);

			if (categoryid != null && categoryid != -1) {
				getContentTableTask.setCategoryid(categoryid);
				Log.i("categoryid2", categoryid+"?");
			}

			if (areaid != null && areaid != -1) {
				getContentTableTask.setAreaid(areaid);
				Log.i("areaid", areaid+"?");
			}

			// An empty search key is not sent.
			if (searchkey != null) {
				if (searchkey != null && !searchkey.equals("")) {
					getContentTableTask.setAlias(searchkey);
				}
			}

			getContentTableTask.execute();
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		switch (asyncUpdateType) {
		case 544:
			// Both cases clear hasRequest first, so a failed or ignored result still lets the next
			// request through.
			hasRequest = false;
			if (result == 1 && getContentTableTask != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ContentTablePageResponse response = getContentTableTask.getResponse();
				//counts是一个整型数组，默认初始化值为1
				if(counts != null && response.getPage() != null && counts.size() < response.getPage().getTotalCount()) {
					for(int i=counts.size();i<response.getPage().getTotalCount();i++) {
						counts.add(1);
					}
				}
				if (response.getPage() != null && response.getPage().getResult() != null) {
					
					// New items are appended after earlier pages; filter changes clear the list
					// before they request.
					contentTableList.addAll(getContentTableTask.getResponse().getPage().getResult());
					isHasNextPage = getContentTableTask.getResponse().getPage().isHasNextPage();
					totalCount = response.getPage().getTotalCount();
					// When a fetch was started by the next button, the new page moves currentPage
					// on. If it turns out to be the last page, the next button is hidden.
					if (isOverlay) {
						++currentPage;
						isOverlay = false;
						int start = tips;
						int end = start + 10;
						initOverlay(start,end);
						btn_preview.setVisibility(View.VISIBLE);
						if (response.getPage().isLastPage()) {
							btn_next.setVisibility(View.INVISIBLE);
						}
						
					}
				} else if (response.getPage() != null && response.getPage().getTotalCount() == 0) {
					Toast.makeText(this, "搜索不到相关数据", Toast.LENGTH_SHORT).show();
				}

				adapter.notifyDataSetChanged();
				// Pull-to-load follows the page's hasNextPage; a missing page disables it.
				if (response.getPage() != null && getContentTableTask.getResponse().getPage().isHasNextPage()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}
			} else if (result != 1) {
				onRequestFailed();
			}
			break;
		// Coupon results go through the same steps as merchant results, using getCouponTableTask.
		case 549:
			hasRequest = false;
			if (result == 1 && getCouponTableTask != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				CouponTablePageResponse response = getCouponTableTask.getResponse();
				
				if(counts != null && response.getPage() != null && counts.size() < response.getPage().getTotalCount()) {
					for(int i=counts.size();i<response.getPage().getTotalCount();i++) {
						counts.add(1);
					}
				}
				if (response.getPage() != null && response.getPage().getResult() != null) {
					contentTableList.addAll(getCouponTableTask.getResponse().getPage().getResult());
					isHasNextPage = getCouponTableTask.getResponse().getPage().isHasNextPage();
					totalCount = response.getPage().getTotalCount();
					if (isOverlay) {
						++currentPage;
						isOverlay = false;
						int start = tips;
						int end = start + 10;
						initOverlay(start,end);
						btn_preview.setVisibility(View.VISIBLE);
						if (response.getPage().isLastPage()) {
							btn_next.setVisibility(View.INVISIBLE);
						}
						
					}
				} else if (response.getPage() != null && response.getPage().getTotalCount() == 0) {
					Toast.makeText(this, "搜索不到相关数据", Toast.LENGTH_SHORT).show();
				}

				adapter.notifyDataSetChanged();
				if (response.getPage() != null && getCouponTableTask.getResponse().getPage().isHasNextPage()) {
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

	/**
	 * Clearing isOverlay lets the next-page button retry; currentPage stays as it was since no
	 * page arrived.
	 */
	private void onRequestFailed() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		isOverlay = false;
		Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void mapCallBack(BDLocation location) {
		if (location != null) {
			// String.valueOf and append turn a null district or street into "null", so "nullnull"
			// means both were missing and an error hint is shown instead.
			String addr = new StringBuilder(String.valueOf(location.getDistrict())).append(location.getStreet()).toString();

			if (addr.equals("") || addr.equals("nullnull")) {
				txt_addr.setText("亲，请检查网络连接！");
			} else {
				txt_addr.setText(addr);
			}
			// The adapter is notified after each non-null location, then unregisterMap is called.
			adapter.notifyDataSetChanged();
			unregisterMap();
		}
	}

	/**
	 * 地图覆盖物
	 * 
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);

			getPopLists(index);//显示popuplist列表
			showWindow(mMapView,item);
			// Returning true consumes the marker tap.
			return true;
		}
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			// Returning false leaves a tap on empty map to other handlers.
			return false;
		}
	}

	/**
	 * 定位覆盖物
	 * 
	 */
	public class locationOverlay extends MyLocationOverlay {
		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		@Override
		protected boolean dispatchTap() {
			return true;
		}
	}
	
	/**
	 * 统计当前页中与每个商家坐标相同的商家数量
	 * @param start
	 * @param end
	 */
	private void getCounts(int start,int end) {
		
		// Each item with a latitude counts itself, so its count is at least 1. The cost is quadratic in the page
		// size, which is at most 10.
		for (int i = start; i < end && i < contentTableList.size(); i++) {
			// Example: three items where the first two share coordinates give counts 2, 2 and 1.
			// An item with a null latitude gets count 0 and draws no marker.
			int count = 0;
			Goods iGoods = contentTableList.get(i);
			for(int j = start;j<end && j<contentTableList.size();j++) {
				Goods jGoods = contentTableList.get(j);
				// Latitude is compared exactly and longitude ignoring case; a null latitude on
				// item j only fails equals.
				if(iGoods.getLatitude() != null && iGoods.getLatitude().equals(jGoods.getLatitude()) && iGoods.getLongitude().equalsIgnoreCase(jGoods.getLongitude())) {
					count++;
				}
			}
			counts.set(i, count);
		}
	}
	
	/**
	 * 显示不同标志物
	 * @param fcid 分类id
	 * @return
	 */
	private Drawable getMarkerDrawable(Long fcid) {
		
		// fcid 201 to 210 each has its own icon; null or any other id uses icon_map.
		if(fcid != null && fcid == 201) {
			return getResources().getDrawable(R.drawable.icon_map_201);
		} else if(fcid != null && fcid == 202 ) {
			return getResources().getDrawable(R.drawable.icon_map_202);
		} else if(fcid != null && fcid == 203 ) {
			return getResources().getDrawable(R.drawable.icon_map_203);
		} else if(fcid != null && fcid == 204 ) {
			return getResources().getDrawable(R.drawable.icon_map_204);
		} else if(fcid != null && fcid == 205 ) {
			return getResources().getDrawable(R.drawable.icon_map_205);
		} else if(fcid != null && fcid == 206 ) {
			return getResources().getDrawable(R.drawable.icon_map_206);
		} else if(fcid != null && fcid == 207 ) {
			return getResources().getDrawable(R.drawable.icon_map_207);
		} else if(fcid != null && fcid == 208 ) {
			return getResources().getDrawable(R.drawable.icon_map_208);
		} else if(fcid != null && fcid == 209 ) {
			return getResources().getDrawable(R.drawable.icon_map_209);
		} else if(fcid != null && fcid == 210 ) {
			return getResources().getDrawable(R.drawable.icon_map_210);
		} else {
			return getResources().getDrawable(R.drawable.icon_map);
		}
		
	}
	
	/**
	 * 将布局转Drawable
	 * @param layout_id
	 * @param count
	 * @return
	 */
	 public Drawable LayoutToDrawable(int layout_id, String count) {  
		 	View viewHelp = getLayoutInflater().inflate(layout_id,null);
	        TextView textView = (TextView)viewHelp.findViewById(R.id.map_count_tv);
	        textView.setText(count);
	        // The badge width grows with the count's text length; e.g. "12" has 2 characters, so
	        // convertViewToBitmap lays it out 80 px wide.
	        int size = textView.getText().length();
	        Bitmap snapshot = convertViewToBitmap(viewHelp,size);  
	        Drawable drawable = new BitmapDrawable(snapshot);  
	        return drawable;  
	    }
	    
	    /**
	     * 将布局转位图
	     * @param view
	     * @return
	     */
	    public static Bitmap convertViewToBitmap(View view,int size){  
	        // Measures with no limits only to get the natural height; the width is forced to
	        // size*40.
	        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));  
	        int width = size*40;
	        view.layout(0, 0, width,view.getMeasuredHeight());  
	        view.buildDrawingCache();  
	        // The returned bitmap is the view's drawing cache, built after the layout above.
	        Bitmap bitmap = view.getDrawingCache();  
	        return bitmap;   
	    }
	    
	    private void getPopLists(int position) {
	    	
	    	System.out.println("current position = "+String.valueOf(currentPage*10+position));
	    	popGoods.clear();
	    	// Maps the tapped overlay index onto the list as currentPage*10+position; e.g. page 1,
	    	// marker 3 gives item 13. Items in [pointStart, pointEnd) with equal coordinates are
	    	// collected, the tapped one included.
	    	Goods cGoods = contentTableList.get(currentPage*10+position);
	    	for (int i = pointStart; i < pointEnd && i<contentTableList.size(); i++) {
	    		Goods goods = contentTableList.get(i);
	    		if(cGoods.getLatitude().equals(goods.getLatitude()) && cGoods.getLongitude().equals(goods.getLongitude())) {
	    			popGoods.add(goods);
	    		}
	    	}
	    }
	    
	    private void showWindow(View parent, OverlayItem item) {
			viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
			popupInfo = viewCache.findViewById(R.id.popinfo);
			popupText = (TextView) viewCache.findViewById(R.id.textcache);
			popListView = (ListView) viewCache.findViewById(R.id.pop_list);
			// A popup 350 px wide, focusable and outside-touchable, with a background drawable so
			// a touch outside dismisses it.
			popupWindow = new PopupWindow(viewCache, 350, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			popupWindow.setFocusable(true);//聚焦
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.update();
			Projection project = mMapView.getProjection();
			Point p = project.toPixels(item.getPoint(), new Point());
			// Shown at half the marker's screen x and at its y; e.g. a marker at (600, 400) opens
			// the popup at (300, 400).
			popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, p.x/2, p.y);
			
			CustomTextViewAdapter adapter = new CustomTextViewAdapter(this,R.layout.custom_text_view_item,popGoods);
			popListView.setAdapter(adapter);
			popListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

					// Popup positions index popGoods directly, with no header offset; distance
					// carries whatever the last list tap set.
					Goods contentTable = popGoods.get(position);
					Long contentid = contentTable.getContentid();

					Intent intent = new Intent(MerchantsActivity.this, MerchantsDetialActivity.class);
					intent.putExtra("contentid", contentid);
					intent.putExtra("longitude", contentTable.getLongitude());
					intent.putExtra("latitude", contentTable.getLatitude());
					intent.putExtra("centerName", ((ContentTable) contentTable).getCenterName());
					intent.putExtra("categoryName", ((ContentTable) contentTable).getCategoryName());
					intent.putExtra("distance", distance);
					startActivity(intent);
					popupWindow.dismiss();
				}
			});
	    }
	    
}
