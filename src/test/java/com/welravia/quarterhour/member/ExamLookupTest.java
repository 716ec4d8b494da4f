/*
 * Tests the exam lookup form, which sends a candidate number and an exam date to a score query or
 * an admission query. form() types the number and, for a year above 0, picks a date in the dialog.
 * A query opens a result screen that the test follows and reads. Each query needs a login first,
 * and the test that skips it lands on LoginActivity.
 */
package com.welravia.quarterhour.member;

import static host.Accounts.SEED_PASSWORD;
import static host.Accounts.SEED_PHONE;
import static host.Accounts.logInSuccessfully;
import static host.Accounts.loginScreen;
import static org.junit.Assert.*;

import android.app.Activity;
import android.app.DatePickerDialog;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.fav.*;
import com.welravia.quarterhour.activity.login.LoginActivity;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Exam score and admission lookup: ZkcxActivity → CjjgcxActivity / LqjgcxActivity. */
public class ExamLookupTest extends AppTest {

	/** The form with a candidate number and, for a year above 0, an exam date picked. */
	private static ZkcxActivity form(String stCode, int year) {
		ZkcxActivity form = AppHost.launch(ZkcxActivity.class);
		type(form, R.id.ksh, stCode);
		if (year > 0) {
			click(form, R.id.rq);
			((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(year, 5, 25);
			MemberArea.confirm();
		}
		return form;
	}

	private static String answer(ZkcxActivity form, int query) {
		click(form, query);
		// Returns the text of the screen that the query opened.
		return text(AppHost.follow());
	}

	@Test
	public void scoreAndAdmissionOfACandidate() {
		logInSuccessfully(loginScreen("serviceslist"), SEED_PHONE, SEED_PASSWORD);
		ZkcxActivity form = form("2024350101", 2024);
		assertTrue(text(form), text(form).contains("2024年-6月-25日"));
		click(form, R.id.zkcjcx);
		Activity score = AppHost.follow();
		assertEquals(CjjgcxActivity.class, score.getClass());
		// The regex needs the name, the candidate number and the scores 118, 130 and 612 in this
		// order.
		assertTrue(text(score), text(score).matches(".*王小明.*2024350101.*118.*130.*612.*"));
		click(form, R.id.zklqcx);
		Activity admission = AppHost.follow();
		assertEquals(LqjgcxActivity.class, admission.getClass());
		assertTrue(text(admission), text(admission).matches(".*王小明.*10386.*福州大学.*计算机科学与技术.*"));
	}

	@Test
	public void anUnknownNumberOrAnotherYearFindsNothing() {
		logInSuccessfully(loginScreen("serviceslist"), SEED_PHONE, SEED_PASSWORD);
		assertTrue(answer(form("2024999999", 2024), R.id.zkcjcx).contains("未查询到相关成绩"));
		// The candidate is the same but the year is 2023, so the date takes part in the match and
		// nothing is found.
		String shown = answer(form("2024350101", 2023), R.id.zklqcx);
		assertTrue(shown, shown.contains("未查询到相关成绩") && !shown.contains("福州大学"));
	}

	@Test
	public void aQueryNeedsALoginANumberAndADate() {
		// Without a login the query opens LoginActivity instead of a result screen.
		click(form("2024350101", 2024), R.id.zkcjcx);
		assertEquals(LoginActivity.class, AppHost.follow().getClass());
		logInSuccessfully(loginScreen("serviceslist"), SEED_PHONE, SEED_PASSWORD);
		ZkcxActivity form = form("", 2024);
		click(form, R.id.zkcjcx);
		assertTrue(text(form).endsWith("toast: 请输入考生号。"));
		form = form("2024350101", 0);
		click(form, R.id.zklqcx);
		assertTrue(text(form).endsWith("toast: 请先设置日期。"));
		// A failed check stops at the toast, so no screen is opened.
		assertNull(AppHost.follow());
	}
}
