/*
 * Binds Advert records to rows inflated from adapter_homeats2, reusing rows through a ViewHolder
 * kept in the view tag. Every shown field is reset on each call: image, age label, name and
 * message. The age label compares the update time with the current clock, both in yyyy-MM-dd
 * HH:mm:ss form. Ages of a day or more are shown as a day count, and anything else goes to
 * TimerUtility. addViewItem appends to the list that the adapter reads, and createAlterDialog and
 * callPhone together confirm and then place a phone call.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.Advert;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.TimerUtility;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class HomeatAdatapter2 extends BaseAdapter {

	private LayoutInflater layoutinflator;
	private Context context;
	private List<Advert> list;
	private boolean isShowImg;
	private FinalBitmap fb;
	/**
	 * Day difference worked out in getView. It is a field, but getView resets it to 0 before each
	 * computation.
	 */
	private long days = 0;
	/**
	 * Holds the caller's list by reference, so appends through addViewItem change what is shown.
	 * isShowImg reads the is_show_img preference and defaults to true.
	 */
	public HomeatAdatapter2(Context context,List<Advert> contentTableList) {
		this.context = context;
		this.list=contentTableList;
		fb = FinalBitmap.create(context);
		layoutinflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShowImg = Share.getInstance()
				.getSharePreferences()
				.getBoolean("is_show_img",
						true);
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
		// The position is returned as the id, so an id follows the slot, not the item.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A fresh row is inflated and its children are looked up once; recycled rows take the
		// holder from their tag.
		if (convertView==null) {
			convertView = layoutinflator.inflate(R.layout.adapter_homeats2, null);
			viewholder = new ViewHolder();
			viewholder.img_icon=(AsyncImageView) convertView.findViewById(R.id.img_icon);
			viewholder.coupon_icon=(ImageView) convertView.findViewById(R.id.coupon_icon);
			viewholder.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			viewholder.ratingbar=(ShopPower) convertView.findViewById(R.id.ratingbar);
			viewholder.txt_price=(TextView) convertView.findViewById(R.id.txt_price);
			viewholder.txt_business_area=(TextView) convertView.findViewById(R.id.txt_business_area);
			viewholder.txt_distance=(TextView) convertView.findViewById(R.id.txt_distance);
			viewholder.discout_msg=(TextView) convertView.findViewById(R.id.discout_msg);
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		Advert contentTable=list.get(position);
		
		String url=contentTable.getPic();
		if (url!=null&&!url.equals("")) {
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);//图片加载失败显示图片
			viewholder.img_icon.setPath(url);//网络图片地址
		} else {
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			viewholder.img_icon.setPath(null);
		}
		
		String time=contentTable.getUpdatetime();
		Log.i("timel", time+"?");

		// The age label is only written when an update time is present, and cleared otherwise.
		if (time!=null&&!time.equals("")) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
				// Resetting here makes a failed parse fall through to TimerUtility instead of
				// reusing the count from an earlier row.
				days = 0;
				try {
					// The current time is formatted and parsed with the same pattern, which drops
					// its milliseconds before the subtraction.
					Date d1 = df.parse(getStringDate());
					Date d2 = df.parse(time); 
					// Truncating division: a gap of 50 hours (180,000,000 ms) gives 2, and
					// anything under 24 hours gives 0.
					days = (d1.getTime() - d2.getTime()) / (24*60*60*1000);
		
				} catch (Exception e) {
					// On a parse failure days stays 0, so the label is produced by TimerUtility.
					e.printStackTrace();
				}
				// Only a positive whole-day count takes this branch, so update times in the future
				// also go to TimerUtility.
				if (days>0) {
					viewholder.txt_distance.setText(days+"天前");//时间
				}else {
					String str=TimerUtility.getTimeDisplay(time,context, true);
		             viewholder.txt_distance.setText(str);
				}
		} else {
			viewholder.txt_distance.setText("");
		}
		String name=contentTable.getAdvertname();
		viewholder.txt_name.setText(name);//名称
		
		if (contentTable.getAdvertMsg()!=null) {
			viewholder.txt_price.setText(contentTable.getAdvertMsg());//详情
		} else {
			viewholder.txt_price.setText("");
		}
		

		return convertView;

	}
	/**
	 * 拨号确认对话框
	 * 
	 * @param name
	 * @param phoneNum
	 */
	private void createAlterDialog(String name,final String phoneNum) {
		// The number is the message and the name is the title. Confirming dials the text before
		// the first slash: "555/666" dials "555". A number without a slash is dialed whole.
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum)
		.setTitle(name)

		.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				callPhone(phoneNum.split("/")[0]);
			}
		})

		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}
	private void callPhone(String phoneNum){
		// ACTION_CALL dials straight away, which on Android needs the CALL_PHONE permission.
		Intent intent=new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+phoneNum));
		context.startActivity(intent);
	}
	
	/**
	 * Holds a row's child views so findViewById runs once for each inflated row.
	 */
	class ViewHolder {
		AsyncImageView img_icon;//图片
		ImageView coupon_icon;//利惠
		TextView txt_name;//名字
		ShopPower ratingbar;//评分
		TextView txt_price;//价格
		TextView txt_business_area;//商圈
		TextView txt_distance;//距离 
		TextView discout_msg;//折扣
		ImageView priceRange_icon;//价格区间
	}
	
	/**
	 * 获得当前时间
	 * @return
	 */
	public static String getStringDate() {
        // Current moment as text to whole seconds, in the default locale and time zone.
        Date currentTime = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);
        return dateString;
    }
	public void addViewItem(List<Advert> addList) {
	       
    	// Inserting at getCount() appends at the end; the backing list must support addAll.
    	list.addAll(getCount(), addList);

	    }
}
