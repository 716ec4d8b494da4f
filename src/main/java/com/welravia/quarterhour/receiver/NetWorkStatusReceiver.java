/*
 * Watches connectivity-change broadcasts. When a network is present, it logs whether the active
 * one is mobile or Wi-Fi. When the broadcast reports no connectivity, it starts a background
 * thread that loads download records with downloadStatus "1" and sends one pause broadcast per
 * record, carrying its appId.
 */
package com.welravia.quarterhour.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welravia.quarterhour.db.dao.DownloadDao;
import com.welravia.quarterhour.db.domain.DownloadItemBean;

import java.util.List;

public class NetWorkStatusReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action))
		{
			ConnectivityManager manager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// The extra defaults to false, so a broadcast without it is treated as still
			// connected.
			boolean isBreak = intent
					.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY,
							false);
			if (!isBreak)
			{
				NetworkInfo info = manager.getActiveNetworkInfo();
				// getActiveNetworkInfo can return null; the catch turns the resulting
				// NullPointerException into a printed stack trace instead of a crash.
				try
				{
					int type = info.getType();
					switch (type)
					{
						case ConnectivityManager.TYPE_MOBILE:
							System.out.println("网络状态切换为手机网络");
							break;

						case ConnectivityManager.TYPE_WIFI:
							System.out.println("网络状态切换为WIFI");
							break;

						default:
							break;
					}
				} catch (NullPointerException e)
				{
					e.printStackTrace();
				}

			} else
			{
				System.out.println("没有网络");
				// The database query runs on its own thread instead of inside onReceive, which
				// runs on the main thread.
				new Thread(new NetStatusChange(context)).start();
			}
		}
	}

	class NetStatusChange implements Runnable
	{
		private Context mContext;
		private DownloadDao dao;
		/**
		 * Each outgoing intent uses this action with the extra "pause_appId"; a listener must use
		 * both names to receive the appId.
		 */
		private final String ACTION_NOTIFICATION_PAUSE_BROADCASE = "action_notification_pause_broadcase";

		public NetStatusChange(Context context)
		{
			mContext = context;
		}

		@Override
		public void run()
		{
			dao = DownloadDao.getInstance(mContext);
			// The selection "downloadStatus=?" with argument "1" keeps only rows whose status
			// equals 1. Three matching rows send three pause broadcasts, one per appId.
			List<DownloadItemBean> list = dao.find(null, "downloadStatus=?",
					new String[]
					{ "1" }, null, null, null, null);
			final int taskSize = list.size();
			for (int i = 0; i < taskSize; i++)
			{
				String appId = list.get(i).getAppId();
				System.out.println("下载任务： id " + appId + " ，  状态 "+list.get(i).getDownloadStatus());
				Intent send = new Intent(ACTION_NOTIFICATION_PAUSE_BROADCASE);
				send.putExtra("pause_appId", appId);
				mContext.sendBroadcast(send);
			}
		}


	}
}
