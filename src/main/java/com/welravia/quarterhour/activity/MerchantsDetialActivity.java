/*
 * Shows one merchant's detail screen for the "contentid" intent extra. Views are first filled from
 * other intent extras, then refreshed from a server detail request, and a paged list of reviews is
 * loaded alongside. Each background task is created with a callback code and reports back through
 * updateViews, which branches on that code: 52 for the first review page, 43 for a further page,
 * 46 for the follow toggle, 413 for the merchant detail and 61 for signed link parameters. The
 * detail response fills shared fields (contentTable, coordinates, names, picture URLs, the two
 * service lists) that click handlers, the favourite button and the distance calculation read
 * later. Taps on the two service grids are routed by each item's login, request and link-mode
 * flags to other screens.
 */
package com.welravia.quarterhour.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.angel.devil.view.AsyncImageView;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetContentTableDetialTask;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.framework.task.GetYhdpPageTask;
import com.welravia.framework.task.GuanZhuTask;
import com.welravia.network.domain.ContentPicTable;
import com.welravia.network.domain.ContentProductInfo;
import com.welravia.network.domain.ContentReportTable;
import com.welravia.network.domain.ContentTable;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.adapter.SpecialItemAdapter;
import com.welravia.quarterhour.activity.adapter.YhdpAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.fav.SongliuLianActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ListViewForScrollView;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.ShopPower;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;
import com.umeng.analytics.MobclickAgent;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商家详情
 */
public class MerchantsDetialActivity extends CommonActivity implements XListView.IXListViewListener {
	private TextView txt_name, txt_addr, txt_phone_num, txt_distance, discount_msg, rating_name;// 商家名称，商家地址，商家电话
	private TextView txt_feature;// 商家标签
	private TextView checkMore;
	private LinearLayout discount_view;
	private ShopPower ratingbar;// 星等级
	private AsyncImageView img_icon;// 商家图标
	private ImageView ifv;// 认证服务v
	private LinearLayout map_view;// 地图
	private LinearLayout phone_view;// 电话
	private LinearLayout linear_back, divider, phone_view_divider;

	private ImageView coupon_icon, yzf;// 优惠图标、移支付图标

	private Button btn_ewm;// 二维码
	private Button btn_right;// 收藏
	private ListViewForScrollView mListView;
	private LinearLayout none_lay;

	private LinearLayout ll_bottombar;
	private LinearLayout ll_renling;
	private LinearLayout pinglun;
	private LinearLayout baocuo;
	private LinearLayout guanzhu;
	private TextView imagecount;
	private ImageView gz;

	private TextView focus_count, text_gz;
	private LinearLayout wlj;
	private TextView wlj_name;
	private Context mContext;
	private Handler mHandler;
	private Dialog dialog;

	private String title = null;
	private String phoneNum = null;
	private String vcard = "";
	private String categoryName = "";
	private String centerName = "";
	/**
	 * True when the screen was started with a "what" extra. The back button then opens MainTabHost
	 * before finishing instead of only finishing. It is recomputed on every onResume.
	 */
	private Boolean isnotify = false;
	/**
	 * Whether the last review page the server returned reported a following page. onLoadMore reads
	 * it to decide between fetching and a "last page" toast.
	 */
	private boolean isNextPage = false;
	/**
	 * Number of the last review page shown. A first-page response resets it to 1, and each
	 * successful further-page response adds one, so getMoreYhdp always asks for pageNum + 1.
	 */
	private int pageNum = 1;

	private YhdpAdapter yhdpAdapter;
	private View p_m;

	public BDLocationListener myListener = new CommonActivity.MyLocationListenner();

	/**
	 * Stays null until the first successful detail response (code 413), and is replaced on every
	 * later one. The favourite, dial and QR handlers check it for null before reading it.
	 */
	private ContentTable contentTable;

	/**
	 * Backing list shared with yhdpAdapter. updateViews edits this list in place and then notifies
	 * the adapter, so the reviews shown are this list's contents.
	 */
	private List<ContentReportTable> cur_list = new ArrayList<ContentReportTable>();
	/**
	 * Scratch list that holds one further review page before it is handed to the adapter's
	 * addViewItem. It is cleared before each use.
	 */
	private List<ContentReportTable> more_curlist = new ArrayList<ContentReportTable>();
	private List<ContentPicTable> picList = new ArrayList<ContentPicTable>();
	/**
	 * Picture URLs taken from the latest detail response. A tap on the merchant icon opens them in
	 * the image pager, and the tap does nothing while the list is empty.
	 */
	private List<String> urls = new ArrayList<String>();

	private GetYhdpPageTask getYhdpPageTask;
	private GetContentTableDetialTask getContentTableDetialTask;
	private GuanZhuTask guanZhuTask;

	/**
	 * Longitude as text, taken first from the intent and overwritten by the detail response when
	 * that response carries one. The map button needs both this and mLat to be non-null.
	 */
	private String mLon = null;// 传递过来的经度
	private String mLat = null;// 传递过来的纬度
	/**
	 * A single space marks "not set", and the checks before display skip both this space and an
	 * empty string. getDistance sets a value such as "1.5km", or "" when it cannot compute one.
	 */
	private String distance = " ";// 距离
	/**
	 * Customer id read in initView and sent with the follow request. cusid below is read from the
	 * same preference in onResume and sent with the detail request. Both default to 0.
	 */
	private Long custid = 0L;
	/**
	 * vcard URL from the detail response, passed to the QR code screen as its "url" extra.
	 */
	private String url = "";
	private Long contentid;
	private String name = "";
	private String address = "";
	private String phone = "";
	private String picUrl = "";
	/**
	 * -1 when the intent has no "isLinked" extra. initView shows ll_renling in place of the bottom
	 * bar only when this is 0.
	 */
	private Long isLinked = -1L;
	private boolean ishidecomentbar = false;
	private Long cusid = 0L;
	/**
	 * Outcome of the last follow request as reported by GuanZhuTask. 0 is handled as "now
	 * followed" and 1 as "now unfollowed".
	 */
	private Long attention = -1L;

