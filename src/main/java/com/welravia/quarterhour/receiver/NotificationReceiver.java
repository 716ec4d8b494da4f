/*
 * Handles two custom broadcasts. The install action reads a serialized NotificationItemInfo from
 * the extra "object". If its local file exists, it opens that file as an Android package via
 * ACTION_VIEW and cancels that app's notification; otherwise it shows a toast. The delete action
 * cancels the notification for the "appid" string extra. Both actions use the appId's hashCode as
 * the notification id.
 */
package com.welravia.quarterhour.receiver;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.welravia.quarterhour.notification.NotificationItemInfo;

import java.io.File;

public class NotificationReceiver extends BroadcastReceiver
{
	private NotificationManager manager;
	private final String ACTION_APP_INSTALL = "action_app_install";
	private final String ACTION_DELETEFILE_BROADCASE = "action_deletefile_broadcase";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		if (ACTION_APP_INSTALL.equals(intent.getAction()))
		{
			manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			NotificationItemInfo info = (NotificationItemInfo) intent
					.getSerializableExtra("object");
			System.out.println("收到安装广播" + info.toString());
			File file = new File(info.getLocalPath());
			if (file.exists())
			{
				Intent i = new Intent(Intent.ACTION_VIEW);
				// A receiver's context is not an activity, so starting an activity from it
				// requires FLAG_ACTIVITY_NEW_TASK.
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				i.setDataAndType(Uri.parse("file://" + info.getLocalPath()),
						"application/vnd.android.package-archive");
				context.startActivity(i);
				// Because the id is appId.hashCode(), the same appId string always maps to the
				// same notification id.
				manager.cancel(info.getAppId().hashCode());
			} else
			{
				Toast.makeText(context, "文件不存在", 250).show();
			}
		} else if (ACTION_DELETEFILE_BROADCASE.equals(intent.getAction()))
		{
			String appid = intent.getStringExtra("appid");
			manager = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);
			manager.cancel(appid.hashCode());
		}
	}

}
