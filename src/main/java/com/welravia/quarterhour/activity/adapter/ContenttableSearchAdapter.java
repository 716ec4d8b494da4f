/*
 * Shows business search results, one row per item, with the address and each phone number on its
 * own tappable line. getView inflates a new row on every call. It splits the phone field on spaces
 * and adds one phone_item view per part, built by getItemInputView. Tapping a number line or its
 * call icon goes to onClickPhoneItem, which opens the dialog from createAlterDialog. The dialog's
 * positive button hands the number to callPhone, which starts a call intent.
 */
package com.welravia.quarterhour.activity.adapter;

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

import com.welravia.network.domain.ContentTable;
import com.qz118114.bestso.R;

import java.util.List;

public class ContenttableSearchAdapter extends ArrayAdapter<ContentTable> {

	private int mResource = -1;
	private LayoutInflater mInflater;

	/**
	 * These view fields are reassigned on each getView call, so they refer only to the row built
	 * most recently.
	 */
	private TextView txt_name;
	private TextView txt_address;
	private LinearLayout layout_info;

	public boolean isCheck = false;

	private Context mContext;
	/**
	 * The same list given to the superclass; addViewItem appends to it directly.
	 */
	private List<ContentTable> list; // 对应表

	public ContenttableSearchAdapter(Context context, int textViewResourceId,
			List<ContentTable> objects) {
		super(context, textViewResourceId, objects);
		mResource = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		this.list = objects;
		mContext = context;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ContentTable itemsTable = getItem(position);

		View view;

		FavBusinessAdapter.ViewHolder viewholder = null;

		// A fresh row is inflated every time and convertView is ignored, so phone lines added to
		// layout_info never build up across reused rows.
		view = mInflater.inflate(mResource, parent, false);

		txt_name = (TextView) view.findViewById(R.id.s_name);
		txt_address = (TextView) view.findViewById(R.id.s_address);
		layout_info = (LinearLayout) view.findViewById(R.id.layout_info);
		view.setTag(viewholder);

		// 添加电话号码信息框
		String phone = itemsTable.getPhone();
		if (phone != null) {
			// Splitting is on single spaces. "123 456" gives two lines, but "123  456" also gives
			// an empty middle part; that line shows no number, and tapping it shows the
			// not-recorded toast.
			String[] split = phone.split(" ");
			if (split.length > 0) {
				for (int i = 0; i < split.length; i++) {
					View itemInputView = getItemInputView(split[i]);
					itemInputView.setOnClickListener(new onClickPhoneItem(
							split[i]));
					ImageView is_call = (ImageView) itemInputView.findViewById(R.id.is_call);
					is_call.setOnClickListener(new onClickPhoneItem(
							split[i]));
					layout_info.addView(itemInputView);
				}
			}
		}

		if (itemsTable.getAddress() != null) {
			txt_address.setText(itemsTable.getAddress());
		} else {
			txt_address.setText(" ");
		}

		return view;
	}

	/**
	 * Inserts at getCount(), which is the end, writing straight into the backing list. The caller
	 * must call notifyDataSetChanged before the list view shows the new rows.
	 */
	public void addViewItem(List<ContentTable> addList) {
		list.addAll(getCount(), addList);
	}

	/**
	 * Inflates one phone_item view with no parent and sets its number text. It gets full width and
	 * a 15-pixel bottom margin, which spaces the stacked numbers.
	 */
	private View getItemInputView(String phonenumber) {

		// 获取添加布局资源
		View inputView = mInflater.inflate(R.layout.phone_item, null);
		// 设置号码文本
		TextView editNum = (TextView) inputView.findViewById(R.id.s_call);
		editNum.setText(phonenumber);

		// 设置每个ADDViewItem之间的间距
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

		lp.setMargins(0, 0, 0, 15);
		inputView.setLayoutParams(lp);

		return inputView;

	}

	/**
	 * Holds one number. The same number backs both the line and its call icon, so either opens the
	 * same dialog.
	 */
	class onClickPhoneItem implements View.OnClickListener {
		String phoneNumber = null;

		public onClickPhoneItem(String string) {
			phoneNumber = string;
		}

		@Override
		public void onClick(View v) {
			// A null or empty number shows a toast instead of opening a dialog.
			if (phoneNumber != null && !phoneNumber.equals("")) {
				createAlterDialog("呼叫" + phoneNumber, phoneNumber);
			} else {
				Toast toast = Toast.makeText(mContext, "抱歉，暂未收录该商户号码",
						Toast.LENGTH_SHORT);
				toast.show();
			}
		}

	}

	/**
	 * name becomes the dialog title and the number its message. Only the positive button dials;
	 * the negative one just dismisses.
	 */
	private void createAlterDialog(String name, final String phoneNum) {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(phoneNum);
		builder.setTitle(name);
		builder.setPositiveButton("拨打电话",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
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

	private void callPhone(String phoneNum) {
		// ACTION_CALL places the call directly without the dialer screen, and the app needs the
		// CALL_PHONE permission for it.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		mContext.startActivity(intent);
	}
}
