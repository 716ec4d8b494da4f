/*
 * Shows a user's order history, one row per order, with the product name, order number,
 * description, needed time, total amount and a status label. Rows are recycled through
 * convertView. Tapping the status label opens the comment screen, but only for orders whose status
 * is 2. addViewItem appends to the list given to the constructor.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravia.network.domain.OrderHisUserTable;
import com.welravia.quarterhour.activity.personcenter.CommentActivity;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.List;

public class OrderListAdapter extends ArrayAdapter<OrderHisUserTable> {
	private int mResource;
	private Context mContext;
	public List<OrderHisUserTable> list;
	
	private static String IMAGE_URL_KEY = "IMAGE_URL_KEY";

	private XListView listView;
	public OrderListAdapter(Context context, int resource, List<OrderHisUserTable> objects,XListView listview) {
		super(context, resource, objects);
		this.mResource = resource;
		this.mContext = context;
		this.list = objects;
		this.listView = listview;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);
		OrderHisUserTable myEntity = getItem(position);
		
		View view;
		// A recycled row is reused as is, and its text fields are overwritten below whenever the
		// entity is non-null.
		if (convertView == null) {
			view = mInflater.inflate(mResource, parent,false);
		} else {
			view = convertView;
		}
		
		TextView ordername = (TextView) view.findViewById(R.id.ordername);
		TextView ordernum = (TextView) view.findViewById(R.id.ordernum); 
		TextView service_info = (TextView) view.findViewById(R.id.service_info);
		TextView service_time = (TextView) view.findViewById(R.id.service_time);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView comment = (TextView) view.findViewById(R.id.comment);
		
		if(myEntity != null)
		{
			ordername.setText(myEntity.getProductname());
			ordernum.setText("订单号："+myEntity.getOrderno());
			service_info.setText(myEntity.getOrderdesc());
			service_time.setText(myEntity.getNeedtime());
			// The amount is placed between the total prefix and the currency suffix, so an amount
			// of 30 shows as the prefix, then 30, then the suffix.
			price.setText("共计：" + myEntity.getAmount() + "元");
			
			// Status 0, 1 and 2 each have a label. Any other status clears the label.
			if(myEntity.getStatus() == 0)
			{
				comment.setText("待派单");
			}
			else if(myEntity.getStatus() == 1)
			{
				comment.setText("待结单");
			}
			else if(myEntity.getStatus() == 2)
			{
				comment.setText("待评价");
			}
			else
			{
				comment.setText("");
			}
			
		}
		// A new listener is set on every bind, replacing the recycled row's listener, so the tap
		// acts on this position's order.
		comment.setOnClickListener(new phoneClick(myEntity));
		return view;
	}
	
	
	public void addViewItem(List<OrderHisUserTable> addList){
		
		// Inserting at index getCount() appends the new orders to the end.
		list.addAll(getCount(), addList);
		
	}

	
	
	 class phoneClick implements View.OnClickListener {

		private OrderHisUserTable myEntity;
			
		 public phoneClick(OrderHisUserTable entity)
		 {
			myEntity = entity;
			
		 }
		@Override
		public void onClick(View v) {
			
			// Taps on orders with any status other than 2 do nothing. For status 2 the whole order
			// goes to the comment screen as a Serializable extra under the key "order".
			if(myEntity.getStatus() == 2)
			{
				Intent intent = new Intent(mContext,CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("order",myEntity);
				intent.putExtras(bundle);
	            mContext.startActivity(intent);
			}
		}

	}

	
	
	
	
}
