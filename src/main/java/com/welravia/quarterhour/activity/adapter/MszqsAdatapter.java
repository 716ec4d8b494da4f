/*
 * Lists IconLinkTable entries with their names next to a countdown in hours, minutes and seconds,
 * driven by a main-thread Handler that ticks once a second. All rows share one countdown: each
 * bind overwrites the single diff field with that row's left time, and the ticks write into the
 * ViewHolder bound last. The constructor schedules the first tick, and getView sets isInited,
 * after which ticks update the views. When the time reaches zero, the handler broadcasts "timeup"
 * and stops. Days are folded into the hour figure.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welravia.network.domain.IconLinkTable;
import com.qz118114.bestso.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MszqsAdatapter extends BaseAdapter {

	private Context context;
	private List<IconLinkTable> list;
	private LayoutInflater layoutinflator;
	private long days; // 天
	private long hours;// 小时
	private long minutes;// 分
	private long seconds;// 秒
	/**
	 * Milliseconds left, taken from the row bound most recently and lowered by 1000 on each
	 * one-second tick.
	 */
	private Long diff = 0L;
	/**
	 * Holds the holder of the last bound row, and it is the only one the handler writes the
	 * countdown into.
	 */
	private ViewHolder viewholder = null;
	/**
	 * The value given to the constructor rather than a row index; it is sent as the broadcast
	 * extra, and getView's parameter of the same name hides it.
	 */
	private int position;
	/**
	 * Stays false until the first getView, so ticks before that only compute the time fields and
	 * touch no views.
	 */
	private Boolean isInited = false;

	public MszqsAdatapter(Context context, List<IconLinkTable> iconLinkTableList,int position) {
		this.context = context;
		this.list = iconLinkTableList;
		this.layoutinflator = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		// handler is a field initialiser, so it already exists when the constructor body posts the
		// first tick here.
		Message message = handler.obtainMessage(1);
		handler.sendMessageDelayed(message, 1000);
		this.position = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		 if(convertView ==null){
			convertView = layoutinflator.inflate(R.layout.adapter_mszqs, null);
			viewholder = new ViewHolder();
			viewholder.tv_name1 = (TextView) convertView.findViewById(R.id.tv_name1);
			viewholder.tv_hour1 = (TextView) convertView.findViewById(R.id.tv_hour1);
			viewholder.tv_minute1 = (TextView) convertView.findViewById(R.id.tv_minute1);
			viewholder.tv_second1 = (TextView) convertView.findViewById(R.id.tv_second1);
			convertView.setTag(viewholder);
			
		} else {
			viewholder  = (ViewHolder) convertView.getTag();
		}
		
		IconLinkTable contentTable = list.get(position);
		if(contentTable != null && contentTable.getIconName() != null){
			viewholder.tv_name1.setText(new StringBuilder(String.valueOf(contentTable.getIconName())).toString());
		}
		if(contentTable !=null ){
			// Each bind resets the countdown to this row's left time, so binding several rows
			// leaves the last one's value.
			diff = contentTable.getLeftTime();
		}
			Log.i("adapterdiff", ""+diff);
			// From here on the handler may write into viewholder; the first bind starts the
			// ticking again if it has stopped.
			if(!isInited && !handler.hasMessages(1)){
				handler.sendMessageDelayed(handler.obtainMessage(1), 1000);
			}
			isInited = true;
		return convertView;
	}

	final Handler handler = new Handler() {  
		 
        public void handleMessage(Message msg) {  
           
            switch (msg.what) {  
            // Each tick computes the fields, lowers diff by 1000 and computes them again, so only
            // the second result is shown. With diff 2000, one tick shows 00:00:01 and schedules
            // another tick, and the next tick reaches 0.
            case 1: { 
                getShowTime();
            	diff= diff - 1000;
                  
                // 显示  
                getShowTime();
                // Only a positive remainder schedules the next tick, so the countdown ends once
                // diff reaches 0 or below.
                if (diff>0) {  
                    Message message = handler.obtainMessage(1);  
                    handler.sendMessageDelayed(message, 1000);  
                } else { 
                	// Once time runs out after a row is bound, it broadcasts "timeup" with
                	// position as a string, zeroes the display and stops ticking. Before any bind
                	// it also stops ticking, and the first bind starts it again.
                	if(isInited){
                		// 发送广播 用于更新list信息  
                	      Intent mIntent = new Intent("timeup");  
                	      // The extra "msg" carries the constructor's position as a string, for
                	      // example "3".
                	      mIntent.putExtra("msg",new StringBuilder(String.valueOf(position)).toString());
                	      context.sendBroadcast(mIntent); 
                	      viewholder.tv_hour1.setText("00");
                          viewholder.tv_minute1.setText("00");
                          viewholder.tv_second1.setText("00");
                	}else{
                		// Only recomputes the time fields; no view is touched and no tick is
                		// scheduled.
                		getTime(diff); 
                	}
              
                }
                break;  
            }  
                      
            }  
            super.handleMessage(msg);  
        }  
          
    };  

	/**
	 * Formats the current time as "yyyy-MM-dd HH:mm:ss" in the default time zone, for example
	 * "2000-01-02 03:04:05".
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}

	public void addViewItem(List<IconLinkTable> addList) {
		// Appends addList to the end of the list the adapter reads; notifyDataSetChanged is not
		// called here.
		list.addAll(getCount(), addList);
	}

	class ViewHolder {
		private TextView tv_name1;
		private TextView tv_hour1;
		private TextView tv_minute1;
		private TextView tv_second1;
	}
	/**
	 * Splits a millisecond count into whole days, hours, minutes and seconds. 90061000 gives 1
	 * day, 1 hour, 1 minute and 1 second.
	 */
	private void getTime(Long diff) {		
		 days = diff / (1000 * 60 * 60 * 24);
         hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
         minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
         seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;   
    }  
      
   // 显示时间显示  
   private void getShowTime(){  
	   days = diff / (1000 * 60 * 60 * 24);
       hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
       minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
       seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;   
      if(isInited ){
    	  // Days are folded into hours, so 1 day and 1 hour shows "25". Values under 10 get a
    	  // leading zero, as in "07".
    	  Long temhours = hours+days*24;

      if (temhours>= 10) {
   	   viewholder.tv_hour1.setText(temhours+"");  
      } else {  
   	   viewholder.tv_hour1.setText("0"+temhours);  
      }  
      if (minutes >= 10) {  
   	   viewholder.tv_minute1.setText(new StringBuilder(String.valueOf(minutes)).toString());  
      } else {  
   	   viewholder.tv_minute1.setText("0"+minutes);  
      }  
      if (seconds >= 10) {  
   	   viewholder.tv_second1.setText(new StringBuilder(String.valueOf(seconds)).toString());  
      } else {  
   	   viewholder.tv_second1.setText("0"+seconds);  
      }  
     }
   }  
}
