/*
 * Binds ContentTable entries to rows showing picture, name, level, price, discount text, business
 * area and distance from the user. getView casts every entry to ContentTable and the context to
 * MerchantsActivity, so both must hold. The distance takes the user's position first from the
 * activity's locData, then from its latitude and longitude strings, and is shown in kilometres
 * with one decimal. Rows are reused through a ViewHolder stored in the tag.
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welravia.network.domain.ContentTable;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.text.DecimalFormat;
import java.util.List;

import net.tsz.afinal.FinalBitmap;

public class SuperCommecialAdapter extends BaseAdapter {

	private List<?> list;
	private FinalBitmap fb;
	private LayoutInflater layoutinflator;
	private Context context;
	private boolean isShowImg;

	/**
	 * The caller's list is stored itself rather than copied. The image preference is read once and
	 * defaults to true.
	 */
	public SuperCommecialAdapter(Context context, List<?> contentTableList) {
		this.context = context;
		this.list = contentTableList;
		this.fb = FinalBitmap.create(context);
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		isShowImg = Share.getInstance().getSharePreferences()
				.getBoolean("is_show_img", true);
	}
	
	public int getCount() {
		return list.size();
	}

	public Object getItem(int i) {
		return list.get(i);
	}

	public long getItemId(int position) {
		return position;
	}

	class ViewHolder {
		AsyncImageView img_icon;
		TextView txt_name;
		ShopPower ratingbar;
		ImageView priceRange_icon;
		TextView txt_price;
		TextView txt_business_area;
		TextView txt_distance;
		TextView discout_msg;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast comes before any view work, so an entry of another type throws
		// ClassCastException.
		ContentTable contentTable = (ContentTable) list.get(position);
		ViewHolder viewholder;
		if (convertView == null) {
			convertView = layoutinflator.inflate(
					R.layout.adapter_supercommecial, null);
			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView
					.findViewById(R.id.img_icon);
			viewholder.txt_name = (TextView) convertView
					.findViewById(R.id.txt_name);
			viewholder.ratingbar = (ShopPower) convertView
					.findViewById(R.id.ratingbar);
			viewholder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			viewholder.txt_business_area = (TextView) convertView
					.findViewById(R.id.txt_business_area);
			viewholder.txt_distance = (TextView) convertView
					.findViewById(R.id.txt_distance);
			viewholder.discout_msg = (TextView) convertView
					.findViewById(R.id.discout_msg);
			convertView.setTag(viewholder);

		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		
		String url = contentTable.getPicUrl();
		if(url!=null && !url.equals("")) {
			viewholder.img_icon.setPath(url);
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
		} else {
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			viewholder.img_icon.setPath(null);
		}
		MerchantsActivity activity = (MerchantsActivity) context;
		// True only when both coordinate strings parse as doubles. Null or text such as "abc"
		// gives false, which later allows the parseDouble calls to run without failing.
		boolean hasItemLoc = isNumber(contentTable.getLatitude()) && isNumber(contentTable.getLongitude());
		//计算两点间的距离
		if(hasItemLoc && activity.locData != null && activity.locData.longitude != 0.0) {
			// The points are built in microdegrees as ints, so degrees times 1E6 are truncated.
			// For example, 26.08 becomes 26080000.
			GeoPoint srGeoPoint= new GeoPoint((int) (activity.locData.latitude * 1E6),
					(int) (activity.locData.longitude * 1E6));
			// The item's coordinates are strings; hasItemLoc has checked that both parse.
			GeoPoint desGeoPoint= new GeoPoint((int) (Double.parseDouble(contentTable.getLatitude()) * 1E6),
					(int) (Double.parseDouble(contentTable.getLongitude()) * 1E6));
			//两点间的距离  单位：千米
			Double distance = DistanceUtil.getDistance(srGeoPoint, desGeoPoint)/1000;
			// "#0.0" keeps a leading zero and one decimal. For example, 1234 m divided by 1000
			// gives 1.234, which shows as "1.2" followed by the kilometre text.
			DecimalFormat df = new DecimalFormat("#0.0");
			String s_distance = df.format(distance);
			viewholder.txt_distance.setText(s_distance+"千米");
		} else if(hasItemLoc && activity.latitude != null && !activity.latitude.equals("0.0") && !activity.latitude.startsWith("4.9E-324")) {
			GeoPoint srGeoPoint= new GeoPoint((int) (Double.parseDouble(activity.latitude) * 1E6),
					(int) (Double.parseDouble(activity.longitude) * 1E6));
			GeoPoint desGeoPoint= new GeoPoint((int) (Double.parseDouble(contentTable.getLatitude()) * 1E6),
					(int) (Double.parseDouble(contentTable.getLongitude()) * 1E6));
			Double distance = DistanceUtil.getDistance(srGeoPoint, desGeoPoint)/1000;
			DecimalFormat df = new DecimalFormat("#0.0");
			String s_distance = df.format(distance);
			viewholder.txt_distance.setText(s_distance+"千米");
		} else {
			// Without both locations the distance is left blank.
			viewholder.txt_distance.setText("");
		}
		// The alias is preferred, with the content name as fallback. When both are empty, txt_name
		// is not set in this call.
		String name = contentTable.getAlias();
		if(name==null || name.equals("")) {
			name = contentTable.getContentname();
		}
		if(name!=null && !name.equals("")) {
			viewholder.txt_name.setText(name);
		}
		viewholder.ratingbar.setPower(contentTable.getContentlevel());
		// A price of exactly 0.0 is treated as no price and shows blank.
		if(contentTable.getPrice()!=0.0) {
			viewholder.txt_price.setText(String.valueOf(contentTable.getPrice()));
		} else {
			viewholder.txt_price.setText("");
		}
		
		// Here the discount text is shown plain, with no coloured prefix.
		String discout_msg = contentTable.getMessage();
		if(discout_msg!=null && !discout_msg.equals("")) {
			viewholder.discout_msg.setVisibility(View.VISIBLE);
			viewholder.discout_msg.setText(discout_msg);	
		} else {
			viewholder.discout_msg.setVisibility(View.GONE);
		}
		// Joins the centre and category as "centre/category". Only a centre gives "centre/", only
		// a category gives "category", and neither gives an empty text.
		StringBuffer str = new StringBuffer();
		String centerName = contentTable.getCenterName();
		String categoryName = contentTable.getCategoryName();
		if(centerName!=null && !centerName.equals("")) {
			str.append(centerName);
			str.append("/");
		}
		if(categoryName!=null && !categoryName.equals("")) {
			str.append(categoryName);
		}
		
		if(!str.toString().equals(""))
			viewholder.txt_business_area.setText(str.toString());
		else
			viewholder.txt_business_area.setText("");
		return convertView;
	}

	/**
	 * 创建提示框
	 */
	private void createAlterDialog(String name, final String phoneNum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(phoneNum);
		builder.setTitle(name);

		builder.setPositiveButton("呼叫", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the part before the first "/" is dialled; for example, "123/456" dials
				// "123".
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

	/**
	 * Accepts anything Double.parseDouble accepts, including "NaN", "Infinity" and numbers with
	 * surrounding spaces, and rejects null without throwing.
	 */
	private static boolean isNumber(String s) {
		if (s == null) {
			return false;
		}
		try {
			Double.parseDouble(s);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 打电话
	 */
	private void callPhone(String phoneNum) {
		// ACTION_CALL dials the number directly; on Android it needs the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
				+ phoneNum));
		context.startActivity(intent);
	}
}
