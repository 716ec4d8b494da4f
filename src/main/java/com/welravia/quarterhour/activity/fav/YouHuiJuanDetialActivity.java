/*
 * Displays one coupon passed in through the launching intent, and below it a paged list of places
 * where the coupon is used, fetched in the background. onCreate reads the intent extras, binds the
 * coupon fields to views, sets up the header and its favourite toggle, then starts the first page
 * request and attaches an adapter over cur_list. GetUsedListPageTask reports back through
 * updateViews, with type 22 for the first page and 23 for each later page, and updateViews reads
 * the task's list and page info. Tapping a row opens the merchant detail screen; the phone and map
 * rows open a call dialog or the map screen.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.angel.devil.view.AsyncImageView;
import com.welravia.framework.task.GetUsedListPageTask;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.OverlayActivity;
import com.welravia.quarterhour.activity.adapter.UsedListAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.NoScrollBarListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class YouHuiJuanDetialActivity extends CommonActivity {
	/**
	 * Filled from the "coupon" extra in initData. initView, initHead and both page requests
	 * dereference it, so it must be set before they run.
	 */
	private CouponTable couponTable;
	private Long model;
	private LinearLayout linear_back;
	private Button btn_right;
	private Long couponid;
	private TextView name;
	private TextView syqx;
	private TextView passwd;
	private TextView text_xq;
	private TextView text_xz;
	private AsyncImageView img_icon;
	private TextView txt_feature; 
	private TextView txt_price;
	private TextView discount_msg;
	private LinearLayout discount_view;

	private int cityid;
	private Context mContext;

	private TextView txt_phone_num;
	private String mLon;
	private String mLat;
	private Dialog dialog;
	private GetUsedListPageTask getUsedListPageTask;
	private UsedListAdapter usedListAdapter;
	private NoScrollBarListView listview;
	private String title = null;
	private String phoneNum = null;
	private LinearLayout map_view;
	private LinearLayout phone_view;
	private LinearLayout divider;
	private LinearLayout phone_view_divider;
	/**
	 * Last page loaded successfully. It starts at 1 for the first request and only grows after a
	 * load-more result returns a list.
	 */
	private int pageNum = 1;

	/**
	 * Backing list handed to the adapter. The first-page result replaces its contents, and row
	 * taps index into it.
	 */
	private List<ContentTable> cur_list = new ArrayList<ContentTable>();
	/**
	 * Scratch list reused for each later page: it is cleared, filled with the new page, then
	 * passed to the adapter.
	 */
	private List<ContentTable> more_curlist = new ArrayList<ContentTable>();
	private TextView checkMore;
	private boolean isNextPage = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_youhuijuan_detial);	
		// Falls back to 0 when the launching intent has no "couponid" extra.
		couponid = getIntent().getLongExtra("couponid", 0);
		mContext = this;
		registerMap();
 		// initData must run before initView and initHead, because both read the couponTable it
 		// fills in.
 		initData();
		initView();
		initHead();	
		initsysj();
		// The adapter wraps cur_list itself, so the clear and addAll done in updateViews show up
		// once notifyDataSetChanged is called.
		usedListAdapter = new UsedListAdapter(this,R.layout.item_sysj, cur_list,listview);
		listview.setAdapter(usedListAdapter);


	}

	private void initData() {
		Intent intent = getIntent();
		Bundle b;
		if(intent!=null){
			b = intent.getExtras();
			// Each extra is read only when its key is present, so a missing key leaves the field
			// null.
			if(b!=null && b.containsKey("coupon")){
				couponTable = (CouponTable) b.getSerializable("coupon");
			}
			if(b!=null && b.containsKey("model")){
				model = b.getLong("model");
			}
		}
	}

	private void initHead() {
		title = "优惠券详情";
		TextView titleTv = (TextView)findViewById(R.id.title_tv);
		titleTv.setText(title);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		btn_right = (Button) findViewById(R.id.btn_right);
		// The button's starting look comes from the stored favourite state for this coupon id.
		if (OperatingFavDB.getInstance(this)
				.queryFavCoupon(couponTable.getCouponId())) {
			btn_right.setBackgroundResource(R.drawable.ncollect_press);
		} else {
			btn_right.setBackgroundResource(R.drawable.ncollect_normal);
		}
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The database is queried again on every click rather than cached, so the toggle
				// follows whatever is currently stored. Removing shows a short toast. Adding
				// stores the whole coupon and sends the "action.freshcoupon" broadcast; removing
				// sends no broadcast.
				if (OperatingFavDB.getInstance(YouHuiJuanDetialActivity.this)
						.queryFavCoupon(couponTable.getCouponId())) {
					Toast.makeText(AppContext.instance.getApplicationContext(), "已取消收藏！", Toast.LENGTH_SHORT).show();
					OperatingFavDB.getInstance(YouHuiJuanDetialActivity.this)
							.delFavCoupon(couponTable.getCouponId());
					btn_right.setBackgroundResource(R.drawable.ncollect_normal);
				} else {
					btn_right.setBackgroundResource(R.drawable.ncollect_press);
					OperatingFavDB.getInstance(YouHuiJuanDetialActivity.this)
							.insertCouponTable(couponTable);
					Toast.makeText(AppContext.instance.getApplicationContext(), "收藏成功！", Toast.LENGTH_LONG).show();
					Intent mIntent= new Intent();
					mIntent.setAction("action.freshcoupon");			
					sendBroadcast(mIntent);
					btn_right.setBackgroundResource(R.drawable.ncollect_press);

				}

				
			}
		});
		
		// The toggle is fully wired but then hidden, so it does not appear unless something makes
		// it visible again.
		btn_right.setVisibility(View.INVISIBLE);
	}

	@Override
	public void initView() {	
		text_xz=(TextView) findViewById(R.id.text_xz);
		
		name=(TextView) findViewById(R.id.name);
		name.setText(couponTable.getCouponName());
		
		syqx=(TextView) findViewById(R.id.syqx);
		// A value of 1 means no expiry. A value of 0 shows the date range only when both ends are
		// present. Any other case leaves the text as the layout set it.
		if (couponTable.getUnlimited()==1) {
			String s ="使用期限: "+"不限到期时间";
			syqx.setText(s);
		}else if (couponTable.getUnlimited()==0&&couponTable.getEffectDateStart()!=null&&couponTable.getEffectDateEnd()!=null) {
			String s ="使用期限: "+couponTable.getEffectDateStart()+"至"+couponTable.getEffectDateEnd();
			syqx.setText(s);
		} 
		passwd=(TextView) findViewById(R.id.passwd);
		// The code line is written only when the coupon has a code; otherwise the view keeps its
		// layout text.
		if(couponTable.getCode()!=null){
			passwd.setText("券码： "+couponTable.getCode());
		}
		
		text_xq=(TextView) findViewById(R.id.text_xq);
		text_xq.setText(couponTable.getCouponDetail());
		
		String s="1、消费时向商家出示此优惠券待商家核对后方可使用" + 
				"\n"+"2、请在优惠券使用期限内使用，过期作废" + 
				"\n"+"3、本优惠券不兑付现金、不找零" + 
				"\n"+"4、除特殊注明外，本优惠券不能与其他优惠券同时使用"; 
		text_xz.setText(s);

		listview = (NoScrollBarListView) this.findViewById(R.id.list_sysj);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				jumpToDetial(position);
			}
		});

		checkMore = (TextView)findViewById(R.id.checkmore);
		checkMore.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				loadMoreData();
			}
		});



		txt_phone_num = (TextView) findViewById(R.id.txt_phone_num);
		txt_price = (TextView) findViewById(R.id.txt_price);

		discount_msg = (TextView) findViewById(R.id.discount_msg);
		discount_view = (LinearLayout) findViewById(R.id.discount_view);
		txt_feature = (TextView) findViewById(R.id.txt_feature);
		img_icon = (AsyncImageView) findViewById(R.id.img_icon);
		String url = couponTable.getPicUrl();
		// The image is requested only for a non-empty URL; the default resource is set before the
		// path.
		if (url != null && !url.equals("")) {				
			img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);;			
			img_icon.setPath(url);
			Log.i("urls", url+"");
		}

		phone_view = (LinearLayout) findViewById(R.id.phone_view);
		map_view = (LinearLayout) findViewById(R.id.map_view);
		divider = (LinearLayout) findViewById(R.id.divider);
		phone_view_divider = (LinearLayout) findViewById(R.id.phone_view_divider);


		// The prefix "【惠】" is three characters, so the span over 0..3 colours just that tag. For
		// example, a detail of "8折" becomes "【惠】8折" with the first three characters coloured. The
		// whole discount row is shown only for a non-blank detail.
		if (couponTable.getCouponDetail() != null && !couponTable.getCouponDetail().trim().equals("")) {
			SpannableString span  = new SpannableString("【惠】" + couponTable.getCouponDetail());
			span.setSpan(new ForegroundColorSpan(discount_msg.getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_remain_dist)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			discount_view.setVisibility(View.VISIBLE);
			discount_msg.setText(span);
		}

		map_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(YouHuiJuanDetialActivity.this,
						OverlayActivity.class);
				// The map screen opens only when both coordinates are known; otherwise the click
				// does nothing.
				if(mLon!=null && mLat!=null){
					intent.putExtra("longitude", mLon);
					intent.putExtra("latitude", mLat);
					startActivity(intent);
				}

			}
		});
		phone_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A click does nothing while phoneNum is null.
				if (phoneNum != null) {
					createAlterDialog("呼叫"+phoneNum, phoneNum);
				}
			}
		});
	}
	private void initsysj() {
		// With no network, a toast is shown and no request is made, so the list stays empty.
		if(!TelecomUtil.netWorkAvaiable(mContext)){
			Toast.makeText(mContext, "网络不可用,请先设置网络。",
					Toast.LENGTH_SHORT).show();

		}else{
			// 22: first page load
			getUsedListPageTask = new GetUsedListPageTask(this,this,22);
			getUsedListPageTask.setShowProgressDialog(true);
			// mContext was set to this activity in onCreate, so the cast holds. Location is passed
			// to the task only when locData exists.
			YouHuiJuanDetialActivity tabactivity=(YouHuiJuanDetialActivity)mContext;
			if(tabactivity.locData!=null){
				getUsedListPageTask.setLongitude(tabactivity.locData.longitude+"");
				getUsedListPageTask.setLatitude(tabactivity.locData.latitude+"");
			}
			if(couponTable.getCouponId()!=null){
				// Requests page 1 (pageNum's starting value) with a page size of 10, and only when
				// the coupon has an id.
				getUsedListPageTask.execute(couponTable.getCouponId(),10,pageNum);
			}				
		}

	}
	private void loadMoreData() {
		// 23: load next page
		getUsedListPageTask = new GetUsedListPageTask(this,this,23);
		getUsedListPageTask.setShowProgressDialog(true);
		YouHuiJuanDetialActivity tabactivity=(YouHuiJuanDetialActivity)mContext;
		if(tabactivity.locData!=null){
			getUsedListPageTask.setLongitude(tabactivity.locData.longitude+"");
			getUsedListPageTask.setLatitude(tabactivity.locData.latitude+"");
		}
		if(couponTable.getCouponId()!=null){
			// Asks for the page after the last loaded one without changing pageNum yet. For
			// example, with pageNum 1 this requests page 2; pageNum becomes 2 only when
			// updateViews handles a returned list, so a failed load retries page 2 on the next
			// tap.
			getUsedListPageTask.execute(couponTable.getCouponId(),10,pageNum+1);
		}
	}


	@SuppressWarnings("unchecked")
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Type 22 is the first page and type 23 is a later page. A result of 1 is the only case
		// that touches the list data.
		if (asyncUpdateType == 22) {
			if(result==1){
				// Clearing and then adding replaces the list, so repeating the first-page load
				// does not duplicate rows.
				cur_list.clear();	
				if(getUsedListPageTask.getCur_UsedList() != null){
					isNextPage = getUsedListPageTask.getUsedlist_page()==null?false:getUsedListPageTask.getUsedlist_page().isHasNextPage();
					cur_list.addAll(getUsedListPageTask.getCur_UsedList());
				}
				usedListAdapter.notifyDataSetChanged();
				// The "check more" row is shown exactly when the task reports another page.
				if (getUsedListPageTask.getUsedlist_page().isHasNextPage()) {
					checkMore.setVisibility(View.VISIBLE);	
				}else if(!getUsedListPageTask.getUsedlist_page().isHasNextPage()){
					checkMore.setVisibility(View.GONE);	
				}else if (cur_list!=null && cur_list.size()<4) {
					checkMore.setVisibility(View.GONE);						}
			}	
			// This runs for any result, so a failed first load with nothing in cur_list hides the
			// list.
			if(cur_list.size()==0){
				listview.setVisibility(View.GONE);
			}else{
				listview.setVisibility(View.VISIBLE);

			}
		}else if (asyncUpdateType == 23) {
			if(result==1){
				more_curlist.clear();
				if(getUsedListPageTask.getCur_UsedList() != null){
					// pageNum advances only here, after a later page arrives. For example, a
					// second tap after a successful page 2 then requests page 3.
					pageNum++;
					isNextPage = getUsedListPageTask.getUsedlist_page()==null?false:getUsedListPageTask.getUsedlist_page().isHasNextPage();
					more_curlist.addAll(getUsedListPageTask.getCur_UsedList());
					usedListAdapter.addViewItem(more_curlist);
				}
				usedListAdapter.notifyDataSetChanged();
				if (getUsedListPageTask.getUsedlist_page().isHasNextPage()) {
					checkMore.setVisibility(View.VISIBLE);	
				}else{
					checkMore.setVisibility(View.GONE);	
				}

			}
		}
		// The base class handles the callback after the list state is updated.
		super.updateViews(asyncUpdateType, result);
	}


	private void createAlterDialog(String name, final String phoneNum) {
		// Several numbers come in one comma-separated string. For example, "111,222" gives two
		// items, and choosing the second dials "222". A string with no comma gives one item and a
		// confirm dialog.
		final String[] items = phoneNum.split(",");
		if (items.length == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(phoneNum);
			builder.setTitle(name);
			builder.setPositiveButton("拨打电话",
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					callPhone(phoneNum);

				}
			});
			builder.setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.create().show();
		} else {
			// With several numbers, a picker list is shown instead, and the chosen entry is
			// dialled.
			new AlertDialog.Builder(this)
			.setTitle(R.string.select_phone_dialog)
			.setItems(items, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					callPhone(items[which]);
				}

			}).create().show();
		}

	}
	private void callPhone(String phoneNum) {
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		startActivity(intent);	

	}
	private void jumpToDetial(int position) {

		// position is used as an index into cur_list. Coordinates are added to the intent only
		// when they are non-null.
		Long contentid = cur_list.get(position).getContentid();
		Intent intent = new Intent(this, MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentid);
		if(cur_list.get(position).getLongitude()!=null){
			intent.putExtra("longitude", cur_list.get(position).getLongitude());
		}
		if(cur_list.get(position).getLatitude()!=null){
			intent.putExtra("latitude", cur_list.get(position).getLatitude());
		}

		startActivity(intent);

	}





}
