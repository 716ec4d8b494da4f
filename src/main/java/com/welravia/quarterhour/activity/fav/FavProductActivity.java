/*
 * Shows favourite products from the local favourites database with the same edit mode, select-all
 * and delete flow as the coupon list. After deleting, it broadcasts action.freshProduct to itself
 * to reload. Tapping a row needs a network connection and a logged-in user; it then starts
 * GetServiceDetailTask with update type 15. updateViews handles type 15 with result 1 by opening
 * ServiceDetailActivity with the task's url and product. Without a login, the tap opens
 * LoginActivity with type serviceslist. listIsNull stores emptiness in Constant.product_null and
 * broadcasts action.edtvisible for the hosting tab screen.
 */
package com.welravia.quarterhour.activity.fav;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welravia.framework.task.GetServiceDetailTask;
import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.adapter.FavProductAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.convenience.ServiceDetailActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.Constant;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.util.List;

public class FavProductActivity extends CommonActivity implements View.OnClickListener{

	private ListView fav_listview;
	private FavProductAdapter myAdapter;
	private Button select_btn;
	private Button delete_btn;
	/**
	 * Edit mode from IS_EDT. It is copied onto every adapter and decides whether the select and
	 * delete bar is visible.
	 */
	private boolean isCheck = false;
	/**
	 * Select-all state. It starts false, so the first tap checks every row, and reloads do not
	 * reset it.
	 */
	private boolean is_all = false;
	private RelativeLayout btn_lay;
	private List<ProductTable>list;
	private LinearLayout none_lay;
	/**
	 * The product read from the detail task in updateViews just before it is put into the detail
	 * page's extras.
	 */
	private ProductTable productTable;
	
	/**
	 * Kept as a field so updateViews can read the url and product from the task started by the
	 * latest row tap. Each tap replaces it.
	 */
	private GetServiceDetailTask getServiceDetailTask;
	
		/**
		 * Re-queries the favourites and builds a new adapter on the new list, setting isCheck
		 * again so edit mode carries over.
		 */
		private BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("action.freshProduct")){
					
					list = OperatingFavDB.getInstance(FavProductActivity.this).queryFavProducts();
					myAdapter = new FavProductAdapter(FavProductActivity.this, R.layout.fav_product_item, list);
					myAdapter.isCheck = isCheck;
					fav_listview.setAdapter(myAdapter);
					listIsNull();
					
				}
			}
		};
	
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fav_activity);

		IntentFilter intentFilter = new IntentFilter();

		intentFilter.addAction("action.freshProduct");
		registerReceiver(receiver, intentFilter);
		
		Bundle bundle = this.getIntent().getExtras();
		// Without a bundle or an IS_EDT key, the list opens in view-only mode.
		if (bundle != null) {
			if (bundle.containsKey("IS_EDT")) {
				isCheck = bundle.getBoolean("IS_EDT");
			}
		}
		initView();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		if(v.equals(select_btn)){
			// The label shows the next action. After everything is checked it reads
			// cancel-select-all, and is_all flips after allCB runs.
			if(is_all){
				select_btn.setText("全选");
				allCB(false);
			}else{
				select_btn.setText("取消全选");
				allCB(true);
			}
			is_all = !is_all;
		}else if(v.equals(delete_btn)){
			
			// The confirm-labelled button is the negative button and performs the delete. The
			// cancel-labelled positive button only dismisses.
			new AlertDialog.Builder(this).setMessage("你确定删除所选条目？")
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Deletes each checked product by product id and leaves list unchanged. The
					// following broadcast triggers a full reload.
					for(ProductTable content:list){
						if(content.isCheck()){
							OperatingFavDB.getInstance(FavProductActivity.this).delFavProduct(content.getProductid());
						}
					}
					Intent mIntent = new Intent();
					mIntent.setAction("action.freshProduct");
					sendBroadcast(mIntent);
					
				}
			}).setPositiveButton("取消", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).create().show();
		}
		
		
	}

	@Override
	protected void initView() {
		fav_listview = (ListView)findViewById(R.id.fav_listview);
		select_btn = (Button)findViewById(R.id.all_select_btn);
		delete_btn = (Button)findViewById(R.id.delete_btn);
		btn_lay = (RelativeLayout)findViewById(R.id.btn_lay);
		none_lay =(LinearLayout)findViewById(R.id.none_lay);
		
		// This list is shared with the adapter, the row click handler and allCB, so replacing it
		// also requires a new adapter.
		list = OperatingFavDB.getInstance(this).queryFavProducts();
		
		myAdapter = new FavProductAdapter(this, R.layout.fav_product_item, list);
		myAdapter.isCheck = isCheck;
		fav_listview.setAdapter(myAdapter);
		
		listIsNull();
		
		if(isCheck){
			btn_lay.setVisibility(View.VISIBLE);
		}else{
			btn_lay.setVisibility(View.GONE);
		}

		select_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);
		
		fav_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				
