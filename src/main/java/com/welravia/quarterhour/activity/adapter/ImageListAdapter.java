/*
 * Shows AdMsgTable promotion entries in rows inflated from adapter_preferential: a channel icon,
 * an optional picture, a title, a relative time and the message. Tapping the row's more text
 * starts PreferrentialsDetialActivity with the entry's link URL, a fixed title and the entry name
 * as subtitle. The list is held as a raw List, and getView casts each element to AdMsgTable, so
 * any other element type throws a ClassCastException. Both constructors keep the caller's list by
 * reference.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.AdMsgTable;
import com.welravia.quarterhour.activity.PreferrentialsDetialActivity;
import com.welravia.quarterhour.util.TimerUtility;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 自定义Adapter
 * 
 * 
 */
public class ImageListAdapter extends BaseAdapter {

    private static String TAG = "ImageListAdapter";
    private int mResource;
    private int[] mTo;
    private String[] mFrom;
    private List mData;
    private Context mContext;
    private LayoutInflater mInflater;
    

    /**
     * Stores the layout id and the from/to arrays along with the list and an inflater taken from
     * the context.
     */
    public ImageListAdapter(Context context, List data, int resource, String[] from, int[] to) {
       
    	mContext = context;
        mData = data;
        mResource = resource;
        mFrom = from;
        mTo = to;
       
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Keeps only the list, the context and the inflater; the layout and mapping fields stay at
     * their defaults.
     */
    public ImageListAdapter(Context context, List<?> contentTableList) {
        mContext = context;
        mData = contentTableList;
         mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
     }

    public int getCount() {
        return mData.size();
    }

    public Object getItem(int i) {
        return mData.get(i);
    }

    public long getItemId(int i) {
        return i;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	
    	// The cast happens before any view work, so a wrong element type fails at once for that
    	// position.
    	final AdMsgTable adMsg=(AdMsgTable) mData.get(position);
    	ViewHolder viewholder = null;
		// A fresh row is inflated and its children are cached in the tag; recycled rows reuse that
		// holder.
		if (convertView==null) {
			convertView = mInflater.inflate(R.layout.adapter_preferential, null);
			viewholder = new ViewHolder();
			viewholder.icon_channel=(AsyncImageView) convertView.findViewById(R.id.icon_channel);
			viewholder.img_icon=(AsyncImageView) convertView.findViewById(R.id.img_icon);
			viewholder.txt_title=(TextView) convertView.findViewById(R.id.txt_title);
			viewholder.txt_time=(TextView) convertView.findViewById(R.id.txt_time);
			viewholder.txt_content=(TextView) convertView.findViewById(R.id.txt_content);
			viewholder.txt_more=(TextView) convertView.findViewById(R.id.txt_more);
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		
		viewholder.icon_channel.setPath(adMsg.getIconUrl());//频道图片
		
		String url=adMsg.getPic();
		// The picture is shown or hidden on each call, so a recycled row that was hidden becomes
		// visible again when its new entry has a URL.
		if (url!=null&&!url.equals("")) {
			viewholder.img_icon.setVisibility(View.VISIBLE);
			viewholder.img_icon.setPath(url);//网络图片地址
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);//图片加载失败显示图片
		} else {
			viewholder.img_icon.setVisibility(View.GONE);
		}
		String name=adMsg.getAdvertname();
		viewholder.txt_title.setText(name);//名称
		
		String time=adMsg.getUpdatetime();
		// Without an update time, the time text is cleared.
		if (time!=null&&!time.equals("")) {
			// TimerUtility turns the stored update time into the text shown; an empty or null time
			// clears the field instead.
			String str=TimerUtility.getTimeDisplay(time,mContext, true);
             viewholder.txt_time.setText(str);//时间
		} else {
			viewholder.txt_time.setText("");
		}
		viewholder.txt_content.setText(adMsg.getAdvertMsg());//详情
		// setOnClickListener replaces the previous listener, so a recycled row always opens the
		// entry it shows now rather than an earlier one.
		viewholder.txt_more.setOnClickListener((new View.OnClickListener() {
			public void onClick(View v) {
				
				Intent intent = new Intent();
				intent.setClass(mContext, PreferrentialsDetialActivity.class);
				// The extras are keyed url, title and stitle. Appending "" turns a null name into
				// the text "null" instead of a null extra.
				intent.putExtra("url", adMsg.getLinkurl());
				intent.putExtra("title", "活动详情");//标题
				intent.putExtra("stitle", adMsg.getAdvertname()+"");//子标题
				// Starting from the adapter's context: if that is not an Activity, Android needs
				// FLAG_ACTIVITY_NEW_TASK on the intent.
				mContext.startActivity(intent);
				
			}
		}));
		return convertView;
	}
    
    class ViewHolder {
    	AsyncImageView img_icon;//图片
    	AsyncImageView icon_channel;
    	TextView txt_title;//名字
    	TextView txt_time;//时间
    	TextView txt_content;//详情
    	TextView txt_more;//更多
    }
    
   
}
