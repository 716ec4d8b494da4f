/*
 * Lists received push messages with their time and content. Rows are reused through convertView,
 * and each row stores its message object as the view's tag.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welravia.network.domain.PushMsgHis;
import com.qz118114.bestso.R;

import java.util.List;

public class PushMsgAdapter extends BaseAdapter {

	private int resourceId;
	private Context mContext;
	private List<PushMsgHis> pushMsgHisList;
	
	public PushMsgAdapter(Context context, int resource,List<PushMsgHis> pushMsgHisList) 
	{
	
			// The list is held directly, and getCount and getItem read it on every call, so it
			// must not be null.
			resourceId = resource;
			
			mContext = context;
			
			this.pushMsgHisList = pushMsgHisList;
		
	}

	@Override
	public int getCount() {
		return pushMsgHisList.size();
	}

	@Override
	public Object getItem(int position) {
		 return pushMsgHisList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The item id is just the position, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		  PushMsgHis temp;
	      
	      if (convertView == null){
	    	   
	    	  // A new row is inflated only when there is none to reuse; both text fields are
	    	  // rewritten below on every bind.
	    	  convertView = LayoutInflater.from(mContext).inflate(resourceId,null);
	    	   
	      }
	     
	      temp = pushMsgHisList.get(position);
	      
	       
	      TextView tv_pushTime = (TextView)convertView.findViewById(R.id.tv_pushTime);
	      
	      TextView tv_pushContent = (TextView) convertView.findViewById(R.id.tv_pushContent);
	      
	      // A null or empty push time shows a fixed placeholder timestamp instead of blank text.
	      tv_pushTime.setText(temp.getPushTime() ==  null || temp.getPushTime().toString().equals("") ? "2013-11-28 10:00" : temp.getPushTime().toString());
	      
	      tv_pushContent.setText(temp.getContent());
	     
	      //设置Item的数据
	     
	      convertView.setTag(temp);
	       
	      return convertView;
	}

}
