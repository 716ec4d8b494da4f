/*
 * Lets the user pick a district and then one of its business centers, and opens MerchantsActivity
 * for the choice. onCreate builds two list views, starts location tracking and fires an async task
 * with update type 412. updateViews receives that result and rebuilds three shared collections:
 * groups backs the left list, children maps each left position to its centers, and childrenItem is
 * the working copy that backs the right list. Clicking a left item refills childrenItem from
 * children. Clicking a right item reads the center from children at firstIndex and starts the next
 * screen, adding the last location from mapCallBack if there is one.
 */
package com.welravia.quarterhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.welravia.framework.task.GetAreaCfgTablePageTask;
import com.welravia.network.domain.AreaCfgTable;
import com.welravia.network.domain.AreaInfo;
import com.welravia.network.domain.CenterCfgTable;
import com.welravia.quarterhour.activity.adapter.TextAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 全部热门商圈
 */
public class DistrictChoiceActivity extends CommonActivity {

	/** 区域视图选择关联对象 */
	private ArrayList<AreaCfgTable> groups = new ArrayList<AreaCfgTable>();
	/**
	 * Backs the right-hand adapter. Every change clears and refills this same list and then calls
	 * notifyDataSetChanged on that adapter.
	 */
	private LinkedList<CenterCfgTable> childrenItem = new LinkedList<CenterCfgTable>();
	/**
	 * Keyed by left-list position. Key 0 holds the synthetic whole-city entries and key i+1 holds
	 * the centers of the i-th server area, so the keys run from 0 to n without gaps.
	 */
	private SparseArray<List<CenterCfgTable>> children = new SparseArray<List<CenterCfgTable>>();

