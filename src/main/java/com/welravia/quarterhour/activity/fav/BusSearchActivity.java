/*
 * Lists the favourite businesses stored in OperatingFavDB and, in edit mode, lets the user select
 * entries and delete them. onCreate registers a receiver for the action.freshBusiness broadcast,
 * reads the IS_EDT extra into isCheck and then builds the views. The delete dialog removes rows in
 * the database and sends that same broadcast, so the receiver queries the list again and attaches
 * a new adapter. Each load ends in listIsNull, which updates the empty state and announces it by
 * broadcast.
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
import com.welravia.quarterhour.activity.adapter.BusSearchAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.db.OperatingFavDB;
import com.welravia.quarterhour.util.Constant;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 商家搜索
 */
public class BusSearchActivity extends CommonActivity implements
		View.OnClickListener {

	private ListView fav_listview;
	private Button select_btn, delete_btn;
	private RelativeLayout btn_lay;
	private LinearLayout none_lay;

	private List<ContentTable> list;
	private BusSearchAdapter myAdapter;
	/**
	 * Edit-mode flag taken from the IS_EDT extra; it is copied onto every adapter built here and
	 * decides whether the select/delete bar is shown.
	 */
	private boolean isCheck = false;
	/**
	 * Tracks whether the select button last selected every row; it starts false, so the first tap
	 * selects all rows and relabels the button.
	 */
	private boolean is_all = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.searched_activity);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("action.freshBusiness");
		// Registered here and unregistered in onDestroy, so the receiver is paired with the
		// activity's lifetime.
		this.registerReceiver(receiver, intentFilter);
		Bundle bundle = getIntent().getExtras();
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
		if (v.equals(select_btn)) {
			if (is_all) {
				select_btn.setText("全选");
				allCB(false);
			} else {
				select_btn.setText("取消全选");
				allCB(true);
			}
			is_all = !is_all;
		} else if (v.equals(delete_btn)) {
			new AlertDialog.Builder(this)
					.setMessage("你确定删除所选条目？")
					.setNegativeButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// Only rows whose check flag is set are removed from the
									// database; the in-memory list is not edited here, because the
									// broadcast below causes a fresh query instead.
									for (ContentTable content : list) {
										if (content.isCheck()) {
											OperatingFavDB
													.getInstance(
															BusSearchActivity.this)
													.delFavBusiness(
															content.getContentid());
										}
									}
									Intent mIntent = new Intent();
									mIntent.setAction("action.freshBusiness");
									sendBroadcast(mIntent);
								}
							})
					.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									dialog.dismiss();
								}
							}).create().show();
		}
	}

	@Override
	protected void initView() {
		fav_listview = (ListView) findViewById(R.id.fav_listview);
		select_btn = (Button) findViewById(R.id.all_select_btn);
		delete_btn = (Button) findViewById(R.id.delete_btn);
		btn_lay = (RelativeLayout) findViewById(R.id.btn_lay);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
		list = OperatingFavDB.getInstance(BusSearchActivity.this)
				.queryFavBusinesses();
		myAdapter = new BusSearchAdapter(this, R.layout.fav_business_item, list);
		// The adapter's public isCheck field is set before the adapter is attached, so the adapter
		// sees the edit mode from its first draw.
		myAdapter.isCheck = this.isCheck;
		fav_listview.setAdapter(myAdapter);
		listIsNull();
		if (isCheck) {
			btn_lay.setVisibility(View.VISIBLE);
		} else {
			btn_lay.setVisibility(View.GONE);
		}
		select_btn.setOnClickListener(this);
		delete_btn.setOnClickListener(this);

		fav_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Rows map one-to-one to list positions, so the tapped entry supplies the
				// coordinates and the content id passed to the detail screen.
				Long contentid = list.get(position).getContentid();
				Intent intent = new Intent(BusSearchActivity.this,
						MerchantsDetialActivity.class);
				intent.putExtra("longitude", list.get(position).getLongitude());
				intent.putExtra("latitude", list.get(position).getLatitude());
				intent.putExtra("contentid", contentid);
				startActivity(intent);
			}
		});
	}

	private void allCB(boolean is) {
		if (list != null && list.size() > 0) {
			for (int i = 0; i < list.size(); i++) {
				list.get(i).setCheck(is);
			}
		}

		// The flag is changed on the same ContentTable objects the adapter holds, so a redraw is
		// enough to show it; an empty or null list still triggers the redraw.
		myAdapter.notifyDataSetChanged();
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("action.freshBusiness")) {
				// A new adapter is built over the freshly queried list instead of updating the old
				// one, and it receives the current edit flag.
				list = OperatingFavDB.getInstance(BusSearchActivity.this)
						.queryFavBusinesses();
				myAdapter = new BusSearchAdapter(BusSearchActivity.this,
						R.layout.fav_business_item, list);
				myAdapter.isCheck = isCheck;
				fav_listview.setAdapter(myAdapter);
				listIsNull();

			}
		}
	};

	// 判断列表是否为空
	private void listIsNull(){
		// Both views and the global Constant.business_null flag follow the list size;
		// action.edtvisible then tells other listeners that the empty state may have changed.
		if (list.size() <= 0) {
			fav_listview.setVisibility(View.GONE);
			none_lay.setVisibility(View.VISIBLE);
			Constant.business_null = true;
		} else {
			fav_listview.setVisibility(View.VISIBLE);
			none_lay.setVisibility(View.GONE);
			Constant.business_null = false;
		}
		Intent mIntent = new Intent();
		mIntent.setAction("action.edtvisible");
		sendBroadcast(mIntent);
	}
}
