/*
 * Lets the user rate a content item and write a comment, then submits both. The target contentid
 * comes from the intent and custid from AppPreference. Moving the rating bar updates the shown
 * score and ratting. Submit runs UserCommentTask with type 44, and updateViews handles the
 * outcome: success broadcasts "addcomment" and closes the page, failure shows the task's message.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.UserCommentTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

public class TianJiaPinLunActivity extends CommonActivity{
	private Context mContext;
	private RatingBar ratingbar;
	private LinearLayout linear_back;
	private TextView plscore;
	private TextView submit;
	private EditText pinglun;
	private UserCommentTask userCommentTask;
	private Long custid=0l;
	private Long contentid=0l;
	/**
	 * Holds the star rating times ten; if the bar is never moved, 50 is sent.
	 */
	private Long ratting=50l;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tjsjpl);
		mContext=this;
		findViews();
		initViews();
		initListeners();
		JPushInterface.init(this);	//初始化推送id；
	}
	
	@Override
	 protected void onResume() {
		super.onResume();
	}

	private void findViews() {
		linear_back=(LinearLayout)findViewById(R.id.linear_back);
		ratingbar=(RatingBar)findViewById(R.id.ratingbar);
		plscore=(TextView)findViewById(R.id.plscore);
		submit=(TextView)findViewById(R.id.submit);
		pinglun=(EditText)findViewById(R.id.pinglun);
	}
	
	private void initViews() {
		Intent intent=getIntent();
		if(intent!=null){
			// Defaults to 0 when the extra is missing.
			contentid=	intent.getLongExtra("contentid", 0);
		}
		// Falls back to 0 when no customer id is stored.
		custid=AppPreference.getLong("custid", 0);
	}
	
	private void initListeners() {
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			   }
			});
		ratingbar.setOnRatingBarChangeListener(new RatingBarChangeListener());
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Comment();
			}
		});		
	}
	
	private void Comment() {
		if(!TelecomUtil.netWorkAvaiable(mContext)){
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();	
		}else if(!StringUtils.isEmpty(pinglun.getText().toString())&&pinglun.getText().toString()!=null) {
			userCommentTask = new UserCommentTask(TianJiaPinLunActivity.this, this, 44);
			userCommentTask.setShowProgressDialog(true);
			userCommentTask.execute(contentid,custid,pinglun.getText().toString(),ratting);
	    }else {
			Toast.makeText(mContext, "请输入评价内容", Toast.LENGTH_SHORT).show();
		}	
	}

	
	class RatingBarChangeListener implements RatingBar.OnRatingBarChangeListener {
		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			plscore.setText(rating+"");
			// The cast truncates, so 3.5 stars becomes 35 and 4.0 becomes 40.
			ratting=(long) (rating*10);
		}
		
	}
	
	@Override
	protected void initView() {
		
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		
		if(asyncUpdateType == 44){//评论
			if(result == 1){
				// Broadcast action "addcomment" lets other screens react to the new comment; it
				// carries a "yaner" string extra.
				Intent mIntent = new Intent(
						"addcomment");
				mIntent.putExtra("yaner","发送广播，相当于在这里传送数据");//传递一个参数过去;
				sendBroadcast(mIntent);
				Toast.makeText(mContext, "评价成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			else if(userCommentTask.getMsg()!=null) {
				Toast.makeText(mContext, userCommentTask.getMsg(), Toast.LENGTH_SHORT).show();
			} 
		}
		super.updateViews(asyncUpdateType, result);
	}
	
}
