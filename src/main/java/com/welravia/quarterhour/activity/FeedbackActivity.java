/*
 * Collects feedback text and an optional contact entry and sends them to the server. The submit
 * button checks that the trimmed content is non-empty and that the network is available.
 * requestFeedbackTask then reads the stored user id and runs a FeedbackRequestTask with update
 * type 7. updateViews handles type 7: on result 1 it shows a confirmation dialog whose button
 * closes the activity, and on any other result it shows a toast.
 */
package com.welravia.quarterhour.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.framework.task.FeedbackRequestTask;
import com.welravia.network.request.FeedbackRequest;
import com.welravia.network.response.FeedbackResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class FeedbackActivity extends CommonActivity {

	private EditText content_et;
	private EditText link_et;
	private Button submitButton;
	private FeedbackRequestTask feedbackRequestTask;
	private LinearLayout returnBtn;
	private FeedbackResponse feedbackResponse;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		returnBtn = (LinearLayout) findViewById(R.id.returnBtn);
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("意见反馈");
		returnBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		ImageView ivSet = (ImageView) findViewById(R.id.iv_set);
		ivSet.setVisibility(View.INVISIBLE);
		// Runs after setContentView so the views it looks up exist.
		initView();
	}
	
	@Override
	protected void initView() {
		content_et = (EditText) this.findViewById(R.id.content_et);
		link_et = (EditText) this.findViewById(R.id.link_et);
		submitButton = (Button) this.findViewById(R.id.submit_bt);
		submitButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whitespace-only content counts as empty. The contact field is not checked.
				if (content_et.getText().toString() != null
						&& !content_et.getText().toString().trim().equals("")) {
					if (TelecomUtil.netWorkAvaiable(FeedbackActivity.this)) {
						requestFeedbackTask();
					} else {
						Toast.makeText(FeedbackActivity.this,
								"请检查您的网络，重新提交，谢谢！", Toast.LENGTH_SHORT).show();
						return;
					}
				} else {
					Toast.makeText(FeedbackActivity.this, "您好！反馈内容不能为空。",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	private void requestFeedbackTask() {
		// An empty user id stops the request here and shows the same message as a failed network
		// check.
		String userId = AppPreference.getString("user_id", "");
		if (userId.equals("")) {
			Toast.makeText(FeedbackActivity.this, "请检查您的网络，重新提交，谢谢！",
					Toast.LENGTH_SHORT).show();
			return;
		}
		feedbackRequestTask = new FeedbackRequestTask(
				this,
				this,
				7);
		feedbackRequestTask.setProgressMessage("正在提交您的建议，请稍后...");
		FeedbackRequest request = new FeedbackRequest();
		request.setUserId(userId);
		// The contact text and the content are joined with no separator, so contact abc and
		// content good give 手机号码：abcgood.
		request.setContent("手机号码：" + link_et.getText().toString()
				+ content_et.getText().toString());
		feedbackRequestTask.setShowProgressDialog(true);
		feedbackRequestTask.execute(request);
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		switch (asyncUpdateType) {
		case 7:
			// Stored whatever the result is; only result 1 is treated as success.
			feedbackResponse = feedbackRequestTask.getResponse();
			if (result == 1) {
				new AlertDialog.Builder(this)
						.setTitle("反馈提示")
						.setMessage("我们已经收到您的反馈，我们会尽快答复，谢谢您！")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										finish();
									}
								}).show();
			} else {
				Toast.makeText(this, "网络异常，请稍后再试", Toast.LENGTH_SHORT).show();
			}
		}
		// Passed on to the base class after handling, for every update type.
		super.updateViews(asyncUpdateType, result);
	}


	@Override
	protected String getHeaderTitle() {
		return "意见反馈";
	}

	@Override
	protected boolean onBackable() {
		return true;
	}
	
	

}
