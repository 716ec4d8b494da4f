/*
 * Home tab screen. onCreate registers the map and the "timeup" receiver, builds the views with
 * adapters over the shared lists, then initData starts one task per section for the stored city.
 * Each task reports to updateViews under its code. Each branch replaces its list on success,
 * notifies its adapter and hides the section when the list is empty. Picking a city saves it,
 * broadcasts "changecity" and reruns initData. A "timeup" broadcast reloads only the mszqs
 * section, and onDestroy undoes both registrations.
 */
package com.welravia.quarterhour.tabhost;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.angel.devil.view.AsyncImageView;
import com.welravia.framework.task.GetCategoryTask;
import com.welravia.framework.task.GetCityListTask;
import com.welravia.framework.task.GetHomeUrlListTask;
import com.welravia.framework.task.GetMszqsTask;
import com.welravia.framework.task.GetTwoPageTask;
import com.welravia.framework.task.GetWeatherTask;
import com.welravia.network.domain.AreaCfgTable;
import com.welravia.network.domain.CategoryTable;
import com.welravia.network.domain.ContentTable;
import com.welravia.network.domain.IconLinkTable;
import com.welravia.network.domain.WeatherInfo;
import com.welravia.quarterhour.activity.MerchantsDetialActivity;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.activity.adapter.BusSearchAdapter;
import com.welravia.quarterhour.activity.adapter.Category114Adapter;
import com.welravia.quarterhour.activity.adapter.CategoryAdapter;
import com.welravia.quarterhour.activity.adapter.MszqsAdatapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.fav.SearchHostActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页(MainTabHost 的第 0 个标签)：城市选择、天气、搜索框、商家分类宫格、二级入口、秒杀专区倒计时和推荐商家。
 * 各任务按构造时给的编号回到 updateViews：81 天气，82 分类，83 二级入口，84 秒杀专区，85 推荐商家，86 城市列表。
 * 类名必须是 PageHome：CommonActivity 按这个名字在返回键时询问退出。
 */
public class PageHome extends CommonActivity {

	/**
	 * Each code is passed to one task's constructor and matched in updateViews, so the six must
	 * stay distinct.
	 */
	private static final int TASK_WEATHER = 81;
	private static final int TASK_CATEGORY = 82;
	private static final int TASK_TWO_PAGE = 83;
	private static final int TASK_MSZQS = 84;
	private static final int TASK_HOME_LIST = 85;
	private static final int TASK_CITY_LIST = 86;

	/** 首页二级入口的图标类型 */
	private static final Long TYPE_TWO_PAGE = 22L;
	/** 秒杀专区(带剩余时间)的图标类型 */
	private static final Long TYPE_MSZQS = 23L;

	private Context mContext;
	private TextView tv_city;
	private TextView tv_weather;
	private AsyncImageView weather_logo;
	private EditText et_search;
	private GridView category_grid;
	private GridView icon_grid;
	private LinearLayout mszqs_lay;
	private ListView mszqs_list;
	private ListView home_list;
	private LinearLayout none_lay;

	private GetWeatherTask getWeatherTask;
	private GetCategoryTask getCategoryTask;
	private GetTwoPageTask getTwoPageTask;
	private GetMszqsTask getMszqsTask;
	private GetHomeUrlListTask getHomeUrlListTask;
	private GetCityListTask getCityListTask;

