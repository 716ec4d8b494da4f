/*
 * Tests the advice-with-presents form and the feedback form, including their input checks and what
 * reaches the backend. advise() fills a newly launched form and submits it. The test then reads
 * the resulting toast, the looping winners list, and the backend's list of pending reports. The
 * feedback test first waits until the device account id is stored, because submitting depends on
 * it.
 */
package com.welravia.quarterhour.member;

import static host.Accounts.callBackend;
import static host.HomeAndSearch.await;
import static org.junit.Assert.*;

import android.app.Activity;
import android.widget.ListView;

import com.qz118114.bestso.R;
import com.welravia.network.domain.ReportTable;
import com.welravia.quarterhour.activity.*;
import com.welravia.quarterhour.util.AppPreference;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import org.junit.Test;

/** Feedback (FeedbackActivity) and advice with presents (AdvisePresent, its winners list and rules page). */
public class AdviceTest extends AppTest {

	/**
	 * Each call launches a new form, so the text that follows reflects only this one submission.
	 */
	private static AdvisePresent advise(String advice, String name, String mobile) {
		AdvisePresent screen = AppHost.launch(AdvisePresent.class);
		type(screen, R.id.advise, advice);
		type(screen, R.id.et_loginNo, name);
		type(screen, R.id.et_loginPw, mobile);
		click(screen, R.id.submit);
		return screen;
	}

	/** A row of the winners list, which scrolls round and round. */
	private static String winner(Activity screen, int row) {
		// Reads the adapter item rather than a view, so rows beyond the screen can be read too.
		ReportTable r = (ReportTable) ((ListView) screen.findViewById(R.id.presents)).getAdapter().getItem(row);
		return r.getName() + " " + r.getGift();
	}

	@Test
	public void adviceIsSentAndTheWinnersAndRulesAreShown() throws Exception {
		// nanoTime makes the advice unique, so the backend search cannot match advice left by an
		// earlier run.
		String advice = "建议增加停车场信息" + System.nanoTime();
		AdvisePresent screen = advise(advice, "陈先生", "13912345678");
		assertTrue(text(screen), text(screen).endsWith("toast: 意见提交成功。") && text(screen).contains("0/300"));
		assertEquals("李女士 电影票", winner(screen, 0));
		assertEquals("张先生 10元话费", winner(screen, 1));
		// There are two winners, so row 2 wraps back to row 0. The new advice never joins this
		// list.
		assertEquals("only the winners, not the new advice", winner(screen, 0), winner(screen, 2));
		// Reads the pending reports (status 0) directly from the backend. The mobile number is
		// stored masked, keeping the first three and last four digits.
		String pending = callBackend("reporttable/page", "status", "0", "numPerPage", "100").toString();
		assertTrue(pending, pending.contains(advice) && pending.contains("139****5678"));

		click(screen, R.id.hdgz);
		Activity rules = AppHost.follow();
		assertEquals(HoudgzActivity.class, rules.getClass());
		assertTrue(text(rules), text(rules).contains("活动规则") && text(rules).contains("建议有礼"));
	}

	@Test
	public void adviceNeedsTextAContactAndAMobileNumber() {
		assertTrue(text(advise("", "陈先生", "13912345678")).endsWith("toast: 请填写建议或意见信息"));
		assertTrue(text(advise("多开分店", "", "13912345678")).endsWith("toast: 请填写联系方式信息"));
		// An empty mobile number gets the same toast as an empty contact name.
		assertTrue(text(advise("多开分店", "陈先生", "")).endsWith("toast: 请填写联系方式信息"));
		// A 7-digit number passes the empty check but fails the mobile format check.
		assertTrue(text(advise("多开分店", "陈先生", "1391234")).endsWith("toast: 请输入有效的手机号码"));
	}

	@Test
	public void feedbackIsSentWithTheDeviceAccount() {
		FeedbackActivity screen = AppHost.launch(FeedbackActivity.class);
		click(screen, R.id.submit_bt);
		assertTrue(text(screen).endsWith("toast: 您好！反馈内容不能为空。"));
		// Spaces alone count as empty content.
		type(screen, R.id.content_et, "   ");
		click(screen, R.id.submit_bt);
		assertTrue(text(screen).endsWith("toast: 您好！反馈内容不能为空。"));

		// The device account is registered in the background, so the test waits until user_id is
		// stored before submitting.
		await("the device's account", () -> !AppPreference.getString("user_id", "").isEmpty());
		type(screen, R.id.content_et, "地图定位不准");
		type(screen, R.id.link_et, "13912345678");
		click(screen, R.id.submit_bt);
		assertTrue(text(screen), text(screen).contains("我们已经收到您的反馈，我们会尽快答复，谢谢您！"));
		// Confirming the thank-you dialog finishes the screen.
		MemberArea.confirm();
		assertTrue(screen.isFinishing());
	}
}
