/*
 * Shows a paged list of merchants or, when the intent's type is 1, coupons, with a three-tab
 * filter header and a Baidu map that plots ten results at a time. onCreate reads the intent,
 * builds the views and tabs, wires the listeners and then calls request(), which starts
 * GetContentTableTask or GetCouponTableTask. Each reply comes back through updateViews, routed by
 * the ids 544 and 549 given to those tasks. Results pile up in contentTableList, which feeds both
 * the list adapter and the map marker pages. The hasRequest flag lets only one request run at a
 * time, and setting a task field to null makes the next request start again at page 1.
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
import com.welravia.network.domain.CategoryTable;
import com.welravia.network.domain.Circle;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.network.domain.Goods;
import com.welravia.network.response.ContentTablePageResponse;
import com.welravia.network.response.CouponTablePageResponse;
import com.welravia.network.util.BMapUtil;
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
 * 商家列表
 */
public class AiQiCheStep3Activity extends CommonActivity implements XListView.IXListViewListener
{
	// 类型常量
	public static final int TYPE_MERCHANT = 0;
	/**
	 * The value of type that selects coupon mode. initTabView, initData, updateViews and
	 * getIntentData compare against it.
	 */
	public static final int TYPE_COUPON = 1;

	/** 列表类型：商家或优惠券 */
	public int type;

	/** Adapter, 适配器 */
	private MerchantsAdapter adapter;
	/** H Control, 控制头部 */
	private ExpandTabView expandTabView;
	/** Header, 头部:左 */
	private ViewMiddle viewLeft;
	/** Header, 头部:中 */
	private CateryMiddle viewMiddle;
	/** Header, 头部:右 */
	private CategoryTab viewRight;
	/** 搜索键 */
	private String searchkey = "";
	/** 是否有请求 */
	private boolean hasRequest = false;

	/** 是否切换了区域或分类 */
	private boolean isLocalChange = false;
	/** 是否是点击的底部 */
	private boolean isOverlay = false;
	/**
	 * Starts true so the first pull-to-load is allowed. Each reply then overwrites it from the
	 * page's hasNextPage, and onLoadMore and onResume read it.
	 */
	private boolean isHasNextPage = true;

	/** 中心点的id */
	private Long centerId = null;
	/** 世界坐标点--经度 */
	public String longitude = null;
	/** 世界坐标点--纬度 */
	public String latitude = null;
	/** 区域id */
	public Long areaid = -1L;
	/** 标签类型 */
	private String mTag = null;
	/** 半径 */
	private Long radius = null;
	/** 大类 */
	private Long categoryid = null;
	/** 商家筛选条件，-1 表示不设置 */
	private Long yizhifu = null;
	private Boolean zhoubian = false;

	/** 排序字段 */
	private String orderField = null;
	/** 排序方向 */
	private String orderDirection = null;

	/** 优惠券类型 **/
	private int mType = -1;
	/**
	 * Sent as the coupon type only when it is not -1. The right tab sets it to the same index as
	 * mType.
	 */
	private Long ctype = -1L;

	/** 控制头部用到的存储器，以循环选择使用 ： 头部触控 **/
	private ArrayList<View> mViewArray = new ArrayList<View>();

	/** 百度定位 */
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	/** Map View, 地图 **/
	private MapView mMapView = null;
	/** 地图控制器 */
	private MapController mMapController = null;
	/** 自定义Map覆盖函数 */
	private AiQiCheStep3Activity.MyOverlay mOverlay = null;
	/** items数组 */
	private ArrayList<OverlayItem> mItems = null;
	/**
	 * Filled with a marker's title in MyOverlay.onTap and drawn as a bitmap by
	 * locationOverlay.dispatchTap. It is inflated again on each initOverlay call.
	 */
	private TextView popupText = null; // 泡泡view
	private View viewCache = null;
	private View popupInfo = null;
	/**
	 * Rebuilt on every initOverlay call, so its click listener always carries the offset of the
	 * page now shown.
	 */
	private PopupOverlay pop = null; // 弹出泡泡图层，浏览节点时使用
	/** locationId */
	private int currentLocation;

