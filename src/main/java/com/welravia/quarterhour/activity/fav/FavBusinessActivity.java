/*
 * Shows the favourite businesses stored in OperatingFavDB. When started with the IS_EDT extra set
 * to true, it lets the user tick and delete them. Deleting removes each checked entry from the
 * database and sends "action.freshBusiness"; the receiver registered in onCreate catches it,
 * queries the database again and sets a new adapter. After each load, listIsNull switches between
 * the list and the empty layout, records the result in Constant.business_null and sends
 * "action.edtvisible".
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

import com.welravia.network.domain.ContentTable;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.adapter.FavBusinessAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.util.Constant;
import com.qz118114.bestso.R;

import java.util.List;

public class FavBusinessActivity extends  CommonActivity implements View.OnClickListener{
	private ListView fav_listview;
	private Button select_btn ,delete_btn;
	private RelativeLayout btn_lay;
	private LinearLayout none_lay;
	
	/** 是否已经全选**/
	private boolean is_all = false;
	private FavBusinessAdapter myAdapter;
	private List<ContentTable> list;
	/**
	 * Edit-mode flag from the IS_EDT extra. It is copied into each adapter created and decides
	 * whether the select/delete bar is shown.
	 */
	private boolean isCheck = false;
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_activity);
        // Registered before initView and removed in onDestroy, so each registration has one
        // matching unregister.
        IntentFilter intentFilter = new IntentFilter(); 
		intentFilter.addAction("action.freshBusiness");
		this.registerReceiver(receiver, intentFilter);
		final Bundle b = getIntent().getExtras();
		if(b!=null&&b.containsKey("IS_EDT")){
			isCheck = b.getBoolean("IS_EDT");
		}
        initView();
    }

    @Override
    protected void onDestroy() {
    	unregisterReceiver(receiver);
    	super.onDestroy();
    }
    
    private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.freshBusiness")) {
				// Reloads from the database instead of editing list, and builds a new adapter with
				// the same isCheck mode, so deleted rows disappear.
				list = OperatingFavDB.getInstance(FavBusinessActivity.this).queryFavBusinesses();
				myAdapter = new FavBusinessAdapter(FavBusinessActivity.this, R.layout.fav_business_item, list);
				myAdapter.isCheck = isCheck;
				fav_listview.setAdapter(myAdapter);
			
				listIsNull();
			}
		}
	};
	//============================
	@Override
	public void onClick(View v) {
	if(v.equals(this.select_btn)){
			// is_all is read before it is flipped. When it is false, the button becomes "取消全选" and
			// every row is checked; the next click reverses both.
			if(is_all){
				select_btn.setText("全选");
				allCB(false);
				
			}else{
				select_btn.setText("取消全选");
				allCB(true);
			}
			is_all = is_all ? false : true;
		
		}else if(v.equals(this.delete_btn)){
			new AlertDialog.Builder(this).setMessage("你确定删除所选条目？")
			.setNegativeButton("确定",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					// Deletes by content id for each checked row, then refreshes through the
					// broadcast instead of changing list directly.
					for(ContentTable content :list){
						if(content.isCheck()){
							OperatingFavDB.getInstance(FavBusinessActivity.this).delFavBusiness(content.getContentid());
						}
					}
					 Intent mIntent = new Intent();  
					 mIntent.setAction("action.freshBusiness");  
					 FavBusinessActivity.this.sendBroadcast(mIntent); 
				}
			})
			.setPositiveButton("取消",  new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface arg0, int arg1) {
					arg0.dismiss();
				}
			}).create().show();
		}
	}

	@Override
	protected void initView() {
		
		fav_listview = (ListView) this.findViewById(R.id.fav_listview);
		select_btn = (Button) this.findViewById(R.id.all_select_btn);
		delete_btn = (Button) this.findViewById(R.id.delete_btn);
		btn_lay = (RelativeLayout) this.findViewById(R.id.btn_lay);
		none_lay = (LinearLayout) this.findViewById(R.id.none_lay);
		// Read from the database once here; later loads come only from the freshBusiness receiver.
		list =  OperatingFavDB.getInstance(this).queryFavBusinesses();
		myAdapter = new FavBusinessAdapter(this, R.layout.fav_business_item, list);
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
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// Unlike the search screen, position is used directly as the list index.
				Long contentid = list.get(position).getContentid();
				Intent intent = new Intent(FavBusinessActivity.this,
						MerchantsDetialActivity.class);
				intent.putExtra("longitude", list.get(position).getLongitude());
				intent.putExtra("latitude", list.get(position).getLatitude());				
				intent.putExtra("contentid", contentid);
				startActivity(intent);
			}
		});

	}
	
	//全选或反选
	private void allCB( boolean b) {
		// Sets the check flag on every ContentTable in list, then asks the adapter to redraw.
		if (list != null && list.size()>0) {
			for ( int i = 0 ; i < list.size() ; i++) {
				list.get(i).setCheck(b);
			}
		}
		myAdapter.notifyDataSetChanged();
		
	}
	private void listIsNull(){
			// An empty list hides the ListView and shows none_lay. Constant.business_null keeps
			// the result for other code, and the edtvisible broadcast goes out in both cases.
			if (list.size() <= 0) {
				fav_listview.setVisibility(ListView.GONE);
				none_lay.setVisibility(LinearLayout.VISIBLE);
				Constant.business_null= true;
			} else {
				fav_listview.setVisibility(ListView.VISIBLE);
				none_lay.setVisibility(LinearLayout.GONE);
				Constant.business_null= false;
		}
			 Intent mIntent = new Intent();  
			 mIntent.setAction("action.edtvisible");  
			 this.sendBroadcast(mIntent); 
	}
}
