package com.welravia.quarterhour.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.DelNotifySmsActivity;
import com.welravia.quarterhour.activity.MsgContentActivity;
import com.welravia.quarterhour.activity.NotifySmsActivity;
import com.welravia.quarterhour.activity.about.PushMsgActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Messages (NotifySms, MsgContent, DelNotifySms) and push history (PushMsgActivity). */
public class MessagesTest extends AppTest {
	private static final String NEWEST = "新版客户端已发布。", NEXT = "客服热线服务时间调整。", OLDEST = "欢迎使用本应用,登录后可领取优惠券。";

	/** The list row at a list position (the pull header is position 0), tapped as a user does. */
	private static View tap(Activity screen, int position) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		View row = list.getAdapter().getView(position, null, list);
		list.performItemClick(row, position, position);
		AppHost.settle();
		return row;
	}

	/** The texts of every message row the list holds (shown or scrolled off). */
	private static String rows(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		StringBuilder out = new StringBuilder();
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			out.append(((TextView) row.findViewById(R.id.tv_content)).getText()).append(" | ");
		}
		return out.toString();
	}

	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.settle();
	}

	@Test
	public void aMessageIsListedReadAndDeleted() throws Exception {
		MemberArea.loginNewUser();
		NotifySmsActivity list = AppHost.launch(NotifySmsActivity.class);
		String shown = text(list);
		assertTrue(shown, shown.contains(NEWEST) && shown.contains("2024-06-12 09:00:00"));
		assertFalse("another user's message", shown.contains("您领取的优惠券即将到期。"));
		assertEquals(View.VISIBLE, tap(list, 1).findViewById(R.id.unread).getVisibility());

		MsgContentActivity content = (MsgContentActivity) AppHost.follow();
		assertTrue(text(content), text(content).contains(NEWEST));
		list = AppHost.launch(NotifySmsActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list);
		assertEquals("read now", View.INVISIBLE, rows.getAdapter().getView(1, null, rows).findViewById(R.id.unread).getVisibility());

		click(content, R.id.btn_right);
		confirm();
		assertTrue(content.isFinishing());
		assertFalse("gone from the open list", text(list).contains(NEWEST));
		assertFalse("gone afterwards", text(AppHost.launch(NotifySmsActivity.class)).contains(NEWEST));
	}

	@Test
	public void theDeleteScreenRemovesTheTickedThenAllMessages() throws Exception {
		MemberArea.loginNewUser();
		click(AppHost.launch(NotifySmsActivity.class), R.id.btn_right);
		DelNotifySmsActivity del = (DelNotifySmsActivity) AppHost.follow();
		assertFalse("the last page is not loaded yet", rows(del).contains(OLDEST));
		click(del, R.id.btn_del);
		assertTrue(text(del).endsWith("toast: 请先选择要删除的消息"));

		tap(del, 1);
		click(del, R.id.btn_del);
		String shown = rows(del);
		assertTrue("the first page again: " + shown, shown.contains(NEXT) && shown.contains(OLDEST) && !shown.contains(NEWEST));

		click(del, R.id.btn_delall);
		confirm();
		assertEquals("", rows(AppHost.launch(NotifySmsActivity.class)));
	}

	@Test
	public void pushHistoryListsThePushesAndOpensTheAccountOnes() {
		PushMsgActivity pushes = AppHost.launch(PushMsgActivity.class);
		ListView list = (ListView) pushes.findViewById(R.id.ll_pushmsg_list);
		MemberArea.await("push history", () -> list.getAdapter() != null);
		String shown = text(pushes);
		assertTrue(shown, shown.contains("端午节优惠活动开始啦") && shown.contains("您的资料已更新"));
		View account = list.getAdapter().getView(0, null, list);
		list.performItemClick(account, 0, 0);
		Intent next = shadowOf(pushes).getNextStartedActivity();
		assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("APPID"));
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		assertEquals("a notice opens nothing", null, shadowOf(pushes).getNextStartedActivity());
	}
}
