/*
 * Shows one candidate's exam score result, looked up by the candidate code and date passed in the
 * starting intent. onCreate binds the views, reads stCode and date from the extras, then starts a
 * CjcxTask that shows a progress dialog. When updateViews receives result 1, it fills each score
 * field from the task's ScoreTable; with result 0 it hides the score layout and shows the task's
 * message. updateViews reads cjcxTask, so it depends on initData having run first.
 */
package com.welravia.quarterhour.activity.fav;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
 * 功能 成绩查询结果
 * 
 */
public class CjjgcxActivity extends CommonActivity {
	private LinearLayout data;
	private TextView nodata;
	private TextView yuwen;
	private TextView shuxue;
	private TextView yingyu;
	private TextView lhjl;
	private TextView zhengzhi;
	private TextView wuli;
	private TextView huaxue;
	private TextView lishi;
	private TextView dili;
	private TextView shengwu;
	private TextView tiyu;
	private TextView zongfeng;
	private TextView pgtdf;
	private TextView mztdf;
	private TextView sftdf;
	private TextView qttdf;
	private TextView ksxm;
	private TextView ksh;
	private LinearLayout linear_back;

	private static final int SPLASH_TIME = 1000;
	private Context mContext;
	private VersionCheckTask versionTask;
	private VersionResponse versionResponse;
	private CjcxTask cjcxTask;
	private ScoreTable scoreTable;
	private String message;
	private String stCode;
	private String date;

	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, since Android does not allow window features to be
		// requested once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cjcx);
		mContext = this;

		// Views are bound before the task starts so the result callback finds its targets; the
		// extras must be read before initData because the task is executed with stCode and date.
		findViews();
		getDataFromIntent();
		initData();

	}

	private void findViews() {
		data = (LinearLayout) this.findViewById(R.id.data);
		nodata = (TextView) this.findViewById(R.id.nodata);
		yuwen = (TextView) this.findViewById(R.id.yuwen);
		shuxue = (TextView) this.findViewById(R.id.shuxue);
		yingyu = (TextView) this.findViewById(R.id.yinyu);
		lhjl = (TextView) this.findViewById(R.id.lhjl);
		zhengzhi = (TextView) this.findViewById(R.id.zhengzhi);
		wuli = (TextView) this.findViewById(R.id.wuli);
		huaxue = (TextView) this.findViewById(R.id.huaxue);
		lishi = (TextView) this.findViewById(R.id.lishi);
		dili = (TextView) this.findViewById(R.id.dili);
		shengwu = (TextView) this.findViewById(R.id.shengwu);
		tiyu = (TextView) this.findViewById(R.id.tiyu);
		zongfeng = (TextView) this.findViewById(R.id.zongfeng);
		pgtdf = (TextView) this.findViewById(R.id.pttdf);
		mztdf = (TextView) this.findViewById(R.id.mztdf);
		sftdf = (TextView) this.findViewById(R.id.sftdf);
		qttdf = (TextView) this.findViewById(R.id.qttdf);
		ksxm = (TextView) this.findViewById(R.id.ksxm);
		ksh = (TextView) this.findViewById(R.id.ksh);

		linear_back = (LinearLayout) findViewById(R.id.linear_back);

		linear_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	/**
	 * 获取传入的考生号和日期
	 */
	private void getDataFromIntent() {
		Intent intent = getIntent();
		if (intent != null) {
			Bundle b = intent.getExtras();
			if (b != null) {
				if (b.containsKey("stCode")) {
					// A missing extra leaves stCode or date null; initData still passes it to the
					// task, and the log line then prints it as the text null.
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
		// execute passes stCode first and date second as the task's parameters.
		cjcxTask.execute(stCode,date);
		Log.i("stCode", stCode + date + " ");

	}

	/**
	 * Left empty because this activity binds its views in findViews.
	 */
	@Override
	protected void initView() {
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Result 1 shows the data layout; each field is copied only when the table has a non-null
		// value, so a missing subject keeps the text set in the layout.
		if (result == 1) {
			data.setVisibility(View.VISIBLE);
			nodata.setVisibility(View.GONE);
			// The table is read from the task that initData started; a null table leaves the data
			// layout visible but with its layout text unchanged.
			ScoreTable scoreTable = cjcxTask.getScoreTable();
			if (scoreTable != null) {
				if (scoreTable.getChinese() != null) {
					yuwen.setText(scoreTable.getChinese());
				}
				if (scoreTable.getMath() != null) {
					shuxue.setText(scoreTable.getMath());
				}
				if (scoreTable.getEnglish() != null) {
					yingyu.setText(scoreTable.getEnglish());
				}
				if (scoreTable.getLh() != null) {
					lhjl.setText(scoreTable.getLh());
				}
				if (scoreTable.getPolotics() != null) {
					zhengzhi.setText(scoreTable.getPolotics());
				}
				if (scoreTable.getPhysical() != null) {
					wuli.setText(scoreTable.getPhysical());
				}
				if (scoreTable.getChemistry() != null) {
					huaxue.setText(scoreTable.getChemistry());
				}
				if (scoreTable.getHistory() != null) {
					lishi.setText(scoreTable.getHistory());
				}
				if (scoreTable.getGeographical() != null) {
					dili.setText(scoreTable.getGeographical());
				}
				if (scoreTable.getBiology() != null) {
					shengwu.setText(scoreTable.getBiology());
				}
				if (scoreTable.getTraining() != null) {
					tiyu.setText(scoreTable.getTraining());
				}
				if (scoreTable.getTotalScore() != null) {
					zongfeng.setText(scoreTable.getTotalScore());
				}
				if (scoreTable.getPgScore() != null) {
					pgtdf.setText(scoreTable.getPgScore());
				}
				if (scoreTable.getMzScore() != null) {
					mztdf.setText(scoreTable.getMzScore());
				}
				if (scoreTable.getSfScore() != null) {
					sftdf.setText(scoreTable.getSfScore());
				}
				if (scoreTable.getQtScore() != null) {
					qttdf.setText(scoreTable.getQtScore());
				}
				if (scoreTable.getName() != null) {
					ksxm.setText(scoreTable.getName());
				}
				if (scoreTable.getStCode() != null) {
					ksh.setText(scoreTable.getStCode());
				}
			}
		}
		// Result 0 swaps to the no-data view and shows the task's message plus a trailing space,
		// so a null message appears as null followed by a space; any other result value changes
		// neither layout.
		if (result == 0) {
			data.setVisibility(View.GONE);
			nodata.setVisibility(View.VISIBLE);
			nodata.setText(cjcxTask.getMsg() + " ");

		}

		// The base class update runs after the views are filled, whatever the result value.
		super.updateViews(asyncUpdateType, result);
	}

}
