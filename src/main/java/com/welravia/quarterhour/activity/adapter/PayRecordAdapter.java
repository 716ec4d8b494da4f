/*
 * Lists payment records with one freshly inflated row each, showing the payment date, the amount
 * with a leading minus sign, and the name of the payment channel.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.welravia.network.domain.UserPayRecord;
import com.qz118114.bestso.R;

import java.util.List;

public class PayRecordAdapter extends ArrayAdapter<UserPayRecord> {

	/**
	 * Indexed by channel code: codes 1 and 2 have names, and code 0 maps to empty text.
	 */
	private String[] channelType = {"","手机话费","第三方支付" };
	
	public PayRecordAdapter(Context context, int resource,
			List<UserPayRecord> payRecordList) {
		super(context, resource, payRecordList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

 		convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_renewals_record, null);
		TextView tv_renewals_date = (TextView)convertView.findViewById(R.id.tv_renewals_date);
		TextView tv_renewals_money = (TextView)convertView.findViewById(R.id.tv_renewals_money);
		TextView tv_pay_account = (TextView)convertView.findViewById(R.id.tv_pay_account);
		// Keeps only the first ten characters of the pay time, i.e. the yyyy-MM-dd part, so the
		// stored time must be at least ten characters long.
		tv_renewals_date.setText(getItem(position).getPayTime().subSequence(0, 10));
		tv_renewals_money.setText("-"+getItem(position).getPayAmount());
		// Channel codes of 3 and above show the fallback label instead of indexing the array.
		if(getItem(position).getPayChannel() < 3)
			tv_pay_account.setText(channelType[getItem(position).getPayChannel()].toString());
		else 
			tv_pay_account.setText("其他");
		
		return convertView;
	}
	
	
}
