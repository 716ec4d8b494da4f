/*
 * A two-column picker that shows area groups on the left and the centers of the selected group on
 * the right. show() starts a GetAreaCfgTablePageTask with code 412. updateViews rebuilds groups,
 * children and childrenItem from the response and refreshes both adapters. A left click copies
 * that group's children into childrenItem, and a right click sends a label and a value to the
 * OnSelectListener. The three collections are cleared and refilled in place, never reassigned,
 * because the adapters were built with these references.
 */
package com.welravia.quarterhour.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetAreaCfgTablePageTask;
import com.welravia.network.domain.AreaCfgTable;
import com.welravia.network.domain.AreaInfo;
import com.welravia.network.domain.CenterCfgTable;
import com.welravia.network.domain.Circle;
import com.welravia.quarterhour.activity.adapter.TextAdapter;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ViewMiddle extends LinearLayout implements ViewBaseAction,
		AsyncUpdate {

	/**
	 * Left-column rows; after a load, row i's centers are stored under key i in children.
	 */
	private ArrayList<AreaCfgTable> groups = new ArrayList<AreaCfgTable>();
	/**
	 * Rows the right list currently shows, refilled from children on a group click or a reload.
	 */
	private LinkedList<CenterCfgTable> childrenItem = new LinkedList<CenterCfgTable>();
	/**
	 * Keys are appended as 0, 1, 2… in updateViews, so they stay contiguous and size() equals the
	 * highest key plus one.
	 */
	private SparseArray<List<CenterCfgTable>> children = new SparseArray<List<CenterCfgTable>>();

	private ListView regionListView; // 显示地区的listview
	private ListView plateListView; // 显示板块的listview
	private TextAdapter areaListViewAdapter;
	private TextAdapter plateListViewAdapter;
	private int tAreaPosition = 0;
	private int tBlockPosition = 0;
	private String showText = "";
	private String viewName = "";
	private OnSelectListener mOnSelectListener;

	public interface OnSelectListener {
		void getValue(String showText, Object values);
	}

	private ProgressDialog progressDialog;
	private GetAreaCfgTablePageTask getAreaCfgTablePageTask;
	/**
	 * Group position that plate clicks use to look up children; it is set only by a left click, so
	 * it stays 0 until then.
	 */
	private int firstIndex = 0;
	private String groupname = "";
	/**
	 * Area id of the last clicked group, sent in place of the row's own id when a "全部" row is
	 * picked.
	 */
	private Long areaId = 0L;

	private void showLoading(Context ctx, String message) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(message);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/**
	 * Background drawable id; it stays 0 when the XML constructor is used.
	 */
	private int resId;

	public ViewMiddle(Context context, int resId, String viewName) {
		super(context);
		// resId must be assigned before init, which applies it as the background.
		this.resId = resId;
		this.viewName = viewName;
		init(context);

	}

	public ViewMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		((LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.view_region, this, true);
		// With resId 0, Android clears the background instead of setting one.
		this.setBackgroundResource(resId);
		this.regionListView = (ListView) findViewById(R.id.listView);
		this.plateListView = (ListView) findViewById(R.id.listView2);
		areaListViewAdapter = new TextAdapter(context, groups,
				R.drawable.choose_item_selected,
				com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal);
		areaListViewAdapter.setTextSize(18);
		areaListViewAdapter.setInitSelect(true);
		areaListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {

					@Override
					public void onItemClick(View view, int position) {

						// firstIndex is read by plate clicks, while tAreaPosition is kept for
						// setDefaultSelect and for refilling the plate list after a reload.
						firstIndex = position;
						tAreaPosition = position;
						childrenItem.clear();
						groupname = groups.get(position).getAreaname();
						areaId = groups.get(position).getAreaid();
						Log.i("groupname", groupname + "?");
						// The guard relies on contiguous keys; before the first load children is
						// empty, so the right list stays empty.
						if (position < children.size())
							childrenItem.addAll(children.get(position));

						plateListViewAdapter.notifyDataSetChanged();

					}
				});

		plateListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right, R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						Circle circle = new Circle();
						circle.setRadius(null);
						if (firstIndex < groups.size()
								&& position < children.get(firstIndex).size())
							showText = children.get(firstIndex).get(position)
									.getCentername();
						if (mOnSelectListener != null) {
							// Distance rows end in "m": for "500m" the listener gets the String
							// "500" instead of a Circle.
							if (showText.endsWith("m")) {
								String a = showText.substring(0,
										showText.length() - 1);
								mOnSelectListener.getValue(showText, a);
							} else {
								Long centerId = children.get(firstIndex)
										.get(position).getCenterid();

								String longitude = children.get(firstIndex)
										.get(position).getLongitude();

								String latitude = children.get(firstIndex)
										.get(position).getLatitude();

								Long radius = children.get(firstIndex)
										.get(position).getRadius();
								Long areaid = children.get(firstIndex)
										.get(position).getAreaid();

								circle.setCenterId(centerId);
								circle.setLatitude(latitude);

								circle.setLongitude(longitude);
								if (radius != null)
									circle.setRadius(radius);
								circle.setAreaid(areaid);

								// A "全部" row stands for the whole group: the label becomes the
								// group name, the area id comes from the clicked group, and center
								// and radius are nulled.
								if (showText.equals("全部")) {
									showText = groupname;
									circle.setAreaid(areaId);
									circle.setCenterId(null);
									circle.setRadius(null);
									Log.i("namee", showText + "?");
									mOnSelectListener.getValue(showText,
											circle);
								} else {
									mOnSelectListener.getValue(showText, circle);
								}
							}
						}
					}
				});

		regionListView.setAdapter(areaListViewAdapter);
		plateListView.setAdapter(plateListViewAdapter);
		setDefaultSelect();
	}

	/**
	 * Scrolls both lists to the stored positions.
	 */
	public void setDefaultSelect() {
		regionListView.setSelection(tAreaPosition);
		plateListView.setSelection(tBlockPosition);
	}

	/**
	 * 获取选择的位置的值
	 */
	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {

		this.showText = showText;

	}

	// 设置监听方法
	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	@Override
	public void hide() {
		// Only redraws both lists; the data is kept.
		areaListViewAdapter.notifyDataSetChanged();
		plateListViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void show() {
		// Each call starts a fresh load that rebuilds all three collections.
		getAreaCfgTablePageTask();

	}

	private void getAreaCfgTablePageTask() {
		// 412 is the code that updateViews matches to recognise this task's result.
		this.getAreaCfgTablePageTask = new GetAreaCfgTablePageTask(this,
				this.getContext(), 412);
		this.getAreaCfgTablePageTask.setShowProgressDialog(true);
		this.getAreaCfgTablePageTask.execute();

	}

	@Override
	public void updateViews(int asyncUpdateType, int requestType) {

		switch (asyncUpdateType) {
		case 412:
			// Only requestType 1 with a non-null response rebuilds the data; any other call leaves
			// the lists unchanged.
			if (requestType == 1) {
				if (this.getAreaCfgTablePageTask.getResponse() != null) {
					List<AreaInfo> areaInfoList = this.getAreaCfgTablePageTask
							.getResponse().getAreaInfo();
					groups.clear();
					children.clear();
					childrenItem.clear();

					int position = 0;
					// The host screen's list type, from the same intent extra its type field reads.
					int type = ((Activity) getContext()).getIntent().getIntExtra("type", 0);
					// Type 0 adds a distance group under key 0 with four rows whose radius is
					// parsed from the label, for example "1000m" gives 1000L.
					if (type == 0) {
						String[] distance = { "500m", "1000m", "2000m",
								"5000m" };
						List<CenterCfgTable> centerCfgList = new ArrayList<CenterCfgTable>();
						for (String str : distance) {
							CenterCfgTable centerCfgTable = new CenterCfgTable();
							centerCfgTable.setCentername(str);
							centerCfgTable.setRadius(Long.parseLong(str
									.substring(0, str.length() - 1)));
							centerCfgList.add(centerCfgTable);
						}
						children.append(position, centerCfgList);
						position++;
					}

					String[] name = { "附近", "全城" };
					// Starting at type drops leading names: type 0 adds "附近" and "全城", and type 1
					// adds only "全城". With type 0, children maps 0 to distances, 1 to the single
					// "全部" row and 2 onward to the response areas; with type 1 every key shifts
					// down by one.
					for (int i = type; i < name.length; i++) {
						AreaCfgTable areaCfgTable = new AreaCfgTable();
						areaCfgTable.setAreaname(name[i]);
						groups.add(areaCfgTable);

					}
					List<CenterCfgTable> areaCfgList = new ArrayList<CenterCfgTable>();

					CenterCfgTable centerCfgTable = new CenterCfgTable();
					centerCfgTable.setCentername("全部");
					// This "全部" row is marked with areaid -1, while the per-area rows below use
					// centerid -1.
					centerCfgTable.setAreaid(-1L);
					areaCfgList.add(centerCfgTable);
					children.append(position, areaCfgList);
					position++;
					for (int i = 0; i < areaInfoList.size(); i++) {
						groups.add(areaInfoList.get(i).getAreacfgtable());
						List<CenterCfgTable> areaList = areaInfoList.get(i)
								.getCentercfgtables();
						CenterCfgTable center = new CenterCfgTable();
						center.setCentername("全部");
						center.setCenterid(-1L);
						// Inserts at index 0 of the list taken from the response, so every area
						// list opens with its "全部" row.
						areaList.add(0, center);
						children.append(i + position, areaList);
					}
					// If tAreaPosition has no key, an empty list is used, so the right column is
					// left empty rather than failing.
					childrenItem.addAll(children.get(tAreaPosition,
							new ArrayList<CenterCfgTable>()));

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