//				进入服务详情页面
				Long productId = list.get(position).getProductid();
				// Uses a single space when no sfromuser preference is stored. It is sent with the
				// product id and a fixed weid of 2.
				String fromuser = AppPreference.getString("sfromuser", " ");
				Long weid = 2l;
				
				// The network check comes first, so no task is started and no login page is opened
				// while offline.
				if (!TelecomUtil.netWorkAvaiable(FavProductActivity.this)) {

					Toast.makeText(FavProductActivity.this, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();

				} else {

					// 判断是否已登录
					if (AppPreference.getBoolean("isLogin", false)) {
						// 15 is the update type that updateViews matches, so the two values must
						// stay equal.
						getServiceDetailTask = new GetServiceDetailTask(FavProductActivity.this, FavProductActivity.this, 15);
						getServiceDetailTask.execute(productId, fromuser, weid);

					}else {
						//1.判断是从哪个页面点击登录
						String type = "serviceslist";
						
						Bundle b = new Bundle();
						b.putString("type", type);
						
						// The type extra tells LoginActivity the request came from this service
						// list. No detail request is queued for after the login.
						Intent intent = new Intent(FavProductActivity.this, LoginActivity.class);
						intent.putExtras(b);
						startActivity(intent);
					}
				}
			}
		});
		
	}
	
	@Override
	public void updateViews(int asyncUpdateType, int result) {

		// Only type 15 with result 1 opens the detail page. Any other result reaches only the base
		// class call below.
		if (asyncUpdateType == 15) {
			if (result == 1) {

				String url = getServiceDetailTask.getUrl();
				productTable = getServiceDetailTask.getProduct();

				// 进入服务详情页面
				Intent intent = new Intent(this,
						ServiceDetailActivity.class);
				Bundle b = new Bundle();
				b.putString("url", url);
				b.putSerializable("product", productTable);
				intent.putExtras(b);
				startActivity(intent);
			}
		}
		// The base implementation runs for every update type, including after the detail page has
		// been started.
		super.updateViews(asyncUpdateType, result);
	}
	
	/**
	 * Sets the check flag on every loaded product and redraws. A null or empty list skips the
	 * loop, but the adapter is still notified.
	 */
	private void allCB(boolean b){
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++)
				list.get(i).setCheck(b);
			
		}
		myAdapter.notifyDataSetChanged();
	}
	
	private void listIsNull() {
		// list must be non-null because size() is called directly. An empty list hides the
		// ListView and shows none_lay.
		if (list.size() <= 0) {
			fav_listview.setVisibility(View.GONE);
			none_lay.setVisibility(View.VISIBLE);
			// 控制编辑按钮
			Constant.product_null = true;
		}else{
			fav_listview.setVisibility(View.VISIBLE);
			none_lay.setVisibility(View.GONE);
			// 控制编辑按钮
			Constant.product_null = false;
		}
		
		// Sent after every load in both branches, so the host re-checks its edit button each time.
		Intent mIntent = new Intent();
		mIntent.setAction("action.edtvisible");
		sendBroadcast(mIntent);

	}

}
