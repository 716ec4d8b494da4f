/*
 * Shows a paged list of message-center entries and opens a different screen for each tapped entry,
 * based on that entry's fields. GetMsgsTask loads the pages and reports back through updateViews
 * with code 70, which merges the results into msgs. The msgs list is shared by the adapter and by
 * adListGo. onResume and the "msgdeleted" broadcast both reset paging and set isBroadcast, so the
 * next page replaces the list; onLoadMore appends the following page. Entries that need server
 * parameters go through GetParamsTask (code 61), and updateViews then fills the placeholders in
 * the entry's link before opening it.
 */
package com.welravia.quarterhour.activity;

import android.app.AlertDialog;
import android.content.AsyncQueryHandler;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.GetMsgsTask;
import com.welravia.framework.task.GetParamsTask;
import com.welravia.network.domain.MessageCenterTable;
import com.welravia.network.domain.NotifySmsBean;
import com.welravia.network.response.GetMsgsResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.activity.fav.SongliuLianActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;
import com.welravia.quarterhour.tabhost.PageHome;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements IXListViewListener so that the list view's load-more gesture reaches onLoadMore.
 */
public class NotifySmsActivity extends CommonActivity implements
		XListView.IXListViewListener {
	private Context mContext;
	public static final int Msg_Call_Record_Choice = 0x1078;

	private LinearLayout l_back;

	private PopupWindow popu;
	private static final String tag = "PhoneCallRecordActivity";

	private static Boolean isExit = false;
	private static Boolean hasTask = false;

	private Button edit, btn_right;
	private LinearLayout linear_back;
	private XListView listView;
	/**
	 * Backing list for the adapter, which holds this same instance, and for adListGo, whose index
	 * must match the adapter row order.
	 */
	private List<MessageCenterTable> msgs = new ArrayList<MessageCenterTable>();

	private ListAdapter adapter;
	private AsyncQueryHandler asyncQuery;
	private int x, y;
	private Button back;

	private AdapterView.OnItemClickListener itemClickListener;

	private ArrayList<String> names = new ArrayList<String>();
	private GetMsgsTask getMsgsTask;

	/**
	 * Copied from each page response and checked by onLoadMore before it requests another page.
	 */
	private boolean isHasNextPage = true;
	private Boolean isBroadcast = false;
	/**
	 * isAdList and adPosition record which msgs entry is waiting for the GetParamsTask result, so
	 * that updateViews case 61 knows whose link to fill.
	 */
	private Boolean isAdList = false;
	private int adPosition = 0;

	private GetParamsTask getParamsTask;

	/**
	 * Filled from GetParamsTask in updateViews; a field is overwritten only when the task returns
	 * a non-null value, so older values survive a partial result.
	 */
	private String token, mid, isdn, timeStamp, city, countyid;
	private String number;
	/**
	 * Set from the launching intent's "type" extra; the value "tuisong" changes what the back
	 * button does in initView.
	 */
	private String type = "normal";

	/**
	 * The task, when run, resets the static isExit to false and sets hasTask to true; onDestroy
	 * cancels the timer.
	 */
	Timer tExit = new Timer();
	TimerTask task = new TimerTask() {
		@Override
		public void run() {
			isExit = false;
			hasTask = true;
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notifysms);
		initView();
		registerMap();
		// The receiver registered here is unregistered in onDestroy, so these two calls must stay
		// in this pair of lifecycle callbacks.
		registerMsgDeletedReceiver();
	}

	@Override
	protected void onResume() {
		// Dropping the old task and setting isBroadcast makes every resume reload from page 1 and
		// replace, rather than extend, the list.
		getMsgsTask = null;
		isBroadcast = true;
		getMsgsTask();
		super.onResume();
	}

	/**
	 * Entry point for load-more: it starts the next page fetch and binds or refreshes the adapter
	 * at once with the current msgs; the new rows arrive later through updateViews case 70.
	 */
	private void initData() {
		getMsgsTask();
		if (adapter == null) {
			adapter = new ListAdapter(this, msgs);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * With no previous task it requests page 1. Otherwise it asks the previous task's response for
	 * the next page number, so it needs a response already handled by updateViews. For example, a
	 * previous response whose page reports next page 3 makes the new task fetch page 3.
	 */
	private void getMsgsTask() {
		int pageNum;

		if (getMsgsTask == null) {
			pageNum = 1;
		} else {
			pageNum = getMsgsTask.getResponse().getPage().getNextPageNumber();
			Log.i("nexpage",
					String.valueOf(getMsgsTask.getResponse().getPage()
							.getNextPageNumber()));
		}
		// The 70 passed here comes back as asyncUpdateType and selects case 70 in updateViews.
		getMsgsTask = new GetMsgsTask(NotifySmsActivity.this, this, 70);
		getMsgsTask.setShowProgressDialog(true);
		getMsgsTask.setPageNum(pageNum);
		getMsgsTask.execute();
	}

	/**
	 * Always returns a new, empty list.
	 */
	public List<NotifySmsBean> query() {
		ArrayList<NotifySmsBean> smsBeans = new ArrayList<NotifySmsBean>();
		return smsBeans;
	}

	// names中是否包含该名称
	private boolean ifhasthename(String name) {
		// Counts the entries that differ from name and reports false only when every entry
		// differs. An empty names list therefore gives false (0 == 0), and names [a, b] with name
		// b gives n = 1, so true. name must be non-null whenever names is non-empty.
		int n = 0;
		for (int i = 0; i < names.size(); i++) {
			if (name.equals(names.get(i)) == false) {
				n++;
			}

		}
		if (n == names.size()) {
			return false;
		}
		return true;
	}

	// 判断是否读过信息
	private Boolean getIsClick() {
		// Reads the "isclick" flag from the private preference file of the same name, defaulting
		// to false when it was never written.
		Boolean isread = false;
		SharedPreferences settings = getSharedPreferences("isclick",
				Context.MODE_PRIVATE);
		isread = settings.getBoolean("isclick", false);
		return isread;
	}

	public boolean onTouchEvent(MotionEvent event) {
		// Keeps the last touch coordinates in x and y before normal handling.
		x = (int) event.getX();
		y = (int) event.getY();
		return super.onTouchEvent(event);
	}

	/**
	 * Back finishes the activity; false is returned for every key, including Back.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	protected void onPause() {
		super.onPause();
		// Reports the pause to the analytics agent after the framework's own pause handling.
		MobclickAgent.onPause(this);
	}

	/**
	 * Shows a confirmation dialog that names the entry. Cancel only dismisses it, and confirm
	 * calls notifyDataSetChanged on the adapter.
	 */
	private void confirmDialog(String name, String thid, int position) {
		new AlertDialog.Builder(NotifySmsActivity.this).setTitle("提示")
				.setMessage("确定要删除" + name + "的所有短信吗?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						adapter.notifyDataSetChanged();
					}
				}).show();
	}

	/**
	 * Holds the list it is given by reference, so changes made to msgs show up after
	 * notifyDataSetChanged.
	 */
	public class ListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MessageCenterTable> list;
		/**
		 * Shared across all getView calls and reassigned in each one, so it is valid only inside
		 * the current call.
		 */
		ViewHolder holder;

		private class ViewHolder {
			TextView id, count, thid, content, time, name;
			ImageView ifread;
		}

		public ListAdapter(Context context, List<MessageCenterTable> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return list.get(position);
		}

		/**
		 * The row position doubles as the item id.
		 */
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Recycles convertView through the ViewHolder stored in its tag, so findViewById runs only
		 * when a row is first inflated. Every field is reset on each call so that a recycled row
		 * shows none of its old entry.
		 */
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final MessageCenterTable ci = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.notifysms_item, null);
				holder = new ViewHolder();
				holder.id = (TextView) convertView
						.findViewById(R.id.tv_contact_id);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_date);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_content);
				holder.ifread = (ImageView) convertView
						.findViewById(R.id.unread);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// String concatenation turns a null id, time or details into the text "null".
			holder.id.setText("" + ci.getId());
			holder.name.setText("");
			holder.time.setText("" + ci.getCreateTime());
			holder.content.setText("" + ci.getDetails());
			// Only isread == 1 hides the unread marker; any other value shows it. INVISIBLE keeps
			// the marker's space, so the row layout stays the same.
			if (ci.getIsread() == 1) {
				holder.ifread.setVisibility(View.INVISIBLE);
			} else {
				holder.ifread.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		public boolean isNumber(String args) {
			// Matches any run of leading minus signs, then digits, then an optional dot and more
			// digits. For example, "12.5", "-3" and "--4" match, while ".5" and "1e3" do not; a
			// null args throws.
			return args.matches("-*\\d+\\.?\\d*");
		}

	}

	@Override
	protected void initView() {
		mContext = this;
		Intent i = getIntent();
		if (i != null) {
			if (i.hasExtra("type")) {
				type = i.getStringExtra("type");
			}
		}
		// 导航条右侧删除按钮
		btn_right = (Button) findViewById(R.id.btn_right);
		// Opens DelNotifySmsActivity and finishes this screen; the delete receiver and onResume
		// reload the list when this screen is entered again.
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(NotifySmsActivity.this,
						DelNotifySmsActivity.class);
				startActivity(intent);
				finish();
			}
		});
		listView = (XListView) findViewById(R.id.list);
		// 判断是否有更多按钮
		listView.setPullLoadEnable(false);
		// Load-more starts off; updateViews turns it on only when a page response reports a next
		// page.
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		itemClickListener = new ContactItemClickListener();
		listView.setOnItemClickListener(itemClickListener);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// For a screen opened with type "tuisong", back resets type and opens MainTabHost;
				// any other type just finishes.
				if (type.equals("tuisong")) {
					type = "normal";
					Intent intent = new Intent(NotifySmsActivity.this,
							MainTabHost.class);
					startActivity(intent);
					finish();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * 异步更新UI
	 */
	@Override
	public void updateViews(int asyncUpdateType, int result) {

		// The codes match those passed to the task constructors: 61 for GetParamsTask and 70 for
		// GetMsgsTask. super.updateViews runs after every case.
		switch (asyncUpdateType) {
		case 61:
			if (result == 1) {
				if (getParamsTask.getMid() != null) {
					mid = getParamsTask.getMid();
				}
				if (getParamsTask.getIsdn() != null) {
					isdn = getParamsTask.getIsdn();
				}
				if (getParamsTask.getToken() != null) {
					token = getParamsTask.getToken();
				}
				if (getParamsTask.getTimeStamp() != null) {
					timeStamp = getParamsTask.getTimeStamp();
				}
				if (getParamsTask.getCity() != null) {
					city = getParamsTask.getCity();
				}
				if (getParamsTask.getCountyid() != null) {
					countyid = getParamsTask.getCountyid();
				}

				// isAdList is set only by adListGo's needrequest == 1 path. adPosition indexes
				// msgs as it is now, so a reload in between would point at whatever entry now sits
				// at that position.
				if (isAdList) {
					if (msgs.get(adPosition).getLinkurl() != null) {
						String url_replace = msgs.get(adPosition).getLinkurl();
						// Each placeholder is replaced by String.valueOf of the field, so a field
						// still null becomes the text "null". For example, the template
						// t=[token]&c=[city] with token abc and city 12 becomes t=abc&c=12.
						url_replace = url_replace.replace("[token]",
								new StringBuilder(String.valueOf(token))
										.toString());
						url_replace = url_replace.replace("[mid]",
								new StringBuilder(String.valueOf(mid))
										.toString());
						url_replace = url_replace.replace("[isdn]",
								new StringBuilder(String.valueOf(isdn))
										.toString());
						url_replace = url_replace.replace("[timeStamp]",
								new StringBuilder(String.valueOf(timeStamp))
										.toString());
						url_replace = url_replace.replace("[city]",
								new StringBuilder(String.valueOf(city))
										.toString());
						url_replace = url_replace.replace("[countyid]",
								new StringBuilder(String.valueOf(countyid))
										.toString());
						Intent intent = new Intent();
						intent.setClass(mContext,
								PreferrentialsDetialActivity.class);
						intent.putExtra("stitle", "");
						intent.putExtra("url", url_replace);
						if (msgs.get(adPosition).getIsShowHead() != null) {
							intent.putExtra("isshowhead",
									msgs.get(adPosition).getIsShowHead());
						}
						if (msgs.get(adPosition).getHeadTitle() != null) {
							intent.putExtra("title", msgs.get(adPosition)
									.getHeadTitle());
						} else {
							intent.putExtra("title", "活动详情");
						}
						// Cleared before launching, so a later code-61 result that has no new tap
						// behind it does not open the page again.
						isAdList = false;
						startActivity(intent);
					}
				}

			}
			break;
		case 70:
			if (result == 1 && getMsgsTask != null) {
				// The delete button shows on any successful result and is hidden only when the
				// page reports a totalCount of 0 with no result list.
				btn_right.setVisibility(View.VISIBLE);
				GetMsgsResponse response = getMsgsTask.getResponse();
				if (response.getPage() != null
						&& response.getPage().getResult() != null) {
					// isBroadcast is set by onResume and the delete broadcast. The first page after
					// either replaces the list; later pages are appended to it.
					if (isBroadcast) {
						msgs.clear();
						isBroadcast = false;
					}
					msgs.addAll(getMsgsTask.getResponse().getPage().getResult());
					isHasNextPage = getMsgsTask.getResponse().getPage()
							.isHasNextPage();
				} else if (response.getPage() != null
						&& response.getPage().getTotalCount() == 0) {
					btn_right.setVisibility(View.INVISIBLE);
				}
				// The adapter is created once over the same msgs list, so it always reflects
				// the merged pages.
				if (adapter == null) {
					adapter = new ListAdapter(this, msgs);
					adapter.notifyDataSetChanged();
					listView.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
				// Load-more is switched on or off after every response, so the last page disables
				// it.
				if (response.getPage() != null
						&& response.getPage().isHasNextPage()) {
					listView.setPullLoadEnable(true);
				} else {
					listView.setPullLoadEnable(false);
				}
			}
			break;

		default:
			break;

		}

		super.updateViews(asyncUpdateType, result);
	}

	// 信息中心跳转列表点击事件
	private class ContactItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Shifts the clicked position down by one to index msgs: a tap at position 1 opens
			// msgs entry 0.
			adListGo(position - 1);
		}

	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Once a response reports no next page, load-more requests are ignored.
		if (isHasNextPage) {
			initData();
		}
	}

	public void registerMsgDeletedReceiver() {
		// Only the "msgdeleted" action is received; onReceive checks the action again before
		// reloading.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("msgdeleted");
		// 注册广播
		registerReceiver(this.deleteReceiver, myIntentFilter);
	}

	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// 删除了一条信息
			if (action.equals("msgdeleted")) {
				Log.i("getbrocast", "getbrocast");
				// Same reset as onResume: the list reloads from page 1 and the first result
				// replaces msgs.
				getMsgsTask = null;
				isBroadcast = true;
				getMsgsTask();
			}

		}
	};

	@Override
	protected void onDestroy() {
		// Cancels the timer and unregisters the receiver registered in onCreate; without the
		// unregister, the receiver would outlive the activity.
		tExit.cancel();
		unregisterReceiver(deleteReceiver);
		super.onDestroy();
	}

	public static String getStringDate() {
		Date currentTime = new Date();
		// Formats the current time as year-month-day followed by 24-hour hours, minutes and
		// seconds, using the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	private void adListGo(int postion) {
		// The login check comes first: needLogin == 0 for a logged-out user sends them to login,
		// whatever needrequest is. After that, needrequest 0 opens the link directly, 2 dispatches
		// on linkMode, and 1 fetches parameters first; a null needrequest does nothing.
		if (msgs.get(postion).getNeedLogin() != null
				&& msgs.get(postion).getNeedLogin() == 0
				&& AppPreference.getBoolean("isLogin", false) == false) {
			// This local type shadows the field and is passed to LoginActivity as its "type"
			// extra.
			String type = "serviceslist";
			Bundle b = new Bundle();
			b.putString("type", type);

			Intent intent = new Intent(mContext, LoginActivity.class);
			intent.putExtras(b);
			startActivity(intent);
		} else if (msgs.get(postion).getNeedrequest() != null
				&& msgs.get(postion).getNeedrequest() == 0) {
			if (msgs.get(postion).getLinkurl() != null) {
				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				intent.putExtra("stitle", "");
				intent.putExtra("url", msgs.get(postion).getLinkurl());
				if (msgs.get(postion).getIsShowHead() != null) {
					intent.putExtra("isshowhead", msgs.get(postion)
							.getIsShowHead());
				}
				if (msgs.get(postion).getHeadTitle() != null) {
					intent.putExtra("title", msgs.get(postion).getHeadTitle());
				} else {
					intent.putExtra("title", "活动详情");
				}
				startActivity(intent);
			}
		} else if (msgs.get(postion).getNeedrequest() != null
				&& msgs.get(postion).getNeedrequest() == 2) {
			// Mode 1 turns the JSON link parameters into MerchantsActivity extras; any key that is
			// absent stays null. Malformed JSON is printed, and no screen opens.
			if (msgs.get(postion).getLinkMode() == 1) {
				String link_params = msgs.get(postion).getLinkParams();
				// The string concatenation logs a null value as "null?".
				Log.i("link_params", link_params + "?");
				if (link_params != null) {
					String orderField = null;
					String orderDirection = null;
					String alias = null;
					String latitude = null;
					String longitude = null;
					Long radius = null;
					Long areaid = null;
					Long categoryid = null;
					Long type = null;
					Long centerid = null;
					Long cityid = null;
					try {
						JSONObject jsobj = new JSONObject(link_params);

						if (jsobj.has("orderField"))
							orderField = jsobj.getString("orderField");
						if (jsobj.has("orderDirection"))
							orderDirection = jsobj.getString("orderDirection");
						if (jsobj.has("alias"))
							alias = jsobj.getString("alias");
						if (jsobj.has("latitude"))
							latitude = jsobj.getString("latitude");
						if (jsobj.has("longitude"))
							longitude = jsobj.getString("longitude");
						if (jsobj.has("radius"))
							radius = jsobj.getLong("radius");
						if (jsobj.has("areaid"))
							areaid = jsobj.getLong("areaid");
						if (jsobj.has("categoryid"))
							categoryid = jsobj.getLong("categoryid");
						if (jsobj.has("type"))
							type = jsobj.getLong("type");
						if (jsobj.has("centerid"))
							centerid = jsobj.getLong("centerid");
						if (jsobj.has("cityid"))
							cityid = jsobj.getLong("cityid");
						NotifySmsActivity activity = (NotifySmsActivity) mContext;
						Intent intent = new Intent(activity,
								MerchantsActivity.class);
						intent.putExtra("orderField", orderField);
						intent.putExtra("orderDirection", orderDirection);
						intent.putExtra("searchkey", alias);
						// The JSON coordinates are used only when both latitude and longitude are
						// present; otherwise the activity's locData supplies them, if it is set.
						if (latitude != null && longitude != null) {
							intent.putExtra("latitude", latitude);
							intent.putExtra("longitude", longitude);
						} else if (activity.locData != null) {
							intent.putExtra("latitude", activity.locData.latitude);
							intent.putExtra("longitude",
									activity.locData.longitude);
						}
						intent.putExtra("radius", radius);
						intent.putExtra("areaid", areaid);
						intent.putExtra("categoryid", categoryid);
						// Some JSON keys are renamed on the way through: type is sent as
						// "yizhifu", alias as "searchkey" and centerid as "centerId".
						intent.putExtra("yizhifu", type);
						intent.putExtra("centerId", centerid);
						intent.putExtra("cityid", cityid);
						activity.startActivity(intent);

					} catch (JSONException e) {
						e.printStackTrace();
					}

				} else {
					NotifySmsActivity activity = (NotifySmsActivity) mContext;
					Intent intent = new Intent(activity,
							MerchantsActivity.class);
					if (activity.locData != null) {
						intent.putExtra("latitude", activity.locData.latitude);
						intent.putExtra("longitude", activity.locData.longitude);
					}
					activity.startActivity(intent);

				}
			}
			if (msgs.get(postion).getLinkMode() == 2) {
				// Mode 2 opens no screen; it only broadcasts the "yikezhong" action with a fixed
				// "yaner" extra.
				Intent mIntent = new Intent("yikezhong");
				mIntent.putExtra(
						"yaner",
						new StringBuilder("发送广播，相当于在这里传送数据").toString());
				sendBroadcast(mIntent);

			}
			// Mode 3 needs non-null link parameters; if "type" is missing or the JSON is
			// malformed, ConVenienceWapActivity still opens, with a null type.
			if (msgs.get(postion).getLinkMode() == 3) {
				Long type = null;
				String link_params = msgs.get(postion).getLinkParams();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type"))
							type = jsobj.getLong("type");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent intent = new Intent(this,
							ConVenienceWapActivity.class);
					if (msgs.get(postion).getIsShowHead() != null) {
						intent.putExtra("isshowhead", msgs.get(postion)
								.getIsShowHead());
					}
					if (msgs.get(postion).getHeadTitle() != null) {
						intent.putExtra("title", msgs.get(postion)
								.getHeadTitle());
					}
					intent.putExtra("type", type);
					startActivity(intent);
				}

			}
			if (msgs.get(postion).getLinkMode() == 4) {
				Long type = null;
				String link_params = msgs.get(postion).getLinkParams();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type"))
							type = jsobj.getLong("type");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// Picks the target by type: 4 or lower goes to AiJianKangStep2Activity,
					// exactly 5 to AiQiCheStep2_8yActivity, and above 5 to AiQiCheStep2Activity.
					// For example, type 3 opens the first and type 7 the third; a missing type
					// shows a toast.
					if (type != null && type <= 4) {
						Intent intent = new Intent(this,
								AiJianKangStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", msgs.get(postion)
								.getIsShowHead());
						intent.putExtra("title", msgs.get(postion)
								.getHeadTitle());
						startActivity(intent);
					} else if (type != null && type == 5) {
						Intent intent = new Intent(this,
								AiQiCheStep2_8yActivity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", msgs.get(postion)
								.getIsShowHead());
						intent.putExtra("title", msgs.get(postion)
								.getHeadTitle());
						startActivity(intent);
					} else if (type != null && type > 5) {
						Intent intent = new Intent(this, AiQiCheStep2Activity.class);
						intent.putExtra("type", type);
						intent.putExtra("isshowhead", msgs.get(postion)
								.getIsShowHead());
						intent.putExtra("title", msgs.get(postion)
								.getHeadTitle());
						startActivity(intent);
					} else {
						Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
					}
				}

			}

			if (msgs.get(postion).getLinkMode() == 9) {
				Long type = null;
				String link_params = msgs.get(postion).getLinkParams();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("type"))
							type = jsobj.getLong("type");
						// The intent is built inside the try block, so malformed JSON skips the
						// launch, while a missing "type" key still launches with a null type.
						Intent intent = new Intent(this,
								AiJianKangActivity.class);
						intent.putExtra("type", type);
						startActivity(intent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else {
					Toast.makeText(mContext, "类型为空。", Toast.LENGTH_SHORT).show();
				}

			}
			if (msgs.get(postion).getLinkMode() == 7) {
				// contentid stays 0 when the key is absent or the JSON is malformed, and the
				// detail screen still opens with it.
				Long contentid = 0L;
				String link_params = msgs.get(postion).getLinkParams();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("contentid"))
							contentid = jsobj.getLong("contentid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, MerchantsDetialActivity.class);
					i.putExtra("contentid", contentid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}

			}
			if (msgs.get(postion).getLinkMode() == 10) {
				Intent intent = new Intent(this, SongliuLianActivity.class);
				startActivity(intent);

			}
			if (msgs.get(postion).getLinkMode() == 11) {
				// 短信内容展示
				Intent intent = new Intent(this, MsgContentActivity.class);
				// String.valueOf turns a null details or createTime into the text "null" in the
				// extras.
				intent.putExtra("content",
						new StringBuilder(String.valueOf(msgs.get(postion)
								.getDetails())).toString());
				intent.putExtra("id", msgs.get(postion).getId());
				intent.putExtra("msgtime",
						new StringBuilder(String.valueOf(msgs.get(postion)
								.getCreateTime())).toString());
				startActivity(intent);
			}

			if (msgs.get(postion).getLinkMode() == 8) {
				// Works like mode 7, but reads couponid, which defaults to 0, and opens the coupon
				// detail screen.
				Long couponid = 0L;
				String link_params = msgs.get(postion).getLinkParams();
				if (link_params != null) {
					try {
						JSONObject jsobj = new JSONObject(link_params);
						if (jsobj.has("couponid"))
							couponid = jsobj.getLong("couponid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Intent i = new Intent(this, SuperCommecialDetialActivity.class);
					i.putExtra("couponid", couponid);
					i.putExtra("what", "youhui");
					i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(i);
				}

			}

		} else if (msgs.get(postion).getNeedrequest() != null
				&& msgs.get(postion).getNeedrequest() == 1) {
			// For a logged-in user the launch is deferred: the position is remembered and
			// GetParamsTask's result in updateViews case 61 opens the filled link.
			if (AppPreference.getBoolean("isLogin", false)) {
				adPosition = postion;
				isAdList = true;

				GetParamsTask();

			} else {

				if (msgs.get(postion).getLinkurl() != null) {
					String preurl = msgs.get(postion).getLinkurl();
					// Logged-out users get the token, mid, isdn and timeStamp placeholders
					// removed. [city] becomes the stored cityid, or 591 if none is stored.
					// [countyid] becomes the stored countyid, falling back to that cityid string,
					// so with nothing stored both become 591.
					preurl = preurl.replace("[token]", "");
					preurl = preurl.replace("[mid]", "");
					preurl = preurl.replace("[isdn]", "");
					preurl = preurl.replace("[timeStamp]", "");
					preurl = preurl.replace("[city]", new StringBuilder(
							String.valueOf(AppPreference.getLong(
									"cityid", Long.valueOf(591L))))
							.toString());
					preurl = preurl.replace("[countyid]",
							new StringBuilder(String.valueOf(AppPreference
									.getString("countyid", String
											.valueOf(AppPreference.getLong(
													"cityid",
													Long.valueOf(591L))))))
									.toString());
					Intent intent = new Intent();
					intent.setClass(mContext, PreferrentialsDetialActivity.class);
					intent.putExtra("stitle", "");
					intent.putExtra("url", preurl);
					if (msgs.get(postion).getIsShowHead() != null) {
						intent.putExtra("isshowhead", msgs.get(postion)
								.getIsShowHead());
					}
					if (msgs.get(postion).getHeadTitle() != null) {
						intent.putExtra("title", msgs.get(postion)
								.getHeadTitle());
					} else {
						intent.putExtra("title", "活动详情");
					}
					startActivity(intent);
				}

			}

		}
	}

	private void GetParamsTask() {
		// With no network only a toast is shown, and isAdList stays true, so the next code-61
		// result would still open the remembered entry.
		if (TelecomUtil.netWorkAvaiable(mContext) == false) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			// custid defaults to 0 when none is stored, and the 61 routes the result to
			// updateViews case 61.
			Long custid = AppPreference.getLong("custid", 0l);
			getParamsTask = new GetParamsTask(this, mContext, 61);
			getParamsTask.setShowProgressDialog(true);
			getParamsTask.execute(custid);
		}

	}
}
