/*
 * Tests the message list, the message detail and the delete screen, plus the push history. Each
 * message test logs in a new user, who starts with the seeded messages. row() builds a row view
 * from the adapter, tap() clicks it, and messages() gathers every row's text. The tests compare
 * these results before and after reading and deleting messages.
 */
package com.welravia.quarterhour.member;

import static host.HomeAndSearch.await;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.qz118114.bestso.R;
import com.welravia.quarterhour.activity.*;
import com.welravia.quarterhour.activity.about.PushMsgActivity;
import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;

import host.AppHost;
import host.AppTest;
import host.MemberArea;

import org.junit.Test;

/** Messages (NotifySms, MsgContent, DelNotifySms) and push history (PushMsgActivity). */
public class MessagesTest extends AppTest {
	/**
	 * The seeded messages, newest first.
	 */
	private static final String NEWEST = "新版客户端已发布。", NEXT = "客服热线服务时间调整。", OLDEST = "欢迎使用本应用,登录后可领取优惠券。";

	/** A row of a list (position 0 is the pull header), as the list shows it. */
	private static View row(Activity screen, int id, int position) {
		ListView list = (ListView) screen.findViewById(id);
		// getView builds the row from the adapter's current data, so rows beyond the screen can be
		// read too.
		return list.getAdapter().getView(position, null, list);
	}

	private static View tap(Activity screen, int id, int position) {
		View row = row(screen, id, position);
		((ListView) screen.findViewById(id)).performItemClick(row, position, position);
		AppHost.settle();
		// The row is built before the tap, so its unread marker shows the state from before the
		// message was read.
		return row;
	}

	/** Every message the list holds, shown or scrolled off. */
	private static String messages(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		StringBuilder out = new StringBuilder();
		// The bounds skip header and footer views. Rows are joined with " | ", so an empty list
		// gives "".
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
			out.append(((TextView) row(screen, R.id.list, i).findViewById(R.id.tv_content)).getText()).append(" | ");
		}
		return out.toString();
	}

	@Test
	public void aMessageIsListedReadAndDeleted() throws Exception {
		MemberArea.loginNewUser();
		NotifySmsActivity list = AppHost.launch(NotifySmsActivity.class);
		assertTrue(text(list), text(list).contains(NEWEST) && text(list).contains("2024-06-12 09:00:00"));
		assertFalse("another user's message", messages(list).contains("您领取的优惠券即将到期。"));
		assertEquals("unread", View.VISIBLE, tap(list, R.id.list, 1).findViewById(R.id.unread).getVisibility());

		MsgContentActivity content = (MsgContentActivity) AppHost.follow();
		assertTrue(text(content), text(content).contains(NEWEST));
		list = AppHost.launch(NotifySmsActivity.class);
		// A relaunched list reads the new state, and the message is now marked read.
		assertEquals("read", View.INVISIBLE, row(list, R.id.list, 1).findViewById(R.id.unread).getVisibility());

		// The right button deletes the open message once the dialog is confirmed.
		click(content, R.id.btn_right);
		MemberArea.confirm();
		assertTrue(content.isFinishing());
		// The list launched earlier also drops the message, without being reopened.
		assertFalse("gone from the open list", messages(list).contains(NEWEST));
		assertFalse("gone afterwards", messages(AppHost.launch(NotifySmsActivity.class)).contains(NEWEST));
	}

	@Test
	public void theDeleteScreenRemovesTheTickedThenAllMessages() throws Exception {
		MemberArea.loginNewUser();
		click(AppHost.launch(NotifySmsActivity.class), R.id.btn_right);
		DelNotifySmsActivity del = (DelNotifySmsActivity) AppHost.follow();
		// The delete screen loads only the first page, so the oldest message is not listed yet.
		assertFalse("on the last page", messages(del).contains(OLDEST));
		click(del, R.id.btn_del);
		assertTrue(text(del).endsWith("toast: 请先选择要删除的消息"));

		tap(del, R.id.list, 1);
		click(del, R.id.btn_del);
		// After the delete the first page is loaded again and, with one message fewer, now reaches
		// the oldest.
		String left = messages(del);
		assertTrue("the first page again: " + left, left.contains(NEXT) && left.contains(OLDEST) && !left.contains(NEWEST));

		click(del, R.id.btn_delall);
		MemberArea.confirm();
		assertEquals("", messages(AppHost.launch(NotifySmsActivity.class)));
	}

	@Test
	public void pushHistoryListsThePushesAndOpensTheAccountOnes() {
		PushMsgActivity pushes = AppHost.launch(PushMsgActivity.class);
		await("push history", () -> ((ListView) pushes.findViewById(R.id.ll_pushmsg_list)).getAdapter() != null);
		assertTrue(text(pushes), text(pushes).contains("端午节优惠活动开始啦") && text(pushes).contains("您的资料已更新"));
		// Row 0 is an account push, which opens the person centre with app id "2".
		tap(pushes, R.id.ll_pushmsg_list, 0);
		Intent next = shadowOf(pushes).getNextStartedActivity();
		assertEquals(PersonCenterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("APPID"));
		tap(pushes, R.id.ll_pushmsg_list, 1);
		// Row 1 is a notice, and a tap on it opens nothing.
		assertNull("a notice opens nothing", shadowOf(pushes).getNextStartedActivity());
	}
}
