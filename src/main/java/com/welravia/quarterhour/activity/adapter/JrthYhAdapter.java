/*
 * Binds a list of CouponTable entries into rows of a list view, reusing each inflated row through
 * a ViewHolder kept as the view's tag. Each row shows the coupon name on up to two lines, its
 * picture or a fallback drawable, a validity text, its code when one exists, and a status icon
 * whose handling depends on the model value given to the constructor. addViewItem appends to the
 * same list that getCount and getView read.
 */
package com.welravia.quarterhour.activity.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.CouponTable;
import com.welravia.quarterhour.util.Share;
import com.welravia.quarterhour.util.Utility;
import com.qz118114.bestso.R;

import java.util.List;

import net.tsz.afinal.FinalBitmap;

/**
 * 今日特惠优惠券
 */
public class JrthYhAdapter extends BaseAdapter {

	private Context context;
	private List<CouponTable> list;
	private LayoutInflater layoutinflator;
	private FinalBitmap fb;
	private boolean isShowImg;
	/**
	 * Picks how getView treats coupon_icon: 0 shows it only for a coupon whose total is 0, 1 hides
	 * it, and 2 shows it with a different background. Any other value leaves the icon as a
	 * recycled row had it.
	 */
	private Long model = 0L;

	public JrthYhAdapter(Context context, List<CouponTable> contentTableList, Long model) {
		this.context = context;
		this.list = contentTableList;
		this.model = model;
		this.fb = FinalBitmap.create(context);
		this.layoutinflator = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		this.isShowImg = Share.getInstance().getSharePreferences().getBoolean("is_show_img", true);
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
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// A row is inflated and its child views are looked up only once; later binds reuse the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = layoutinflator.inflate(R.layout.adapter_jrth, null);
			viewholder = new ViewHolder();
			viewholder.img_icon = (AsyncImageView) convertView.findViewById(R.id.img_icon);
			viewholder.coupon_icon = (ImageView) convertView.findViewById(R.id.coupon_icon);
			viewholder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewholder.txt_business_area = (TextView) convertView.findViewById(R.id.txt_business_area);
			viewholder.discout_msg = (TextView) convertView.findViewById(R.id.discout_msg); 
			viewholder.top_view = (LinearLayout) convertView.findViewById(R.id.top_view);
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		if (list.get(position) instanceof CouponTable) {
			CouponTable couponTable = list.get(position);

			viewholder.txt_name.setText(couponTable.getCouponName());
			
			// These are set on every bind, so a long coupon name wraps to a second line and is cut
			// with an ellipsis at the end.
			viewholder.txt_name.setSingleLine(false);
			viewholder.txt_name.setMaxLines(2);
			viewholder.txt_name.setEllipsize(TextUtils.TruncateAt.END);

			String url = couponTable.getCouponPic();
			// A null or empty picture URL still sets the path, to null, so a reused row does not
			// keep the previous coupon's path.
			if (url != null && !url.equals("")) {
				viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(url);
			} else {
				viewholder.img_icon.setImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
				viewholder.img_icon.setPath(null);
			}
			viewholder.txt_business_area.setPadding(0, Utility.dip2px(15), 0, Utility.dip2px(5));

			// Unlimited 1 shows a no-expiry text. Unlimited 0 with start "S" and end "E" gives
			// "有效期:S至E\n", and with either date null gives the bare label. Null clears the text.
			// Any other value leaves the text a recycled row had.
			if (couponTable.getUnlimited() != null) {
				if (couponTable.getUnlimited() == 1) {
					String s = "有效期：不限到期时间\n";
					viewholder.txt_business_area.setText(s);
				} else if (couponTable.getUnlimited() == 0) {
					if (couponTable.getEffectDateStart() != null && couponTable.getEffectDateEnd() != null){
						if (couponTable.getEffectDateStart() != null && couponTable.getEffectDateEnd() != null){
							String s = "有效期:" + couponTable.getEffectDateStart() + "至" + couponTable.getEffectDateEnd() + "\n";
							viewholder.txt_business_area.setText(s);
						}
					}else{
						viewholder.txt_business_area.setText("有效期:");
					}
				}
			}else{
				viewholder.txt_business_area.setText("");
			}
			Log.i("model", ""+model);
			// Only null hides the code line; an empty code still shows the "券码：" prefix.
			if (couponTable.getCode()!= null ) {
				viewholder.discout_msg.setVisibility(View.VISIBLE);
				viewholder.discout_msg.setText("券码：  "+couponTable.getCode());
			} else {
				viewholder.discout_msg.setVisibility(View.GONE);
			}
			
			// model is a Long that is unboxed here, and each branch sets the icon's visibility
			// again because rows are reused.
			if(model == 0){
				if (couponTable.getTotal() != null && couponTable.getTotal() == 0) {
					viewholder.coupon_icon.setVisibility(View.VISIBLE);
				} else {
					viewholder.coupon_icon.setVisibility(View.GONE);
				}
			}else if(model == 1){
				viewholder.coupon_icon.setVisibility(View.GONE);
				viewholder.coupon_icon.setBackgroundResource(R.drawable.ylwx);
			}else if(model == 2){
				viewholder.coupon_icon.setVisibility(View.VISIBLE);
				viewholder.coupon_icon.setBackgroundResource(R.drawable.ydqx);
			}
			
		}

		return convertView;
	}

	// 弹出对话框方法
		private void createAlterDialog(final String name, final String phoneNum) {
			// The dialog title is the name and its message is the full number string. The call
			// button dials only the part before the first "/", so "123/456" dials "123".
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
		
		//打电话方法
		private void callPhone(String phoneNum){
			// ACTION_CALL places the call at once rather than opening the dialer, and it needs the
			// CALL_PHONE permission.
			Intent intent = new Intent(Intent.ACTION_CALL , Uri.parse("tel:"+phoneNum));
			context.startActivity(intent);
		}
	
	public void addViewItem(List<CouponTable> addList) {
		// Inserting at getCount(), which is list.size(), appends to the end of the caller's list.
		// notifyDataSetChanged is not called here.
		list.addAll(getCount(), addList);
	}

	class ViewHolder {
		private AsyncImageView img_icon;
		private ImageView coupon_icon;
		private TextView txt_name;
		private TextView discout_msg;
		private TextView txt_business_area;
		private LinearLayout top_view;
	}
	
}
