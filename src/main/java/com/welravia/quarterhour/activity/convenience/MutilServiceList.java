/*
 * Shows the sub-categories of one parent category as swipeable pages. onCreate reads the parent id
 * and builds the pager with an adapter that reads the shared categories list, then starts
 * GetCateryListTask. When the task reports back through updateViews, the list is refilled and the
 * adapter notified. The empty layout or the pager is then shown, depending on whether any category
 * is held, and each page's fragment is built from the category at its position.
 */
package com.welravia.quarterhour.activity.convenience;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.GetCateryListTask;
import com.welravia.network.domain.CategoryTable;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 非末级分类的服务列表：Long 型 "fcid" 是父分类，其子分类各占一页(SuperAwesomeCardFragment)。
 * 页面是 support-v4 的 Fragment，所以本页继承 FragmentActivity 而不是 CommonActivity。
 */
public class MutilServiceList extends FragmentActivity implements AsyncUpdate {

	/** 便民服务的分类类型(与 GetCategoryTask 的便民分类一致) */
	private static final Long TYPE_CONVENIENCE = 1L;
	/**
	 * Passed to GetCateryListTask and matched in updateViews to recognise this task's callback.
	 */
	private static final int TASK_CATEGORY = 88;

	private LinearLayout l_return;
	private TextView title_tv;
	private LinearLayout none_lay;
	private ViewPager pager;
	private CategoryPagerAdapter adapter;
	private GetCateryListTask getCateryListTask;
	private List<CategoryTable> categories = new ArrayList<CategoryTable>();
	/**
	 * Stays 0 when the intent carries no "fcid" extra.
	 */
	private Long fcid = 0L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mutil_service_list);
		Bundle b = getIntent() == null ? null : getIntent().getExtras();
		if (b != null && b.containsKey("fcid")) {
			fcid = b.getLong("fcid");
		}
		initView();
		initData();
	}

	private void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		title_tv = (TextView) findViewById(R.id.title_tv);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);
		pager = (ViewPager) findViewById(R.id.pager);
		title_tv.setText("服务列表");
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The adapter reads the categories field directly, so it starts with no pages and fills
		// only after the task returns.
		adapter = new CategoryPagerAdapter(getSupportFragmentManager());
		pager.setAdapter(adapter);
	}

	private void initData() {
		// With no network no task is started, so updateViews never runs here and the pager and
		// empty layout keep the visibility the layout gives them.
		if (!TelecomUtil.netWorkAvaiable(this)) {
			Toast.makeText(this, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			getCateryListTask = new GetCateryListTask(this, this, TASK_CATEGORY);
			getCateryListTask.setShowProgressDialog(true);
			// 参数：分类类型，父分类 id，城市 id
			getCateryListTask.execute(TYPE_CONVENIENCE, fcid, AppPreference.getLong("cityid", 591L));
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == TASK_CATEGORY) {
			if (result == 1) {
				// On success the list is replaced, and a null list from the task leaves it empty;
				// on failure the previous list is kept.
				categories.clear();
				if (getCateryListTask.getCategories() != null) {
					categories.addAll(getCateryListTask.getCategories());
				}
				adapter.notifyDataSetChanged();
			}
			// Runs on failure as well as success, so a failed first load shows the empty layout.
			if (categories.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				pager.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				pager.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 每个子分类一页，页标题为分类名称
	 */
	private class CategoryPagerAdapter extends FragmentPagerAdapter {

		public CategoryPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Passes the page position and this activity along with the category id.
			// FragmentPagerAdapter keeps the fragments it has already made for a position, so this
			// is called only for positions that have no fragment yet.
			return SuperAwesomeCardFragment.newInstance(categories.get(position).getCategoryid(),
					position, MutilServiceList.this);
		}

		@Override
		public int getCount() {
			return categories.size();
		}

		/** PagerTitleStrip 在没有页时也会来取第 0 页的标题 */
		@Override
		public CharSequence getPageTitle(int position) {
			// Returns null rather than indexing past the end of an empty or shorter list.
			return position < categories.size() ? categories.get(position).getCategoryname() : null;
		}
	}
}
