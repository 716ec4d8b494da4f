/*
 * Loads the merchant categories through YzfzqGetCategoryTask and shows them in a grid. The task
 * calls back into updateViews with TASK_CATEGORY. The grid's adapter shares the categories list,
 * so refilling that list and notifying the adapter redraws the grid. none_lay replaces the grid
 * whenever the list is empty, and registerMap/unregisterMap bracket the activity's life.
 */
package com.welravia.quarterhour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.welravia.framework.task.YzfzqGetCategoryTask;
import com.welravia.network.domain.CategoryTable;
import com.welravia.quarterhour.activity.adapter.CategoryAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 翼支付专区：MainTabHost 收到 "yikezhong" 广播时打开。列出专区的商家分类，点分类进入商家列表
 * (CategoryAdapter 类型 "2" 读取本页的 locData)。
 */
public class YiZhiFuZhuanQuActivity extends CommonActivity {

	/**
	 * Tag passed to the task and checked in updateViews to tell this task's callback apart from
	 * others.
	 */
	private static final int TASK_CATEGORY = 87;

	private LinearLayout l_return;
	private GridView yzf_grid;
	private LinearLayout none_lay;
	private YzfzqGetCategoryTask yzfzqGetCategoryTask;
	private List<CategoryTable> categories = new ArrayList<CategoryTable>();
	private CategoryAdapter categoryAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yizhifu_zhuanqu);
		// Paired with unregisterMap in onDestroy.
		registerMap();
		initView();
		initData();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		yzf_grid = (GridView) findViewById(R.id.yzf_grid);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter holds this same list, so later changes to it appear after
		// notifyDataSetChanged.
		categoryAdapter = new CategoryAdapter(this, categories, "2");
		yzf_grid.setAdapter(categoryAdapter);
	}

	private void initData() {
		// Offline, only a toast appears; updateViews never runs, so none_lay and the grid keep
		// their layout-defined visibility.
		if (!TelecomUtil.netWorkAvaiable(this)) {
			Toast.makeText(this, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			yzfzqGetCategoryTask = new YzfzqGetCategoryTask(this, this, TASK_CATEGORY);
			yzfzqGetCategoryTask.setShowProgressDialog(true);
			yzfzqGetCategoryTask.execute();
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == TASK_CATEGORY) {
			// A result of 1 replaces the list; any other result keeps the previous contents.
			if (result == 1) {
				categories.clear();
				// A null category list from the response leaves the list empty rather than
				// throwing.
				if (yzfzqGetCategoryTask.getCategoryResponse().getCategories() != null) {
					categories.addAll(yzfzqGetCategoryTask.getCategoryResponse().getCategories());
				}
				categoryAdapter.notifyDataSetChanged();
			}
			// Runs for success and failure alike, so a failed first load shows none_lay.
			if (categories.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				yzf_grid.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				yzf_grid.setVisibility(View.VISIBLE);
			}
		}
		// Passed to the base class for every update type, including TASK_CATEGORY.
		super.updateViews(asyncUpdateType, result);
	}

	@Override
	protected void onDestroy() {
		unregisterMap();
		super.onDestroy();
	}
}