	private ListView regionListView;
	private ListView plateListView;
	private TextAdapter areaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private GetAreaCfgTablePageTask getAreaCfgTablePageTask;
	/**
	 * Left position whose centers are reloaded into the right list when fresh data arrives. It
	 * starts at 0, the whole-city entry.
	 */
	private int tAreaPosition = 0;
	private int tBlockPosition = 0;
	/**
	 * Left position the right-list click handler reads its center from. It is set together with
	 * tAreaPosition on every left click.
	 */
	private int firstIndex = 0;
	private String showText = "";
	/**
	 * Last fix passed to mapCallBack. It stays null until one arrives, and while it is null no
	 * coordinates are sent onward.
	 */
	private BDLocation location;
	private LinearLayout linear_back;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_district_choice);
		initView();

		registerMap();
		getAreaCfgTablePageTask();
	}
	
	// 获取区域及商圈数据
	private void getAreaCfgTablePageTask() {
		// 412 is the update type the task reports through updateViews, matching the case handled
		// there.
		getAreaCfgTablePageTask = new GetAreaCfgTablePageTask(this, this,
				412);
		getAreaCfgTablePageTask.setShowProgressDialog(true);
		getAreaCfgTablePageTask.execute();
	}
	
	@Override
	public void mapCallBack(BDLocation location) {
		this.location = location;
	}
	
	@Override
	protected void initView() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		TextView tv_title = (TextView) findViewById(R.id.title_tv);
		tv_title.setText("全部热门商圈");
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	    regionListView = (ListView) findViewById(R.id.listView);
	    plateListView = (ListView) findViewById(R.id.listView2);
	    areaListViewAdapter = new TextAdapter(DistrictChoiceActivity.this,groups, R.drawable.choose_item_selected, com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal);
	    areaListViewAdapter.setTextSize(18);
	    areaListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
	      @Override
	      public void onItemClick(View v, int position) {//item点击回调
	    	  firstIndex = position;
	    	  tAreaPosition = position;
	          childrenItem.clear();
	          // Because the keys in children are contiguous from 0, size() bounds the valid
	          // positions; for a position outside that range the right list is left empty.
	          if(position<children.size())
		          childrenItem.addAll(children.get(position));
	          plateListViewAdapter.notifyDataSetChanged();
	      }
	    });
	    // Created after the left listener is attached. That is fine because the listener only
	    // reads plateListViewAdapter when a click happens.
	    plateListViewAdapter = new TextAdapter(DistrictChoiceActivity.this,childrenItem, R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
	    plateListViewAdapter.setTextSize(15);
	    plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
	      @Override
	      public void onItemClick(View v, int position) {//item点击回调
	    	  if(firstIndex<groups.size()&&position<children.get(firstIndex).size())
	    	  {
	    		  showText = children.get(firstIndex).get(position).getCentername();
	    	  }
			// Entries under the whole-city group only had name, area id and coordinates set in
			// updateViews, so no center id is assigned to them.
			Long centerid = children.get(firstIndex).get(position).getCenterid();
			Long areaid = children.get(firstIndex).get(position).getAreaid();
			Intent startIntent = null;
			startIntent = new Intent(DistrictChoiceActivity.this, MerchantsActivity.class);
			startIntent.putExtra("centerId", centerid);
			startIntent.putExtra("centerName", showText);
			startIntent.putExtra("areaid", areaid);
			// Coordinates are passed as doubles (MerchantsActivity reads getDoubleExtra), and only
			// once a location has been received.
			if(location != null)
			{
				double longitude = location.getLongitude();
				double latitude= location.getLatitude();
				startIntent.putExtra("latitude", latitude);
				startIntent.putExtra("longitude", longitude);
			}
			startActivity(startIntent);
	      }
	    });
	    regionListView.setAdapter(areaListViewAdapter);
	    plateListView.setAdapter(plateListViewAdapter);

	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		switch (asyncUpdateType) {
		case 412:
			if (result == 1) {
				if (getAreaCfgTablePageTask.getResponse() != null) {
					List<AreaInfo> areaInfoList = getAreaCfgTablePageTask.getResponse().getAreaInfo();
					
					// All three collections are cleared first so that a repeated response replaces
					// the data rather than appending to it.
					groups.clear();
					children.clear();
					childrenItem.clear();
					//第一项写死为全城
					String[] name = {"全城"};  
					// Adds one synthetic group, 全城, at index 0, which shifts every server area
					// down by one position.
					for (String str : name) {
				        AreaCfgTable group = new AreaCfgTable();
				        group.setAreaname(str);
				        groups.add(group);
				      }
					//将第一项添加到数据源
					List<CenterCfgTable> areaCfgList = new ArrayList<CenterCfgTable>();
					// Turns each server area into a CenterCfgTable so the whole-city group lists
					// the areas themselves as its choices. Only name, area id, latitude and
					// longitude are copied.
					for (AreaInfo areaInfo : areaInfoList) { 
						CenterCfgTable centerCfgTable = new CenterCfgTable();
						centerCfgTable.setCentername(areaInfo.getAreacfgtable().getAreaname());
						centerCfgTable.setAreaid(areaInfo.getAreacfgtable().getAreaid());
						centerCfgTable.setLatitude(areaInfo.getAreacfgtable().getLatitude());
						centerCfgTable.setLongitude(areaInfo.getAreacfgtable().getLongitude());
						areaCfgList.add(centerCfgTable);
					}
					children.append(0, areaCfgList);
					//将服务器数据添加到数据源
				    for (int i=0;i<areaInfoList.size();i++) {
				        groups.add(areaInfoList.get(i).getAreacfgtable());
				        children.append(i+1, areaInfoList.get(i).getCentercfgtables());
				      }
				    // Restores the right list for the previously selected left position, which is
				    // 0 on the first load.
				    childrenItem.addAll(children.get(tAreaPosition));
				    areaListViewAdapter.notifyDataSetChanged();
				    plateListViewAdapter.notifyDataSetChanged();
				}
			} 
			break;
		default:
			break;
		}
	}
 
}
