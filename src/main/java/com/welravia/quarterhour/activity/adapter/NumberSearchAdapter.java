/*
 * Binds search results into list rows that show the item's name, address and VIP badge. Each row
 * also gets one clickable phone row for every comma-separated number in the item's phone string.
 * Tapping a phone row or its call icon opens a confirmation dialog on the host activity's parent.
 * Confirming starts a call through a tel: intent sent from the adapter's context. addViewItem
 * appends new results to the same list given to the constructor.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welravia.network.domain.ItemsTable;
import com.qz118114.bestso.R;

import java.util.List;

public class NumberSearchAdapter extends ArrayAdapter<ItemsTable>
{
	/**
	 * Row layout id passed to the constructor; -1 only until the constructor runs.
	 */
	private int mResource = -1;
	private LayoutInflater mInflater;
	private List<ItemsTable> list;
	public boolean isCheck = false;
	private Activity activity = null; 
	private Context mContext;
	
	private boolean isvip = false;
	
	/**
	 * These view fields are reassigned on every getView call, so they only ever point at the row
	 * being built at that moment.
	 */
	private TextView txt_name;
	private TextView txt_address;
	private LinearLayout layout_info;
	private ImageView ic_isvip;
	

	public NumberSearchAdapter(Context context, int textViewResourceId, List<ItemsTable> objects,Activity activity) {
		super(context, textViewResourceId, objects);
		this.mResource = textViewResourceId;
		this.mInflater = LayoutInflater.from(context);
		this.list = objects;
		this.mContext = context;
		this.activity = activity;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ItemsTable num = getItem(position);
		
		FavBusinessAdapter.ViewHolder viewholder = null;
		
		// A fresh view every time, since phone rows are appended to layout_info
		View view = mInflater.inflate(mResource, parent, false);
		   ic_isvip = (ImageView) view.findViewById(R.id.ic_isvip);
		   txt_name = (TextView) view.findViewById(R.id.s_name);
		   txt_address = (TextView) view.findViewById(R.id.s_address);
		   layout_info = (LinearLayout) view.findViewById(R.id.layout_info);
		   
		   view.setTag(viewholder);
		   
		   if(num.getPhone() != null)
		   {
			   // Splitting drops trailing empty parts, so "a,b," yields two rows. An empty phone
			   // string yields one row with empty text, and tapping it shows the toast.
			   String[] numbers = num.getPhone().split(",");
			   
				// A string made only of commas splits to an empty array, and then no phone rows
				// are added.
				if(numbers.length > 0)
				{
					View inputView;
					for (int i = 0; i < numbers.length; i++) {
						inputView = getItemInputView(numbers[i]);
						// The row and its call icon each get their own listener for the same
						// number, so a tap on either one opens the same dialog.
						inputView.setOnClickListener(new onClickPhoneItem(numbers[i])); 
						ImageView is_call = (ImageView) inputView.findViewById(R.id.is_call);
						is_call.setOnClickListener(new onClickPhoneItem(numbers[i])); 
						layout_info.addView(inputView);
					}
				}
				
		   }	
		   
		   // A null flag, or any value other than 0 or 1, leaves the badge with the visibility the
		   // layout gives it, because the view is freshly inflated.
		   if(num.getIsVip() != null)
		   {
			   if(num.getIsVip() == 0L)
			   {
				   ic_isvip.setVisibility(View.GONE);
			   }
			   else
			   {
				   if(num.getIsVip() == 1L)
				   {
					   ic_isvip.setVisibility(View.VISIBLE);
				   }  
			   }
		   }
		   
		   

		   txt_name.setText(num.getName());
		   // A null address is shown as a single space instead of being left unset.
		   if(num.getAddress() != null)
		   {
			   txt_address.setText(num.getAddress());
		   }
		   else
		   {
			   txt_address.setText(" ");
		   }
		   
	      return view;
	}
	
	/**
	 * Inserting at index getCount() appends the new items to the end of the list.
	 */
	public void addViewItem(List<ItemsTable> addList){
		list.addAll(getCount(), addList);
	}
	
	
	/**
	 * Each listener keeps the one number it was built with, so every phone row dials its own
	 * number.
	 */
	class onClickPhoneItem implements View.OnClickListener
	{
	
		String phoneNumber = null;
	
		public onClickPhoneItem(String no)
		{
			phoneNumber = no;
		}
	
		@Override
		public void onClick(View v) {
			
			// A null or empty number shows a toast instead of a dialog. Otherwise the dialog title
			// is the prefix followed by the number.
			if(phoneNumber == null || phoneNumber.equals(""))
			{
				Toast.makeText(mContext, "抱歉，暂未收录该商户号码", Toast.LENGTH_SHORT).show();
			}
			else
			{
				createAlterDialog("呼叫"+phoneNumber,phoneNumber);
			}
			
			
		}
		
	}
	

	
	
	private View getItemInputView(String phonenumber)
	{
		// The view is inflated without a parent, so explicit LinearLayout params are set below.
		// The 15 px bottom margin spaces the stacked phone rows apart.
		View inputView = mInflater.inflate(R.layout.phone_item, null);
		
		TextView editNum = (TextView) inputView.findViewById(R.id.s_call);
		
		editNum.setText(phonenumber);
		
	    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	    
	    lp.setMargins(0, 0, 0, 15);
	    
		inputView.setLayoutParams(lp);
	
	return inputView;
	}
	
	
	private void createAlterDialog(String name,final String phoneNum)
	{

		// The builder uses activity.getParent(), so this only works when the activity is embedded
		// inside a parent activity.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.getParent());
		builder.setMessage(phoneNum);
		builder.setTitle(name);
		builder.setPositiveButton("拨打电话", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//拨打电话
				callPhone(phoneNum);
				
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
		// ACTION_CALL places the call directly, without going through the dialer screen, and needs
		// the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL,
				Uri.parse("tel:"+phoneNum));
		mContext.startActivity(intent);
	}
	
	
}
