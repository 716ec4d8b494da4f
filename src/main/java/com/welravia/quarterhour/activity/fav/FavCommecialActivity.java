/*
 * Shows the favourite coupons stored in the local favourites database as a list, with an edit mode
 * taken from the IS_EDT extra that reveals select-all and delete buttons. Each load or reload
 * queries the database, builds a new adapter over the returned list, and calls listIsNull to
 * switch between the list and the empty layout. Deleting removes every checked coupon from the
 * database and broadcasts action.freshcoupon, which this activity's own receiver catches to
 * reload. listIsNull stores emptiness in Constant.business_null and broadcasts action.edtvisible
 * so the hosting tab screen can update its edit button.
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

import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.activity.SuperCommecialDetialActivity;
import com.welravia.quarterhour.activity.adapter.FavCouponAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.util.Constant;
import com.qz118114.bestso.R;

import java.util.List;

public class FavCommecialActivity extends CommonActivity implements View.OnClickListener{

	private ListView fav_listview;
	private FavCouponAdapter myAdapter;
	private Button select_btn;
	private Button delete_btn;
	/**
	 * Edit mode from IS_EDT. It is copied onto every adapter built here and decides whether the
	 * button bar is shown.
	 */
	private boolean isCheck = false;
	/**
	 * Select-all state. It starts false, so the first tap checks every row, and it is not reset
	 * when the list reloads.
	 */
	private boolean is_all = false;
	private RelativeLayout btn_lay;
	private List<CouponTable>list;
	private LinearLayout none_lay;
	
		/**
		 * Reloads after a delete by replacing list with a fresh query rather than editing it in
		 * place. A new adapter is therefore built, and isCheck is set on it again so edit mode
		 * carries over.
		 */
		private BroadcastReceiver receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
				if(intent.getAction().equals("action.freshcoupon")){
					
					list = OperatingFavDB.getInstance(FavCommecialActivity.this).queryFavCouponTable();
					myAdapter = new FavCouponAdapter(FavCommecialActivity.this,R.layout.fav_coupon_item, list);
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

		intentFilter.addAction("action.freshcoupon");
		// Registered here and unregistered in onDestroy, so the two calls must stay paired in
		// these callbacks.
		registerReceiver(receiver, intentFilter);
		Bundle bundle = this.getIntent().getExtras();
		// A missing bundle or a missing IS_EDT key leaves isCheck false, which is view-only mode.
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
			// The label always shows the next action. Once all rows are checked it reads
			// cancel-select-all, and is_all flips only after allCB has run.
			if(is_all){
				select_btn.setText("全选");
				allCB(false);
			}else{
				select_btn.setText("取消全选");
				allCB(true);
			}
			is_all = !is_all;
			
		}else if(v.equals(delete_btn)){
			
			// The button labelled confirm is set as the negative button and performs the delete,
			// while the one labelled cancel only dismisses.
			new AlertDialog.Builder(this).setMessage("你确定删除所选条目？")
			.setNegativeButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Deletes each checked row by coupon id without changing the in-memory list.
					// The broadcast then makes the receiver re-query the whole list.
					for(CouponTable content:list){
						if(content.isCheck()){
							OperatingFavDB.getInstance(FavCommecialActivity.this).delFavCoupon(content.getCouponId());
						}
					}
					Intent mIntent = new Intent();
					mIntent.setAction("action.freshcoupon");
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
		
		// The same list object feeds the adapter, the row click handler and allCB, so replacing
		// it, as the receiver does, also needs a new adapter.
		list = OperatingFavDB.getInstance(this).queryFavCouponTable();
		
		myAdapter = new FavCouponAdapter(this, R.layout.fav_coupon_item, list);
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
				
				Intent intent= new Intent(FavCommecialActivity.this,SuperCommecialDetialActivity.class);
				Bundle b = new Bundle();
				// position indexes list directly, which assumes the adapter shows list in the same
				// order.
				CouponTable coupon = list.get(position);
				
				b.putSerializable("coupon", coupon);
				
				intent.putExtras(b);
				startActivity(intent);
			}
		});
		
	}
	
	  /**
	   * Sets the check flag on every loaded coupon and redraws the list. A null or empty list
	   * skips the loop, but the adapter is still notified.
	   */
	  private void allCB(boolean b){
			if (list != null && list.size() > 0) {
				for (int i = 0; i < list.size(); i++)
					list.get(i).setCheck(b);
				
			}
			myAdapter.notifyDataSetChanged();
		}
	  
	  private void listIsNull() {

			// list must be non-null here because size() is called on it directly. An empty list
			// hides the ListView and shows none_lay.
			if (list.size() <= 0) {
				fav_listview.setVisibility(View.GONE);
				none_lay.setVisibility(View.VISIBLE);
				// 控制编辑按钮
				Constant.business_null = true;
			}else{
				fav_listview.setVisibility(View.VISIBLE);
				none_lay.setVisibility(View.GONE);
				// 控制编辑按钮
				Constant.business_null = false;
			}
			
			// Sent in both branches, so the host re-checks its edit button after every load.
			Intent mIntent = new Intent();
			mIntent.setAction("action.edtvisible");
			sendBroadcast(mIntent);

		}

}
