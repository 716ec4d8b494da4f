/*
 * Lets the user rate and review a finished order. onCreate reads the "order" extra, and initView
 * shows the product name and order time, tracks the rating bar into servicestar and wires submit
 * to comment. comment checks the order, the network, the rating and the text in turn, then builds
 * a CommentRequest from the order and runs CommentTask. The result comes back to updateViews,
 * which closes the screen on success or otherwise toasts the server's message or a generic error.
 */
package com.welravia.quarterhour.activity.personcenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.ApiException;
import com.welravia.framework.task.CommonAsyncTask;
import com.welravia.network.domain.OrderHisUserTable;
import com.welravia.network.request.CommentRequest;
import com.welravia.network.response.CommentResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

/**
 * 订单评价：对已完成的订单("order"，OrderHisUserTable)打星并填写评价，以 CommentRequest 提交。
 */
public class CommentActivity extends CommonActivity {

	/**
	 * Given to CommentTask and matched in updateViews to pick out this task's callback.
	 */
	private static final int TASK_COMMENT = 89;

	private Context mContext;
	private LinearLayout l_return;
	private TextView tv_productname;
	private TextView tv_ordertime;
	private RatingBar ratingbar;
	private TextView plscore;
	private EditText remark;
	private TextView submit;
	private OrderHisUserTable order;
	private CommentTask commentTask;
	/** 评分的星数，1 到 5 */
	private Long servicestar = 5L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_comment);
		mContext = this;
		Bundle b = getIntent() == null ? null : getIntent().getExtras();
		if (b != null) {
			order = (OrderHisUserTable) b.getSerializable("order");
		}
		initView();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		tv_productname = (TextView) findViewById(R.id.tv_productname);
		tv_ordertime = (TextView) findViewById(R.id.tv_ordertime);
		ratingbar = (RatingBar) findViewById(R.id.ratingbar);
		plscore = (TextView) findViewById(R.id.plscore);
		remark = (EditText) findViewById(R.id.remark);
		submit = (TextView) findViewById(R.id.submit);

		if (order != null) {
			tv_productname.setText(order.getProductname() == null ? "" : order.getProductname());
			tv_ordertime.setText(order.getOrdertime() == null ? "" : "下单时间：" + order.getOrdertime());
		}
		// Starts at 5 so the bar and the score text agree before the user touches anything.
		ratingbar.setRating(servicestar);
		plscore.setText(servicestar + "分");
		ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				// The cast drops any fraction, so a rating of 3.5 would be stored as 3. Dragging
				// down to 0 stores 0, which comment rejects.
				servicestar = (long) rating;
				plscore.setText(servicestar + "分");
			}
		});
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment();
			}
		});
	}

	private void comment() {
		// The checks run in this order, and only the first one that fails shows a message; nothing
		// is sent unless all of them pass.
		if (order == null) {
			Toast.makeText(mContext, "订单信息为空，无法评价。", Toast.LENGTH_SHORT).show();
		} else if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else if (servicestar < 1) {
			Toast.makeText(mContext, "请为本次服务打分", Toast.LENGTH_SHORT).show();
		} else if (remark.getText().toString().trim().equals("")) {
			Toast.makeText(mContext, "请输入评价内容", Toast.LENGTH_SHORT).show();
		} else {
			CommentRequest req = new CommentRequest();
			req.setOrdered(order.getOrderid());
			// The customer id comes from stored preferences and is 0 when none is saved; the other
			// fields are copied from the order as they are.
			req.setCustid(AppPreference.getLong("custid", 0L));
			req.setProductid(order.getProductid());
			req.setProductname(order.getProductname());
			req.setCustname(order.getCustname());
			req.setServiceid(order.getServiceid());
			req.setOrdertime(order.getOrdertime());
			req.setServicestar(servicestar);
			req.setRemark(remark.getText().toString());
			// A new task is built on each submit because an AsyncTask can be executed only once.
			commentTask = new CommentTask();
			commentTask.setShowProgressDialog(true);
			commentTask.execute(req);
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == TASK_COMMENT) {
			if (result == 1) {
				Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
				finish();
			} else if (commentTask.msg != null) {
				Toast.makeText(mContext, commentTask.msg, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, "评价提交失败，请稍后再试。", Toast.LENGTH_SHORT).show();
			}
		}
		// The parent's updateViews runs for every callback, including right after finish.
		super.updateViews(asyncUpdateType, result);
	}

	/**
	 * 提交评价；返回码为 "1" 时结果为 1，否则为 0 并保留服务端的提示
	 */
	private class CommentTask extends CommonAsyncTask {

		private String msg;

		/**
		 * Registers this activity as both context and callback target under TASK_COMMENT, so the
		 * result reaches updateViews above.
		 */
		CommentTask() {
			super(CommentActivity.this, CommentActivity.this, TASK_COMMENT);
		}

		@Override
		protected Integer doInBackground(Object... params) {
			try {
				// params[0] must be the CommentRequest that comment passes to execute.
				CommentResponse response = client.execute((CommentRequest) params[0]);
				if (response != null && "1".equals(response.getReturnCode())) {
					return 1;
				}
				if (response != null) {
					msg = response.getMsg();
				}
			} catch (ApiException e) {
				// A failed call is only logged; the task then returns 0 with msg still null.
				e.printStackTrace();
			}
			return 0;
		}
	}
}