	/**
	 * Startup order matters: the extras are read first, initView finds the views (btn_right among
	 * them), and only then can initHead read btn_right. initYhdp then starts the first review
	 * request. The detail request itself is started from onResume, which runs after this method.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_merchants_detial);
		// Location results arrive in mapCallBack. That method ignores them until contentTable is
		// loaded, then computes the distance once and calls unregisterMap.
		registerMap();
		mContext = this;

		mHandler = new Handler();

		Intent intent = this.getIntent();
		// Defaults to 0 when the extra is missing, and onResume skips the detail request for 0.
		contentid = intent.getLongExtra("contentid", 0L);
		Log.i("contentid", contentid + "");

		// Screens started with "what" (mode 7 below starts this screen that way) skip initData.
		// Their coordinates, names, address and phone then come only from the detail response.
		if (!intent.hasExtra("what")) {
			initData();
		} else {
			isnotify = true;
		}

		// Only the exact text "0" hides the bottom bar, the QR button and the favourite button,
		// through initHead.
		if (intent != null && intent.hasExtra("detailtype")) {
			if (intent.getStringExtra("detailtype").equals("0")) {
				ishidecomentbar = true;
			}
		}

		initView();
		initHead();
		initYhdp();

		// Listens for "addcomment" so the first review page reloads after a comment is posted.
		// onDestroy unregisters the receiver.
		registerBoradcastReceiver();
	}

	private void initData() {
		Intent intent = getIntent();
		// Copies the optional extras into fields that initView shows before the detail response
		// arrives. Missing extras leave the field defaults, such as isLinked -1 or distance " ".
		if (intent != null) {
			mLon = intent.getStringExtra("longitude");
			mLat = intent.getStringExtra("latitude");
			if (intent.hasExtra("categoryName")) {
				categoryName = intent.getStringExtra("categoryName");
			}
			centerName = intent.getStringExtra("centerName");

			if (intent.hasExtra("distance")) {
				distance = intent.getStringExtra("distance");
			} else {
				// Without a precomputed distance, location updates are registered again so
				// mapCallBack can compute the distance once the detail has loaded.
				registerMap();
			}
			if (intent.hasExtra("address")) {
				address = intent.getStringExtra("address");
			}
			if (intent.hasExtra("phone")) {
				phone = intent.getStringExtra("phone");
			}
			if (intent.hasExtra("picurl")) {
				picUrl = intent.getStringExtra("picurl");
			}
			if (intent.hasExtra("isLinked")) {
				isLinked = intent.getLongExtra("isLinked", -1L);
			}
			Log.i("mdname", centerName + contentid);
		}
	}

	@Override
	protected void onResume() {
		// The intent cannot change between resumes, so this only restores the same isnotify value
		// set in onCreate.
		if (getIntent().hasExtra("what")) {
			isnotify = true;
		} else {
			isnotify = false;
		}

		// The customer id is re-read on each resume, so after returning from the login screen the
		// detail request carries the new id.
		cusid = AppPreference.getLong("custid", 0l);
		if (contentid != null && contentid != 0) {
			Log.i("detail", "detaile");
			// The detail is fetched again every time the screen comes back to the foreground. The
			// header, follow state, counts and service grids are therefore refreshed after visits
			// to the comment, report or claim screens.
			getContentTableTask();
		}

		super.onResume();
	}

	/**
	 * 初始化头布局
	 */
	private void initHead() {
		// Runs on create and again after each detail response. Each run sets up the title, the
		// back button and the favourite button again, and re-reads the favourite state from the
		// local database for contentid.
		if (ishidecomentbar) {
			hidecommentbar();
		}

		title = "商家详情";
		TextView titleTv = (TextView) findViewById(R.id.title_tv);
		titleTv.setText(title);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Log.i("isnotify", isnotify.toString() + "");
				// Screens started with "what" may have no screen under them, so back opens
				// MainTabHost first. An ordinary launch just finishes and returns to the caller.
				if (isnotify) {
					Intent intent = new Intent(MerchantsDetialActivity.this, MainTabHost.class);
					startActivity(intent);
					MerchantsDetialActivity.this.finish();
				} else {
					MerchantsDetialActivity.this.finish();
				}

			}
		});

		// 是否为收藏状态，收藏相应图标
		if (OperatingFavDB.getInstance(MerchantsDetialActivity.this).queryFavBusiness(contentid)) {
			btn_right.setBackgroundResource(R.drawable.ncollect_press);
		} else {
			btn_right.setBackgroundResource(R.drawable.ncollect_normal);
		}

		// 商家收藏
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Toggles the favourite. An existing favourite is deleted. Otherwise the merchant
				// is saved with the current category and center names, and an
				// "action.freshBusiness" broadcast is sent so any receiver of that action can
				// refresh. Before the detail has loaded, a tap on a non-favourite does nothing.
				if (OperatingFavDB.getInstance(MerchantsDetialActivity.this).queryFavBusiness(contentid)) {
					Toast.makeText(AppContext.instance.getApplicationContext(), "已取消收藏！", Toast.LENGTH_SHORT).show();
					OperatingFavDB.getInstance(MerchantsDetialActivity.this).delFavBusiness(contentid);
					btn_right.setBackgroundResource(R.drawable.ncollect_normal);
				} else if (contentTable != null) {
					btn_right.setBackgroundResource(R.drawable.ncollect_press);
					contentTable.setCategoryName(categoryName);
					contentTable.setCenterName(centerName);
					OperatingFavDB.getInstance(MerchantsDetialActivity.this).insertBusinessTable(contentTable);
					Toast.makeText(AppContext.instance.getApplicationContext(), "收藏成功！", Toast.LENGTH_LONG).show();
					Intent mIntent = new Intent();
					mIntent.setAction("action.freshBusiness");
					MerchantsDetialActivity.this.sendBroadcast(mIntent);

					btn_right.setBackgroundResource(R.drawable.ncollect_press);
				}

			}
		});
	}

	/**
	 * Requests the first review page, or shows a toast when there is no network. It is called on
	 * create and again whenever the "addcomment" broadcast arrives. The response replaces the list
	 * under code 52.
	 */
	private void initYhdp() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			// 52 is the callback code for the initial review page (handled in updateViews). Each
			// page holds 5 reviews, and this request asks for page 1.
			getYhdpPageTask = new GetYhdpPageTask(this, this, 52);
			getYhdpPageTask.setShowProgressDialog(true);
			getYhdpPageTask.execute(contentid, 5, 1);
		}

	}

	/**
	 * pageNum only advances when the code 43 response arrives, so a second tap before then asks
	 * for the same page again. Example: after the first page pageNum is 1 and this asks for page
	 * 2; on success pageNum becomes 2 and the next tap asks for page 3.
	 */
	private void getMoreYhdp() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			getYhdpPageTask = new GetYhdpPageTask(this, this, 43);
			getYhdpPageTask.setShowProgressDialog(true);
			getYhdpPageTask.execute(contentid, 5, pageNum + 1);

		}

	}

	/**
	 * Sends the merchant id and the customer id refreshed in onResume. The reply under code 413
	 * rebuilds most of the screen.
	 */
	private void getContentTableTask() {
		getContentTableDetialTask = new GetContentTableDetialTask(this, this, 413);
		getContentTableDetialTask.setShowProgressDialog(true);
		getContentTableDetialTask.setContentid(contentid);
		getContentTableDetialTask.setCustid(cusid);
		Log.i("custid", "" + custid);
		getContentTableDetialTask.execute();
	}

	/**
	 * Called from onCreate and again from the code 413 branch. A second call finds the views again
	 * and creates new adapters. The review adapter is rebuilt over the same cur_list, so the
	 * loaded reviews survive. The service adapters are rebuilt over lists that the detail branch
	 * has just cleared and refills afterwards.
	 */
	@Override
	public void initView() {

		focus_count = (TextView) findViewById(R.id.focus_count);
		gz = (ImageView) findViewById(R.id.gz);
		text_gz = (TextView) findViewById(R.id.text_gz);
		wlj_name = (TextView) findViewById(R.id.wlj_name);
		p_m = findViewById(R.id.p_m);

		// 查看二维码
		btn_ewm = (Button) findViewById(R.id.btn_ewm);

		ll_bottombar = (LinearLayout) findViewById(R.id.ll_bottombar);
		ll_renling = (LinearLayout) findViewById(R.id.ll_renling);

		// Opens RenLingActivity with the merchant id under "id". ll_renling is only visible when
		// isLinked is 0.
		ll_renling.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantsDetialActivity.this, RenLingActivity.class);
				intent.putExtra("id", contentid);
				Log.i("contentid", contentid + "");
				startActivity(intent);

			}
		});

		pinglun = (LinearLayout) findViewById(R.id.pinglun);
		baocuo = (LinearLayout) findViewById(R.id.baocuo);
		guanzhu = (LinearLayout) findViewById(R.id.guanzhu);
		imagecount = (TextView) findViewById(R.id.imagecount);
		rating_name = (TextView) findViewById(R.id.rating_name);
		mListView = (ListViewForScrollView) findViewById(R.id.xListView);
		checkMore = (TextView) findViewById(R.id.checkmore);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);

		txt_name = (TextView) findViewById(R.id.txt_name);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_phone_num = (TextView) findViewById(R.id.txt_phone_num);
		txt_distance = (TextView) findViewById(R.id.txt_distance);
		btn_right = (Button) findViewById(R.id.btn_right);
		// Shows the distance passed in the intent. A computed distance is written to this view
		// later by getDistance.
		if (distance != null && !distance.equals(" ") && !StringUtils.isEmpty(distance)) {
			txt_distance.setText("距离" + distance);
		}

		discount_msg = (TextView) findViewById(R.id.discount_msg);
		discount_view = (LinearLayout) findViewById(R.id.discount_view);

		// 标签内容
		txt_feature = (TextView) findViewById(R.id.txt_feature);
		// 评分
		ratingbar = (ShopPower) findViewById(R.id.ratingbar);

		// 商家图片
		img_icon = (AsyncImageView) findViewById(R.id.img_icon);
		// 优惠标志
		coupon_icon = (ImageView) findViewById(R.id.coupon_icon);
		// 移支付标志
		yzf = (ImageView) findViewById(R.id.yzf);
		// 商家认证v标志
		ifv = (ImageView) findViewById(R.id.ifv);

		phone_view = (LinearLayout) findViewById(R.id.phone_view);
		map_view = (LinearLayout) findViewById(R.id.map_view);
		wlj = (LinearLayout) findViewById(R.id.wlj);
		// Opens Game_dzpActivity with the link name and URL taken from the loaded detail. The row
		// is only made visible in the code 413 branch, once the detail has a non-empty link name.
		wlj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MerchantsDetialActivity.this, Game_dzpActivity.class);
				intent.putExtra("title", contentTable.getWechatname() + "");
				intent.putExtra("url", contentTable.getWechaturl() + "");
				startActivity(intent);

			}
		});

		divider = (LinearLayout) findViewById(R.id.divider);
		phone_view_divider = (LinearLayout) findViewById(R.id.phone_view_divider);

		custid = AppPreference.getLong("custid", 0l);

		// Both coordinate strings and the current address text are handed to OverlayActivity. If
		// either coordinate is missing, only a toast is shown.
		map_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MerchantsDetialActivity.this, OverlayActivity.class);
				if (mLon != null && mLat != null) {
					intent.putExtra("longitude", mLon);
					intent.putExtra("latitude", mLat);
					intent.putExtra("dname", txt_addr.getText().toString() + "");
					Log.i("dname", txt_addr.getText().toString() + "。");
					startActivity(intent);
				} else {
					Toast.makeText(MerchantsDetialActivity.this, "经纬度信息为空，无法在地图展示！！", Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Passes the displayed phone text unchanged. It may hold several numbers separated by
		// commas, which createAlterDialog turns into a choice list.
		phone_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				String number = txt_phone_num.getText().toString();

				createAlterDialog("呼叫" + number, number);

			}
		});

		// 二维码
		btn_ewm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Before the detail has loaded, the merchant name falls back to centerName from
				// the intent, and url and vcard are still their empty defaults.
				Intent intent = new Intent(MerchantsDetialActivity.this, ErWeiMaActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("vcard", vcard);
				intent.putExtra("name", contentTable == null ? centerName : contentTable.getAlias());
				startActivity(intent);
			}
		});

		checkMore.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				getMoreYhdp();

			}
		});

		// Comment, report and follow share one gate: if the "isLogin" preference is false,
		// LoginActivity opens with type "serviceslist" instead of the action.
		pinglun.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppPreference.getBoolean("isLogin", false)) {
					Intent intent = new Intent(mContext, TianJiaPinLunActivity.class);
					intent.putExtra("contentid", contentid);
					startActivity(intent);
				} else {
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);

				}
			}
		});
		baocuo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				if (AppPreference.getBoolean("isLogin", false)) {
					Intent intent = new Intent(mContext, BaoCuoActivity.class);
					intent.putExtra("contentid", contentid);
					startActivity(intent);
				} else {
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);

				}

			}
		});
		guanzhu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (AppPreference.getBoolean("isLogin", false)) {
					gunzhu();
				} else {
					String type = "serviceslist";
					Bundle b = new Bundle();
					b.putString("type", type);
					Intent intent = new Intent(mContext, LoginActivity.class);
					intent.putExtras(b);
					startActivity(intent);

				}

			}
		});

		// 评论列表适配
		yhdpAdapter = new YhdpAdapter(MerchantsDetialActivity.this, cur_list);
		mListView.setAdapter(yhdpAdapter);

		// These values come from intent extras. On a second call they are the values copied from
		// the detail, and the code 413 branch then overwrites most of them again with detail data.
		if (!StringUtils.isEmpty(centerName)) {
			txt_name.setText(centerName);
		}

		if (!StringUtils.isEmpty(address)) {
			map_view.setVisibility(View.VISIBLE);
			txt_addr.setVisibility(View.VISIBLE);
			txt_addr.setText(address);
			Log.i("adsads2", address + "");
		}

		if (!StringUtils.isEmpty(phone)) {
			txt_phone_num.setText(phone);
			// The phone row and its divider appear only for a non-empty number that is not the
			// placeholder text "暂无".
			if (phone != null && !phone.equals("") && !phone.equals("暂无")) {
				phone_view.setVisibility(View.VISIBLE);
				divider.setVisibility(View.VISIBLE);
			}
		}

		// 商家LOGO
		img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		if (!StringUtils.isEmpty(picUrl)) {
			img_icon.setPath(picUrl);
			Log.i("picUrl", picUrl + "");
		}

		p_m.setVisibility(View.VISIBLE);

		// isLinked 0 swaps the bottom bar for the claim row. Both 1 and -1 show the bottom bar.
		// Any other value leaves both views as the layout defines them.
		if (isLinked == 0) {

			ll_bottombar.setVisibility(View.GONE);
			ll_renling.setVisibility(View.VISIBLE);

		}
		if (isLinked == 1) {

			ll_bottombar.setVisibility(View.VISIBLE);
			ll_renling.setVisibility(View.GONE);
		} else if (isLinked == -1) {

			ll_bottombar.setVisibility(View.VISIBLE);
			ll_renling.setVisibility(View.GONE);
		}
		
		// 114特色和商家特色服务
		special_114_view = (LinearLayout) findViewById(R.id.special_114_view);
		special_merchants_view = (LinearLayout) findViewById(R.id.special_merchants_view);
		special_114_gv = (GridView) findViewById(R.id.special_114_gv);
		merchants_gv = (GridView) findViewById(R.id.special_merchants_gv);
		s114Adapter = new SpecialItemAdapter(this, R.layout.special_item, service114);
		special_114_gv.setAdapter(s114Adapter);
		special_114_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				productFlag = 0L; 
				itemClick114(arg2);
			}
			});
		sMAdapter = new SpecialItemAdapter(this, R.layout.special_item, serviceMerchants);
		merchants_gv.setAdapter(sMAdapter);
		merchants_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				productFlag = 1L;
				itemClickMerchants(arg2);
			}
		});

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 52) {
			if (result == 1) {
				// A first-page response replaces the reviews and resets pageNum, so after the
				// "addcomment" reload the list starts over from page 1.
				cur_list.clear();
				pageNum = 1;
				if (getYhdpPageTask.getCur_servicesList() != null) {
					isNextPage = getYhdpPageTask.getServices_page() == null ? false : getYhdpPageTask
							.getServices_page().isHasNextPage();
					cur_list.addAll(getYhdpPageTask.getCur_servicesList());
					Log.i("cur_list", cur_list.size() + "");
				}
				yhdpAdapter.notifyDataSetChanged();

				// "Check more" stays visible only while the server reports a further page. A
				// missing page object counts as the last page.
				if (getYhdpPageTask.getServices_page() != null && getYhdpPageTask.getServices_page().isHasNextPage()) {
					checkMore.setVisibility(View.VISIBLE);
				} else {
					checkMore.setVisibility(View.GONE);
				}
			}
			// This check runs even when result is not 1. A failed first request with no reviews
			// already loaded therefore shows the empty placeholder.
			if (cur_list.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				mListView.setVisibility(View.VISIBLE);
			}
		} else if (asyncUpdateType == 46) {

			// Follow toggle result: 0 shows the followed icon and 1 the unfollowed one. Either way
			// the detail is requested again so the follower count refreshes. A null attention on
			// success shows an error toast.
			if (result == 1) {
				if (guanZhuTask.getAttention() != null) {
					attention = guanZhuTask.getAttention();
					if (attention == 0) {
						gz.setBackground(getResources().getDrawable(R.drawable.gz_press));
						text_gz.setText("已关注");
						if (contentid != null && contentid != 0) {
							getContentTableTask();
						}
						Toast.makeText(mContext, "关注成功。", Toast.LENGTH_SHORT).show();
					} else if (attention == 1) {
						gz.setBackground(getResources().getDrawable(R.drawable.gz_normal));
						text_gz.setText("关注");
						if (contentid != null && contentid != 0) {
							getContentTableTask();
						}
						Toast.makeText(mContext, "取消关注成功。", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mContext, "关注出现错误。", Toast.LENGTH_SHORT).show();
				}
			} else {

				if (guanZhuTask.getMsg() != null) {
					Toast.makeText(mContext, guanZhuTask.getMsg(), Toast.LENGTH_SHORT).show();
				}

			}

		} else if (asyncUpdateType == 43) {
			// A further page is appended through the adapter instead of cur_list directly. pageNum
			// advances only when the response carries a list, so a null list lets the next tap
			// retry the same page.
			if (result == 1) {
				more_curlist.clear();
				if (getYhdpPageTask.getCur_servicesList() != null) {
					pageNum++;
					isNextPage = getYhdpPageTask.getServices_page() == null ? false : getYhdpPageTask
							.getServices_page().isHasNextPage();
					more_curlist.addAll(getYhdpPageTask.getCur_servicesList());
					yhdpAdapter.addViewItem(more_curlist);
				}
				yhdpAdapter.notifyDataSetChanged();

				if (getYhdpPageTask.getServices_page() != null && getYhdpPageTask.getServices_page().isHasNextPage()) {
					checkMore.setVisibility(View.VISIBLE);
				} else {
					checkMore.setVisibility(View.GONE);
				}
			}
		} else if (asyncUpdateType == 61) {
			// Copies the signed parameters returned by GetParamsTask. A null from the task keeps
			// whatever value an earlier request stored.
			if(result == 1){
				if (getParamsTask.getMid()!=null) {
					mid = getParamsTask.getMid() ; 
				}
				if (getParamsTask.getIsdn()!=null) {
					isdn = getParamsTask.getIsdn();
				}
				if (getParamsTask.getToken()!=null) {
					token = getParamsTask.getToken();
				}
				if (getParamsTask.getTimeStamp()!=null) {
					timeStamp= getParamsTask.getTimeStamp();
				}
				if (getParamsTask.getCity()!=null) {
					city= getParamsTask.getCity();
				}
				if (getParamsTask.getCountyid()!=null) {
					countyid= getParamsTask.getCountyid();
				}
				// The index saved before the request picks the item. Each bracketed placeholder in
				// its link is then replaced with the stored value. Example: "a?t=[token]&c=[city]"
				// with token "abc" and city "12" becomes "a?t=abc&c=12". The title defaults to
				// "活动详情" when the item has none.
				if (productFlag==0L) {
					if (service114.get(selected114Index).getLinkurl()!=null) {
						String url = service114.get(selected114Index).getLinkurl() ;
						String requestUrl = url.replace("[token]", token+"").replace("[mid]", mid+"")
								.replace("[isdn]", isdn+"").replace("[timeStamp]", timeStamp+"").replace("[city]", city+"")
								.replace("[countyid]", countyid+"");
						Intent intent = new Intent();
						intent.setClass(MerchantsDetialActivity.this, PreferrentialsDetialActivity.class);
						intent.putExtra("stitle", service114.get(selected114Index).getProductname()+"");
						intent.putExtra("url", requestUrl);
						if (service114.get(selected114Index).getIs_show_head()!=null) {
							intent.putExtra("isshowhead", service114.get(selected114Index).getIs_show_head());
						}	
						if (service114.get(selected114Index).getHead_title()!=null) {
							intent.putExtra("title", service114.get(selected114Index).getHead_title());
						}else{
							intent.putExtra("title", "活动详情");
						}	
						startActivity(intent);
					}
				}else {
					if (serviceMerchants.get(selectedMerchantsIndex).getLinkurl()!=null) {
						String url = serviceMerchants.get(selectedMerchantsIndex).getLinkurl() ;
						String requestUrl = url.replace("[token]", token+"").replace("[mid]", mid+"")
								.replace("[isdn]", isdn+"").replace("[timeStamp]", timeStamp+"").replace("[city]", city+"")
								.replace("[countyid]", countyid+"");
						Intent intent = new Intent();
						intent.setClass(MerchantsDetialActivity.this, PreferrentialsDetialActivity.class);
						intent.putExtra("stitle", serviceMerchants.get(selectedMerchantsIndex).getProductname()+"");
						intent.putExtra("url", requestUrl);
						if (serviceMerchants.get(selectedMerchantsIndex).getIs_show_head()!=null) {
							intent.putExtra("isshowhead", serviceMerchants.get(selectedMerchantsIndex).getIs_show_head());
						}
						if (serviceMerchants.get(selectedMerchantsIndex).getHead_title()!=null) {
							intent.putExtra("title", serviceMerchants.get(selectedMerchantsIndex).getHead_title());
						}else{
							intent.putExtra("title", "活动详情");
						}
						startActivity(intent);
					}
				}
				
			}
		}else if (asyncUpdateType == 413) {
			// Both service lists are cleared before anything else in this branch, so the grids
			// never keep items from an earlier response. They are refilled at the end of the
			// branch.
			if(result == 1){
				if (getContentTableDetialTask.getContentTable()!=null) {
					service114.clear();
					serviceMerchants.clear() ; 
					contentTable = getContentTableDetialTask.getContentTable(); 
					Log.i("contentTable", contentTable.getContentname()+"") ; 
					if (contentTable.getNoticeCount()!=null) {
						focus_count.setText(contentTable.getNoticeCount() + "");
					}

					// A notice value of 0 means not followed. Any other non-null value shows the
					// followed state, and a null value leaves the icon as it was.
					if (contentTable.getNotice() != null) {
						if (contentTable.getNotice() == 0) {
							gz.setBackground(getResources().getDrawable(R.drawable.gz_normal));
							text_gz.setText("关注");
						} else {
							gz.setBackground(getResources().getDrawable(R.drawable.gz_press));
							text_gz.setText("已关注");
						}
					}

					if(contentTable.getVcardUrl()!=null) {
						this.url = contentTable.getVcardUrl();
					}

					// Gathers the picture URLs in list order for the image pager and shows "共N张"
					// with the count. Example: three pictures give "共3张"; none hide the label.
					if (contentTable.getPicList() != null) {

						urls.clear();
						for (int i = 0; i < contentTable.getPicList().size(); i++) {
							urls.add(contentTable.getPicList().get(i).getPicUrl());
						}

						if (urls.size() == 0) {
							imagecount.setVisibility(View.GONE);
						} else {
							imagecount.setVisibility(View.VISIBLE);
							imagecount.setText("共" + urls.size() + "张");
						}

					} else {
						img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
					}
					
					// Detail coordinates and names replace the intent values before initView and
					// initHead run again. This keeps the map button, favourites and QR fallback in
					// step with the server data.
					if (contentTable.getLongitude()!=null) {
						mLon = contentTable.getLongitude();
					}
					if (contentTable.getLatitude()!=null) {
						mLat = contentTable.getLatitude();
					}
					if (contentTable.getCategoryName()!=null) {
						categoryName = contentTable.getCategoryName();
					}
					if (contentTable.getCenterName()!=null) {
						centerName = contentTable.getCenterName();
					}
					
					// Rebuilds views, listeners and adapters from the refreshed fields. Everything
					// below then overwrites the intent-based values with detail data.
					initView();
					initHead();
					
					// 商家微连接
					Log.i("wechatname", contentTable.getWechatname() + "????");

					// The link row appears only for a non-empty link name; otherwise it is hidden.
					if (contentTable.getWechatname() != null&& !contentTable.getWechatname().equals("")) {
						wlj.setVisibility(View.VISIBLE);
						wlj_name.setText("微链接：" + contentTable.getWechatname());
					} else {
						wlj.setVisibility(View.GONE);
					}

					txt_name.setText(contentTable.getAlias());
					Log.i("name", contentTable.getAlias() + "");

					// 商家地址
					String addr = contentTable.getAddress();
					// The address row is made visible only for a non-empty address. An empty one
					// leaves the row as initView set it.
					if (!addr.equals("")) {
						map_view.setVisibility(View.VISIBLE);
						txt_addr.setVisibility(View.VISIBLE);
						txt_addr.setText(addr);
						Log.i("adsads3", addr + "");

					}

					// 商家电话
					phoneNum = contentTable.getPhone();
					txt_phone_num.setText(phoneNum);
					// Same rule as for the intent phone: the row appears only for a non-empty
					// number other than the "暂无" placeholder. The text view is set in every case.
					if (phoneNum != null && !phoneNum.equals("") && !phoneNum.equals("暂无")) {
						phone_view.setVisibility(View.VISIBLE);
						divider.setVisibility(View.VISIBLE);
					}

					p_m.setVisibility(View.VISIBLE);

					// 商家LOGO
					img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
					img_icon.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Copies the picture URL list into an array for the "images" extra of
							// the pager. An empty list makes the tap do nothing.
							if (MerchantsDetialActivity.this.urls.size() != 0) {
								String[] strings = new String[MerchantsDetialActivity.this.urls.size()];
								int j = MerchantsDetialActivity.this.urls.size();
								for (int i = 0; i < j; i++) {
									strings[i] = MerchantsDetialActivity.this.urls.get(i);
								}
								Intent intent = new Intent(MerchantsDetialActivity.this, ImagePagerActivity.class);
								intent.putExtra("images", strings);
								startActivity(intent);

							} else {
								return;
							}

						}
					});

					if (null != contentTable.getPicUrl() && !contentTable.getPicUrl().equals("")) {
						img_icon.setPath(contentTable.getPicUrl());
					}

					// 有无优惠信息
					if (null != contentTable.getType() && contentTable.getType() == 0) {
						coupon_icon.setVisibility(View.VISIBLE);
						yzf.setVisibility(View.VISIBLE);
					}

					// 是否展示商家认证标志
					if (contentTable.getIsVip() != null) {
						if (contentTable.getIsVip() == 1) {
							ifv.setVisibility(View.VISIBLE);
						} else {
							ifv.setVisibility(View.GONE);
						}
					}
					if (contentTable.getVcard()!=null) {
						vcard = contentTable.getVcard() ; 
					}

					// 优惠信息
					if (contentTable.getMessage() != null && !contentTable.getMessage().trim().equals("")) {
						discount_view.setVisibility(View.VISIBLE);
						SpannableString span = new SpannableString("【惠】" + contentTable.getMessage());
						span.setSpan(new ForegroundColorSpan(discount_msg.getResources().getColor(
								com.baidu.navisdk.R.id.bnav_rg_remain_dist)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						discount_msg.setText("");
						discount_msg.append(span);
					}

					// 特色/特征
					if (contentTable.getDescription() != null) {
						txt_feature.setText("");
						txt_feature.append(contentTable.getDescription());
					}

					// 店铺星级
					ratingbar.setPower(contentTable.getContentlevel());
					rating_name.setText(String.valueOf(contentTable.getContentlevel() / 10.0));
					// The refilled lists feed the adapters created by the initView call above, so
					// they are notified here. Each grid section is shown only when its list has at
					// least one item.
					service114.addAll(getContentTableDetialTask.getService114List()); 
					serviceMerchants.addAll(getContentTableDetialTask.getServiceMerchantsList());
					s114Adapter.notifyDataSetChanged();
					sMAdapter.notifyDataSetChanged();
					if (service114!=null && service114.size() >0) {
						special_114_view.setVisibility(View.VISIBLE);
					}else {
						special_114_view.setVisibility(View.GONE);	
					}
					if (serviceMerchants != null && serviceMerchants.size() > 0) {
						special_merchants_view.setVisibility(View.VISIBLE);
					}else{
						special_merchants_view.setVisibility(View.GONE);
					}
					
				}
			}
		}
	}

	/**
	 * Splits the number text on commas. One number opens a confirm dialog with a dial button.
	 * Several open a list, and the chosen entry is dialled. Example: "123,456" gives a two-item
	 * list, and tapping the second dials "456".
	 */
	private void createAlterDialog(String name, final String phoneNum) {
		final String[] items = phoneNum.split(",");
		if (items.length == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(phoneNum);
			builder.setTitle(name);
			builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callPhone(phoneNum);
				}
			});
			builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			new AlertDialog.Builder(this).setTitle(R.string.select_phone_dialog)
					.setItems(items, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							callPhone(items[which]);
						}
					}).create().show();
		}

	}

	/**
	 * 打电话
	 */
	private void callPhone(String phoneNum) {
		// The dial is reported as a "dialcount" analytics event before the call starts. Before the
		// detail has loaded, the screen's contentid and an empty name are reported.
		Map<String, String> map_value = new HashMap<String, String>();
		map_value.put("ISDN", AppPreference.getString("fromuser", ""));
		map_value.put("CONTENTID", contentTable == null ? String.valueOf(contentid) : String.valueOf(contentTable.getContentid()));
		map_value.put("CONTENTNAME", contentTable == null ? "" : contentTable.getContentname());
		map_value.put("CALLISDN", phoneNum);
		MobclickAgent.onEvent(mContext, "dialcount", map_value);
		System.out.println("拨打电话 统计");
		// ACTION_CALL places the call directly instead of opening the dialler, which needs the
		// CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
		startActivity(intent);
	}

	@Override
	public void onRefresh() {

	}

	/**
	 * Posts to the main-thread handler. It fetches only when the last response reported another
	 * page; otherwise it shows a "last page" toast.
	 */
	@Override
	public void onLoadMore() {
		mHandler.post(new Runnable() {

			@Override
			public void run() {
				if (isNextPage) {
					getMoreYhdp();
				} else {
					Toast.makeText(mContext, "已经是最后一页。", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}

	/**
	 * Registered in onCreate with the action "addcomment" only. Its receiver reloads the first
	 * review page.
	 */
	public void registerBoradcastReceiver() {
		// 注册广播
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("addcomment");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	/**
	 * On "addcomment" the reviews are reloaded from page 1, which replaces the list and resets
	 * pageNum.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals("addcomment")) {

				Log.i("addcomment", "addcomment");
				initYhdp();

			}
		}

	};

	/**
	 * Unregistration is wrapped in try/catch so a failure there still lets super.onDestroy run.
	 */
	@Override
	protected void onDestroy() {
		try {
			unregisterReceiver(mBroadcastReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}

		super.onDestroy();

	}

	/**
	 * Sends the merchant id and the customer id read in initView, with no progress dialog. The
	 * server reply under code 46 decides whether the merchant is now followed or unfollowed.
	 */
	private void gunzhu() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			guanZhuTask = new GuanZhuTask(this, this, 46);
			guanZhuTask.setShowProgressDialog(false);
			guanZhuTask.execute(contentid, custid);
		}

	}

	/**
	 * Hides the bottom bar, the QR button and the favourite button. Only initHead calls this, and
	 * only when "detailtype" is "0".
	 */
	private void hidecommentbar() {
		ll_bottombar.setVisibility(View.GONE);
		btn_ewm.setVisibility(View.GONE);
		btn_right.setVisibility(View.GONE);
	}

	/**
	 * 设置距离
	 */
	private void getDistance() {
		// 计算距离
		if (locData != null && locData.longitude != 0 && contentTable != null
				&& !contentTable.getLatitude().equals("")) {
			// Runs only with a location from the base class and a loaded detail whose latitude is
			// not empty; otherwise distance becomes "" and the view is left unchanged. Degrees are
			// scaled by 1e6 into integer GeoPoints. A distance over 1000 m is shown in km with one
			// decimal, anything else in whole metres. Example: 1534 m gives "1.5km" and 820.4 m
			// gives "820m".
			GeoPoint srGeoPoint = new GeoPoint((int) (locData.latitude * 1e6), (int) (locData.longitude * 1e6));
			GeoPoint desGeoPoint = new GeoPoint((int) (Double.parseDouble(contentTable.getLatitude()) * 1e6),
					(int) (Double.parseDouble(contentTable.getLongitude()) * 1e6));
			Double cur_distance = DistanceUtil.getDistance(srGeoPoint, desGeoPoint);

			String killo = "";
			if (cur_distance > 1000.0) {
				killo = new DecimalFormat("#0.0").format((cur_distance / 1000.0)) + "km";
			} else {
				killo = new DecimalFormat("#0").format(cur_distance) + "m";
			}
			distance = killo;
		} else {
			distance = "";
		}

		if (distance != null && !distance.equals(" ") && !StringUtils.isEmpty(distance)) {
			txt_distance.setText("距离" + distance);
		}
	}

	// 定位回调
	@Override
	public void mapCallBack(BDLocation location) {

		// Only the first non-null fix after the detail has loaded is used: the distance is
		// computed once and location updates are stopped straight after.
		if (location != null && contentTable != null) {
			getDistance();
			unregisterMap();
		}
	}
	/**
	 * Adapters for the two service grids, created again on each initView call.
	 */
	private SpecialItemAdapter s114Adapter;
	private SpecialItemAdapter sMAdapter;
	/**
	 * Signed values from the code 61 response, substituted for "[token]", "[mid]", "[isdn]",
	 * "[timeStamp]", "[city]" and "[countyid]" in item links.
	 */
	private String token;
	private String mid;
	private String isdn;
	private String timeStamp;
	private String city;
	private String countyid;
	private GridView special_114_gv;
	private GridView merchants_gv;
	private List<ContentProductInfo> service114 = new ArrayList<ContentProductInfo>();
	private List<ContentProductInfo> serviceMerchants = new ArrayList<ContentProductInfo>();
	private LinearLayout special_114_view;
	private LinearLayout special_merchants_view;
	/**
	 * Index of the tapped item in each grid, saved before GetParamsTask so the code 61 branch can
	 * open the same item once the parameters arrive.
	 */
	private int selected114Index = 0;
	private int selectedMerchantsIndex = 0;
	/**
	 * 0 when the last tap came from the first grid and 1 when it came from the second. The code 61
	 * branch reads it to choose the list.
	 */
	private Long productFlag = 0l;
	
	/**
	 * Checks run in this order. A need_login value of 0 without a login opens the login screen.
	 * needrequest 0 opens the link directly in PreferrentialsDetialActivity. needrequest 2 chooses
	 * a native screen by link_mode. needrequest 1 opens a signed link. With needrequest null or
	 * any other value, the tap does nothing.
	 */
	private void itemClick114(int postion){
		if (service114.get(postion).getNeed_login() != null
				&& service114.get(postion).getNeed_login() == 0L && !AppPreference.getBoolean("isLogin", false)) {
			String type = "serviceslist";
			Bundle b = new Bundle();
			b.putString("type", type);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		} else if (service114.get(postion).getNeedrequest() != null
				&& service114.get(postion).getNeedrequest() == 0L) {
			if (service114.get(postion).getLinkurl() != null) {
				Intent intent = new Intent();
				intent.setClass(MerchantsDetialActivity.this, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", service114.get(postion).getProductname()+"");
				intent.putExtra("url", service114.get(postion).getLinkurl());
				if (service114.get(postion).getIs_show_head()!=null) {
					intent.putExtra("isshowhead", service114.get(postion).getIs_show_head());
				}		
				if (service114.get(postion).getHead_title()!=null) {
					intent.putExtra("title", service114.get(postion).getHead_title());
				}else{
					intent.putExtra("title", "活动详情");
				}
				startActivity(intent);
			}
		}else if(service114.get(postion).getNeedrequest() != null&& service114.get(postion).getNeedrequest() == 2L){
			// Mode 1 turns the JSON link_params into a merchant search; absent keys are passed as
			// null extras. Coordinates come from the params only when both are present, otherwise
			// from the current location if one exists. A parse error opens nothing, while null
			// params open the search with location only.
			if (service114.get(postion).getLink_mode()==1L) {
				String link_params = service114.get(postion).getLink_params();
				Log.i("link_params",link_params+"?");
				if (link_params!=null) {
					 String orderField = null; 
					 String orderDirection=null;
					 String alias = null ; 
					 String latitude = null ; 
					 String longitude = null ; 
					 Long radius = null ; 
					 Long areaid = null ; 
					 Long categoryid = null ; 
					 Long type = null ;
					 Long centerid = null ; 
					 Long cityid = null ; 
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("orderField")) {
							orderField = jsobj.getString("orderField") ; 
						}
						if (jsobj.has("orderDirection")) {
							orderDirection = jsobj.getString("orderDirection") ; 
						}
						if (jsobj.has("alias")) {
							alias = jsobj.getString("alias") ; 
						}
						if (jsobj.has("latitude")) {
							latitude = jsobj.getString("latitude") ; 
						}
						if (jsobj.has("longitude")) {
							longitude = jsobj.getString("longitude") ; 
						}
						if (jsobj.has("radius")) {
							radius = jsobj.getLong("radius") ; 
						}
						if (jsobj.has("areaid")) {
							areaid = jsobj.getLong("areaid") ; 
						}
						if (jsobj.has("categoryid")) {
							categoryid = jsobj.getLong("categoryid") ; 
						}
						if (jsobj.has("type")) {
							type = jsobj.getLong("type") ; 
						}
						if (jsobj.has("centerid")) {
							centerid = jsobj.getLong("centerid") ; 
						}
						if (jsobj.has("cityid")) {
							cityid = jsobj.getLong("cityid") ; 
						}
						
						Intent intent = new Intent(this,MerchantsActivity.class); 
						intent.putExtra("orderField", orderField);
						intent.putExtra("orderDirection", orderDirection);
						intent.putExtra("searchkey", alias);
						if (latitude!= null && longitude != null) {
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
						}else if (locData != null) {
							intent.putExtra("latitude", locData.latitude);
							intent.putExtra("longitude", locData.longitude);
						}
						intent.putExtra("radius", radius);
						intent.putExtra("areaid", areaid);
						intent.putExtra("categoryid", categoryid);
						intent.putExtra("yizhifu", type);
						intent.putExtra("centerId", centerid);
						intent.putExtra("cityid", cityid);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Intent intent = new Intent(this,MerchantsActivity.class); 
					if (locData != null) {
						intent.putExtra("latitude", locData.latitude);
						intent.putExtra("longitude", locData.longitude);
					}
					startActivity(intent);
				}
			}
			// Mode 2 only sends a broadcast with action "yikezhong" and a fixed "yaner" extra.
			// Whatever receiver registers that action decides what follows.
			if (service114.get(postion).getLink_mode()==2L) {
				Intent mIntent = new Intent("yikezhong");
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				this.sendBroadcast(mIntent);
			}
			// Mode 3 opens ConVenienceWapActivity even if the JSON fails to parse; type is then
			// passed as null. Null params open nothing.
			if (service114.get(postion).getLink_mode() == 3L) {
				Long type = null;
				String link_params = service114.get(postion).getLink_params();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, ConVenienceWapActivity.class);
					if (service114.get(postion).getIs_show_head()!=null) {
						intent.putExtra("isshowhead", service114.get(postion).getIs_show_head());
					}				
					if (service114.get(postion).getHead_title()!=null) {
						intent.putExtra("title", service114.get(postion).getHead_title());
					}
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
			// Mode 4 picks the screen by type. Example: 3 opens AiJianKangStep2Activity, 5 opens
			// AiQiCheStep2_8yActivity and 7 opens AiQiCheStep2Activity. A missing or unparsable
			// type shows a "类型为空" toast.
			if (service114.get(postion).getLink_mode() == 4L) {
				Long type = null ;
				String link_params = service114.get(postion).getLink_params();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (type!=null && type <= 4L) {
							Intent intent = new Intent(this, AiJianKangStep2Activity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", service114.get(postion).getIs_show_head());
							intent.putExtra("title", service114.get(postion).getHead_title());
							startActivity(intent);
					} else if(type!=null && type ==5L){
							Intent intent = new Intent(this, AiQiCheStep2_8yActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", service114.get(postion).getIs_show_head());
							intent.putExtra("title", service114.get(postion).getHead_title());
							startActivity(intent);
					}else if (type!=null && type>5L) {
							Intent intent = new Intent(this, AiQiCheStep2Activity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", service114.get(postion).getIs_show_head());
							intent.putExtra("title", service114.get(postion).getHead_title());
							startActivity(intent);
					}else {
						Toast.makeText(this, "类型为空。", Toast.LENGTH_SHORT).show();
					}
				}
			}
			// Mode 9 opens AiJianKangActivity only when the JSON parses; type may still be null if
			// the key is absent. Null params show the "类型为空" toast.
			if (service114.get(postion).getLink_mode() == 9L) {
				Long type = null ;
				String link_params = service114.get(postion).getLink_params();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
							Intent intent = new Intent(this, AiJianKangActivity.class);
							intent.putExtra("type", type);
							startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(this, "类型为空。", Toast.LENGTH_SHORT).show();
				}
			}
			//商家详情联动
			if (service114.get(postion).getLink_mode() == 7L) {
				Long contentid = 0L;
				String link_params = service114.get(postion).getLink_params();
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
					startActivity(i);
				}
			}
			//嗖流量联动
			if (service114.get(postion).getLink_mode() == 10L) {
				Intent intent = new Intent(this,SongliuLianActivity.class); 
				startActivity(intent);
			}
			//优惠券联动
			if (service114.get(postion).getLink_mode() == 8L) {
				Long couponid = 0L;
				String link_params = service114.get(postion).getLink_params();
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
					startActivity(i);
				}
			}
		} else if (service114.get(postion).getNeedrequest() != null
				&& service114.get(postion).getNeedrequest() == 1L) {
			if (AppPreference.getBoolean("isLogin", false)) {
				selected114Index = postion ; 
				GetParamsTask();
			} else {
				if (service114.get(postion).getLinkurl() != null) {
					String preurl = service114.get(postion).getLinkurl();
					// Without a login, the token, mid, isdn and timeStamp placeholders become
					// empty. "[city]" gets the stored cityid, and "[countyid]" gets the stored
					// countyid or else that cityid as text. Example: "a?c=[city]&t=[token]" with
					// cityid 12 becomes "a?c=12&t=".
					String url = preurl.replace("[token]", "").replace("[mid]", "").replace("[isdn]", "")
							.replace("[timeStamp]", "").replace("[city]", AppPreference.getLong("cityid", 591L)+"")
							.replace("[countyid]", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591L))));
					Intent intent = new Intent();
					intent.setClass(MerchantsDetialActivity.this, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", service114.get(postion).getProductname()+"");
					intent.putExtra("url", url);
					if (service114.get(postion).getIs_show_head()!=null) {
						intent.putExtra("isshowhead", service114.get(postion).getIs_show_head());
					}	
					if (service114.get(postion).getHead_title()!=null) {
						intent.putExtra("title", service114.get(postion).getHead_title());
					}else{
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * Mirrors itemClick114 branch for branch, over serviceMerchants. On the login path it saves
	 * selectedMerchantsIndex instead of selected114Index. The code 61 branch uses productFlag 1 to
	 * pick this list.
	 */
	private void itemClickMerchants(int postion) {
		if (serviceMerchants.get(postion).getNeed_login() != null
				&& serviceMerchants.get(postion).getNeed_login() == 0L && !AppPreference.getBoolean("isLogin", false)) {
			String type = "serviceslist";
			Bundle b = new Bundle();
			b.putString("type", type);
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		} else if (serviceMerchants.get(postion).getNeedrequest() != null
				&& serviceMerchants.get(postion).getNeedrequest() == 0L) {
			if (serviceMerchants.get(postion).getLinkurl() != null) {
				Intent intent = new Intent();
				intent.setClass(MerchantsDetialActivity.this, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", serviceMerchants.get(postion).getProductname()+"");
				intent.putExtra("url", serviceMerchants.get(postion).getLinkurl());
				if (serviceMerchants.get(postion).getIs_show_head()!=null) {
					intent.putExtra("isshowhead", serviceMerchants.get(postion).getIs_show_head());
				}	
				if (serviceMerchants.get(postion).getHead_title()!=null) {
					intent.putExtra("title", serviceMerchants.get(postion).getHead_title());
				}else{
					intent.putExtra("title", "活动详情");
				}
				startActivity(intent);
			}
		}else if(serviceMerchants.get(postion).getNeedrequest() != null&& serviceMerchants.get(postion).getNeedrequest() == 2L){
			// Same mode 1 search as for the first grid: params coordinates are used only when both
			// are present, otherwise the current location if any, and a JSON error opens nothing.
			if (serviceMerchants.get(postion).getLink_mode()==1L) {
				String link_params = serviceMerchants.get(postion).getLink_params();
				Log.i("link_params",link_params+"?");
				if (link_params!=null) {
					 String orderField = null; 
					 String orderDirection=null;
					 String alias = null ; 
					 String latitude = null ; 
					 String longitude = null ; 
					 Long radius = null ; 
					 Long areaid = null ; 
					 Long categoryid = null ; 
					 Long type = null ;
					 Long centerid = null ; 
					 Long cityid = null ; 
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("orderField")) {
							orderField = jsobj.getString("orderField") ; 
						}
						if (jsobj.has("orderDirection")) {
							orderDirection = jsobj.getString("orderDirection") ; 
						}
						if (jsobj.has("alias")) {
							alias = jsobj.getString("alias") ; 
						}
						if (jsobj.has("latitude")) {
							latitude = jsobj.getString("latitude") ; 
						}
						if (jsobj.has("longitude")) {
							longitude = jsobj.getString("longitude") ; 
						}
						if (jsobj.has("radius")) {
							radius = jsobj.getLong("radius") ; 
						}
						if (jsobj.has("areaid")) {
							areaid = jsobj.getLong("areaid") ; 
						}
						if (jsobj.has("categoryid")) {
							categoryid = jsobj.getLong("categoryid") ; 
						}
						if (jsobj.has("type")) {
							type = jsobj.getLong("type") ; 
						}
						if (jsobj.has("centerid")) {
							centerid = jsobj.getLong("centerid") ; 
						}
						if (jsobj.has("cityid")) {
							cityid = jsobj.getLong("cityid") ; 
						}
						
						Intent intent = new Intent(this,MerchantsActivity.class); 
						intent.putExtra("orderField", orderField);
						intent.putExtra("orderDirection", orderDirection);
						intent.putExtra("searchkey", alias);
						if (latitude!= null && longitude != null) {
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
						}else if (locData != null) {
							intent.putExtra("latitude", locData.latitude);
							intent.putExtra("longitude", locData.longitude);
						}
						intent.putExtra("radius", radius);
						intent.putExtra("areaid", areaid);
						intent.putExtra("categoryid", categoryid);
						intent.putExtra("yizhifu", type);
						intent.putExtra("centerId", centerid);
						intent.putExtra("cityid", cityid);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Intent intent = new Intent(this,MerchantsActivity.class); 
					if (locData != null) {
						intent.putExtra("latitude", locData.latitude);
						intent.putExtra("longitude", locData.longitude);
					}
					startActivity(intent);
				}
			}
			if (serviceMerchants.get(postion).getLink_mode()==2L) {
				Intent mIntent = new Intent("yikezhong");
				mIntent.putExtra("yaner", "发送广播，相当于在这里传送数据");
				this.sendBroadcast(mIntent);
			}
			if (serviceMerchants.get(postion).getLink_mode() == 3L) {
				Long type = null;
				String link_params = serviceMerchants.get(postion).getLink_params();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this, ConVenienceWapActivity.class);
					if (serviceMerchants.get(postion).getIs_show_head()!=null) {
						intent.putExtra("isshowhead", serviceMerchants.get(postion).getIs_show_head());
					}				
					if (serviceMerchants.get(postion).getHead_title()!=null) {
						intent.putExtra("title", serviceMerchants.get(postion).getHead_title());
					}
					intent.putExtra("type", type);
					startActivity(intent);
				}
			}
			// Same type ranges as the first grid: up to 4, exactly 5 and above 5 each open a
			// different screen, and a missing type shows a toast.
			if (serviceMerchants.get(postion).getLink_mode() == 4L) {
				Long type = null ;
				String link_params = serviceMerchants.get(postion).getLink_params();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if (type!=null && type <= 4L) {
							Intent intent = new Intent(this, AiJianKangStep2Activity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", serviceMerchants.get(postion).getIs_show_head());
							intent.putExtra("title", serviceMerchants.get(postion).getHead_title());
							startActivity(intent);
					} else if(type!=null && type ==5L){
							Intent intent = new Intent(this, AiQiCheStep2_8yActivity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", serviceMerchants.get(postion).getIs_show_head());
							intent.putExtra("title", serviceMerchants.get(postion).getHead_title());
							startActivity(intent);
					}else if (type!=null && type>5L) {
							Intent intent = new Intent(this, AiQiCheStep2Activity.class);
							intent.putExtra("type", type);
							intent.putExtra("isshowhead", serviceMerchants.get(postion).getIs_show_head());
							intent.putExtra("title", serviceMerchants.get(postion).getHead_title());
							startActivity(intent);
					}else {
						Toast.makeText(this, "类型为空。", Toast.LENGTH_SHORT).show();
					}
				}
			}
			if (serviceMerchants.get(postion).getLink_mode() == 9L) {
				Long type = null ;
				String link_params = serviceMerchants.get(postion).getLink_params();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type")) {
							type = jsobj.getLong("type");
						}
							Intent intent = new Intent(this, AiJianKangActivity.class);
							intent.putExtra("type", type);
							startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}else {
					Toast.makeText(this, "类型为空。", Toast.LENGTH_SHORT).show();
				}
			}
			//商家详情联动
			if (serviceMerchants.get(postion).getLink_mode() == 7L) {
				Long contentid = 0L;
				String link_params = serviceMerchants.get(postion).getLink_params();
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
					startActivity(i);
				}
			}
			//嗖流量联动
			if (serviceMerchants.get(postion).getLink_mode() == 10L) {
				Intent intent = new Intent(this,SongliuLianActivity.class); 
				startActivity(intent);
			}
			//优惠券联动
			if (serviceMerchants.get(postion).getLink_mode() == 8L) {
				Long couponid = 0L;
				String link_params = serviceMerchants.get(postion).getLink_params();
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
					startActivity(i);
				}
			}
		} else if (serviceMerchants.get(postion).getNeedrequest() != null
				&& serviceMerchants.get(postion).getNeedrequest() == 1L) {
			if (AppPreference.getBoolean("isLogin", false)) {
				selectedMerchantsIndex = postion ; 
				GetParamsTask();
			} else {
				if (serviceMerchants.get(postion).getLinkurl() != null) {
					String preurl = serviceMerchants.get(postion).getLinkurl();
					String url = preurl.replace("[token]", "").replace("[mid]", "").replace("[isdn]", "")
							.replace("[timeStamp]", "").replace("[city]", AppPreference.getLong("cityid", 591L)+"")
							.replace("[countyid]", AppPreference.getString("countyid", String.valueOf(AppPreference.getLong("cityid", 591L))));
					Intent intent = new Intent();
					intent.setClass(MerchantsDetialActivity.this, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", serviceMerchants.get(postion).getProductname()+"");
					intent.putExtra("url", url);
					if (serviceMerchants.get(postion).getIs_show_head()!=null) {
						intent.putExtra("isshowhead", serviceMerchants.get(postion).getIs_show_head());
					}	
					if (serviceMerchants.get(postion).getHead_title()!=null) {
						intent.putExtra("title", serviceMerchants.get(postion).getHead_title());
					}else{
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * Reads the customer id fresh from preferences. With no network only a toast appears, and the
	 * saved index then waits until the next successful request.
	 */
	private void GetParamsTask() {
		if (!TelecomUtil.netWorkAvaiable(this)) {
			Toast.makeText(this, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			Long custid = AppPreference.getLong("custid", 0L);
			getParamsTask = new GetParamsTask(this, this, 61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);
		}

	}
	
	/**
	 * Last parameter request. The code 61 branch reads its results, so it must still be the task
	 * that reported.
	 */
	private GetParamsTask getParamsTask ;
}