	/** 所有内容的数据 */
	private List<Goods> contentTableList = new ArrayList<Goods>();
	/** 排序类 */
	private SortByDistance sortByDistance = null;

	/** 百度定位 */
	locationOverlay myLocationOverlay = null;

	/** 距离 */
	private String distance = " ";
	/**
	 * Replaced in getIntentData by the saved cityid, with 591 as the fallback there too, and then
	 * passed to CateryMiddle.
	 */
	private Long city = 591L;

	/**
	 * Shown in initView and again before a map-page fetch. It is dismissed by the next successful
	 * reply or by onRequestFailed.
	 */
	private Dialog progressDialog;

	private LinearLayout bootm_view;
	private Button btn_next;
	private Button btn_preview;
	private Button btn_refresh;
	private TextView txt_tips;
	private LinearLayout control_view;
	/**
	 * currentCount and totalCount exist only so controlListviewMore can decide on pull-to-load.
	 * onResume sets both.
	 */
	private int totalCount = 0;
	private int currentCount = 0;
	/**
	 * Zero-based map page of 10 items. The next and preview buttons move it, and so does a reply
	 * that arrives while isOverlay is set.
	 */
	private int currentPage = 0;
	/**
	 * Zero-based index of the first item on the map page shown or requested, used to build the
	 * tips text.
	 */
	private int tips = 0;

	/** Head, 头部：地址 */
	private TextView txt_addr;
	private TextView tv_map;

	/**
	 * 标识是否为相关搜索或者附近搜搜
	 */
	private boolean isAroundFound;

	/**
	 * Together with isAroundFound, chooses which backup copy of Constant.list getIntentData saves
	 * and onDestroy restores.
	 */
	private boolean isRelated;

	private Button btn_right;
	private LinearLayout linear_back;
	private Context mContext;

	/*** 商家类型ID **/
	private Long cateryTreetype = null;
	/** 商圈名称 */
	private String centerName;
	/**
	 * Each task field holds the last request sent. Its response supplies the next page number, so
	 * null means start again at page 1.
	 */
	private GetCouponTableTask getCouponTableTask;
	private GetContentTableTask getContentTableTask;
	
