/*
 * Two-column category picker: the left list shows top-level categories and the right list shows
 * the children of the chosen one. show() starts a GetCateryTreeListTask with update code 51, and
 * the task's callback into updateViews rebuilds groups and the index-keyed children map, then
 * refills the right list for tAreaPosition. A left click copies that group's children into
 * childrenItem; a right click reports the child's id and name to the OnSelectListener. groups and
 * childrenItem are handed to the adapters at construction and are only cleared and refilled, never
 * reassigned, before each notifyDataSetChanged.
 */
package com.welravia.quarterhour.view;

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
import com.welravia.framework.task.GetCateryTreeListTask;
import com.welravia.network.domain.CategoryTable;
import com.welravia.quarterhour.activity.adapter.TextAdapter;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CateryMiddle extends LinearLayout implements ViewBaseAction,AsyncUpdate {

	private OnSelectListener mOnSelectListener;
	private ListView regionListView, plateListView;
	private TextAdapter areaListViewAdapter, plateListViewAdapter;
	private ArrayList<CategoryTable> groups = new ArrayList<CategoryTable>();// 列表数据
	private LinkedList<CategoryTable> childrenItem = new LinkedList<CategoryTable>();// 子列表
	private SparseArray<List<CategoryTable>> children = new SparseArray<List<CategoryTable>>();// 子列表数据
	/**
	 * Index of the selected left item, kept across reloads so updateViews refills the right list
	 * for the same group; tBlockPosition is never changed here and stays 0.
	 */
	private int tAreaPosition = 0, tBlockPosition = 0;
	private String showText = "";
	private String viewName="";
	/**
	 * Index of the last clicked group, which the right-list click handler uses to look up that
	 * group's children in the children map.
	 */
	private int firstIndex=0;	
	/**
	 * Parent name that replaces a "全部" child in the text given to the listener.
	 */
	private String groupname="";
	
	private ProgressDialog progressDialog;
	private Long areaId=0L;//区域父id
	private Long city=591L;//城市
	/**
	 * Stays null unless the five-argument constructor supplies it; it is passed to the task as its
	 * type.
	 */
	private Long cateryTreetype=null;//种类类型
	private GetCateryTreeListTask getCateryListPageTask;

	/**
	 * Read by init, so the first constructor assigns it before calling init; the XML constructor
	 * leaves it 0, which clears the background resource.
	 */
	private int resId;
	public CateryMiddle(Context context, int background,String viewName, Long city, Long cateryType) {
		super(context);
		this.resId = background;
	    this.viewName=viewName;
	    this.city=city;
	    this.cateryTreetype=cateryType;
		init(context);
	}

	public CateryMiddle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Builds and shows a new cancelable, indeterminate dialog on each call, replacing the
	 * reference in progressDialog.
	 */
	private void showLoading(Context ctx, String str) {
		progressDialog = new ProgressDialog(ctx);
		progressDialog.setMessage(str);
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}
	/**
	 * The view_region layout must contain ListViews with ids listView and listView2, which become
	 * the left and right lists.
	 */
	private void init(Context context) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_region, this, true);
		setBackgroundResource(resId);
		regionListView = (ListView) findViewById(R.id.listView);
		plateListView = (ListView) findViewById(R.id.listView2);
		
		areaListViewAdapter = new TextAdapter(context, groups,
				R.drawable.choose_item_selected,com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_get_return_horizontal);
		areaListViewAdapter.setTextSize(18);
		areaListViewAdapter.setInitSelect(true);
		areaListViewAdapter
				.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
					@Override
					public void onItemClick(View view, int position) {
						// Both indices move together, so a later reload and the right-list clicks
						// refer to the same group.
						firstIndex = position;
						tAreaPosition = position;
						childrenItem.clear();
						groupname=groups.get(position).getCategoryname();
					areaId=groups.get(position).getCategoryid();
					Log.i("groupname", groupname+"?");
						// Keys run from 0 to size minus 1, so this check skips lookups for groups
						// that have no entry and leaves the right list empty.
						if(position<children.size()){
							childrenItem.addAll(children.get(position));
						}
						plateListViewAdapter.notifyDataSetChanged();
					}
				});
		
		// The left click handler refers to this adapter, which is safe because clicks only arrive
		// after init has assigned it.
		plateListViewAdapter = new TextAdapter(context, childrenItem,
				R.drawable.choose_item_right,
				R.drawable.choose_plate_item_selector);
		plateListViewAdapter.setTextSize(15);
		plateListViewAdapter.setOnItemClickListener(new TextAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				CategoryTable caTable=new CategoryTable();
				// When either index is out of range, showText keeps its previous value.
				if(firstIndex<groups.size()&&position<children.get(firstIndex).size()) { 
				  showText = children.get(firstIndex).get(position).getCategoryname();
				  }
				// With no listener set, only showText changes.
				if (mOnSelectListener != null) {
					Long idLong=children.get(firstIndex).get(position).getCategoryid();
					String name=children.get(firstIndex).get(position).getCategoryname();
					caTable.setCategoryid(idLong);
					caTable.setCategoryname(name);
					// "全部" 时显示父分类名称
					if(showText.equals("全部")){
						showText=groupname;
					}
					mOnSelectListener.getValue(showText,caTable);  
				}
			}
		});

		regionListView.setAdapter(areaListViewAdapter);
		plateListView.setAdapter(plateListViewAdapter);
		
		setDefaultSelect();
	}

	public void setDefaultSelect() {
		regionListView.setSelection(tAreaPosition);
		plateListView.setSelection(tBlockPosition);
	}
	
	public String getShowText() {
		return showText;
	}

	public void setShowText(String showText) {
		this.showText = showText;
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		mOnSelectListener = onSelectListener;
	}

	public interface OnSelectListener {
		public void getValue(String showText,Object object);
	}

	/**
	 * Only refreshes both adapters from their current lists; no visibility is changed.
	 */
	@Override
	public void hide() {
		
		areaListViewAdapter.notifyDataSetChanged();
		plateListViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void show() {
		// Each call starts a fresh task, so showing the view again reloads the whole tree.
		getCateryListPageTask();
	}
	
	private void getCateryListPageTask() {
		getCateryListPageTask = new GetCateryTreeListTask(
				this, getContext(),
				51);
		getCateryListPageTask.setType(cateryTreetype);
		getCateryListPageTask.setCity(city);
		getCateryListPageTask.setShowProgressDialog(true);
		getCateryListPageTask.execute();
	}
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Only update type 51 with result 1 changes the data; any other pair leaves both lists
		// untouched.
		switch (asyncUpdateType) {
		// 异步返回分类列表
		case 51:
			if (result == 1) {
				List<CategoryTable> areaInfoList=new ArrayList<CategoryTable>();
				 // With no categories returned, the list stays empty and the steps below clear
				 // both columns.
				 if(getCateryListPageTask.getCategories()!=null)
				{
					areaInfoList = getCateryListPageTask.getCategories();
					Log.i("caterylistsize", areaInfoList.size()+"");
				}
				//清空数据
				groups.clear();
				children.clear();
				childrenItem.clear();
				int position = 0;
				Context context=getContext();
				List<CategoryTable> noCategoryList = new ArrayList<CategoryTable>();
				
			 	for(int i=0;i<areaInfoList.size();i++){
			 			groups.add(areaInfoList.get(i));
					 	List<CategoryTable> areaList=areaInfoList.get(i).getCategores();
					 	// position stays 0, so each child list is keyed by its group's index in
					 	// groups; the click handlers look children up by that same index.
					 	children.append(i+position, areaList);
					 	Log.i("subCateryListSize", areaList.size()+"");
				 }

			 	// Until a left item is clicked, "全部" is replaced with the first group's name.
			 	if(groups!=null&&groups.size()>0){
			 		groupname=groups.get(0).getCategoryname();
			 	}
				// After a reload the right list shows the children of the group at tAreaPosition.
				// SparseArray.get returns null when that key no longer exists, and the right list
				// then stays empty.
				List<CategoryTable> selectedChildren = children.get(tAreaPosition);
				if(selectedChildren!=null){
					childrenItem.addAll(selectedChildren);
				}
				
				areaListViewAdapter.notifyDataSetChanged();
				plateListViewAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
	}
		
	}
}
