/*
 * Shows ProductTable entries through an ArrayAdapter, filling each row with the product name, fee,
 * info, ability level and phone text, and loading the logo through an ImageLoader that each
 * adapter creates for itself. The row layout is the resource passed to the constructor. Rows are
 * reused, but their views are looked up again on every call. phoneClick and dialog form a call
 * path: a click with a non-empty number asks for confirmation, and confirming starts the call.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welravia.network.domain.ProductTable;
import com.welravia.quarterhour.activity.convenience.ImageLoader;
import com.welravia.quarterhour.widget.listview.XListView;
import com.qz118114.bestso.R;

import java.util.List;

public class ServiceListAdapter extends ArrayAdapter<ProductTable> {
	private int mResource;
	private Context mContext;

	private static String IMAGE_URL_KEY = "IMAGE_URL_KEY";

	public List<ProductTable> list;

	public ImageLoader imageLoader;

	private XListView listView;

	/**
	 * The same list object goes to the ArrayAdapter and to the list field, so addViewItem changes
	 * what the adapter shows.
	 */
	public ServiceListAdapter(Context cxt, int resource,
			List<ProductTable> myEntityList, XListView listView) {
		super(cxt, resource, myEntityList);
		mResource = resource;
		mContext = cxt;
		list = myEntityList;
		this.listView = listView;
		imageLoader = new ImageLoader(cxt);
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater mInflater = LayoutInflater.from(mContext);

		ProductTable myEntity = getItem(position);
		View view;

		if (convertView == null) {
			// Inflating against the parent with attachToRoot false applies the parent's layout
			// params and leaves attaching the row to the list view.
			view = mInflater.inflate(mResource, parent, false);
		} else {
			view = convertView;
		}

		ImageView proico = (ImageView) view.findViewById(R.id.proico);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView price = (TextView) view.findViewById(R.id.price);
		TextView info = (TextView) view.findViewById(R.id.info);
		TextView area = (TextView) view.findViewById(R.id.level);
		TextView telnum = (TextView) view.findViewById(R.id.telnum);
		ImageView view1 = (ImageView) view.findViewById(R.id.call);

		// A null entry leaves a reused row's text and image as they were.
		if (myEntity != null) {
			name.setText(myEntity.getProductname());
			price.setText(myEntity.getFeeinfo());
			info.setText(myEntity.getProductinfo());
			area.setText(myEntity.getAbilitylevel());
			telnum.setText(myEntity.getTelinfo());
			imageLoader.DisplayImage(myEntity.getProductlogo() ,proico);
		}
		return view;
	}

	public void addViewItem(List<ProductTable> addList) {
		// Inserting at getCount() appends to the end of the list. The list is changed directly
		// rather than through ArrayAdapter.add, so this method sends no change notification.
		list.addAll(getCount(), addList);
	}

	protected void dialog(final String phonenum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		// The number is joined into text that is parsed as HTML before it is shown.
		Spanned s = Html.fromHtml("您确定要拨打" + phonenum);
		builder.setMessage(s);
		builder.setTitle("提示");
		builder.setPositiveButton("确定",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Unlike the "/" split in the other adapters, the whole number text goes
						// into the tel: URI.
						Intent intent = new Intent(Intent.ACTION_CALL, Uri
								.parse("tel:" + phonenum));
						mContext.startActivity(intent);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton("取消",
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}

				});
		builder.create().show();
	}

	/**
	 * Each listener carries one number. A null or empty number does nothing on click, so no dialog
	 * opens.
	 */
	class phoneClick implements View.OnClickListener {
		private String phonenum;

		public phoneClick(String phonenum) {
			this.phonenum = phonenum;
		}

		@Override
		public void onClick(View v) {
			if (phonenum != null && !phonenum.equals("")) {
				dialog(phonenum);
			}
		}

	}
}
