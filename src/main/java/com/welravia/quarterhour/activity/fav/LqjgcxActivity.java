/*
 * Looks up one admission result by sending the exam number and date from the intent through
 * CjcxTask with request id 32. updateViews fills the result fields from the returned ScoreTable,
 * or shows the task's message when the result is 0. The views must be found and the extras read
 * before initData runs, because the task takes stCode and date when it executes and the callback
 * writes to the views.
 */
package com.welravia.quarterhour.activity.fav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welravia.framework.task.CjcxTask;
import com.welravia.framework.task.VersionCheckTask;
import com.welravia.network.domain.ScoreTable;
import com.welravia.network.response.VersionResponse;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 
 * @description: 录取结果查询详细
 */
public class LqjgcxActivity extends CommonActivity {
	private static final int SPLASH_TIME = 1000;

	private Context mContext;
	private LinearLayout data, linear_back;
	private TextView nodata, xxdm, xxmc, zydm, zymc, ksxm, ksh;
	private CjcxTask cjcxTask;
	private ScoreTable scoreTable;
	// 版本更新
	private VersionCheckTask versionTask;
	private VersionResponse versionResponse;
	private String stCode, date;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and setContentView, because window features must be
		// requested before content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_lqcx);
		mContext = this;
		findViews();
		getDataFromIntent();
		initData();
	}

	private void findViews() {
		data = (LinearLayout) findViewById(R.id.data);
		nodata = (TextView) findViewById(R.id.nodata);
		xxdm = (TextView) findViewById(R.id.xxdm);
		xxmc = (TextView) findViewById(R.id.xxmc);
		zydm = (TextView) findViewById(R.id.zydm);
		zymc = (TextView) findViewById(R.id.zymc);
		ksxm = (TextView) findViewById(R.id.ksxm);
		ksh = (TextView) findViewById(R.id.ksh);
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("stCode")) {
					// A missing key leaves stCode or date null, and the task then runs with that
					// null.
					stCode = b.getString("stCode");
				}
				if (b.containsKey("date")) {
					date = b.getString("date");
				}

			}
		}
	}

	private void initData() {
		cjcxTask = new CjcxTask(this, mContext, 32);
		cjcxTask.setShowProgressDialog(true);
		cjcxTask.execute(stCode, date);
	}

	@Override
	protected void initView() {

	}

	/**
	 * 数据返回
	 */
	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Result 1 shows the data panel; each field is set only when its value is non-null, so a
		// missing value keeps the layout's text.
		if (result == 1) {
			data.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			ScoreTable scoreTable = cjcxTask.getScoreTable();
			if (scoreTable != null) {
				if (scoreTable.getLqShcoolCode() != null) {
					// Prefixing an empty string turns the code into text whatever type the getter
					// returns.
					xxdm.setText("" + scoreTable.getLqShcoolCode());
				}
				if (scoreTable.getLqShcoolName() != null)
					xxmc.setText(scoreTable.getLqShcoolName());
				if (scoreTable.getLqSubjectCode() != null)
					zydm.setText("" + scoreTable.getLqSubjectCode());
				if (scoreTable.getLqSubjectName() != null)
					zymc.setText(scoreTable.getLqSubjectName());
				if (scoreTable.getName() != null)
					ksxm.setText(scoreTable.getName());
				if (scoreTable.getStCode() != null)
					ksh.setText(scoreTable.getStCode());
			}
		}
		// Result 0 shows the message panel; any other result value changes neither panel.
		if (result == 0) {
			data.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(cjcxTask.getMsg() + " ");
		}
		super.updateViews(asyncUpdateType, result);
	}

}
