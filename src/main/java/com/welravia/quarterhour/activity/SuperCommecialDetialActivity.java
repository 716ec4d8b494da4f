/*
 * Shows one coupon's details plus a paged list of content entries linked to that coupon. The
 * coupon arrives in one of two ways. It can come as a serialized "coupon" extra and be drawn at
 * once. Or, when the intent carries "what", it is fetched by its "couponid" extra through
 * CoupontableTask, and the screen is drawn only when that result arrives. GetUsedListPageTask
 * loads pages of ten rows into cur_list, which UsedListAdapter displays. Every background result
 * comes back through updateViews, matched on the type number each task was built with.
 */
package com.welravia.quarterhour.activity;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.angel.devil.view.AsyncImageView;
import com.welravia.framework.task.CoupontableTask;
import com.welravia.framework.task.GetUsedListPageTask;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.AppContext;
import com.welravia.quarterhour.activity.adapter.UsedListAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.ShopPower;
import com.welravia.quarterhour.widget.listview.NoScrollBarListView;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class SuperCommecialDetialActivity extends CommonActivity{
	private LinearLayout linear_back;
	private Button btn_right; 
	private String title= null;
	private Context mContext;
	private TextView txt_name;
	private LinearLayout phone_view;
	private LinearLayout divider;
	private LinearLayout phone_view_divider;
	private LinearLayout discount_view;
	private TextView txt_phone_num;
	private TextView txt_addr;
	private TextView txt_feature;
	private TextView discount_msg;
	private String phoneNum=null;
	private ShopPower ratingbar;
	private LinearLayout map_view;
	private TextView ljlq;
	private NoScrollBarListView listview;
	/**
	 * Last page loaded so far. loadMoreData asks for pageNum+1, and only a successful type 23
	 * result with rows advances it, so a failed load-more retries the same page.
	 */
	private int pageNum=1;
	private TextView checkMore;
	private GetUsedListPageTask getUsedListPageTask;
	private UsedListAdapter usedListAdapter;
	/**
	 * Same list object handed to UsedListAdapter, so updateViews changes it in place and then
	 * calls notifyDataSetChanged instead of replacing it.
	 */
	private List<ContentTable> cur_list=new ArrayList<ContentTable>();
	/**
	 * Reused buffer for one load-more page; it is cleared before each fill and then passed to the
	 * adapter's addViewItem.
	 */
	private List<ContentTable> more_curlist=new ArrayList<ContentTable>();
	private boolean isNextPage=false;
	private CouponTable couponTable;
	private ImageView big_lable;
	private AsyncImageView img_icon;
	private TextView txt_price;
	private TextView text_xz;
	private CoupontableTask coupontableTask;
	private String mLon;
	private String mLat;
	/**
	 * True when the activity was started with a "what" extra; onResume recomputes it from the
	 * current intent, and the back button reads it.
	 */
	private Boolean isnotify =false;
	/**
	 * Set from the "couponid" extra (0 if absent); initData overwrites it with the serialized
	 * coupon's own id when one is present.
	 */
	private Long couponid;
	private Dialog dialog;
	private int cityid;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supercommecial_detial);
		Intent intent=getIntent();//得到从别的页面传来的参数;
		couponid=intent.getLongExtra("couponid", 0);//优惠券id
		mContext=this;
		registerMap();
		// Widget lookup must come before both branches, because initView, initHead and updateViews
		// all use these fields.
		initView2();
		 // Without "what", the full coupon is in the extras and can be drawn now; with it only the
		 // id is known, so initView and initHead wait for the type 36 result in updateViews.
		 if(!intent.hasExtra("what")){
			 initData();//初始化数据
		     initView();
		     initHead();	
		 }else {
			 initCoupontable();
			 isnotify=true;
		 }
		 
		// Starts the first list page in both branches, using couponid, which is already set by
		// this point.
		initsysj();
		usedListAdapter=new UsedListAdapter(SuperCommecialDetialActivity.this, 
				R.layout.item_sysj,cur_list,listview);//商户首页可用和使用列表适配器
		listview.setAdapter(usedListAdapter);//listview注册适配器
	}
	
	//初始化从上个页面传来的值;
	private void initData() {
		Intent intent=getIntent();
		if(null!=intent){
			Bundle b=	intent.getExtras();
			// couponTable stays null when "coupon" is missing, and initView and initHead
			// dereference it without checks, so this branch needs that extra.
			if(null!=b&&b.containsKey("coupon")){
				couponTable=(CouponTable) b.getSerializable("coupon");
				couponid=couponTable.getCouponId();
			}
		}
	}
	

	private void initCoupontable() {
		// Type 36 is what updateViews matches to pick up the fetched coupon through
		// getCoupontable.
		coupontableTask=new CoupontableTask(SuperCommecialDetialActivity.this, mContext, 36);
		coupontableTask.setShowProgressDialog(true);
		coupontableTask.execute(couponid);
		
	}

	@Override
	protected void onResume() {
	     if(getIntent().hasExtra("what")){
	     	isnotify=true;
	     }else {
	    	 isnotify=false;
	     }
		super.onResume();
	}
	
	private void initHead(){
		 title="优惠详情";
		 TextView titleTv = (TextView)findViewById(R.id.title_tv);
		 titleTv.setText(title); 
		 linear_back=(LinearLayout)findViewById(R.id.linear_back);
		 linear_back.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				// When opened with "what", back starts MainTabHost before finishing instead of
				// only closing.
				if(isnotify){//返回主页
					Intent intent=new Intent(SuperCommecialDetialActivity.this,MainTabHost.class);        
		    		startActivity(intent);		
		    		finish();
				}else finish();
			}
		});
	     //收藏
	     this.btn_right=(Button)findViewById(R.id.btn_right); 
	     // Initial button state comes from the local favourites table, looked up by coupon id.
	     if(OperatingFavDB.getInstance(SuperCommecialDetialActivity.this).queryFavCoupon(couponTable.getCouponId())){//如果已经被收藏；
	    	 btn_right.setBackgroundResource(R.drawable.ncollect_press);	    	 
	     }else {
	    	 btn_right.setBackgroundResource(R.drawable.ncollect_normal);
	     }
	     btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The table is queried again on every click, so the toggle follows the stored
				// state rather than the button's drawable. Removing deletes by id; adding stores
				// the whole couponTable and broadcasts "action.freshcoupon".
				if(OperatingFavDB.getInstance(SuperCommecialDetialActivity.this).queryFavCoupon(couponTable.getCouponId())){//如果已经被收藏；
			    	 Toast.makeText(AppContext.instance.getApplicationContext(), "已取消收藏！", Toast.LENGTH_SHORT).show();
			    	 OperatingFavDB.getInstance(SuperCommecialDetialActivity.this).delFavCoupon(couponTable.getCouponId());
			    	 btn_right.setBackgroundResource(R.drawable.ncollect_normal);
			     }else {
			        btn_right.setBackgroundResource(R.drawable.ncollect_press);
			        OperatingFavDB.getInstance(SuperCommecialDetialActivity.this).insertCouponTable(couponTable);
			        Toast.makeText(AppContext.instance.getApplicationContext(), "收藏成功！", Toast.LENGTH_LONG).show();
			        Intent mIntent = new Intent();
			    	mIntent.setAction("action.freshcoupon");
			    	sendBroadcast(mIntent);
			    	btn_right.setBackgroundResource(R.drawable.ncollect_press);
			     }
			}
		});
	}

	
	private void initView2() {
		listview=(NoScrollBarListView)findViewById(R.id.list_sysj);
		ljlq=(TextView)findViewById(R.id.zsyh);
		big_lable=(ImageView)findViewById(R.id.big_lable);
		text_xz=(TextView)findViewById(R.id.text_xz);
		checkMore = (TextView) findViewById(R.id.checkmore);//查看更多
		txt_name=(TextView)findViewById(R.id.txt_name);
		txt_addr=(TextView)findViewById(R.id.txt_addr);
		txt_phone_num=(TextView)findViewById(R.id.txt_phone_num);
		txt_price=(TextView)findViewById(R.id.txt_price);
		discount_msg=(TextView)findViewById(R.id.discount_msg);
		discount_view =(LinearLayout)findViewById(R.id.discount_view);
		txt_feature=(TextView)findViewById(R.id.txt_feature);
		ratingbar=(ShopPower)findViewById(R.id.ratingbar);
		img_icon=(AsyncImageView)findViewById(R.id.img_icon);
		phone_view=(LinearLayout)findViewById(R.id.phone_view);
		map_view=(LinearLayout)findViewById(R.id.map_view);
		divider = (LinearLayout) this.findViewById(R.id.divider);
		phone_view_divider = (LinearLayout) this.findViewById(R.id.phone_view_divider);
	}
	
	@Override
	public void initView() {
		// Type 0 shows big_lable, 1 hides it, and null or any other value leaves the layout's
		// default.
		if(couponTable.getType()!=null){
			if(couponTable.getType()==0){
				big_lable.setVisibility(View.VISIBLE);
			}else if(couponTable.getType()==1){
				big_lable.setVisibility(View.GONE);
			}
		}
		// Coupon type 0 hides ljlq but keeps its space (INVISIBLE); 1 shows it.
		if(couponTable.getCouponType()!=null){
			if(couponTable.getCouponType()==0){
				ljlq.setVisibility(View.INVISIBLE);
			}else if(couponTable.getCouponType()==1){
				ljlq.setVisibility(View.VISIBLE);
			}
		}
		// Unlimited 1 gives notice text with no end date; 0 builds it from the start and end dates
		// joined by "至"; null leaves text_xz as laid out.
		if(couponTable.getUnlimited()!=null){
			if(couponTable.getUnlimited()==1){
				String s="1.该优惠券有效期：不限到期时间\n2.最终解释权归商家所有\n3.除了特殊注明外，本优惠券不能与其他优惠券同时使用";
				text_xz.setText(s);
			}else if(couponTable.getUnlimited()==0){
				String s="1.该优惠券有效期:"+couponTable.getEffectDateStart()+"至"+couponTable.getEffectDateEnd()+"\n2.最终解释权归商家所有\n3.除了特殊注明外，本优惠券不能与其他优惠券同时使用";
				text_xz.setText(s);
			}
		}
		
		 listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,//点击ITEM
					int position, long id) {
				jumpToDetial( position);
			}
		 });		
		checkMore.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				loadMoreData();
			}
		});
		
		ljlq.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				   // A logged-in user goes to QrlqActivity with the coupon under "coupontable",
				   // and this page finishes. Otherwise LoginActivity opens with type "personal"
				   // and this page stays open.
				   if(AppPreference.getBoolean("isLogin", false)){
					   Intent intent =new Intent(mContext,QrlqActivity.class);
					   Bundle b=new Bundle();
					   b.putSerializable("coupontable", couponTable);
					   intent.putExtras(b);
					   startActivity(intent);
					   finish();
				   }else {
					   String type="personal";
					   Bundle b=new Bundle();
					   b.putString("type", type);
					   Intent intent=new Intent(mContext,LoginActivity.class);
					   intent.putExtras(b);
					   startActivity(intent);
				}					   
			}
		});
		
		txt_name.setText(couponTable.getCouponName());
		String url=couponTable.getCouponPic();
		// The image loads only for a non-null, non-empty URL; the default image is set before the
		// path so it shows while loading.
		if(null!=url&&!url.equals("")){
			img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			img_icon.setPath(url);
		}   
		//商家发布优惠券的详细;
		if(null!=couponTable.getCouponDetail()&&!couponTable.getCouponDetail().trim().equals("")){
		String s = "【惠】";		
			// The span covers indices 0 to 3, exactly the three characters of the "【惠】" prefix, so
			// only the prefix is coloured before the detail text is appended to txt_addr.
			SpannableString span = new SpannableString(s+couponTable.getCouponDetail());
			span.setSpan(new ForegroundColorSpan(discount_msg.getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_remain_dist)), 0, 3,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		txt_addr.append(span);	
		}
		   //查看地图  
		  map_view.setOnClickListener(new View.OnClickListener() {			
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(SuperCommecialDetialActivity.this,OverlayActivity.class);
					if(mLon!=null&&mLat!=null){
						intent.putExtra("longitude", mLon);
						intent.putExtra("latitude", mLat);
						startActivity(intent);
					}					
				}
		  });
		  
		  //拨打电话
		  phone_view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(phoneNum!=null)
				createAlterDialog("呼叫"+phoneNum,phoneNum);
			}
		});
		  
	}
	
	private void initsysj() {
		// With no network the user sees a toast and no request is sent; the list stays empty.
		if(!TelecomUtil.netWorkAvaiable(mContext)){
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();	
		}else {
			getUsedListPageTask=new GetUsedListPageTask(SuperCommecialDetialActivity.this, this, 22);
			// mContext is this activity, so the cast returns the same object; coordinates are
			// attached only when locData is non-null.
			SuperCommecialDetialActivity thisActivity=(SuperCommecialDetialActivity)mContext;
			if(null!=thisActivity.locData){
				getUsedListPageTask.setLongitude(thisActivity.locData.longitude+"");
				getUsedListPageTask.setLatitude(thisActivity.locData.latitude+"");
			}
			getUsedListPageTask.setShowProgressDialog(true);
			// Arguments are coupon id, page size 10 and page number, which is 1 on the first call.
			getUsedListPageTask.execute(couponid,10,pageNum);//优惠券id，每页条数,第几页
		}
	}
	
	
	private void loadMoreData() {
		// Type 23 tells updateViews to append instead of replace. This path reads couponTable's id
		// rather than couponid, so couponTable must already be set.
		getUsedListPageTask=new GetUsedListPageTask(SuperCommecialDetialActivity.this, this, 23);//加载更多
		SuperCommecialDetialActivity thisActivity=(SuperCommecialDetialActivity)mContext;
		if(null!=thisActivity.locData){
			getUsedListPageTask.setLongitude(thisActivity.locData.longitude+"");
			getUsedListPageTask.setLatitude(thisActivity.locData.latitude+"");
		}
		getUsedListPageTask.setShowProgressDialog(true);
		if(couponTable.getCouponId()!=null)
		getUsedListPageTask.execute(couponTable.getCouponId(),10,pageNum+1);//同上
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		
		// Only a successful type 36 result with a non-null coupon draws the screen; otherwise it
		// stays unfilled.
		if(asyncUpdateType == 36&&result == 1){	
			couponTable=coupontableTask.getCoupontable();
			if(null!=couponTable){
				initView();
				initHead();
				if(couponTable.getCouponId()!=null){
					Log.i("couponTable",couponTable.getCouponId()+"");
				}
			}
		}
		if(asyncUpdateType == 22){
			if(result == 1){
				// A successful first page replaces the list contents. "Check more" is then shown
				// or hidden from the page's hasNextPage; for example, a page flagged as having
				// more rows makes it visible.
				cur_list.clear();
				if(getUsedListPageTask.getCur_UsedList()!=null){
					isNextPage = (getUsedListPageTask.getUsedlist_page() == null?false:getUsedListPageTask.getUsedlist_page().isHasNextPage());
				  	  cur_list.addAll(getUsedListPageTask.getCur_UsedList());
				}
				usedListAdapter.notifyDataSetChanged();
				if (getUsedListPageTask.getUsedlist_page().isHasNextPage()) {
					checkMore.setVisibility(View.VISIBLE);
					}else if (!getUsedListPageTask.getUsedlist_page().isHasNextPage()){
					  checkMore.setVisibility(View.GONE);
					}else if(cur_list!=null&&cur_list.size()<4) {
					  checkMore.setVisibility(View.GONE);
				}
			}
				// Runs after any type 22 result, including a failure, so an empty list, such as
				// after a failed first load, is hidden.
				if(cur_list.size() == 0){
					listview.setVisibility(View.GONE);
				}else{
					listview.setVisibility(View.VISIBLE);
				}
		}else if(asyncUpdateType == 23){//加载更多;
			if(result == 1){
				more_curlist.clear();
				if(getUsedListPageTask.getCur_UsedList()!=null){
					// Example: pageNum 1, request for page 2 succeeds, pageNum becomes 2, and the
					// next tap asks for page 3.
					pageNum++;
					isNextPage = (getUsedListPageTask.getUsedlist_page() == null?false:getUsedListPageTask.getUsedlist_page().isHasNextPage());
				 	more_curlist.addAll(getUsedListPageTask.getCur_UsedList());
					usedListAdapter.addViewItem(more_curlist);
				}
					usedListAdapter.notifyDataSetChanged();
					if (getUsedListPageTask.getUsedlist_page().isHasNextPage()) {
						checkMore.setVisibility(View.VISIBLE);
						}else {
						  checkMore.setVisibility(View.GONE);
					}
				}
			}	
		// The base class handles the result after this activity's own handling.
		super.updateViews(asyncUpdateType, result);
	}
	
	/*
	 * 点击拨打电话
	 */
	private void createAlterDialog(String name,final String phoneNum){
		// Numbers are comma-separated. A single number gets a confirm dialog with a call button.
		// Several, for example "a,b", become a pick list where tapping an entry calls it at once.
		final String[] items = phoneNum.split(",");
		if (items.length == 1) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(phoneNum); 
			builder.setTitle(name);
		    builder.setPositiveButton("拨打电话", new android.content.DialogInterface.OnClickListener() { 
		    	public void onClick(DialogInterface dialog, int which) { 
		    		callPhone(phoneNum);
		    	} 
		    });
		    
		    builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() { 
		        public void onClick(DialogInterface dialog, int which) { 
		        dialog.dismiss(); 
		        } 
		      });
		    builder.create().show(); 
		}else {
			new AlertDialog.Builder(SuperCommecialDetialActivity.this).setTitle(R.string.select_phone_dialog)
			.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					callPhone(items[which]);
				}
			 }).create().show();
		}
	}
	
	/*
	 * 打电话
	 */
	private void callPhone(String phoneNum) {
		// ACTION_CALL places the call directly instead of opening the dialer, which on Android
		// needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+ phoneNum)); 
		startActivity(intent);
	}

	private void jumpToDetial(int position) {
		// Position indexes cur_list. The contentid is always passed; longitude and latitude are
		// added only when non-null.
		Long contentid=cur_list.get(position).getContentid();
		Intent intent = new Intent(SuperCommecialDetialActivity.this,MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentid);
		if(cur_list.get(position).getLongitude()!=null)
		intent.putExtra("longitude",cur_list.get(position).getLongitude());
		if(cur_list.get(position).getLatitude()!=null)
		intent.putExtra("latitude",cur_list.get(position).getLatitude());
		startActivity(intent);	
	}	
}
