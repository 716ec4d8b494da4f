/*
 * Shows one message and lets the user delete it. initView fills the text and time from the intent
 * extras at once. onCreate then starts GetMsgDetailTask with the message id, and its type 71
 * result replaces both fields with the server's details and creation time. The right button asks
 * for confirmation, then runs DelMsgByIdTask with type 72; on success the screen broadcasts
 * msgdeleted and closes. initView must run before getMsgDetail, because initView sets messageid.
 */
package com.welravia.quarterhour.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.framework.task.DelMsgByIdTask;
import com.welravia.framework.task.GetMsgDetailTask;
import com.welravia.network.domain.MessageCenterTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

public class MsgContentActivity extends CommonActivity {

	private SQLiteDatabase db;
	public static boolean STATUS = false;

	public final static String TAG = "com.welravia.mimsc.test";

	private Context mContext;
	private LinearLayout l_back, linear_back;
	private Button back, del, btn_right;
	private String type = "";
	private String content = "";
	private String msgtime = "";

	private DelMsgByIdTask delMsgByIdTask;
	private GetMsgDetailTask getMsgDetailTask;
	private int id;
	private MessageCenterTable messageCenterTable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msg_content);
		initView();
		getMsgDetail();
	}

	private void getMsgDetail() {
		getMsgDetailTask = new GetMsgDetailTask(this, this, 71);
		getMsgDetailTask.setShowProgressDialog(true);
		// messageid is 0 when the id extra is absent, and stays null if the activity has no
		// intent.
		getMsgDetailTask.setId(messageid);
		getMsgDetailTask.execute();
	}

	private void deleteMsgs(String messageids) {
		delMsgByIdTask = new DelMsgByIdTask(this, this, 72);
		delMsgByIdTask.setShowProgressDialog(true);
		delMsgByIdTask.execute(messageids);
	}

	TextView text_title = null;
	TextView text_content = null;
	TextView text_time = null;

	/**
	 * Id read from the id extra in initView; both the detail request and the delete request use
	 * it.
	 */
	private Long messageid;

	/**
	 * Asks for confirmation before deleting. Only the positive button sends the delete, passing
	 * the id as its decimal string, so id 42 is sent as "42"; the negative button just closes the
	 * dialog.
	 */
	protected void dialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		Spanned s = Html.fromHtml("确定删除该系统消息吗?");
		builder.setMessage(s);
		builder.setTitle("提示");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String ids = "" + String.valueOf(messageid);
				deleteMsgs(ids);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();

	}

	/**
	 * 加载控件
	 */
	@Override
	protected void initView() {
		mContext = MsgContentActivity.this;

		Intent intent = getIntent();
		if (intent != null) {
			content = intent.getStringExtra("content");
			messageid = intent.getLongExtra("id", 0);
			msgtime = intent.getStringExtra("msgtime");
		}

		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		btn_right = (Button) findViewById(R.id.btn_right);
		text_time = (TextView) findViewById(R.id.tv_time);
		// Concatenating with an empty string turns a missing extra into the text null instead of
		// throwing.
		text_time.setText(msgtime + "");
		text_content = (TextView) findViewById(R.id.text_content);
		text_content.setText(content + "");
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog();
			}
		});

		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {

				MsgContentActivity.this.finish();
			}
		});
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Dispatches on the type each task was created with. A result other than 1 changes
		// nothing, and the base class is called after either case.
		switch (asyncUpdateType) {
		case 71:
			if (result == 1) {
				if (getMsgDetailTask != null) {
					if (getMsgDetailTask.getMessageCenterTable() != null) {
						// The server's details and creation time overwrite what the intent extras
						// showed.
						messageCenterTable = getMsgDetailTask.getMessageCenterTable();

						text_content.setText(messageCenterTable.getDetails() + "");
						text_time.setText(messageCenterTable.getCreateTime() + "");
					}
				}
			} else {
				break;
			}
			break;
		case 72:
			if (result == 1) {
				if (getMsgDetailTask != null) {
					// Broadcasts the msgdeleted action so any registered receiver learns of the
					// deletion, then closes this screen.
					Intent mIntent = new Intent("msgdeleted");
					sendBroadcast(mIntent);
					finish();

				}
			} else {
				break;
			}
			break;
		default:
			break;
		}
		super.updateViews(asyncUpdateType, result);
	}
}
