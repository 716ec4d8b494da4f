/*
 * Puts a PresentsAdapter on the given ListView. Each time a Timer runs this task, it posts a
 * message whose handler scrolls the list by one pixel, which gives a slow continuous crawl.
 */
package com.welravia.quarterhour.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.ListView;

import com.welravia.network.domain.ReportTable;
import com.welravia.quarterhour.activity.adapter.PresentsAdapter;

import java.util.List;
import java.util.TimerTask;

public class TimeTaskScroll extends TimerTask {
	private ListView listView;

	public TimeTaskScroll(Context context, ListView listView,
			List<ReportTable> dataList) {
		this.listView = listView;
		listView.setAdapter(new PresentsAdapter(context, dataList));
	}

	 /**
	  * The default Handler binds to the constructing thread's Looper, so build this on the UI
	  * thread to keep scrolling off the Timer thread.
	  */
	 private  Handler handler = new Handler() {  
	        @Override  
	        public  void handleMessage(Message msg) {  
	              listView.smoothScrollBy(1, 0);  
	        }  
	 };  

	@Override
	public void run() {
		handler.sendMessage(handler.obtainMessage());
	}

}
