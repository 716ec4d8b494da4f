/*
 * Registration step two reuses the password-recovery step's screen and logic, changing only the
 * title and the next screen.
 */
package com.welravia.quarterhour.activity.login;

import android.content.Intent;
import android.widget.TextView;

import com.qz118114.bestso.R;

/**
 * 注册第二步：输入短信验证码。与找回密码第二步相同(GetAuthCodeTask 类型 8 重新获取，CheckAuthCodeTask
 * 类型 9 校验，带 "phonenumber" 和 "authCode" 进入下一步)，只是下一步为注册第三步，且不带 "type"。
 */
public class RegisterStepTwoActivity extends FindPasswordTwoActivity {

	@Override
	protected void initView() {
		// The parent's setup runs first, so the title set next replaces whatever it wrote.
		super.initView();
		((TextView) findViewById(R.id.title_tv)).setText("注册");
	}

	/**
	 * 验证码校验通过后父类打开找回密码第三步，这里改为注册第三步，附带的数据不变。
	 */
	@Override
	public void startActivity(Intent intent) {
		// Intents with no explicit component, or with any other target, pass through unchanged.
		// setClass swaps only the target, so the extras the parent added travel on to the register
		// step.
		if (intent.getComponent() != null
				&& FindPasswordThreeActivity.class.getName().equals(intent.getComponent().getClassName())) {
			intent.setClass(this, RegisterStepThreeActivity.class);
		}
		super.startActivity(intent);
	}
}
