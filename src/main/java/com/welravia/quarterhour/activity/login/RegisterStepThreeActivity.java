/*
 * Last step of registration or password reset: collects a password and submits it. initView reads
 * the phone number, auth code, type and custid extras, sets the title and wires the finish button.
 * A non-null type sends the password with SetUserInfoTask (type 19); otherwise RegandResetTask
 * (type 10) registers the number with the password and auth code. updateViews receives both
 * results, sending a new registration to LoginActivity and closing the page after a password
 * change. initListener runs after initView, so the initial setChecked(false) fires no listener.
 */
package com.welravia.quarterhour.activity.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.android.api.internal.util.StringUtils;
import com.welravia.framework.task.AsyncUpdate;
import com.welravia.framework.task.RegandResetTask;
import com.welravia.framework.task.SetUserInfoTask;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.AppPreference;
import com.welravia.quarterhour.util.ProgressDialogUtil;
import com.welravia.quarterhour.util.TelecomUtil;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

public class RegisterStepThreeActivity extends CommonActivity implements View.OnClickListener, AsyncUpdate {
                                                                                       
    private Button back;
    private TextView finish;
    private LinearLayout linear_back;
    private String number;
    private String authCode;
    /**
     * Read from the extras, but the password update sends the custid stored in preferences
     * instead.
     */
    private String custid;
    private EditText et_password;
    private ProgressDialog mReadingProgress;
    private ProgressDialogUtil progressDialogUtil;
    private Context mContext;
    private String password;
    /**
     * Null means registration; any value, not only "rest", switches the finish button to the
     * password update.
     */
    private String type = null;
    private CheckBox showpassword;
    private LinearLayout returnBtn;
    private ImageButton btn_password_del;
    private SetUserInfoTask setUserInfoTask = null;
                                              
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_three);
        findView();
        initView();
        initListener();
    }

    private void initListener() {
    	// Clearing the text also hides this button, through the TextWatcher below.
    	btn_password_del.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				 
				et_password.setText("");
			}
		});
    	showpassword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
				// Changing the transformation method moves the cursor, so both branches put it
				// back at the end of the text.
				if (showpassword.isChecked()) {
					et_password.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
				} else {
					et_password.setTransformationMethod(PasswordTransformationMethod.getInstance());
					et_password.setSelection(et_password.getText().length());
				}
			}
		});
    	et_password.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// trim() never returns null, so the length test alone decides; text made only of
				// spaces keeps the button hidden.
				String string = s.toString().trim();
				if(string!=null&&string.length()>0){
                    btn_password_del.setVisibility(View.VISIBLE);
				}else{
					btn_password_del.setVisibility(View.GONE);
				}
				
			}
		});
	}



	/**
	 * Does not set mContext or progressDialogUtil; initView assigns those at its end.
	 */
	private void findView() {
	    btn_password_del = (ImageButton) findViewById(R.id.btn_password_del);
        et_password = (EditText) findViewById(R.id.et_password);
        showpassword = (CheckBox) findViewById(R.id.showpassword);
        back = (Button) findViewById(R.id.back);
        finish = (TextView) findViewById(R.id.finish);
        returnBtn = (LinearLayout) findViewById(R.id.returnBtn);
    }

    @Override
    public void updateViews(int asyncUpdateType, int result) {
        if (asyncUpdateType == 10) {
            if (result == 1) {
                if (progressDialogUtil != null) {
                    progressDialogUtil.dismissProgressDialog();
                }
                // After registering, the user is sent to the normal login page rather than being
                // logged in here.
                Intent intent = new Intent(this, LoginActivity.class);
                String type = "normallogin";
                Bundle b = new Bundle();
                b.putString("type", type);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            } else {
                if (progressDialogUtil != null) {
                    progressDialogUtil.dismissProgressDialog();
                }
                Toast.makeText(mContext, "注册失败。", Toast.LENGTH_SHORT).show();
            }
        } else if (asyncUpdateType == 19) {
            if (result == 1) { // 修改密码成功
                if (progressDialogUtil != null) {
                    progressDialogUtil.dismissProgressDialog();
                }
                Toast.makeText(mContext, "修改密码成功。", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                if (progressDialogUtil != null) {
                    progressDialogUtil.dismissProgressDialog();
                }
                Toast.makeText(mContext, "修改密码失败。", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void initView() {
        // Each extra is read only if present, so a missing one leaves its field null.
        Intent intent = getIntent();
        if (intent != null) {
            Bundle b = intent.getExtras();
            if (b != null) {
                if (b.containsKey("phonenumber")) {
                    number = b.getString("phonenumber");
                }
                if (b.containsKey("authCode")) {
                    authCode = b.getString("authCode");
                }
                if (b.containsKey("type")) {
                    type = b.getString("type");
                    Log.i("type", type + "1");
                }
                if (b.containsKey("custid")) {
                    custid = b.getString("custid");
                }
            }
        }
        linear_back = (LinearLayout) findViewById(R.id.linear_back);
        linear_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        
        Button btn_right = (Button) findViewById(R.id.btn_right);
        btn_right.setTextColor(getResources().getColor(com.baidu.navisdk.R.id.bnav_rg_ic_satelite_num));
        btn_right.setBackgroundResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_loc_progress);
        ViewGroup.LayoutParams params = btn_right.getLayoutParams();
        params.height = Utility.dip2px(28);
        params.width = Utility.dip2px(60);
        // Only the title depends on "rest"; the submit path below checks only whether type is
        // null.
        if (type != null && type.equals("rest")) {
            TextView title_tv = (TextView) findViewById(R.id.title_tv);
            title_tv.setText("密码重置");
        } else {
            TextView title_tv = (TextView) findViewById(R.id.title_tv);
            title_tv.setText("用户注册");
        }
        btn_right.setText("完成");
        btn_right.setOnClickListener(new View.OnClickListener() {
        	

            @Override
            public void onClick(View v) {
                // Both branches make the same network and empty-password checks.
                // StringUtils.isEmpty tests the untrimmed text, so a password made only of spaces
                // is accepted.
                if (type != null) {
                    if (!TelecomUtil.netWorkAvaiable(mContext)) {
                        Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(et_password.getText().toString())) {
                        Toast.makeText(mContext, "密码不可为空。", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialogUtil.showProgressDialog("正在设置密码...");
                        setUserInfoTask = new SetUserInfoTask(RegisterStepThreeActivity.this, mContext, 19);
                        // custid comes from preferences and defaults to 0 when none is stored; the
                        // middle argument is passed as null.
                        setUserInfoTask.execute(AppPreference.getLong("custid", (long) 0), null, et_password.getText().toString());
                    }
                } else {
                    if (!TelecomUtil.netWorkAvaiable(mContext)) {
                        Toast.makeText(mContext, "网络不可用,请先设置网络。", Toast.LENGTH_SHORT).show();
                    } else if (StringUtils.isEmpty(et_password.getText().toString())) {
                        Toast.makeText(mContext, "密码不可为空。", Toast.LENGTH_SHORT).show();
                    } else {
                        progressDialogUtil.showProgressDialog("注册中...");
                        // 请求注册
                        password = et_password.getText().toString();
                        RegandResetTask regandreset = new RegandResetTask(
                                RegisterStepThreeActivity.this, mContext, 10);
                        // number and authCode stay null when the extras lacked them.
                        regandreset.execute(number, password, authCode);
                    }
                }

            }
        });

        // Starts masked; the checkbox listener is added later in initListener, so this call does
        // not trigger it.
        showpassword.setChecked(false);
        // INVISIBLE keeps the button's space until the TextWatcher first sets it VISIBLE or GONE.
        btn_password_del.setVisibility(View.INVISIBLE);
        // Assigned last, but before any click or task callback can use them.
        mContext = this;
        progressDialogUtil = new ProgressDialogUtil(mReadingProgress, this);
    }

}