	private XListView mListView;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_aiqichestep3);
		// getIntentData must run first: initTabView reads the type, yizhifu, centerName, city and
		// cateryTreetype values that it sets.
		getIntentData();
		// initView looks up the list and buttons that initListener, initData and initHead attach
		// to. It also shows the progress dialog that the first reply dismisses.
		initView();
		initTabView();
		initValue();
		initListener();
		initData();
		initHead();
		initBaiduMapView();
		// The first request goes out without waiting for a fix. If locData has no latitude yet,
		// page 1 uses the coordinates from the intent.
		registerMap();
		request();
	}
	
	/**
	 * The left tab shows the intent's centerName when one is given. The right tab's label set
	 * depends on whether type is merchant or coupon.
	 */
	private void initTabView() {
		int[] res = { R.drawable.choosearea_bg_left,
				R.drawable.choosearea_bg_mid, R.drawable.choosearea_bg_right };
		expandTabView = (ExpandTabView) findViewById(R.id.expandTabView);

		viewLeft = new ViewMiddle(this, res[0], Constant.VIEWNAME[0]);

		String circleName = centerName;
		if (circleName != null && !circleName.equals("")) {
			viewLeft.setShowText(circleName);
		} else {
			viewLeft.setShowText(Constant.TABTITLE[0]);
		}

		// A yizhifu of 0 takes priority over coupon mode when choosing the title. getIntentData
		// also forces it to 0 when categoryid is 999.
		if (yizhifu != null && yizhifu.longValue() == 0) {
			((TextView) findViewById(R.id.title_tv)).setText("好爱车");
		} else if (type == TYPE_COUPON) {
			((TextView) findViewById(R.id.title_tv)).setText("特优惠");
		} else {
			((TextView) findViewById(R.id.title_tv)).setText("好爱车合作商家");
		}

		viewMiddle = new CateryMiddle(this, res[1], Constant.VIEWNAME[1],
				city, cateryTreetype);
		viewMiddle.setShowText(Constant.TABTITLE[1]);

		viewRight = new CategoryTab(this, res[2], Constant.VIEWNAME[2]);

		if (type == TYPE_MERCHANT) {
			viewRight.setShowText(Constant.TABTITLE[2]);
		} else {
			viewRight.setShowText(Constant.TABTITLE_COUPON[2]);
		}
	}

	private void initValue() {
		// The order of adds fixes the indexes 0 to 2 that getPosition returns. Each title is read
		// from Share and falls back to the view's own text.
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		expandTabView.setValue(Constant.TABTITLE.length, mViewArray);
		expandTabView.setTitle(Share.getInstance().getString("districtName", viewLeft
				.getShowText()), 0);
		expandTabView.setTitle(Share.getInstance().getString("communityName", viewMiddle
				.getShowText()), 1);
		expandTabView.setTitle(
				Share.getInstance().getString("sortWayName", viewRight.getShowText()), 2);
	}

	/** ==========================按钮监听============================ **/

	private void initListener() {
		// The left and middle tab handlers first clear the loaded list and null both tasks, so the
		// reload starts at page 1.
		viewLeft.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, Object obj) {
				onRefresh(viewLeft, showText);
				// Clearing the list and the tasks makes the request below start again from page 1
				// with the new filter.
				contentTableList.clear();
				getContentTableTask = null;
				getCouponTableTask = null;

				// A Circle sets the centre and area. It replaces radius only when it carries one,
				// so otherwise the earlier radius stays.
				if (obj instanceof Circle) {
					isLocalChange = true;
					Circle circle = (Circle) obj;
					centerId = circle.getCenterId();
					areaid = circle.getAreaid();

					if (circle.getRadius() != null) {
						radius = circle.getRadius();
					}

				} else if (obj instanceof String) {
					// A String value is read as a radius in numeric form. Long.parseLong throws
					// NumberFormatException on any other text.
					isLocalChange = false;
					radius = Long.parseLong((String) obj);

				}
				// If a reply is still pending, hasRequest blocks this call. updateViews then sees
				// the nulled task and sends the request itself.
				request();
			}
		});

		viewMiddle.setOnSelectListener(new CateryMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, Object obj) {
				onRefresh(viewMiddle, showText);
				contentTableList.clear();
				getContentTableTask = null;
				getCouponTableTask = null;

				// Other value types leave categoryid as it was but still clear the list and
				// reload.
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
					String[] sortField = { "", "viewCount", "contentlevel" };
					String[] sortName = { "离我最近", "人气最高", "评分最高" };
					String[] orderBy = { "asc", "desc", "desc", "desc", "desc",
							"desc" };

					// The chosen label is matched against sortName, and the same index picks the
					// field and direction. For example, index 2 gives contentlevel with desc,
					// while index 0 sends an empty field with asc.
					for (int i = 0; i < sortName.length; i++) {
						if (showText.equals(sortName[i])) {
							orderField = sortField[i];
							orderDirection = orderBy[i];

							contentTableList.clear();
							getContentTableTask = null;
							sortByDistance = null;

							// Calls the merchant task directly rather than request().
							// sortByDistance is reset so no earlier ordering is kept.
							getContentTableTask();
						}
					}
				} else {
					String[] sortName = { "活动", "优惠券" };

					// In coupon mode the label's index, 0 or 1, becomes both mType and ctype. The
					// reload then runs from page 1.
					for (int i = 0; i < sortName.length; i++) {
						if (showText.equals(sortName[i])) {
							contentTableList.clear();
							mType = i;
							ctype = Long.parseLong(i + "");
							getCouponTableTask = null;
							getCouponTableTask();
						}
					}
				}
			}
		});

		btn_refresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				txt_addr.setText("正在定位……");
				// restartMap comes from the base activity. The new fix arrives in mapCallBack,
				// which replaces this placeholder text.
				restartMap();
			}
		});

		btn_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				boolean isNull = false;
				int start = 0;
				int end = 0;

				Log.i("currentPagen",currentPage + "");
				btn_preview.setVisibility(View.VISIBLE);
				// A null task sends the click to the last branch, which hides the button.
				if (getContentTableTask == null) {
					isNull = true;
				}

				// 说明数据已经加载在本地
				if (!isNull
						&& currentPage < (contentTableList.size() / 10 - 1)) {
					// This branch pages through data already loaded. With 25 items, size/10 - 1 is
					// 1, so from page 0 it draws items 10 to 19 and shows 11-20. From page 1 a
					// server page is needed.
					currentPage ++;
					tips = ((currentPage ) * 10);
					txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10)
							+ "家");
					start = tips;
					end = start + 10;
					initOverlay(start, end);
				} else {
					// 如果数据加载到头了，则去加载下一页
					if (!isNull
							&& !getContentTableTask.getResponse().getPage()
									.isLastPage()) {
						// isOverlay lets only one page fetch run from this button. currentPage is
						// advanced in updateViews only when the reply is drawn.
						if (!isOverlay) {
							isOverlay = true;

							// tips points at the first item of the page to come. For example, at
							// currentPage 1 it becomes 20 and the text reads 21-30.
							tips = ((currentPage + 1) * 10);
							txt_tips.setText("第" + (tips + 1) + "-"
									+ (tips + 10) + "家");

							if (progressDialog != null
									&& !progressDialog.isShowing()) {
								progressDialog.show();
							}
							getContentTableTask();
						}
					} else {
						btn_next.setVisibility(View.INVISIBLE);
					}
				}
			}
		});

		btn_preview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				btn_next.setVisibility(View.VISIBLE);
				int start = 0;
				int end = 0;
				// Example: at currentPage 2, tips is 20, the text reads 11-20, items 10 to 19 are
				// drawn and currentPage drops to 1.
				if (currentPage > 0) {
					btn_next.setVisibility(View.VISIBLE);
					tips = ((currentPage) * 10);
					txt_tips.setText("第" + (tips - 9) + "-" + tips + "家");
					start = ((currentPage-1 ) * 10);
					end = start + 10;
					Log.i("start-end", start + "," + end);
					initOverlay(start, end);
					currentPage--;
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
	 * Switches to map mode centred on locData, so it needs a fix to be present. It adds the
	 * location layer and draws the first ten markers.
	 */
	private void initMap() {
		mListView.setVisibility(View.GONE);
		mMapView.setVisibility(View.VISIBLE);
		bootm_view.setVisibility(View.VISIBLE);

		// 用给定的经纬度构造一个GeoPoint，单位是微度 (度 * 1E6),定位我的位置
		GeoPoint p = new GeoPoint((int) (locData.latitude * 1E6),
				(int) (locData.longitude * 1E6));
		mMapController.setCenter(p);

		// 定位图层初始化
		myLocationOverlay = new locationOverlay(mMapView);
		myLocationOverlay.setData(locData);
		// 添加定位图层
		mMapView.getOverlays().add(myLocationOverlay);
		myLocationOverlay.enableCompass();

		btn_right.setBackgroundResource(R.drawable.selector_switch_list);
		control_view.setVisibility(View.VISIBLE);
		initOverlay(0, 10);
	}

	/** 初始化地图 */
	private void initBaiduMapView() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// Starts at zoom level 14 with the built-in zoom controls, and map taps enabled so the
		// overlays receive onTap.
		mMapController.setZoom(14);
		mMapView.setBuiltInZoomControls(true);
	}

	/**
	 * Draws items from i up to next, excluding next, as markers and replaces the previous page's
	 * overlay. The end is capped at the list size, so a short last page shows fewer markers.
	 * offset keeps the page start because the loop moves i.
	 */
	private void initOverlay(int i, int next) {
		final int offset = i;

		if (mOverlay != null) {
			mOverlay.removeAll();
			mMapView.getOverlays().remove(mOverlay);
		}

		// 加载marker
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_map), mMapView);

		// 循环添加到地图overlay,每页的加载不同
		for (; i < next && i < contentTableList.size(); i++) {
			// Items with no latitude get no marker. Coordinates are degree strings scaled by 1E6
			// into the microdegree ints that GeoPoint takes, so 26.5 becomes 26500000.
			if (contentTableList.get(i).getLatitude() != null) {
				GeoPoint geoPoint = new GeoPoint(
						(int) (Double.parseDouble(contentTableList.get(i).getLatitude()) * 1E6),
						(int) (Double.parseDouble(contentTableList.get(i).getLongitude()) * 1E6));

				// 先得到所有的Item
				OverlayItem item = new OverlayItem(
						geoPoint, contentTableList.get(i).getContentname(),
						contentTableList.get(i).getCenterCategoryMessage());
				item.setMarker(getResources().getDrawable(R.drawable.icon_map));
				item.setTitle(contentTableList.get(i).getContentname());
				mOverlay.addItem(item);
			}

		}

		// mItems takes a fresh copy of the overlay's items each time a page is drawn.
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());

		// 向地图添加Overlay
		mMapView.getOverlays().add(mOverlay);
		// 调用此方法来更新地图
		mMapView.refresh();

		/** 弹出泡泡图层，浏览节点时使用 */
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupInfo = viewCache.findViewById(R.id.popinfo);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);

		// 泡泡点击响应回调
		PopupClickListener popListener = new PopupClickListener() {
			public void onClickedPopup(int index) {
				if (index == 0) {
					// jumpToDetial reads index position - 1, so the page start plus the overlay
					// index is shifted up by one to match the list-click convention.
					jumpToDetial(offset + currentLocation + 1);
				}
			}
		};

		// The popup listener is built for each page because it adds that page's offset to the
		// tapped index saved in currentLocation.
		pop = new PopupOverlay(mMapView, popListener);
	}

	/***
	 * 更新头部标签的标题
	 **/
	private void onRefresh(View view, String showText) {
		// Closes any open tab panel first. The title is written only when it changed, and the
		// middle title is read again from Share.
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			
			expandTabView.setTitle(Share.getInstance().getString("communityName", viewMiddle
					.getShowText()), 1);
		}
	}

	/** 返回当前标签的位置：头部触控 */
	private int getPosition(View tView) {
		// Compares by identity against mViewArray and returns -1 for a view that is not one of the
		// three tabs.
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/***
	 * 返回一级页面
	 */
	@Override
	public void onBackPressed() {
		// Finishes the activity only when onPressBack returns false. Otherwise the press goes only
		// to the tab view.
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
		// Constant.list is cleared and then refilled from the copy getIntentData saved for the
		// related or around case. Otherwise it stays empty.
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
	 * 初始化数据
	 */
	private void initData() {
		// The adapter shares contentTableList, so rows appended in updateViews appear after
		// notifyDataSetChanged.
		adapter = new MerchantsAdapter(this, contentTableList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (type == TYPE_MERCHANT) {
					// In merchant mode the distance text shown on the row is kept in distance and
					// passed to the detail screen.
					TextView dis = (TextView) view
							.findViewById(R.id.txt_distance);
					distance = dis.getText().toString();
					// 跳到商家详情
					jumpToDetial(position);
				} else {
					Intent intent = new Intent(AiQiCheStep3Activity.this,
							SuperCommecialDetialActivity.class);
					Bundle b = new Bundle();
					// The list position counts one above the list index, the same offset that
					// jumpToDetial removes.
					b.putSerializable("coupon",
							(CouponTable) contentTableList.get(position - 1));
					intent.putExtras(b);
					AiQiCheStep3Activity.this.startActivity(intent);
				}
			}
		});
		mListView.setAdapter(adapter);
	}

	private void jumpToDetial(int position) {
		// position is one more than the list index. Each element is cast to ContentTable for the
		// centre and category names.
		Long contentid = contentTableList.get(position - 1).getContentid();
		Intent intent = new Intent(this, MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentid);
		intent.putExtra("longitude", contentTableList.get(position - 1)
				.getLongitude());
		intent.putExtra("latitude", contentTableList.get(position - 1)
				.getLatitude());
		intent.putExtra("centerName", ((ContentTable) contentTableList.get(position - 1))
				.getCenterName());
		intent.putExtra("categoryName", ((ContentTable) contentTableList.get(position - 1))
				.getCategoryName());
		intent.putExtra("distance", distance);
		startActivity(intent);
	}

	/**
	 * Pull-to-load is turned off once everything is loaded. It is turned on only when the total is
	 * known to be non-zero, so an empty result with total 0 stays off.
	 */
	public void controlListviewMore() {

		// 数据是否已经全部加载完
		if (currentCount >= totalCount) {
			mListView.setPullLoadEnable(false);
		} else if (totalCount != 0) {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// mapView 生命周期与Activity同步，当activity挂起时需调用map.onSaveInstanceState(outState)
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// mapView 生命周期与Activity同步，当activity恢复时需调用map.onRestoreInstanceState(savedInstanceState)
		super.onRestoreInstanceState(savedInstanceState);

		mMapView.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		currentCount = contentTableList.size();
		// Example: 20 items with a next page give a total of 21, so pull-to-load is enabled.
		// Without a next page the total is 20 and it is disabled.
		totalCount = isHasNextPage ? currentCount + 1 : currentCount;
		controlListviewMore();
	}

	private void initHead() {
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		// 初始化map点
		btn_right = (Button) findViewById(R.id.btn_right);

		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Going to the map rebuilds the location layer from locData and draws items 0 to
				// 9. Going back clears every overlay, including the location layer.
				if (mListView.getVisibility() == View.VISIBLE) {
					tv_map.setText("列表");
					mListView.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					bootm_view.setVisibility(View.VISIBLE);
					// 以我的位置为中心
					GeoPoint p = new GeoPoint(
							(int) (locData.latitude * 1E6),
							(int) (locData.longitude * 1E6));
					mMapController.setCenter(p);
					myLocationOverlay = new locationOverlay(mMapView);
					myLocationOverlay.setData(locData);
					// 添加定位图层
					mMapView.getOverlays().add(myLocationOverlay);
					myLocationOverlay.enableCompass();
					myLocationOverlay.setData(locData);
					btn_right
							.setBackgroundResource(R.drawable.selector_switch_list);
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

		// listview
		mListView = (XListView) findViewById(R.id.result_listview);
		// Pull-to-load starts enabled, and each reply then sets it from the page's hasNextPage.
		// The progress dialog shown here waits for the first reply.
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

	private void getIntentData() {
		city = AppPreference.getLong("cityid", 591L);

		Intent intent = getIntent();
		// A caterytype of -1 is treated as none, so CateryMiddle receives null.
		if (intent.hasExtra("caterytype")) {
			cateryTreetype = intent.getLongExtra("caterytype", -1);
			if (cateryTreetype == -1) {
				cateryTreetype = null;
			}
		}

		centerId = intent.getLongExtra("centerId", -1L);
		// A missing coordinate gives the text -1.0, because the long default is widened to a
		// double before the string is built.
		longitude = intent.getDoubleExtra("longitude", -1L) + "";
		latitude = intent.getDoubleExtra("latitude", -1L) + "";
		Log.i("mcjwd",longitude + "?" + latitude + "?");
		areaid = intent.getLongExtra("areaid", -1L);
		categoryid = intent.getLongExtra("categoryid", -1L);
		searchkey = intent.getStringExtra("searchkey");
		yizhifu = intent.getLongExtra("yizhifu", -1L);

		// -1 means unset, so yizhifu is not sent. A categoryid of 999 then forces it to 0.
		if (yizhifu == -1) {
			yizhifu = null;
		}

		Log.i("categoryid", categoryid + "?");

		if (999 == categoryid) {
			yizhifu = 0L;
		}

		centerName = intent.getStringExtra("centerName");
		// Copies Constant.list into the matching backup before it is cleared below, so onDestroy
		// can put it back.
		if (isRelated) {
			Constant.relativeList.clear();
			Constant.relativeList.addAll(Constant.list);
		} else if (isAroundFound) {
			Constant.aroundList.clear();
			Constant.aroundList.addAll(Constant.list);
		}

		// type defaults to 0, the merchant mode. Coupon mode hides the map toggle.
		type = intent.getIntExtra("type", 0);
		Button map = (Button) findViewById(R.id.btn_right);

		if (type == TYPE_COUPON) {
			map.setVisibility(View.GONE);
		} else {
			map.setVisibility(View.VISIBLE);
		}
		Constant.list.clear();
	}

	/**
	 * 完成刷新
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Fetches nothing. It only stops both list indicators after 2000 ms.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				// 停止刷新或者加载数据
				onLoad();
			}
		}, 2000);
	}

	@Override
	public void onLoadMore() {
		// Loads more only while the last reply reported a next page. hasRequest still drops the
		// call if a request is running.
		if (isHasNextPage) {
			request();
		}
	}

	/**
	 * 请求接口
	 */
	private void request() {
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
		// The page is 1 for a new task, or else the previous response's next page number. Filter
		// fields set to -1 or null are left off the request.
		if (!hasRequest) {
			hasRequest = true;
			int pageNum = 0;
			if (getCouponTableTask == null) {
				pageNum = 1;
			} else {
				pageNum = getCouponTableTask.getResponse().getPage()
						.getNextPageNumber();
			}
			getCouponTableTask = new GetCouponTableTask(this, this,
					549);
			getCouponTableTask.setPageNum(pageNum);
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

			getCouponTableTask.execute();
		}
	}

	/**
	 * 获取商家列表
	 */
	private void getContentTableTask() {
		// The same page rule applies as for coupons. The reply is routed back to updateViews by
		// the id 544.
		if (!hasRequest) {
			hasRequest = true;
			int pageNum = 0;
			if (getContentTableTask == null) {
				pageNum = 1;
			} else {
				pageNum = getContentTableTask.getResponse().getPage()
						.getNextPageNumber();
				Log.i("pagenum2",pageNum + "");
			}
			getContentTableTask = new GetContentTableTask(this, this,
					544);
			getContentTableTask.setPageNum(pageNum);
			Log.i("pagenum",pageNum + "");
			if (centerId != null && centerId != -1) {
				getContentTableTask.setCenterId(centerId);
				Log.i("centerId",centerId + "?");
			}

			// Page 1 takes its origin from locData when it has a non-zero latitude, and otherwise
			// from the intent. The origin is stored so later pages keep it.
			if (pageNum == 1) {
				if (locData != null && locData.latitude != 0.0) {
					getContentTableTask.setLongitude(locData.longitude + "");
					getContentTableTask.setLatitude(locData.latitude + "");
				} else {
					getContentTableTask.setLongitude(longitude);
					getContentTableTask.setLatitude(latitude);
				}
				AppPreference.putString("hqcjd", getContentTableTask.getLongitude());
				AppPreference.putString("hqcwd", getContentTableTask.getLatitude());
				
				Log.i("hqctaskjwd",getContentTableTask.getLongitude() + "?" + getContentTableTask.getLatitude() + "?");
			} else if (pageNum > 1) {
				// Later pages reuse the stored page-1 origin, falling back to whatever the new
				// task already holds.
				String longitude = AppPreference.getString("hqcjd", getContentTableTask.getLongitude());
				String latitude = AppPreference.getString("hqcwd", getContentTableTask.getLatitude());
				getContentTableTask.setLongitude(longitude);
				getContentTableTask.setLatitude(latitude);
				Log.i("taskjwd",getContentTableTask.getLongitude() + "?" + getContentTableTask.getLatitude() + "?");
			}

			// A radius of 0 is treated the same as no radius and is not sent.
			if (radius != null && radius != 0L) {
				getContentTableTask.setRadius(radius);
			}

			if (mTag != null) {
				getContentTableTask.setTag(mTag);
			}

			if (yizhifu != null) {
				getContentTableTask.setYizhifu(yizhifu);
			}

			getContentTableTask.setOrderField(orderField);
			getContentTableTask.setOrderDirection(orderDirection);
			// The merchant request sends the category picked on the middle tab, or else this fixed
			// category.
			getContentTableTask.setCategoryid(categoryid != null && categoryid != -1 ? categoryid : 432L);

			if (areaid != null && areaid != -1) {
				getContentTableTask.setAreaid(areaid);
				Log.i("areaid",areaid + "?");
			}

			// A non-empty searchkey is sent as the alias. null and the empty string send nothing.
			if (searchkey != null && searchkey != null && !searchkey.equals("")) {
				getContentTableTask.setAlias(searchkey);
				Log.i("areaid",areaid + "?");
			}

			getContentTableTask.execute();
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		switch (asyncUpdateType) {
		case 544:
			hasRequest = false;
			// hasRequest is cleared before the result check, so a failed request still lets the
			// next one through. A filter or sort change nulls the task while this reply is on its
			// way; the request it held back is sent now.
			if (getContentTableTask == null && !isFinishing()) {
				request();
			} else if (result == 1 && getContentTableTask != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				ContentTablePageResponse response = getContentTableTask
						.getResponse();
				// New page results are appended, not replaced. isHasNextPage then controls
				// onLoadMore and onResume.
				if (response.getPage() != null
						&& response.getPage().getResult() != null) {
					contentTableList.addAll(getContentTableTask.getResponse()
							.getPage().getResult());

					isHasNextPage = getContentTableTask.getResponse().getPage()
							.isHasNextPage();
					// A reply to a next-button fetch advances the map page and draws from tips.
					// For example, tips 10 draws items 10 to 19.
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
				} else
				// 数据不存在
				if (response.getPage() != null && response.getPage().getTotalCount() == 0) {
					Toast.makeText(AiQiCheStep3Activity.this, "搜索不到相关数据",
							Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();

				// Pull-to-load follows the page's hasNextPage. A missing page turns it off.
				if (getContentTableTask.getResponse().getPage() != null
						&& getContentTableTask.getResponse().getPage()
						.isHasNextPage()) {
					mListView.setPullLoadEnable(true);
				} else {
					mListView.setPullLoadEnable(false);
				}

			} else if (result != 1) {
				// Reached only when the task was not nulled meanwhile and result is not 1.
				onRequestFailed();
			}
			break;
		case 549:
			hasRequest = false;
			// Mirrors the 544 case for coupon replies, using getCouponTableTask.
			if (getCouponTableTask == null && !isFinishing()) {
				request();
			} else if (result == 1 && getCouponTableTask != null) {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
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
				} else
				// 数据不存在
				if (response.getPage() != null && response.getPage().getTotalCount() == 0) {
					Toast.makeText(AiQiCheStep3Activity.this, "搜索不到相关数据",
							Toast.LENGTH_SHORT).show();
				}
				adapter.notifyDataSetChanged();

				if (getCouponTableTask.getResponse().getPage() != null && getCouponTableTask.getResponse().getPage().isHasNextPage()) {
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
		// Clears isOverlay so the next button can request again after a failure.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		isOverlay = false;
		Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void mapCallBack(BDLocation location) {
		// Concatenating two null parts gives the text nullnull, which this treats the same as an
		// empty address.
		if (location != null) {
			// 显示当前地址

			String addr = location.getDistrict() + location.getStreet() + "";
			if (!addr.equals("") && !addr.equals("nullnull")) {
				txt_addr.setText(addr);
			} else {
				txt_addr.setText("亲，请检查网络连接！");
			}
			adapter.notifyDataSetChanged();
			// Unregisters after the first non-null fix. A later address update needs btn_refresh.
			unregisterMap();
		}
	}

	/** 自定义定位类 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);

		}

		@Override
		protected boolean dispatchTap() {

			// Tapping the location marker shows popupText, drawn as a bitmap, at locData with a
			// vertical offset of 8.
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
					(int) (locData.latitude * 1E6),
					(int) (locData.longitude * 1E6)), 8);

			return true;
		}
	}

	/**
	 * 自定义覆盖类
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);

		}

		@Override
		public boolean onTap(int index) {
			// Saves the tapped index in currentLocation for the popup click listener built in
			// initOverlay.
			OverlayItem item = getItem(index);
			currentLocation = index;
			// 文字自定义
			popupText.setText(getItem(index).getTitle());
			// 泡泡展示
			Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupInfo) };
			pop.showPopup(bitMaps, item.getPoint(), 32);
			return true;
		}

		/**
		 * A tap on the map away from a marker hides the popup and returns false.
		 */
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

}
