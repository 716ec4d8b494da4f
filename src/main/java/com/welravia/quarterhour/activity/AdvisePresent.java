/*
 * A feedback screen that shows a self-scrolling list of ReportTable items and lets the user submit
 * advice text with two contact fields. onResume starts GetPresentsListPageTask with type 39, and
 * the submit button starts SendAdviseTask with type 40. Both tasks report back through
 * updateViews, which tells them apart by that type number. A successful list load copies the
 * task's items into cur_list and schedules a TimeTaskScroll on scrollTimer. That timer is
 * cancelled on the next load and in onDestroy. Text watchers toggle the clear buttons and a
 * character counter, and onTouch stops the surrounding ScrollView from taking the advice box's
 * drags.
 */
package com.welravia.quarterhour.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.GetPresentsListPageTask;
import com.welravia.framework.task.SendAdviseTask;
import com.welravia.network.domain.ReportTable;
import com.welravia.quarterhour.activity.adapter.PresentsAdapter;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.TimeTaskScroll;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class AdvisePresent extends CommonActivity implements OnTouchListener {
	private ScrollView sv;
	private Context mContext;
	private EditText advise;
	private TextView hdgz, submit;
	private TextView text_count;
	private LinearLayout jynr, l_return;
	private GetPresentsListPageTask getPresentsListPageTask;
	private List<ReportTable> list;
	/**
	 * One list instance for the activity's lifetime. updateViews clears and refills it in place
	 * and hands it to each new TimeTaskScroll.
	 */
	private List<ReportTable> cur_list = new ArrayList<ReportTable>();
	private SendAdviseTask sendAdviseTask;
	private ListView presents;
	private PresentsAdapter presentsAdapter;
	private EditText et_password;
	private EditText et_loginNo;
	private ImageButton btn_num_del, btn_password_del;
	/**
	 * At most one timer is kept: each successful load cancels the previous timer before replacing
	 * it.
	 */
	private Timer scrollTimer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_advise_present);
		mContext = this;
		// findViews must run before initListeners, since the listeners are attached to the views
		// it looks up.
		findViews();
		initViews();
		initListeners();
	}

	private void findViews() {
		jynr = (LinearLayout) findViewById(R.id.jynr);
		submit = (TextView) findViewById(R.id.submit);
		presents = (ListView) findViewById(R.id.presents);
		hdgz = (TextView) findViewById(R.id.hdgz);
		advise = (EditText) findViewById(R.id.advise);
		text_count = (TextView) findViewById(R.id.text_count);
		btn_num_del = (ImageButton) findViewById(R.id.btn_num_del);
		btn_password_del = (ImageButton) findViewById(R.id.btn_password_del);

		et_password = (EditText) findViewById(R.id.et_loginPw);
		et_loginNo = (EditText) findViewById(R.id.et_loginNo);
		sv = (ScrollView) findViewById(R.id.sv);
		l_return = (LinearLayout) findViewById(R.id.l_return);
	}

	@Override
	protected void onResume() {
		// The list is reloaded on every resume, and each successful load in updateViews schedules
		// a scroll timer that replaces the previous one.
		initData();
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops further scroll ticks against the list once the activity is
		// destroyed.
		if (scrollTimer != null) {
			scrollTimer.cancel();
			scrollTimer = null;
		}
		super.onDestroy();
	}

	/**
	 * 初始化Views
	 */
	private void initViews() {

	}

	private void initListeners() {
		hdgz.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(mContext, HoudgzActivity.class);
				startActivity(intent);
			}
		});
		l_return.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		advise.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable arg0) {
				// Shows the current length against a fixed 300; for example, 12 characters
				// displays "12/300".
				int count = AdvisePresent.this.advise.getText().toString()
						.length();
				AdvisePresent.this.text_count.setText(count + "/300");
			}
		});
		advise.setOnTouchListener(this);
		btn_password_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_password.setText("");
            }
        });
		btn_num_del.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                et_loginNo.setText("");
            }
        });
		et_password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so whitespace-only input hides the clear button just as
                // empty input does.
                String string = s.toString().trim();
                if (string != null && string.length() > 0) {
                    btn_password_del.setVisibility(View.VISIBLE);
                } else {
                    btn_password_del.setVisibility(View.GONE);
                }
            }
        });
		et_password.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // A toast appears when the text fails Utility.isMobileNO. Returning false lets the
                // editor's default action still run.
                if (!Utility.isMobileNO(et_password.getText().toString())) {
                    Toast.makeText(mContext, "请输入有效的手机号码", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
		et_loginNo.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        String string = s.toString().trim();
                        if (string != null && string.length() > 0) {
                            btn_num_del.setVisibility(View.VISIBLE);
                        } else {
                            btn_num_del.setVisibility(View.GONE);
                        }
                    }
                });
		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Checks run in this order: network, non-empty advice, both contact fields
				// non-empty, then the et_password text must pass isMobileNO. Only when all pass is
				// the task started.
				if (!TelecomUtil.netWorkAvaiable(mContext)) {
					Toast.makeText(mContext, "网络不可用,请先设置网络。",
							Toast.LENGTH_SHORT).show();
				} else {
					String name = et_loginNo.getText().toString();
					String number = et_password.getText().toString();
					String advises = advise.getText().toString();

					if (StringUtils.isEmpty(advises) || advises == null) {
						advise.requestFocus();
						Toast.makeText(mContext, "请填写建议或意见信息",
								Toast.LENGTH_SHORT).show();
					} else {
						if (name == null || number == null
								|| StringUtils.isEmpty(number)
								|| StringUtils.isEmpty(name)) {
							Toast.makeText(mContext, "请填写联系方式信息",
									Toast.LENGTH_SHORT).show();
						}
						else
						{
                            if (!Utility.isMobileNO(et_password.getText().toString())) {
                                Toast.makeText(mContext, "请输入有效的手机号码", Toast.LENGTH_SHORT)
                                        .show();
                            }
							else
                            {
                                // Type 40 routes the result to the branch in updateViews that
                                // clears the advice box on success.
                                sendAdviseTask = new SendAdviseTask(AdvisePresent.this,
                                        mContext, 40);
                                sendAdviseTask.setShowProgressDialog(true);
                                // Arguments are passed as contact name, number and advice text, in
                                // that order.
                                sendAdviseTask.execute(name,number,advises);
                            }
                        }
					}
				}
			}
		});
	}

	@Override
	protected void initView() {

	}

	private void initData() {
		// Without a network no list is requested, so the previous list and any running scroll
		// timer stay as they are.
		if (!TelecomUtil.netWorkAvaiable(mContext)) {
			Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
		} else {
			getPresentsListPageTask = new GetPresentsListPageTask(this, this,
					39);
			getPresentsListPageTask.setShowProgressDialog(true);
			getPresentsListPageTask.execute();
		}
	}

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		// Only result 1 from the list task changes anything; other results leave cur_list and the
		// timer untouched.
		if (asyncUpdateType == 39) {
			if (result == 1) {
				cur_list.clear();
				// A null task list leaves cur_list empty, but a scroll timer is still scheduled.
				if (getPresentsListPageTask.getCur_bbsList() != null) {
					cur_list.addAll(getPresentsListPageTask.getCur_bbsList());
					Log.i("listsize", cur_list.size() + "?");
				}
				if (presents != null && cur_list != null) {
					if (scrollTimer != null) {
						scrollTimer.cancel();
					}
					scrollTimer = new Timer();
					// The first tick comes after 20 ms and the task then repeats every 20 ms
					// against the shared cur_list.
					scrollTimer.schedule(new TimeTaskScroll(mContext, presents,
							cur_list), 20, 20);
				}
				jynr.requestFocus();
			}
		}
		if (asyncUpdateType == 40) {
			if (result == 1) {
				advise.setText("");
				// The advice box is cleared only on result 1, so failed submissions keep the text
				// for another try.
				Toast.makeText(mContext, "意见提交成功。", Toast.LENGTH_SHORT).show();
			}
		}
		// After the local branches, every update is also passed to the base class.
		super.updateViews(asyncUpdateType, result);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getId() == R.id.advise) {
			// While a finger is down on the advice field, the parent may not intercept touches, so
			// the field can scroll its own text inside the ScrollView. On ACTION_UP interception
			// is allowed again.
			v.getParent().requestDisallowInterceptTouchEvent(true);
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_UP:
				v.getParent().requestDisallowInterceptTouchEvent(false);
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the EditText still handles it normally.
		return false;
	}
}
