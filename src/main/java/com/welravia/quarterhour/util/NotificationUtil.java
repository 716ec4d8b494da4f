/*
 * Posts status-bar notifications titled with the app name and showing the given text, and when
 * tapped they can open a screen chosen by a type code. Both showNotification overloads build the
 * same auto-cancelling notification. The second overload asks getIntent for the tap target. Both
 * then consult canNotice, which blocks posting only when the stored push preference is on and the
 * hour is 22 through 6. Each post uses a random id from 1 to 10, so a new notification can replace
 * an earlier one that drew the same id.
 */
package com.welravia.quarterhour.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.welravia.quarterhour.activity.personcenter.PersonCenterActivity;
import com.qz118114.bestso.R;

import java.util.Date;

public class NotificationUtil {

	/**
	 * 显示Notification
	 * 
	 * @param context
	 * @param content
	 */
	public static void showNotification(Context context, String content) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		int icon = R.drawable.ic_launcher; // 通知图标
		CharSequence tickerText = content; // 状态栏显示的通知文本提示

		long when = System.currentTimeMillis(); // 通知产生的时间
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击之后自动消失

		// 设置通知标题、内容及单击事件
		CharSequence contentTitle = context.getString(R.string.app_name); // 通知栏标题
		CharSequence contentText = content; // 通知栏内容

		Intent notificationIntent = new Intent(); // 点击该通知后要跳转的Activity

		// The tap target is an empty Intent with request code 0, so repeated calls resolve to the
		// same PendingIntent.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		// 把Notification传递给NotificationManager
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		if (NotificationUtil.canNotice()) {
			// Math.random() lies in [0,1), so num lies in [1,11) and the cast gives ids 1 through
			// 10; for example 0.95 gives 10.5, which becomes id 10.
			double num = 1 + Math.random() * (10);
			mNotificationManager.notify((int) num, notification);
		}

	}

	/**
	 * 显示Notification
	 * 
	 * @param context
	 * @param content
	 */
	public static void showNotification(Context context, String APPID,
			String content, int type) {
		NotificationManager mNotificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 定义Notification的各种属性
		int icon = R.drawable.ic_launcher; // 通知图标
		CharSequence tickerText = content; // 状态栏显示的通知文本提示

		long when = System.currentTimeMillis(); // 通知产生的时间
		Notification notification = new Notification(icon, tickerText, when);
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 点击之后自动消失

		// 设置通知标题、内容及单击事件
		CharSequence contentTitle = context.getString(R.string.app_name); // 通知栏标题
		CharSequence contentText = content; // 通知栏内容

		Intent intent = getIntent(context, type, APPID);// 点击该通知后要跳转的Activity

		// The request code is the post time truncated to int, so PendingIntents made at different
		// milliseconds stay distinct and FLAG_UPDATE_CURRENT does not overwrite the APPID extra of
		// an earlier one.
		PendingIntent contentIntent = PendingIntent.getActivity(context, (int) when,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		// 把Notification传递给NotificationManager
		notification.setLatestEventInfo(context, contentTitle, contentText,
				contentIntent);
		if (NotificationUtil.canNotice()) {
			double num = 1 + Math.random() * (10);
			mNotificationManager.notify((int) num, notification);
		}

	}

	/**
	 * Only type 1 names a target: PersonCenterActivity, with the id under the extra "APPID". Types
	 * 0, 2, 3 and 4 give an empty Intent, and any other type returns null.
	 */
	private static Intent getIntent(Context context, int type, String id) {
		Intent intent = null;
		System.out.println("type="+type+ " id="+id);
		switch (type) {
		case 0:
			intent = new Intent();
			break;
		case 1:
			intent = new Intent(context, PersonCenterActivity.class);
			intent.putExtra("APPID", id);
			break;
		case 2:
			intent = new Intent();
			break;
		case 3:
			intent = new Intent();
			break;
		case 4:
			intent = new Intent();
			break;
		default:
			break;
		}

		return intent;
	}

	/**
	 * 判断时间能不能通知栏
	 * 
	 * @return
	 */
	private static boolean canNotice() {
		// Starts as true, so when the preference is off or unset, posting is always allowed.
		boolean b = true;
		// 判断时候打开了接收推送的开关
		boolean isrecevierpush = AppPreference.getBoolean("systemNnotification", false);
		if (isrecevierpush) {
			Date date = new Date();
			// getHours() uses local time; 22 and 23 fail the first test and 0 through 6 fail the
			// second, so 7:00 to 21:59 is allowed.
			if (date.getHours() > 21 || date.getHours() < 7) {
				// 22--7点不能推送通知
				b = false;
			}
		}
		return b;
	}

}
