/*
 * Broadcast receiver that reads the incoming intent's action and then takes no further step.
 */
package com.welravia.quarterhour.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReiceiver extends  BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		
	}
	
	
}
