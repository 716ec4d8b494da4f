/*
 * Shows merchants near a location as a paged list or as a map of markers, with three filter tabs
 * for area or radius, category tag and sort order. onCreate wires the views, then
 * getContentTableTask sends request type 544 with the current filters, and updateViews appends
 * each returned page to contentTableList, which both the list adapter and the map overlays read. A
 * filter change clears that list and nulls the task so paging restarts at page 1, while list
 * pull-up loading and the map's next button fetch the following page. The map shows ten entries at
 * a time, tracked by currentPage and tips, and hasRequest allows only one pending request.
 */
package com.welravia.quarterhour.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.welravia.network.domain.Circle;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.response.ContentTablePageResponse;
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
 * 
 * 附近商家页面
 * 
 */
public class SuperCommecialActivity extends CommonActivity implements
		XListView.IXListViewListener {
	private ExpandTabView expandTabView;
	private MerchantsAdapter adapter;
	private ViewMiddle viewLeft;
	private CategoryTab viewMiddle;
	private CategoryTab viewRight;
	private TextView txt_tips, txt_addr;
	private Button btn_preview, btn_refresh, btn_next;
	private XListView mListView;
	private GetContentTableTask getContentTableTask;
	private Dialog progressDialog;
	private int totalCount = 0; // 总共记录条数
	private int currentCount = 0; // 当前记录
	/**
	 * Index of the last tapped marker within the current overlay; the popup click adds it to the
	 * block start to find the entry.
	 */
	private int currentLocation = 0; // 当前位置
	/**
	 * Zero-based block of ten map entries; block n covers list indexes n*10 to n*10+9.
	 */
	private int currentPage = 0; // 当前页面
	/**
	 * First list index of the block shown, or about to be shown, on the map; it drives both the
	 * label and the overlay range.
	 */
	private int tips = 0;
	/**
	 * True from sending a request until updateViews handles type 544; while true,
	 * getContentTableTask does nothing.
	 */
	private boolean hasRequest = false;
	private boolean isLocalChange = false;
	/**
	 * Set when btn_next must fetch a new server page; updateViews then advances currentPage, draws
	 * the new block and clears it, on success or failure.
	 */
	private  boolean isOverlay = false;
	/**
	 * Taken from the intent with -1 as default; null or -1 leaves the center filter out of the
	 * request.
	 */
	private Long centerId = null;
	public String longitude = null;
	public String latitude = null;
	/**
	 * -1 means no area filter is sent.
	 */
	public Long areaid = -1l;
	private String mTag = null;
	/**
	 * Null means no radius is sent; a Circle selection resets it to null.
	 */
	private Long radius = null;
	private Long categoryid = null;
	private String orderField = null;
	private String orderDirection = null;
	private String centerName;
	private boolean isRelated;
	private boolean isAroundFound;
	
	private ArrayList<View> mViewArray = new ArrayList<View>();
	public LocationClient mLocationClient = null;
	public BDLocationListener myListener = new MyLocationListenner();
	private MapView mMapView = null;
	private MapController mMapController = null;
	private MyOverlay mOverlay = null;
	private ArrayList<OverlayItem> mItems = null;
	private TextView popupText = null;
	private View viewCache = null;
	private View popupInfo = null;
	private LinearLayout bootm_view;
	private LinearLayout linear_back,control_view;
	private PopupOverlay pop = null;
	/**
	 * Every entry loaded so far, across pages, in arrival order; passed to the adapter and indexed
	 * by initOverlay and jumpToDetial.
	 */
	private List<ContentTable> contentTableList = new ArrayList<ContentTable>();
	private SortByDistance sortByDistance = null;
	locationOverlay myLocationOverlay = null;

	/**
	 * Marker for the device's own position; a tap shows the popup at locData, with degrees scaled
	 * by 1e6 into GeoPoint's integer microdegrees.
	 */
	public class locationOverlay extends MyLocationOverlay {

		public locationOverlay(MapView mapView) {
			super(mapView);
		}

		/**
		 * The popup shows popupText as a bitmap, so it carries whatever text initOverlay or a
		 * marker tap last put there; returning true consumes the tap.
		 */
		@Override
		protected boolean dispatchTap() {
			pop.showPopup(BMapUtil.getBitmapFromView(popupText), new GeoPoint(
					(int) (locData.latitude * 1e6),
					(int) (locData.longitude * 1e6)), 8);
			return true;
		}
	}

	/**
	 * Holds one block of up to ten merchant markers built by initOverlay.
	 */
	public class MyOverlay extends ItemizedOverlay {
		public MyOverlay(Drawable defaultMarker, MapView mapView) {
			super(defaultMarker, mapView);
		}

		/**
		 * Storing the index in currentLocation lets the popup click listener in initOverlay map
		 * the tap back to a list entry.
		 */
		@Override
		public boolean onTap(int index) {
			OverlayItem item = getItem(index);
			currentLocation = index;
			if (index >= 0) {
				popupText.setText(getItem(index).getTitle());
				Bitmap[] bitMaps = { BMapUtil.getBitmapFromView(popupInfo) };
				pop.showPopup(bitMaps, item.getPoint(), 32);
			}
			return true;
		}

		/**
		 * A tap on empty map hides the popup and returns false so the map still handles the tap.
		 */
		@Override
		public boolean onTap(GeoPoint pt, MapView mMapView) {
			if (pop != null) {
				pop.hidePop();
			}
			return false;
		}
	}

	
	/**
	 * getIntentData must run before initTabView and getContentTableTask, which read centerName and
	 * the filters it sets; initView must run before initListener and initHead, which use its
	 * views. initView also shows the progress dialog that the first response dismisses.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_supercommecial);
		getIntentData();
		initView();
		initTabView();
		initValue();
		initListener();
		initData();
		initHead();
		initBaiduMapView();
		registerMap();
		getContentTableTask();
	}

	/**
	 * The left tab shows centerName when the intent gave a non-empty one, else the default title.
	 */
	private void initTabView() {
		expandTabView = (ExpandTabView) findViewById(R.id.expandTabView);
		
		int res[] = { R.drawable.choosearea_bg_left,
				R.drawable.choosearea_bg_mid, R.drawable.choosearea_bg_right, };
		viewLeft = new ViewMiddle(this,res[0], Constant.VIEWNAME[0]);
		if (centerName != null&&!centerName.equals("")) {
			viewLeft.setShowText(centerName);
		} else {
			viewLeft.setShowText(Constant.TABTITLE[0]);
		}
		viewMiddle = new CategoryTab(this, res[1], Constant.VIEWNAME[1]);
		viewMiddle.setShowText(Constant.TABTITLE[1]);
		viewRight = new CategoryTab(this, res[2], Constant.VIEWNAME[2]);
		viewRight.setShowText(Constant.TABTITLE[2]);
	}

	/**
	 * The order added to mViewArray fixes positions 0 to 2 used by getPosition and setTitle;
	 * titles come from saved Share values, falling back to each tab's own text.
	 */
	private void initValue() {
		mViewArray.add(viewLeft);
		mViewArray.add(viewMiddle);
		mViewArray.add(viewRight);
		expandTabView.setValue(Constant.TABTITLE.length, mViewArray);
		expandTabView.setTitle(Share.getInstance().getString("districtName",
				viewLeft.getShowText()), 0);
		expandTabView.setTitle(Share.getInstance().getString("communityName",
				viewMiddle.getShowText()), 1);
		expandTabView.setTitle(Share.getInstance().getString("sortWayName",
				viewRight.getShowText()), 2);

	}

	/**
	 * 监听操作
	 */
	private void initListener() {
		// A Circle selection filters by its center and area and drops the radius; a String
		// selection is parsed as a Long radius. Either way the list is cleared and the task
		// nulled, so the fetch starts at page 1.
		viewLeft.setOnSelectListener(new ViewMiddle.OnSelectListener() {

			@Override
			public void getValue(String showText, Object obj) {
				onRefresh(viewLeft, showText);
				contentTableList.clear();
				getContentTableTask = null;
				if (obj instanceof Circle) {
					isLocalChange = true;
					Circle circle = (Circle) obj;
					centerId = circle.getCenterId();
					areaid = circle.getAreaid();
					radius = null;
				} else if (obj instanceof String) {
					isLocalChange = false;
					radius = Long.parseLong((String) obj);
				}
				getContentTableTask();

			}
		});

		// mTag always takes the value, but categoryid changes only for a non-empty value, so
		// choosing the empty entry keeps the previous category id.
		viewMiddle.setOnSelectListener(new CategoryTab.OnSelectListener() {

			@Override
			public void getValue(String value, String showText) {

				mTag = value;
				contentTableList.clear();
				getContentTableTask = null;
				if (!value.equals("")) {
					categoryid = Long.parseLong(value);
				} 
				
				getContentTableTask();
				onRefresh(viewMiddle, showText);
			}
		});

		viewRight.setOnSelectListener(new CategoryTab.OnSelectListener() {

			@Override
			public void getValue(String value, String showText) {
				onRefresh(viewRight, showText);
				// The chosen label picks its order field and direction by the same index: "离我最近"
				// gives an empty field with asc, the other two labels give desc. A label matching
				// none sends no request.
				String[] keys = { "", "viewCount", "contentlevel" };
				String[] values = { "离我最近", "人气最高", "评分最高" };
				String[] orders = { "asc", "desc", "desc", "desc", "desc", "desc" };
				for (int i = 0; i < values.length; i++) {
					if (showText.equals(values[i])) {
						orderField = keys[i];
						orderDirection = orders[i];
						contentTableList.clear();
						getContentTableTask = null;
						sortByDistance = null;
						getContentTableTask();
					}
				}
			}
		});

		btn_refresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				txt_addr.setText("正在定位……");
				restartMap();// 百度对地图重定位
			}
		});
		// If the next block is already loaded, it is drawn locally: with 25 entries, size / 10 - 1
		// is 1, so only block 0 can advance without fetching. Otherwise, if the server has more
		// pages and no paging fetch is pending, tips moves to the next block and a fetch starts,
		// and updateViews draws it. A null task or a last page hides the button.
		btn_next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_preview.setVisibility(View.VISIBLE);
				boolean isNull = false; 
				if (getContentTableTask == null) {
					isNull = true;
				}
				if (!isNull && currentPage < contentTableList.size() / 10 - 1) {
					currentPage += 1;		
					tips = currentPage * 10;
					txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10) + "家");
					int start = tips;
					int end = start + 10;
					initOverlay(start, end);
				} else if (!isNull && !getContentTableTask.getResponse().getPage().isLastPage() ){ 
					if (!isOverlay) {
						isOverlay = true;
						tips = (currentPage + 1) * 10;
						txt_tips.setText("第" + (tips + 1) + "-" + (tips + 10) + "家");
						if (progressDialog != null && !progressDialog.isShowing()) {
							progressDialog.show();
						}
						getContentTableTask();
					}
					
				}else {
					btn_next.setVisibility(View.INVISIBLE);
				} 
			}
		});
		// Steps back one block and hides itself on reaching block 0; from block 2, currentPage
		// becomes 1 and entries 10 to 19 are drawn as "第11-20家".
		btn_preview.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				btn_next.setVisibility(View.VISIBLE);
				if (currentPage > 0) {
					btn_next.setVisibility(View.VISIBLE);
					currentPage -= 1;
					if (currentPage<=0) {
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
		mMapController.setZoom(15);
		mMapView.setBuiltInZoomControls(true);
	}

	/**
	 * Replaces the previous marker overlay with markers for the existing indexes from start to end
	 * - 1; with 25 entries, start 20 and end 30 give 5 markers. Coordinate strings are parsed and
	 * scaled by 1E6. The popup views and PopupOverlay are rebuilt on each call, and the listener
	 * keeps start as offset for opening the tapped entry.
	 */
	private void initOverlay(int start, int end) {
		final int offset = start;
		if (mOverlay != null) {
			mOverlay.removeAll();
			mMapView.getOverlays().remove(mOverlay);
		}
		mOverlay = new MyOverlay(getResources().getDrawable(R.drawable.icon_map), mMapView);
		for (; start < end; start++) {
			if (start<contentTableList.size()) {
				GeoPoint geoPoint = new GeoPoint(
						(int) (Double.parseDouble(contentTableList.get(start).getLatitude()) * 1E6),
						(int) (Double.parseDouble(contentTableList.get(start).getLongitude()) * 1E6));
				OverlayItem item = new OverlayItem(geoPoint, contentTableList.get(start).getContentname(),
						contentTableList.get(start).getCenterCategoryMessage());
				item.setMarker(getResources().getDrawable(R.drawable.icon_map));
				item.setTitle(contentTableList.get(start).getContentname());
				mOverlay.addItem(item);
			}
		
		}
		mItems = new ArrayList<OverlayItem>();
		mItems.addAll(mOverlay.getAllItem());
		mMapView.getOverlays().add(mOverlay);
		mMapView.refresh();
		viewCache = getLayoutInflater().inflate(R.layout.custom_text_view, null);
		popupInfo = viewCache.findViewById(R.id.popinfo);
		popupText = (TextView) viewCache.findViewById(R.id.textcache);
		PopupClickListener popListener = new PopupClickListener() {
			@Override
			public void onClickedPopup(int idx) {
				if (idx == 0) {
					jumpToDetial(offset + currentLocation + 1);
				}
			}
		};
		pop = new PopupOverlay(mMapView, popListener);

	}

	/**
	 * Collapses any open tab panel, and when the title at the view's position differs from the
	 * chosen text, sets it and resets the middle title from the saved community name. An unknown
	 * view gives -1 and changes no title.
	 */
	private void onRefresh(View view, String showText) {
		expandTabView.onPressBack();
		int position = getPosition(view);
		if (position >= 0 && !expandTabView.getTitle(position).equals(showText)) {
			expandTabView.setTitle(showText, position);
			expandTabView.setTitle(Share.getInstance().getString("communityName", viewMiddle.getShowText()) , 1);
		}
	}

	/**
	 * Matches by reference, so only the exact tab objects in mViewArray are found.
	 */
	private int getPosition(View tView) {
		for (int i = 0; i < mViewArray.size(); i++) {
			if (mViewArray.get(i) == tView) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * The activity finishes only when expandTabView.onPressBack returns false.
	 */
	@Override
	public void onBackPressed() {
		if (!expandTabView.onPressBack()) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		mMapView.onPause();
		super.onPause();
	}

	/**
	 * Empties the shared Constant.list and, when isRelated or isAroundFound is set, refills it
	 * from the copy getIntentData saved, then stops location updates.
	 */
	@Override
	protected void onDestroy() {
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
	 * The adapter reads contentTableList, so notifyDataSetChanged after each append shows the new
	 * rows.
	 */
	private void initData() {
		adapter = new MerchantsAdapter(this, contentTableList);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				jumpToDetial(position);
			}
		});
		mListView.setAdapter(adapter);
	}

	private void  jumpToDetial(int position){
		// position is one-based. The list item click passes it directly, and the map popup passes
		// the block start plus the overlay index plus one, so both map back to contentTableList with - 1.
		Long contentid = contentTableList.get(position - 1).getContentid();
		Intent intent = new Intent(SuperCommecialActivity.this,
				MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentid);
		intent.putExtra("longitude", contentTableList.get(position - 1).getLongitude());
		intent.putExtra("latitude", contentTableList.get(position - 1).getLatitude());
		startActivity(intent);
	}
	/**
	 * Pull-up loading turns off once currentCount reaches totalCount, including when both are 0,
	 * and turns on only for a nonzero total; 20 of 35 enables it.
	 */
	public void controlListviewMore() {
		if (currentCount >= totalCount) {
			mListView.setPullLoadEnable(false);
		} else if (totalCount != 0) {
			mListView.setPullLoadEnable(true);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mMapView.onSaveInstanceState(outState); // 保存地图状态
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mMapView.onRestoreInstanceState(savedInstanceState); // 恢复地图状态
	}

	/**
	 * Recounts the loaded entries on each resume before deciding whether pull-up loading stays on.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
		currentCount = contentTableList.size();
		controlListviewMore();
	}

	
	/**
	 * btn_right toggles views. Switching to the map centers it on locData, adds the own-position
	 * marker and draws block 0, entries 0 to 9. Switching back removes every overlay, the position
	 * marker included.
	 */
	private void initHead() {
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		final Button btn_right = (Button) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListView.getVisibility() == View.VISIBLE) {
					mListView.setVisibility(View.GONE);
					mMapView.setVisibility(View.VISIBLE);
					bootm_view.setVisibility(View.VISIBLE);
					GeoPoint p = new GeoPoint(
							(int) (locData.latitude * 1e6),
							(int) (locData.longitude * 1e6));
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

	/**
	 * Pull refresh is off and pull-up loading on; the dialog shown here stays up until the first
	 * response arrives.
	 */
	@Override
	public void initView() {
		mListView = (XListView) findViewById(R.id.result_listview);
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
	 * Missing coordinates become the string "-1.0", which the request uses only when there is no
	 * location fix. With isRelated or isAroundFound, the incoming shared list is copied aside
	 * first so onDestroy can restore it.
	 */
	private void getIntentData() {
		Intent intent = getIntent();
		centerId = intent.getLongExtra("centerId", -1);
		longitude = intent.getDoubleExtra("longitude", -1) + "";
		latitude = intent.getDoubleExtra("latitude", -1) + "";
		areaid = intent.getLongExtra("areaid", -1);
		categoryid = intent.getLongExtra("categoryid", -1);
		centerName = intent.getStringExtra("centerName");
		if (isRelated) {
			Constant.relativeList.clear();
			Constant.relativeList.addAll(Constant.list);
		} else if (isAroundFound){
			Constant.aroundList.clear();//保存附近的商家列表
			Constant.aroundList.addAll(Constant.list);
		}
		
		// The shared list is emptied for this screen.
		Constant.list.clear();
	}

	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
	}

	/**
	 * Pull refresh fetches nothing; it only stops the list indicators after 2000 ms.
	 */
	@Override
	public void onRefresh() {
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				onLoad();
			}
		}, 2000);
	}

	/**
	 * With no task yet this is the first fetch; otherwise it fetches only when the last response
	 * reports a next page.
	 */
	@Override
	public void onLoadMore() {
		boolean isHasNextPage = true;
		if (getContentTableTask != null) {
			isHasNextPage = getContentTableTask.getResponse().getPage().isHasNextPage();
		}
		if (isHasNextPage) {
			getContentTableTask();
		}
	}

	/*** 获取商家列表 **/
	private void getContentTableTask() {
		// A call while a request is pending is dropped, not queued.
		if (!hasRequest) {
			hasRequest = true;
			int pageNum;
			// A null task means page 1. Each listener sets the field to null and clears
			// contentTableList before calling here, which restarts paging. Otherwise the page
			// number is the previous response's next page number.
			if (getContentTableTask == null) {
				pageNum = 1;
			} else {
				pageNum = getContentTableTask.getResponse().getPage().getNextPageNumber();
			}
			// Type 544 is the value updateViews switches on to recognise this response.
			getContentTableTask = new GetContentTableTask(this, SuperCommecialActivity.this,
					544);
			getContentTableTask.setPageNum(pageNum);
			if (centerId != null && centerId != -1) {
				getContentTableTask.setCenterId(centerId);
			}

			// A live fix with nonzero latitude wins over the coordinates from the intent.
			if (locData != null && locData.latitude != 0) {
				double lon = locData.longitude;
				double lat = locData.latitude;
				getContentTableTask.setLongitude(lon + "");
				getContentTableTask.setLatitude(lat + "");
			} else {
				getContentTableTask.setLongitude(longitude);
				getContentTableTask.setLatitude(latitude);
			}

			if (radius != null) {
				getContentTableTask.setRadius(radius);
			}

			if (mTag != null) {
				getContentTableTask.setTag(mTag);
			}

			// Sent on every request; both stay null until a sort is chosen.
			getContentTableTask.setOrderField(orderField);
			getContentTableTask.setOrderDirection(orderDirection);
			// -1, the intent default, means no category filter.
			if (categoryid != -1) {
				getContentTableTask.setCategoryid(categoryid);
			}
			if (areaid != -1) {
				getContentTableTask.setAreaid(areaid);
			}

			getContentTableTask.execute();
		}
	}

	/**
	 * A result of 1 means success; any other value dismisses the dialog and shows the failure
	 * toast.
	 */
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		switch (asyncUpdateType) {
		case 544:
			// Cleared first, so the next request can go out whatever the result.
			hasRequest = false;
			if (result == 1) {
				if (getContentTableTask != null) {
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					ContentTablePageResponse response = getContentTableTask.getResponse();
					// With no result list nothing is appended; the "no data" toast appears only
					// when the page reports a total of 0.
					if (response.getPage() == null 	|| response.getPage().getResult() == null) {
						if (response.getPage() != null && response.getPage().getTotalCount() == 0) {
							Toast.makeText(this, "搜索不到相关数据",Toast.LENGTH_SHORT).show(); 
						}
					
					} else {
						contentTableList.addAll(getContentTableTask.getResponse().getPage().getResult());
						totalCount = response.getPage().getTotalCount();
						// This is a map paging fetch from btn_next. currentPage advances to the
						// newly loaded block just drawn.
						if (isOverlay) {
							currentPage += 1;
							isOverlay = false;
							int start = tips;
							int end = start + 10;
							initOverlay(start, end);
							btn_preview.setVisibility(View.VISIBLE);
							if (response.getPage().isLastPage()) {
								btn_next.setVisibility(View.INVISIBLE);
							}
						}
					}
					adapter.notifyDataSetChanged();
					// Pull-up loading follows the page's next-page flag, and turns off when there
					// is no page.
					if (response.getPage() != null && getContentTableTask.getResponse().getPage().isHasNextPage()) {
						mListView.setPullLoadEnable(true);
					} else {
						mListView.setPullLoadEnable(false);
					}
				}
			} else {
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Clearing the flag lets btn_next try the fetch again.
				isOverlay = false;
				Toast.makeText(this, "加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
			}
			break;

		default:
			break;
		}

	}

	@Override
	public void mapCallBack(BDLocation location) {
		if (location != null) {
			
			// Joining null parts gives the text "null", so "nullnull" means both district and
			// street are missing.
			String addr = location.getDistrict() + location.getStreet();
			if (addr.equals("") || addr.equals("nullnull")) {
				txt_addr.setText("亲，请检查网络连接！");
			} else {
				txt_addr.setText(addr);
			}
			adapter.notifyDataSetChanged();
			// Only one fix is taken; location updates stop after it.
			unregisterMap();
		}

	}

}
