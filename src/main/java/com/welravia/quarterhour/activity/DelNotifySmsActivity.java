/*
 * Lists messages for deletion, loading them page by page with GetMsgsTask into msgs, the list that
 * ListAdapter shows, and deleting them with DelMsgByIdTask. Both tasks report to updateViews by
 * type, 70 for a page and 72 for a delete. A successful delete clears the selection, sets isDelete
 * and refetches page 1, and that result empties msgs before adding. Tapping a row toggles its
 * selection in MsgReturnList, which btn_del sends as one comma-separated id string, while btn_back
 * and btn_delall send every loaded message after a confirmation. The back key and btn_right return
 * to NotifySmsActivity.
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
import android.text.Html;
import android.text.Spanned;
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.DelMsgByIdTask;
import com.welravia.framework.task.GetMsgsTask;
import com.welravia.network.domain.MessageCenterTable;
import com.welravia.network.domain.NotifySmsBean;
import com.welravia.network.response.GetMsgsResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;
import com.umeng.analytics.MobclickAgent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 我的消息
 * */

public class DelNotifySmsActivity extends CommonActivity implements
		XListView.IXListViewListener {

	private Context mContext;
	public static final int Msg_Call_Record_Choice = 0x1078;
	private static final String tag = "PhoneCallRecordActivity";
	/**
	 * Static, so shared by every instance of this screen. The task below clears isExit and sets
	 * hasTask when it runs, and tExit is cancelled in onDestroy.
	 */
	private static Boolean isExit = false;
	private static Boolean hasTask = false;
	// 显示全部消息列表
	private XListView listView;

	private Button btn_del, btn_delall,back,edit;
	private com.welravia.quarterhour.activity.DelNotifySmsActivity.ListAdapter adapter;
	private AsyncQueryHandler asyncQuery;

	private TextView btn_back;
	private LinearLayout l_back, linear_back;
	private TextView btn_right;

	private String number;
	/**
	 * Every loaded page is appended here, and the adapter shows this same list. It is emptied only
	 * when a fetch result arrives while isDelete is set.
	 */
	private List<MessageCenterTable> msgs = new ArrayList<MessageCenterTable>();
	private ArrayList<String> names = new ArrayList<String>();

	private AdapterView.OnItemClickListener itemClickListener;
	private PopupWindow popu;
	private int x, y;

	/**
	 * Taken from the last page that returned results; onLoadMore fetches further pages only while
	 * it is true.
	 */
	private boolean isHasNextPage = true;

	// 消息获取
	private GetMsgsTask getMsgsTask;
	/**
	 * Messages the user has selected. getView checks membership here to restore each recycled
	 * row's checkbox, and a successful delete clears it.
	 */
	private ArrayList<MessageCenterTable> MsgReturnList = new ArrayList<MessageCenterTable>();
	/**
	 * Set before a delete so that the next fetch result replaces msgs instead of appending to it.
	 */
	private Boolean isDelete = false;

	private DelMsgByIdTask delMsgByIdTask;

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
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.delnotifysms);
		initView();
		initData();

	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/** 查询在删除操作后更新 */
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A "msgdeleted" broadcast restarts paging from page 1; it only arrives after
			// registerMsgDeletedReceiver has been called.
			if (intent.getAction().equals("msgdeleted")) {
				getMsgsTask = null;
				getMsgsTask();
			}
		}

	};

	/**
	 * 
	 *Description: 初始化数据
	 */
	private void initData() {
		
		// The adapter wraps the msgs list itself, so pages added later appear once the adapter is
		// notified.
		getMsgsTask();
		if (adapter == null) {
			adapter = new ListAdapter(DelNotifySmsActivity.this, msgs);
			adapter.notifyDataSetChanged();
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}

	}

	/** 获取消息 */
	private void getMsgsTask() {
		int pageNum;
		
		// A null task means start at page 1. Otherwise the next page number comes from the
		// previous task's response, so that response must carry a page. Callers reset getMsgsTask
		// to null to reload from the start.
		if(getMsgsTask==null){
			pageNum = 1;
		}else{
			pageNum = getMsgsTask.getResponse().getPage().getNextPageNumber();
			Log.i("nexpage", getMsgsTask.getResponse().getPage().getNextPageNumber()+"");
		}
		// The 70 passed here is the update type that updateViews handles for message pages.
		getMsgsTask = new GetMsgsTask(this, this, 70);
		getMsgsTask.setShowProgressDialog(true);
		getMsgsTask.setPageNum(pageNum);
		getMsgsTask.execute();
	}

	/** 删除系统消息 */
	private void deleteMsgs(String ids) {
		// ids is a comma-separated list such as "3,8"; the result comes back to updateViews as
		// type 72.
		delMsgByIdTask = new DelMsgByIdTask(this, this, 72);
		delMsgByIdTask.setShowProgressDialog(true);
		delMsgByIdTask.execute(ids);
	}

	private class ContactItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			TextView tvId = (TextView) view.findViewById(R.id.tv_contact_id);
			Integer.valueOf(tvId.getText().toString());
			CheckBox cb = (CheckBox) view.findViewById(R.id.check);
			if (cb.isChecked()) {
				cb.setChecked(false);
				// Row positions are one ahead of msgs indexes, so the row at position 1 maps to
				// msgs.get(0). The message's own checked flag is kept in step with MsgReturnList.
				MessageCenterTable msg = msgs.get(position - 1);
				MsgReturnList.remove(msg);
				msgs.get(position - 1).setIsChecked(false);
			} else {
				cb.setChecked(true);
				MessageCenterTable msg = msgs.get(position - 1);
				MsgReturnList.add(msg);
				msgs.get(position - 1).setIsChecked(true);
			}
		}
	}

	public List<NotifySmsBean> query() {
		List<NotifySmsBean> datas = new ArrayList<NotifySmsBean>();
		return datas;
	}
	


	private boolean ifhasthename(String name) {
		// Counts entries that differ from name, so equality with names.size() means no match. With
		// names ["a","b"] and name "b", n is 1 and the result is true; an empty names list gives
		// false.
		int n = 0;
		for (int i = 0; i < names.size(); i++) {
			if (!name.equals(names.get(i))) {
				n++;
			}
		}

		if (n == names.size()) {
			return false;
		} else {
			return true;
		}
	}



	private Boolean getIsClick() {
		Boolean click = false;

		// Reads the "isclick" flag from the private preferences file of the same name, false when
		// it was never stored.
		SharedPreferences preferences = getSharedPreferences("isclick",
				MODE_PRIVATE);
		click = preferences.getBoolean("isclick", false);

		return click;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back reopens NotifySmsActivity and closes this screen. Every key returns false here
		// without reaching the superclass handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent(this, NotifySmsActivity.class);
			startActivity(intent);
			finish();
		}
		return false;
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(DelNotifySmsActivity.this);
	}

	/**
	 * 删除确认对话框
	 * 
	 */
	private void confirmDialog() {
		new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("确定要删除当前页面的所有消息吗?")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int i) {
						String delid = "";
						// Joins the ids of every loaded message, across all pages fetched so far,
						// for example "5,9" after the trailing comma is cut. With no messages
						// nothing is deleted.
						if (msgs.size() == 0) {
							return;
						}
						for (int k = 0; k < msgs.size(); k++) {
							delid = delid + msgs.get(k).getId() + ",";
						}
						delid = delid.substring(0, delid.length() - 1);
						isDelete = true;
						deleteMsgs(delid);
						Log.i("delall", delid +"");

					}
				}).show();
	}

	@Override
	protected void initView(){
		mContext = this;
		listView = (XListView) findViewById(R.id.list);
		// Both pull gestures start disabled; load-more is switched on by updateViews once a page
		// reports another page.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.setXListViewListener(this);
		
		btn_back = (TextView) findViewById(R.id.btn_back);
		btn_right = (TextView) findViewById(R.id.btn_right);
		btn_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
                 Intent intent=new Intent(DelNotifySmsActivity.this, NotifySmsActivity.class);
                  startActivity(intent);
                  finish();						
			}
		});

		itemClickListener = new ContactItemClickListener();
		listView.setOnItemClickListener(itemClickListener);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		// Clicks here are taken but do nothing.
		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

			}
		});
		
		btn_del = (Button) findViewById(R.id.btn_del);
		btn_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) { 
				// Selected ids are joined with trailing commas and the last one cut, so ids 3 and
				// 8 give "3,8". With nothing selected only a toast appears.
				if (MsgReturnList.size() == 0) {
					Toast.makeText(mContext,"请先选择要删除的消息", Toast.LENGTH_SHORT).show();
				} else if (MsgReturnList.size() > 0) {
					String delid = "";
					for (int k = 0; k < MsgReturnList.size(); k++) {
						delid = delid + MsgReturnList.get(k).getId() + ",";
					}
					delid = delid.substring(0, delid.length() - 1);
					isDelete = true;
					deleteMsgs(delid);
					Log.i("delmsg", delid+"");

				}
			}
		});
		
		// This header control and btn_delall both ask to delete every loaded message through
		// confirmDialog.
		btn_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				confirmDialog(); 
			}
		});

		btn_delall = (Button) findViewById(R.id.btn_delall);
		btn_delall.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
		           confirmDialog();
			}
		});
	}
	
	/**
	 * 通过异步加载更新不同的ui
	 */
	@Override
 	public void updateViews(int asyncUpdateType, int numbers) {
 		switch (asyncUpdateType) {
 		case 70:
 		
 			// Only a numbers value of 1 is acted on; other values skip straight to the superclass
 			// call.
 			if (numbers == 1) {
 				if (getMsgsTask != null) {
 					if(isDelete){
 						msgs.clear();
 						isDelete=false;
 					}

 					GetMsgsResponse response = getMsgsTask.getResponse();
					
					// A page with results is appended. A page without results but with a total
					// count of 0 closes the screen.
					if(response.getPage()!=null&&response.getPage().getResult()!=null){
						msgs.addAll(getMsgsTask.getResponse().getPage()
								.getResult());
						isHasNextPage = getMsgsTask.getResponse().getPage()
								.isHasNextPage();
					}else {
						if(response.getPage()!=null&&response.getPage().getTotalCount()==0){
							finish();
						}
					}
					
					if (adapter == null) {
						adapter = new ListAdapter(DelNotifySmsActivity.this,msgs);
						adapter.notifyDataSetChanged();
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					// Load-more follows this response's hasNextPage, and stays off when the
					// response has no page.
					if (response.getPage()!=null&&getMsgsTask.getResponse().getPage().isHasNextPage()) {
						listView.setPullLoadEnable(true);
					} else {
						listView.setPullLoadEnable(false);
					}
 				}

 			}
 			break;
 		case 72:
 			if (numbers == 1) {
 				// After a delete succeeds, the selections are dropped and the list is marked for
 				// clearing before it is fetched again from page 1.
 				if (delMsgByIdTask != null) {
 					if(MsgReturnList!=null){
 						MsgReturnList.clear();
 						isDelete = true;
 					}
 					getMsgsTask = null;
 					getMsgsTask();
 				}
 			}
 			break;
 		}
 		// Runs for every update type, after this screen's own handling.
 		super.updateViews(asyncUpdateType, numbers);
 	}

 	/**下拉刷新*/
 	@Override
 	public void onRefresh() {
 		
 	}

 	/**加载下一页*/
 	@Override
 	public void onLoadMore() {
 		// Uses the flag from the last successful fetch. initData starts the next page.
 		if(isHasNextPage){
 			
 			initData();
 		}
 	}
 		
 	/**注册消息删除广播*/
 	public void registerMsgDeletedReceiver(){
 		IntentFilter myIntentFilter = new IntentFilter();  
 		myIntentFilter.addAction("msgdeleted");
 		//注册广播    
		registerReceiver(deleteReceiver, myIntentFilter);
 	}
 	
 	@Override
	protected void onDestroy() {
 		tExit.cancel();
 		super.onDestroy();
	}	
	
	/**
	 * Current time formatted as "yyyy-MM-dd HH:mm:ss" in the default time zone and locale.
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	public class ListAdapter extends BaseAdapter {
		/**
		 * One holder field is reused by every getView call; it points at the holder of the row
		 * being bound.
		 */
		ViewHolder holder;
		private LayoutInflater inflater; // 加载xml布局文件
		private List<MessageCenterTable> list;
		private Context mContext;

		public ListAdapter(Context context, List<MessageCenterTable> list) {
			this.inflater = LayoutInflater.from(context);
			this.list = list;
			mContext = context;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are list positions, not message ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			MessageCenterTable ci = list.get(position);
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.delnotifysms_item, null);
				holder = new ViewHolder();
				holder.id = (TextView) convertView.findViewById(R.id.tv_contact_id);
				holder.name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.time = (TextView) convertView.findViewById(R.id.tv_date);
				holder.content = (TextView) convertView.findViewById(R.id.tv_content);
				holder.del = (Button) convertView.findViewById(R.id.check);
				holder.isread =(ImageView)convertView.findViewById(R.id.unread);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.id.setText(ci.getId() + "");
			((CheckBox) holder.del).setChecked(MsgReturnList.contains(ci));
			holder.name.setText("");
			holder.del.setOnClickListener(new ondelClick(ci.getId()));
			holder.content.setText(ci.getDetails()+"");
			holder.time.setText(ci.getCreateTime()+"");
			
		 // An isread value of 1 hides the unread marker; any other value shows it.
		 if (ci.getIsread()==1) {
				holder.isread.setVisibility(View.INVISIBLE);
			}else {
				holder.isread.setVisibility(View.VISIBLE);

			}
			return convertView;
		}

		public boolean isNumber(String args) {
			// Accepts any count of leading '-', then digits, an optional '.', and optional digits:
			// "1.5", "7." and "--2" match, ".5" does not.
			return args.matches("-*\\d+\\.?\\d*");
		}


		private class ViewHolder {
			TextView id;
			TextView name;
			TextView time;
			TextView count;
			TextView content;
			TextView thid;
			Button del;
			ImageView isread;
		}

		class ondelClick implements View.OnClickListener {

			Long id =null;
			public ondelClick(Long id){
				this.id=id;
			}
			
			@Override
			public void onClick(View v) {
				
				// A null id opens no dialog.
				if(id!=null){
					dialog(id);
				}
			}
		}

 		protected void dialog(final Long id) {
 			AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
 			
 			Spanned s = Html.fromHtml("确定删除该系统消息吗?");
 			builder.setMessage(s);
 			builder.setTitle("提示");
 			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog, int which) {	
 				// Confirming sends just this id; the type-72 result then clears selections and
 				// reloads from page 1.
 				deleteMsgs(id+"");
 				}
 			});
 			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
 				@Override
 				public void onClick(DialogInterface dialog,int which) {
 					dialog.dismiss();
 				}
 			});
 			builder.create().show();
 		}


	}

}
