/*
 * Covers password recovery from the login screen, and the password and phone changes reached from
 * the personal centre, all against the test backend. Each flow types into views, clicks, and takes
 * the next screen from AppHost.follow. SMS codes are read back from the backend with lastCode.
 * Screens with a running code countdown go into countdowns as soon as they open, and
 * stopCountdowns cancels their timers after each test. confirmPassword answers the old-password
 * dialog that the personal centre shows first. assertOnlyPasswordWorks ends most tests by logging
 * in with the refused and the accepted password and checking the stored login state.
 */
package com.welravia.quarterhour.account;

import static host.Accounts.callBackend;
import static host.Accounts.freshPhone;
import static host.Accounts.logIn;
import static host.Accounts.loginScreen;
import static host.Accounts.newUser;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.login.FindPasswordOneActivity;
import com.welravia.quarterhour.activity.login.FindPasswordThreeActivity;
import com.welravia.quarterhour.activity.login.FindPasswordTwoActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;
import com.welravia.quarterhour.activity.login.RegisterStepThreeActivity;
import com.welravia.quarterhour.activity.personcenter.ModifyPhoneNumberActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Jobs 5 and 6: a forgotten password, and password and phone changed from the personal centre. */
public class PasswordTest extends AppTest {
	/** Screens whose 60-second countdown (a Timer posting to the main looper) must not outlive the test. */
	private final List<Activity> countdowns = new ArrayList<Activity>();

	@After
	public void stopCountdowns() {
		for (Activity screen : countdowns) {
			// Reads the private field by name through reflection. A screen whose timer was never
			// started leaves it null, and that screen is skipped.
			Timer timer = ReflectionHelpers.getField(screen, "timer");
			if (timer != null) {
				timer.cancel();
			}
		}
	}

