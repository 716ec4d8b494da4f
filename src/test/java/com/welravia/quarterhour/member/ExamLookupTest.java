package com.welravia.quarterhour.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.fav.CjjgcxActivity;
import com.welravia.quarterhour.activity.fav.LqjgcxActivity;
import com.welravia.quarterhour.activity.fav.ZkcxActivity;
import com.welravia.quarterhour.activity.login.LoginActivity;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Exam score and admission lookup: ZkcxActivity → CjjgcxActivity / LqjgcxActivity. */
public class ExamLookupTest extends AppTest {

	private static ZkcxActivity form(String stCode, int year) {
		ZkcxActivity form = AppHost.launch(ZkcxActivity.class);
		type(form, R.id.ksh, stCode);
		if (year > 0) {
			click(form, R.id.rq);
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(year, 5, 25);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			AppHost.settle();
		}
		return form;
	}

	@Test
	public void scoreAndAdmissionOfACandidate() {
		MemberArea.login(MemberArea.PHONE, MemberArea.PASSWORD);
		ZkcxActivity form = form("2024350101", 2024);
		assertTrue(text(form), text(form).contains("2024年-6月-25日"));
		click(form, R.id.zkcjcx);
		Activity score = AppHost.follow();
		assertEquals(CjjgcxActivity.class, score.getClass());
		String shown = text(score);
		for (String s : new String[] { "王小明", "2024350101", "612", "118", "130" }) {
			assertTrue(shown, shown.contains(s));
		}
		click(form, R.id.zklqcx);
		Activity admission = AppHost.follow();
		assertEquals(LqjgcxActivity.class, admission.getClass());
		shown = text(admission);
		for (String s : new String[] { "王小明", "10386", "福州大学", "计算机科学与技术" }) {
			assertTrue(shown, shown.contains(s));
		}
	}

	@Test
	public void anUnknownNumberOrAnotherYearFindsNothing() {
		MemberArea.login(MemberArea.PHONE, MemberArea.PASSWORD);
		click(form("2024999999", 2024), R.id.zkcjcx);
		assertTrue(text(AppHost.follow()).contains("未查询到相关成绩"));
		click(form("2024350101", 2023), R.id.zklqcx);
		String shown = text(AppHost.follow());
		assertTrue(shown, shown.contains("未查询到相关成绩") && !shown.contains("福州大学"));
	}

	@Test
	public void aQueryNeedsALoginANumberAndADate() {
		click(form("2024350101", 2024), R.id.zkcjcx);
		assertEquals(LoginActivity.class, AppHost.follow().getClass());
		MemberArea.login(MemberArea.PHONE, MemberArea.PASSWORD);
		ZkcxActivity form = form("", 2024);
		click(form, R.id.zkcjcx);
		assertTrue(text(form).endsWith("toast: 请输入考生号。"));
		form = form("2024350101", 0);
		click(form, R.id.zklqcx);
		assertTrue(text(form).endsWith("toast: 请先设置日期。"));
		assertEquals(null, AppHost.follow());
	}
}
