/*
 * Binds recommended ContentTable entries to rows: an icon with a default image, a coupon icon for
 * type 0, a rating, an optional highlighted discount line and a "center/category" area line. Rows
 * are recycled through a ViewHolder kept in each view's tag. A dialog helper shows a name and
 * number and can dial the first number before "/". addViewItem appends entries to the backing
 * list.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.ContentTable;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * Adapter for recommended ContentTable entries. Name, price, area and the discount line are
 * cleared or hidden when the item has no data for them.
 */
public class CaiNiXiHuanAdapter extends ArrayAdapter<ContentTable> {

	private List<ContentTable> list;
	private int mResource = -1;
	private LayoutInflater mInflater;
	private LayoutInflater layoutinflator;
	private String longitude;
	private String latitude;
	private FinalBitmap fb;
	private boolean isShowImg;
	private Context context;


	public CaiNiXiHuanAdapter(Context context, int textViewResourceId, List<ContentTable> contentTableList,
			Double longitude, Double latitude) {
		super(context, textViewResourceId, contentTableList);
		this.context = context;
		list = contentTableList;
		mResource = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		fb = FinalBitmap.create(context);
		layoutinflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// The preference is read once here, with true as the default, so a later change to it is
		// not seen by this adapter.
		isShowImg = Share.getInstance().getSharePreferences().getBoolean("is_show_img", true);
	}

	@Override
	public View getView(final int i, View convertView, ViewGroup parent) {
		ContentTable contentTable = getItem(i);
		final ViewHolder viewholder;
		if (convertView == null) {
			convertView = mInflater.inflate(mResource, parent, false);
			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView.findViewById(R.id.img_icon);
			viewholder.coupon_icon = (ImageView) convertView.findViewById(R.id.coupon_icon);
			viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewholder.ratingbar = (ShopPower) convertView.findViewById(R.id.ratingbar);
			viewholder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			viewholder.txt_business_area = (TextView) convertView.findViewById(R.id.txt_business_area);
			viewholder.txt_distance = (TextView) convertView.findViewById(R.id.txt_distance);
			viewholder.discout_msg = (TextView) convertView.findViewById(R.id.discout_msg);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}

		// A null item returns the row unchanged, so it keeps whatever a recycled row last showed.
		if (contentTable != null) {

			String url = contentTable.getPicUrl();
			if (url != null && !url.equals("")) {
				viewholder.img_icon.setDefaultImageResource(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(url);
			} else {
				viewholder.img_icon.setDefaultImageResource(R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(null);
			}

			// The null check comes before the comparison, because comparing a null Integer with 0
			// would throw on unboxing. Only type 0 shows the coupon icon.
			if (contentTable.getType() != null) {
				if (contentTable.getType() == 0) {
					viewholder.coupon_icon.setVisibility(View.VISIBLE);
				} else {
					viewholder.coupon_icon.setVisibility(View.GONE);
				}
			} else {
				viewholder.coupon_icon.setVisibility(View.GONE);
			}
			// context is the hosting screen (Zhangshang114Activity or NumberSearchActivity). Distance
			// is cleared only when there is no location fix (null or longitude 0.0) and latitude is
			// null, "0.0", or starts with "4.9E-324", the string form of Double.MIN_VALUE.
			CommonActivity zhangshangActivity = ((CommonActivity) context);
			if ((zhangshangActivity.locData == null || zhangshangActivity.locData.longitude == 0.0)
					&& (latitude == null || latitude.equals("0.0") || latitude.startsWith("4.9E-324"))) {
				viewholder.txt_distance.setText("");
			}

			// Alias is preferred over contentname. If both are empty, the name view is cleared.
			String name = contentTable.getAlias();
			if (name == null || name.equals("")) {
				name = contentTable.getContentname();
			}
			if (name != null && !name.equals("")) {
				viewholder.txt_name.setText(name);
			} else {
				viewholder.txt_name.setText("");
			}

			viewholder.ratingbar.setPower(contentTable.getContentlevel());

			// A price of 0 clears the price text.
			if (contentTable.getPrice() != 0) {
				viewholder.txt_price.setText(contentTable.getPrice() + "");
			} else {
				viewholder.txt_price.setText("");
			}
			
			final String discout_msg = contentTable.getMessage();
			// A message that is null, empty or a single space hides the line instead of showing an
			// empty prefix.
			if(discout_msg !=null && !discout_msg.equals("") && !discout_msg.equals(" ")){
				viewholder.discout_msg.setVisibility(View.VISIBLE);
				// The span covers characters 0 to 3, exactly the three-character prefix, so only
				// the prefix gets the color.
				SpannableString span1 = new SpannableString("【惠】"+discout_msg);
				span1.setSpan(new ForegroundColorSpan(viewholder.discout_msg.getResources().getColor(R.id.bnav_rg_remain_dist)), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				viewholder.discout_msg.setText(span1);
			}else{
				viewholder.discout_msg.setVisibility(View.GONE);
			}
			
			// Center and category are joined as "center/category". With only a center, for example
			// "A", the text is "A/". With only a category it is just that category.
			StringBuffer str = new StringBuffer();
			String centerName = contentTable.getCenterName();
			String categoryName = contentTable.getCategoryName();
			if (centerName != null && !centerName.equals("")) {
				str.append(centerName);
				str.append("/");
			}

			if (categoryName != null && !categoryName.equals(""))
				str.append(categoryName);

			if (!str.toString().equals("")) {
				viewholder.txt_business_area.setText(str.toString());
			} else {
				viewholder.txt_business_area.setText("");
			}
		}
		return convertView;
	}

	
	/**
	 * The dialog shows the number as its message. The call button dials only the part before the
	 * first "/", so "123/456" dials "123".
	 */
	private void createAlterDialog(String name,final String phoneNum){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum);
		builder.setTitle(name);
		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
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
	
	private void callPhone(String phoneNum){
		//使用隐式意图调用打电话意图
		Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:" + phoneNum));
		context.startActivity(intent);
	}
	
	public void addViewItem(final List<ContentTable> addList) {
		// Entries are added at the end of the backing list. This method does not notify the
		// adapter, so new rows appear only after a data change is reported.
		list.addAll(getCount(), addList);
	}

	/**
	 * Caches one row's views. It is stored as the row's tag when the row is inflated.
	 */
	class ViewHolder {
		AsyncImageView img_icon;
		ImageView coupon_icon;
		TextView txt_name;
		ShopPower ratingbar;
		TextView txt_price;
		TextView txt_business_area;
		TextView txt_distance;
		public TextView discout_msg;
		ImageView priceRange_icon;
	}

}