	@Test
	public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
		String phone = newUser("old111");
		Activity login = AppHost.launch(LoginActivity.class);
		type(login, R.id.et_loginNo, phone);
		click(login, R.id.forgetPw);
		Activity one = AppHost.follow();
		assertEquals(FindPasswordOneActivity.class, one.getClass());
		// Step one is submitted without typing anything, so the phone entered on the login screen
		// is what must reach step two, whose text has to contain it.
		click(one, R.id.tv_next);
		Activity two = AppHost.follow();
		countdowns.add(two);
		assertEquals(FindPasswordTwoActivity.class, two.getClass());
		assertTrue(text(two), text(two).contains(phone));
		type(two, R.id.et_register_code, AppHost.backend().lastCode(phone));
		click(two, R.id.btn_right);
		Activity three = AppHost.follow();
		assertEquals(FindPasswordThreeActivity.class, three.getClass());
		type(three, R.id.et_password, "new222");
		click(three, R.id.btn_right);
		assertEquals(LoginActivity.class, AppHost.follow().getClass());
		assertOnlyPasswordWorks(phone, "new222", "old111");
	}

	@Test
	public void stepOneWantsAValidNumber() {
		Activity one = AppHost.launch(FindPasswordOneActivity.class);
		click(one, R.id.tv_next);
		assertTrue(text(one), text(one).contains("手机号不能为空！"));
		type(one, R.id.et_register_mdn, "1380000");
		click(one, R.id.tv_next);
		assertTrue(text(one), text(one).contains("手机号码不合法！"));
		assertNull(AppHost.follow());
	}

	@Test
	public void wrongCodeOrEmptyPasswordStopsTheReset() throws Exception {
		String phone = newUser("old111");
		// Step one is skipped here, so the code is requested from the backend directly, and
		// lastCode reads it back below.
		callBackend("checkcodetable/getCodeByMobile", "bandisdn", phone);
		Activity two = AppHost.launch(FindPasswordTwoActivity.class,
				new Intent(app(), FindPasswordTwoActivity.class).putExtra("phonenumber", phone));
		countdowns.add(two);
		click(two, R.id.btn_right);
		assertTrue(text(two), text(two).contains("验证码不能为空！"));
		// Picks whichever of two fixed codes differs from the real one: "111111" if the backend
		// issued "000000", otherwise "000000".
		type(two, R.id.et_register_code, "000000".equals(AppHost.backend().lastCode(phone)) ? "111111" : "000000");
		click(two, R.id.btn_right);
		assertTrue(text(two), text(two).contains("验证码有误。"));
		assertNull(AppHost.follow());

		// The same screen must still accept the real code after the failed attempts.
		type(two, R.id.et_register_code, AppHost.backend().lastCode(phone));
		click(two, R.id.btn_right);
		Activity three = AppHost.follow();
		click(three, R.id.btn_right);
		assertTrue(text(three), text(three).contains("密码不可为空。"));
		assertNull(AppHost.follow());
		// An empty bad password skips the refused-login check. Only the old password is tried,
		// which shows that the aborted reset changed nothing.
		assertOnlyPasswordWorks(phone, "old111", "");
	}

	@Test
	public void passwordIsChangedAfterTheOldOneIsChecked() throws Exception {
		String phone = newUser("old111");
		logIn(loginScreen("serviceslist"), phone, "old111");
		Activity centre = AppHost.launch(PersonCenterActivity.class);
		click(centre, R.id.layout_modify_pwd);
		// The old password must be confirmed in a dialog before the reset screen opens.
		confirmPassword("old111");
		Activity reset = AppHost.follow();
		assertEquals(RegisterStepThreeActivity.class, reset.getClass());
		// The reset reuses the registration step-three screen, and its title text tells the two
		// uses apart.
		assertTrue(text(reset), text(reset).contains("密码重置"));
		type(reset, R.id.et_password, "new333");
		click(reset, R.id.btn_right);
		assertTrue(text(reset), text(reset).contains("修改密码成功。"));
		// A successful change only closes the reset screen; no further screen is expected.
		assertTrue(reset.isFinishing());
		assertOnlyPasswordWorks(phone, "new333", "old111");
	}

	@Test
	public void wrongOldPasswordOpensNothing() throws Exception {
		String phone = newUser("old111");
		logIn(loginScreen("serviceslist"), phone, "old111");
		Activity centre = AppHost.launch(PersonCenterActivity.class);
		click(centre, R.id.layout_modify_mobi);
		// A wrong password leaves the centre with a failure toast and no new screen.
		confirmPassword("bad999");
		assertTrue(text(centre), text(centre).contains("验证失败。"));
		assertNull(AppHost.follow());
		// The other change must still open its screen afterwards, so one failed check does not
		// leave the centre stuck.
		click(centre, R.id.layout_modify_pwd);
		confirmPassword("old111");
		assertEquals("changing the password after a failed phone change", RegisterStepThreeActivity.class, AppHost.follow().getClass());
	}

	@Test
	public void boundPhoneIsChangedWithAnSmsCode() throws Exception {
		String phone = newUser("pw4444");
		logIn(loginScreen("serviceslist"), phone, "pw4444");
		Activity centre = AppHost.launch(PersonCenterActivity.class);
		click(centre, R.id.layout_modify_mobi);
		confirmPassword("pw4444");
		Activity modify = AppHost.follow();
		countdowns.add(modify);
		assertEquals(ModifyPhoneNumberActivity.class, modify.getClass());
		String newPhone = freshPhone();
		type(modify, R.id.et_phonenum, newPhone);
		// The code is sent to the new number, so lastCode is read for newPhone rather than the old
		// phone.
		click(modify, R.id.regetcode);
		assertTrue(text(modify), text(modify).contains("获取验证码成功。"));
		type(modify, R.id.et_register_code, AppHost.backend().lastCode(newPhone));
		click(modify, R.id.btn_right);
		assertTrue(text(modify), text(modify).contains("修改手机号成功。"));
		assertTrue(modify.isFinishing());
		// A fresh personal centre must show the new number, and the same password must still log
		// in with it.
		assertTrue(text(AppHost.launch(PersonCenterActivity.class)).contains(newPhone));
		logIn(loginScreen("serviceslist"), newPhone, "pw4444");
		assertTrue(AppPreference.getBoolean("isLogin", false));
	}

	@Test
	public void newPhoneNeedsAValidNumberAndTheRightCode() throws Exception {
		String phone = newUser("pw5555");
		logIn(loginScreen("serviceslist"), phone, "pw5555");
		Activity modify = AppHost.launch(ModifyPhoneNumberActivity.class);
		countdowns.add(modify);
		// Submitting with both fields empty fails before any code is requested.
		click(modify, R.id.btn_right);
		assertTrue(text(modify), text(modify).contains("手机号或验证码不能为空！"));
		type(modify, R.id.et_phonenum, "2345");
		click(modify, R.id.regetcode);
		assertTrue(text(modify), text(modify).contains("手机号码不合法。"));

		String newPhone = freshPhone();
		type(modify, R.id.et_phonenum, newPhone);
		click(modify, R.id.regetcode);
		type(modify, R.id.et_register_code, "000000".equals(AppHost.backend().lastCode(newPhone)) ? "111111" : "000000");
		click(modify, R.id.btn_right);
		// A wrong code keeps the screen open and the stored tel unchanged, and the new number
		// cannot log in.
		assertFalse(modify.isFinishing());
		assertEquals(phone, AppPreference.getString("tel", null));
		logIn(loginScreen("serviceslist"), newPhone, "pw5555");
		assertTrue(text(modify), text(modify).contains("用户名或密码错误。"));
	}

	/** Answers the personal centre's "enter the old password" dialog. */
	private static void confirmPassword(String password) {
		// Expects the latest dialog to be a showing AlertDialog with a password_edit field. The
		// settle call lets the check finish before the caller reads the result.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		((TextView) dialog.findViewById(R.id.password_edit)).setText(password);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	/**
	 * Logs in with the bad password first, when one is given, so the final login with the good one
	 * decides the stored state. That state must be isLogin true and tel equal to the phone, and
	 * the successful login screen must be finishing.
	 */
	private static void assertOnlyPasswordWorks(String phone, String good, String bad) {
		if (!bad.isEmpty()) {
			Activity refused = logIn(loginScreen("serviceslist"), phone, bad);
			assertTrue(text(refused), text(refused).contains("用户名或密码错误。"));
		}
		Activity ok = logIn(loginScreen("serviceslist"), phone, good);
		assertTrue(ok.isFinishing());
		assertTrue(AppPreference.getBoolean("isLogin", false));
		assertEquals(phone, AppPreference.getString("tel", null));
	}
}
