/*
 * Drives the three-step registration screens under Robolectric the way a user would. Each test
 * types into views, clicks, and then takes the next started screen from AppHost.follow to check
 * where the app went. The SMS code is read back from the test backend with lastCode. The main path
 * enters that real code, and the refusal test builds one that differs from it. Toasts appear in
 * the screen text with a "toast: " prefix, which is how the error messages are matched. stepTwo
 * gets two of the tests past the phone-number step.
 */
package com.welravia.quarterhour;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.login.AgreementActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.activity.login.RegisterStepOneActivity;
import com.welravia.quarterhour.activity.login.RegisterStepThreeActivity;
import com.welravia.quarterhour.activity.login.RegisterStepTwoActivity;
import com.welravia.quarterhour.tabhost.MainTabHost;

import host.Accounts;
import host.AppHost;
import host.AppTest;

import org.junit.Test;

public class RegisterTest extends AppTest {

	@Test
	public void registersWithTheSmsCodeAndThenLogsIn() throws Exception {
		// The same "normallogin" type is expected again on the login screen reached after step
		// three.
		Intent intent = new Intent(app(), LoginActivity.class).putExtra("type", "normallogin");
		click(AppHost.launch(LoginActivity.class, intent), R.id.register);
		Activity one = AppHost.follow();
		assertEquals(RegisterStepOneActivity.class, one.getClass());

		click(one, R.id.agree);
		Activity agreement = AppHost.follow();
		assertEquals(AgreementActivity.class, agreement.getClass());
		WebView page = agreement.findViewById(R.id.webView);
		assertEquals(agreement.getString(R.string.protocol_url), shadowOf(page).getLastLoadedUrl());
		click(agreement, R.id.btn_sure);
		// Accepting the agreement only closes that screen, so step one is still the activity used
		// next.
		assertTrue(agreement.isFinishing());

		String phone = Accounts.freshPhone();
		Activity two = stepTwo(one, phone);
		assertTrue(text(two), text(two).contains(phone));
		type(two, R.id.et_register_code, AppHost.backend().lastCode(phone));
		click(two, R.id.btn_right);
		Activity three = AppHost.follow();
		assertEquals(RegisterStepThreeActivity.class, three.getClass());
		assertTrue(text(three), text(three).contains("用户注册"));

		// With the password field still empty, the click must only toast and stay on step three.
		click(three, R.id.btn_right);
		assertTrue(text(three), text(three).contains("toast: 密码不可为空。"));
		type(three, R.id.et_password, "secret1");
		click(three, R.id.btn_right);
		Activity login = AppHost.follow();
		assertEquals("normallogin", login.getIntent().getStringExtra("type"));
		Accounts.logIn(login, phone, "secret1");
		assertEquals(MainTabHost.class, AppHost.follow().getClass());
	}

	@Test
	public void refusesAnEmptyOrWrongCode() throws Exception {
		String phone = Accounts.freshPhone();
		Activity two = stepTwo(AppHost.launch(RegisterStepOneActivity.class), phone);
		click(two, R.id.btn_right);
		assertTrue(text(two), text(two).contains("toast: 验证码不能为空！"));
		// Adds one to the real code and wraps at a million, so the result is always another
		// six-digit code. For example, "123456" becomes "123457" and "999999" becomes "000000".
		// This needs the backend code to parse as an int.
		String wrong = String.format("%06d", (Integer.parseInt(AppHost.backend().lastCode(phone)) + 1) % 1000000);
		type(two, R.id.et_register_code, wrong);
		click(two, R.id.btn_right);
		assertTrue(text(two), text(two).contains("toast: 验证码有误。"));
		// Neither refused click may start a screen.
		assertNull(AppHost.follow());
	}

	@Test
	public void refusesAnEmptyOrMalformedNumber() {
		Activity one = AppHost.launch(RegisterStepOneActivity.class);
		type(one, R.id.et_register_mdn, "1380000");
		click(one, R.id.btn_right);
		assertTrue(text(one), text(one).contains("toast: 手机号码不合法！"));
		// A single space gets the empty-number toast rather than the malformed-number one.
		type(one, R.id.et_register_mdn, " ");
		click(one, R.id.btn_right);
		assertTrue(text(one), text(one).contains("toast: 手机号不能为空！"));
		assertNull(AppHost.follow());
	}

	@Test
	public void anAlreadyRegisteredNumberIsSentToLogIn() throws Exception {
		Activity one = AppHost.launch(RegisterStepOneActivity.class);
		// newUser gives the phone of an account that already exists on the backend.
		type(one, R.id.et_register_mdn, Accounts.newUser("secret1"));
		click(one, R.id.btn_right);
		assertTrue(text(one), text(one).contains("toast: 该手机号码已注册过,可直接登录。"));
		Activity login = AppHost.follow();
		assertEquals(LoginActivity.class, login.getClass());
		assertEquals("normallogin", login.getIntent().getStringExtra("type"));
	}

	/**
	 * Types the phone on step one, submits it and checks that step two opened. The returned screen
	 * is where the code is entered.
	 */
	private static Activity stepTwo(Activity one, String phone) {
		type(one, R.id.et_register_mdn, phone);
		click(one, R.id.btn_right);
		Activity two = AppHost.follow();
		assertEquals(RegisterStepTwoActivity.class, two.getClass());
		return two;
	}
}
