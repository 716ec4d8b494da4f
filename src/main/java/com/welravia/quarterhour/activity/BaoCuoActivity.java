/*
 * Lets the user report wrong details for one content item, identified by the contentid intent
 * extra. The user can tick any of four category boxes and must type a description. submit encodes
 * the ticked boxes as a comma list and runs a BaoCuoTask tagged 45. The task's outcome comes back
 * through updateViews, which on success clears the form and closes the screen.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.BaoCuoTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.TelecomUtil;
import com.qz118114.bestso.R;

/**
 * (报错)
 * 
 */
public class BaoCuoActivity extends CommonActivity {

	private LinearLayout linear_back;
	private EditText cuowu;
	private TextView submit;
	private CheckBox mcyw;
	private CheckBox dhyw;
	private CheckBox jjyw;
	private CheckBox dzyw;
	/**
	 * Comma-separated codes of the ticked categories, rebuilt on each submit.
	 */
	private String types = "";
	private Context mContext;
	private String errorMsg = "";
	/**
	 * Id of the reported item; 0 when the extra is absent.
	 */
	private Long contentid = 0L;
	/**
	 * Kept so updateViews can read the failure message from it.
	 */
	private BaoCuoTask baoCuoTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baocuo);

		mContext = this;
		// 初始化
		findViews();
		// 加载数据
		initViews();
		// 设置监听事件
		initListeners();

		// Initialises the JPush push service with this activity's context.
		JPushInterface.init(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void findViews() {
		linear_back = (LinearLayout) findViewById(R.id.linear_back);
		mcyw = (CheckBox) findViewById(R.id.mcyw);
		dhyw = (CheckBox) findViewById(R.id.dhyw);
		jjyw = (CheckBox) findViewById(R.id.jjyw);
		dzyw = (CheckBox) findViewById(R.id.dzyw);
		submit = (TextView) findViewById(R.id.submit);
		cuowu = (EditText) findViewById(R.id.cuowu);
	}

	private void initViews() {
		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra falls back to 0, the same as the field default.
			contentid = intent.getLongExtra("contentid", 0);
		}
	}

	private void initListeners() {
		linear_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				BaoCuoActivity.this.finish();
			}
		});

		mcyw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mcyw.setChecked(true);
				} else {
					mcyw.setChecked(false);
				}
			}
		});
		dhyw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dhyw.setChecked(true);
				} else {
					dhyw.setChecked(false);
				}
			}
		});

		jjyw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					jjyw.setChecked(true);
				} else {
					jjyw.setChecked(false);
				}
			}
		});
		dzyw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					dzyw.setChecked(true);
				} else {
					dzyw.setChecked(false);
				}
			}
		});

		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
	}

	@Override
	protected void initView() {
	}

	// 更新界面
	@Override
	public void updateViews(int asyncUpdateType, int result) {

		// 45 matches the tag given to BaoCuoTask in submit.
		if (asyncUpdateType == 45) {
			if (result == 1) {
				// The form is reset before finish so nothing stale remains if the instance is
				// reused.
				types = "";
				cuowu.setText("");
				Toast.makeText(mContext, "报错成功", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				// A failure without a message from the task shows nothing.
				if (baoCuoTask.getMsg() != null)
					Toast.makeText(mContext, baoCuoTask.getMsg(),
							Toast.LENGTH_SHORT).show();
			}
		}
		// Every update, including 45, is still passed on to the base class.
		super.updateViews(asyncUpdateType, result);
	}

	private void submit() {
		// No request is made while the network is unavailable; only a toast is shown.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT)
					.show();
		} else if (!StringUtils.isEmpty(cuowu.getText().toString())
				&& cuowu.getText().toString() != null) {
			Log.i("nodo", "nodo");
			// Boxes map to codes 1 to 4 in fixed order; ticking the first and third gives "1,3,",
			// and the trailing comma is cut to "1,3".
			types = "";
			if (mcyw.isChecked()) {
				types = "1,";
			}
			if (dhyw.isChecked()) {
				types += "2,";
			}
			if (jjyw.isChecked()) {
				types += "3,";
			}
			if (dzyw.isChecked()) {
				types += "4,";
			}
			if (StringUtils.isEmpty(types)) {
				// With no box ticked, the single code 0 is sent.
				types = "0";
			} else {
				types = types.substring(0, types.length() - 1);
			}
			// The task reports back to updateViews with type 45 and shows its own progress dialog
			// while it runs.
			baoCuoTask = new BaoCuoTask(this, this, 45);
			baoCuoTask.setShowProgressDialog(true);
			baoCuoTask.execute(contentid, types,
					cuowu.getText().toString());
			Log.i("types", types + "");
		} else {
			// A description is required even when boxes are ticked.
			Toast.makeText(mContext, "请输入其他原因。", Toast.LENGTH_SHORT).show();
		}

	}
}