	private WeatherInfo weather;
	private List<CategoryTable> categories = new ArrayList<CategoryTable>();
	private List<IconLinkTable> icons = new ArrayList<IconLinkTable>();
	private List<IconLinkTable> mszqs = new ArrayList<IconLinkTable>();
	private List<ContentTable> contents = new ArrayList<ContentTable>();
	private CategoryAdapter categoryAdapter;
	private Category114Adapter iconAdapter;
	/** 构造时就开始计时，所以第一次有秒杀数据时才建，之后只换数据 */
	private MszqsAdatapter mszqsAdapter;
	private BusSearchAdapter homeAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_page_home);
		mContext = this;
		// Paired with unregisterMap in onDestroy.
		registerMap();
		// The receiver is created in its field initializer, so it already exists when it is
		// registered here.
		registerTimeUpReceiver();
		initView();
		initData();
	}

	@Override
	protected void initView() {
		tv_city = (TextView) findViewById(R.id.tv_city);
		tv_weather = (TextView) findViewById(R.id.tv_weather);
		weather_logo = (AsyncImageView) findViewById(R.id.weather_logo);
		et_search = (EditText) findViewById(R.id.et_search);
		category_grid = (GridView) findViewById(R.id.category_grid);
		icon_grid = (GridView) findViewById(R.id.icon_grid);
		mszqs_lay = (LinearLayout) findViewById(R.id.mszqs_lay);
		mszqs_list = (ListView) findViewById(R.id.mszqs_list);
		home_list = (ListView) findViewById(R.id.home_list);
		none_lay = (LinearLayout) findViewById(R.id.none_lay);

		// Shows the saved city name, or the default when no city has been chosen.
		tv_city.setText(AppPreference.getString("cityname", "福州"));
		findViewById(R.id.l_city).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getCityList();
			}
		});
		findViewById(R.id.l_weather).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 天气还没取到时不打开
				if (weather != null) {
					Intent intent = new Intent(mContext, WeatherInfoActivity.class);
					Bundle b = new Bundle();
					b.putSerializable("WEATHER_INFO", weather);
					intent.putExtras(b);
					startActivity(intent);
				}
			}
		});
		// Returning true on the press consumes it, so the EditText itself never handles that
		// touch; the search page opens with whatever text the box holds.
		et_search.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 只在按下时打开一次搜索页
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Intent intent = new Intent(mContext, SearchHostActivity.class);
					Bundle b = new Bundle();
					b.putString("type", "pagehome");
					b.putString("searchkey", et_search.getText().toString());
					intent.putExtras(b);
					startActivity(intent);
					return true;
				}
				return false;
			}
		});

		// 分类的点击由 CategoryAdapter 自己处理(类型 "1" 读取本页的 locData)
		categoryAdapter = new CategoryAdapter(this, categories, "1");
		category_grid.setAdapter(categoryAdapter);

		iconAdapter = new Category114Adapter(this, icons);
		icon_grid.setAdapter(iconAdapter);
		icon_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes icons directly because the grid's adapter shows that same list.
				openIcon(icons.get(position));
			}
		});

		homeAdapter = new BusSearchAdapter(this, R.layout.fav_business_item, contents);
		home_list.setAdapter(homeAdapter);
		home_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes contents directly because homeAdapter wraps that same list.
				jumpToDetial(contents.get(position));
			}
		});
	}

	/**
	 * 按当前城市重新加载首页的全部内容
	 */
	private void initData() {
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
			return;
		}
		// Read once so every task started in this call uses the same city; 591 is used when none
		// is stored.
		Long cityid = AppPreference.getLong("cityid", 591L);

		// Each call makes fresh tasks, since an AsyncTask runs only once. The fields then point at
		// the newest tasks, which updateViews reads results from.
		getWeatherTask = new GetWeatherTask(this, mContext, TASK_WEATHER);
		getWeatherTask.execute();

		getCategoryTask = new GetCategoryTask(this, mContext, TASK_CATEGORY);
		getCategoryTask.execute();

		getTwoPageTask = new GetTwoPageTask(this, mContext, TASK_TWO_PAGE);
		getTwoPageTask.execute(cityid, TYPE_TWO_PAGE);

		// Shared with the timeup receiver, which reloads only this section.
		loadMszqs();

		getHomeUrlListTask = new GetHomeUrlListTask(this, mContext, TASK_HOME_LIST);
		getHomeUrlListTask.setCityid(cityid);
		getHomeUrlListTask.execute();
	}

	private void loadMszqs() {
		getMszqsTask = new GetMszqsTask(this, mContext, TASK_MSZQS);
		// Reads the stored city on each call, so a reload after a city change uses the new city.
		getMszqsTask.execute(AppPreference.getLong("cityid", 591L), TYPE_MSZQS);
	}

	/**
	 * 取本省的城市列表，取到后弹出选择框
	 */
	private void getCityList() {
		// No network means no request and no dialog; the current city stays.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
			return;
		}
		getCityListTask = new GetCityListTask(this, mContext, TASK_CITY_LIST);
		getCityListTask.setShowProgressDialog(true);
		// 参数：省份编号，状态("1" 为已开通的城市)
		getCityListTask.execute(String.valueOf(AppPreference.getLong("provinceid", 59L)), "1");
	}

	private void showCityDialog(final List<AreaCfgTable> cities) {
		// names[i] matches cities.get(i), so the index the dialog returns picks the city directly.
		String[] names = new String[cities.size()];
		for (int i = 0; i < cities.size(); i++) {
			names[i] = cities.get(i).getAreaname();
		}
		new AlertDialog.Builder(this)
				.setTitle("选择城市")
				.setItems(names, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						changeCity(cities.get(which));
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}

	/**
	 * 保存所选城市，通知其他页面("changecity")，再按新城市加载首页
	 */
	private void changeCity(AreaCfgTable city) {
		// A city without an id changes nothing: no save, no broadcast, no reload.
		if (city.getCityid() == null) {
			return;
		}
		AppPreference.putLong("cityid", city.getCityid());
		AppPreference.putString("cityname", city.getAreaname());
		tv_city.setText(city.getAreaname());
		// Sent before the reload so other pages listening for "changecity" can refresh at the same
		// time.
		sendBroadcast(new Intent("changecity"));
		initData();
	}

	/**
	 * 二级入口：有链接的打开活动页面
	 */
	private void openIcon(IconLinkTable icon) {
		// Tapping an icon that has no link does nothing.
		if (icon.getLinkurl() == null) {
			return;
		}
		Intent intent = new Intent(mContext, PreferrentialsDetialActivity.class);
		intent.putExtra("stitle", icon.getIconName() + "");
		intent.putExtra("url", icon.getLinkurl());
		// The extra is added only when the value is present, so otherwise it is absent from the
		// intent.
		if (icon.getIsShowHead() != null) {
			intent.putExtra("isshowhead", icon.getIsShowHead());
		}
		// Falls back to a fixed title when the icon has no head title.
		if (icon.getHeadTitle() != null) {
			intent.putExtra("title", icon.getHeadTitle());
		} else {
			intent.putExtra("title", "活动详情");
		}
		startActivity(intent);
	}

	private void jumpToDetial(ContentTable contentTable) {
		// Passes the tapped row's id, coordinates and names on unchanged.
		Intent intent = new Intent(mContext, MerchantsDetialActivity.class);
		intent.putExtra("contentid", contentTable.getContentid());
		intent.putExtra("longitude", contentTable.getLongitude());
		intent.putExtra("latitude", contentTable.getLatitude());
		intent.putExtra("centerName", contentTable.getCenterName());
		intent.putExtra("categoryName", contentTable.getCategoryName());
		startActivity(intent);
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == TASK_WEATHER) {
			// 换到没有天气的城市时不再显示上一个城市的天气
			weather = null;
			tv_weather.setText("");
			weather_logo.setImageResource(R.drawable.icon_def);
			if (result == 1 && getWeatherTask.getWeather() != null) {
				weather = getWeatherTask.getWeather();
				// Temperature first, then a space and the status text. trim removes the leading
				// space when only the status is present.
				StringBuilder text = new StringBuilder();
				if (weather.getTemperature1() != null) {
					text.append(weather.getTemperature1());
				}
				if (weather.getStatus1_s() != null) {
					text.append(" ").append(weather.getStatus1_s());
				}
				tv_weather.setText(text.toString().trim());
				// An icon is loaded only when a status value exists; otherwise the default icon
				// set above stays.
				if (weather.getStatus1() != null) {
					weather_logo.setDefaultImageResource(R.drawable.icon_def);
					weather_logo.setPath(weather.getStatus1());
				}
			} else {
				// 换到没有天气的城市时不再显示(也不再打开)上一个城市的天气
				weather = null;
				tv_weather.setText("");
			}
		} else if (asyncUpdateType == TASK_CATEGORY) {
			// On failure the previous categories stay; either way the grid is hidden when the list
			// is empty.
			if (result == 1) {
				categories.clear();
				// On success this relies on getCategoryResponse returning an object.
				if (getCategoryTask.getCategoryResponse().getCategories() != null) {
					categories.addAll(getCategoryTask.getCategoryResponse().getCategories());
				}
				categoryAdapter.notifyDataSetChanged();
			}
			category_grid.setVisibility(categories.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (asyncUpdateType == TASK_TWO_PAGE) {
			if (result == 1) {
				icons.clear();
				if (getTwoPageTask.getTwoPageList() != null) {
					icons.addAll(getTwoPageTask.getTwoPageList());
				}
				iconAdapter.notifyDataSetChanged();
			}
			icon_grid.setVisibility(icons.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (asyncUpdateType == TASK_MSZQS) {
			if (result == 1) {
				mszqs.clear();
				if (getMszqsTask.getTwoPageList() != null) {
					// 只显示还在倒计时的项
					for (IconLinkTable item : getMszqsTask.getTwoPageList()) {
						// For example, items with leftTime 0, null and 120 leave only the one with
						// 120.
						if (item != null && item.getLeftTime() != null && item.getLeftTime() > 0) {
							mszqs.add(item);
						}
					}
				}
				// The adapter is built once, when the first non-empty result arrives. Later
				// results only notify it, empty ones included, because it holds this same mszqs
				// list.
				if (mszqsAdapter == null && mszqs.size() > 0) {
					mszqsAdapter = new MszqsAdatapter(mContext, mszqs, 0);
					mszqs_list.setAdapter(mszqsAdapter);
				} else if (mszqsAdapter != null) {
					mszqsAdapter.notifyDataSetChanged();
				}
			}
			// Hidden whenever no countdown remains, including while the adapter has never been
			// built.
			mszqs_lay.setVisibility(mszqs.size() == 0 ? View.GONE : View.VISIBLE);
		} else if (asyncUpdateType == TASK_HOME_LIST) {
			if (result == 1) {
				contents.clear();
				if (getHomeUrlListTask.getContenttables() != null) {
					contents.addAll(getHomeUrlListTask.getContenttables());
				}
				homeAdapter.notifyDataSetChanged();
			}
			// A failure with no earlier content still shows the empty layout.
			if (contents.size() == 0) {
				none_lay.setVisibility(View.VISIBLE);
				home_list.setVisibility(View.GONE);
			} else {
				none_lay.setVisibility(View.GONE);
				home_list.setVisibility(View.VISIBLE);
			}
		} else if (asyncUpdateType == TASK_CITY_LIST) {
			// An empty or null city list is treated the same as a failed request.
			if (result == 1 && getCityListTask.getAreaCfgTables() != null
					&& getCityListTask.getAreaCfgTables().size() > 0) {
				showCityDialog(getCityListTask.getAreaCfgTables());
			} else {
				Toast.makeText(mContext, "城市列表获取失败。", Toast.LENGTH_SHORT).show();
			}
		}
		// The parent's updateViews runs after every branch, unknown codes included.
		super.updateViews(asyncUpdateType, result);
	}

	/**
	 * 秒杀专区某项倒计时结束时 MszqsAdatapter 发出 "timeup"，重新取一次秒杀专区
	 */
	private void registerTimeUpReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("timeup");
		registerReceiver(timeUpReceiver, myIntentFilter);
	}

	private BroadcastReceiver timeUpReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Ignored when offline, so a countdown that ends without network leaves the section as
			// it is until the next load.
			if ("timeup".equals(intent.getAction()) && TelecomUtil.netWorkAvaiable(mContext)) {
				loadMszqs();
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Undoes both registrations made in onCreate before the parent's teardown.
		unregisterReceiver(timeUpReceiver);
		unregisterMap();
		super.onDestroy();
	}
}
