/*
 * Feeds a list of promotion messages into rows that show a channel icon, an optional picture, a
 * title, an age label and the body text. Each row also has a "more" link that opens the detail
 * screen with the message's link url and name. Rows are recycled through a ViewHolder stored as
 * the view's tag. The list is declared with a wildcard type, but getView casts every element to
 * AdMsgTable.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.AdMsgTable;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.TimerUtility;
import com.qz118114.bestso.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class PerferentialAdapter extends BaseAdapter 
{
	private Context context;
	
	/**
	 * Every element must be an AdMsgTable, because getView casts each one.
	 */
	private List<?> list;
	
	private LayoutInflater layoutinflator;
	
	private boolean isShowImg;

	private FinalBitmap fb;
	
	/**
	 * Whole days between the current time and the item's update time. Shared across getView calls,
	 * but reassigned on both the success and the failure path before it is read.
	 */
	private long days = 0;

	public PerferentialAdapter(Context context, List<?> contentTableList) {
		this.context = context;
		this.list = contentTableList;
		fb = FinalBitmap.create(context);
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShowImg = Share.getInstance().getSharePreferences().getBoolean("is_show_img", true);
	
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
	public View getView(int position, View convertView, ViewGroup parent) {
		final AdMsgTable adMsg = (AdMsgTable) list.get(position);
		ViewHolder viewholder;
		// Views are looked up only when a row is first inflated, and recycled rows reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = layoutinflator.inflate(R.layout.adapter_preferential,null);
			viewholder = new ViewHolder();

			viewholder.icon_channel = (AsyncImageView) convertView
					.findViewById(R.id.icon_channel);
			viewholder.img_icon = (AsyncImageView) convertView
			.findViewById(R.id.img_icon);
			viewholder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewholder.txt_time = (TextView) convertView
					.findViewById(R.id.txt_time);
			viewholder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			
			viewholder.txt_more = (TextView) convertView
			.findViewById(R.id.txt_more);
			convertView.setTag(viewholder);
		}
		viewholder = (ViewHolder) convertView.getTag();
		
		//设置频道图标
		viewholder.icon_channel.setPath(adMsg.getIconUrl());
		// img_icon gets pic when present. With no pic the
		// view is hidden.
		String url = adMsg.getPic();
		if (url == null || url.equals("")) {
			viewholder.img_icon.setVisibility(View.GONE);
		}else{
			viewholder.img_icon.setVisibility(View.VISIBLE);
			viewholder.img_icon.setPath(url);
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		}
		
		String name = adMsg.getAdvertname();
		viewholder.txt_title.setText(name);
		
		String time = adMsg.getUpdatetime();
		Log.i("timell", time+"---");
		if(time!=null && !time.equals("")){
			// The current time is formatted with this same pattern and parsed back, so both dates
			// are compared at one-second precision in the default time zone.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			try {
				Date currentDate = df.parse(getStringDate());
				Date itemDate = df.parse(time);
				long time_diff = currentDate.getTime() - itemDate.getTime(); // 这样得到的差值是毫秒级别
				// Integer division floors the result: 36 hours ago gives 1, shown as "1天". 20
				// hours ago, or any future time, gives 0 or less, and TimerUtility formats those
				// instead.
				days = time_diff / (1000 * 60 * 60 * 24);
			} catch (Exception e) {
				e.printStackTrace();
				// If either date fails to parse, the label falls back to TimerUtility's relative
				// display.
				days = 0;
			}
			if(days > 0){
				viewholder.txt_time.setText(days+"天");
			}else{
				String displayTime = TimerUtility.getTimeDisplay(time,context,true);
				viewholder.txt_time.setText(displayTime);
			}
		}
		
		viewholder.txt_content.setText(adMsg.getAdvertMsg());
		
		// The listener captures this row's final adMsg, so each bind installs a new listener that
		// points at the current message.
		viewholder.txt_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(context, PreferrentialsDetialActivity.class);
				intent.putExtra("url", adMsg.getLinkurl());
				intent.putExtra("title", "活动详情");
				intent.putExtra("stitle", adMsg.getAdvertname() + "");
				context.startActivity(intent);
				
			}
		});
		
		return convertView;
	}
	
	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	class ViewHolder {
		AsyncImageView icon_channel;
		AsyncImageView img_icon;
		TextView txt_title;
		TextView txt_time;
		TextView txt_content;
		TextView txt_more;
	}
	
	/**
	 * On confirmation, only the part of the number before the first "/" is dialed, so "A/B" calls
	 * "A".
	 */
	private void createAlterDialog(String name,final String phoneNum)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum);
		builder.setTitle(name);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//拨打电话
				callPhone(phoneNum.split("/")[0]);
				
				}
			});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				}
			});

			builder.create().show();
	}
	
	private void callPhone(String phoneNum)
	{
		// ACTION_CALL places the call directly and needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:"+phoneNum));
		context.startActivity(intent);
	}
	
	/**
	 * Formats the current time with the same pattern getView uses for parsing, so the two strings
	 * can be compared directly.
	 */
	public static String getStringDate() {
		Date currentTime = new Date();
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String dateString = formatter.format(currentTime);
		return dateString;
	}
	
	
}
