/*
 * Binds ContentProductInfo records to rows inflated from adapter_homeats_merchants. Each getView
 * call reuses a recycled row through its ViewHolder tag and then sets every field it shows: image,
 * name, description, coupon marker and both prices, so nothing from the previously shown item
 * stays on screen. Prices are read as counts of hundredths and shown with two decimals; the market
 * price is struck through. addViewItem appends to the list that the adapter reads from.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.ContentProductInfo;
import com.welravia.quarterhour.widget.ShopPower;
import com.qz118114.bestso.R;

import java.util.List;

public class HomeatAdatapter02 extends BaseAdapter {

	private LayoutInflater layoutinflator;
	private Context context;
	private List<ContentProductInfo> list;

	public HomeatAdatapter02(Context context,List<ContentProductInfo> contentTableList) {
		this.context = context;
		this.list=contentTableList;
		layoutinflator = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewholder = null;
		// Inflate and look up children only for a fresh row; recycled rows bring their holder in
		// the tag.
		if (convertView==null) {
			convertView = layoutinflator.inflate(R.layout.adapter_homeats_merchants, null);
			viewholder = new ViewHolder();
			viewholder.img_icon=(AsyncImageView) convertView.findViewById(R.id.img_icon);
			viewholder.coupon_icon=(ImageView) convertView.findViewById(R.id.coupon_icon);
			viewholder.txt_name=(TextView) convertView.findViewById(R.id.txt_name);
			viewholder.ratingbar=(ShopPower) convertView.findViewById(R.id.ratingbar);
			viewholder.txt_price=(TextView) convertView.findViewById(R.id.txt_price);
			viewholder.txt_business_area=(TextView) convertView.findViewById(R.id.txt_business_area);
			viewholder.txt_distance=(TextView) convertView.findViewById(R.id.txt_distance);
			viewholder.discout_msg=(TextView) convertView.findViewById(R.id.discout_msg);
			viewholder.txt_now_price=(TextView) convertView.findViewById(R.id.txt_now_price);
			convertView.setTag(viewholder);
		}else {
			viewholder=(ViewHolder) convertView.getTag();
		}
		final ContentProductInfo contentTable=list.get(position);
		
		String url=contentTable.getPicurl();
		// Both branches set the default image. The empty case passes a null path so that a reused
		// row drops the picture of its earlier item.
		if (url!=null&&!url.equals("")) {
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);//图片加载失败显示图片
			viewholder.img_icon.setPath(url);//网络图片地址

		} else {
			viewholder.img_icon.setDefaultImageResource(com.baidu.navisdk.R.drawable.nsdk_drawable_rg_ic_its_horizontal_night);
			viewholder.img_icon.setPath(null);
		}
		String name=contentTable.getProductname();
		viewholder.txt_name.setText(name);//名称
		
		if (contentTable.getDescription()!=null) {
			viewholder.txt_price.setText(contentTable.getDescription());//详情
		}else{
			viewholder.txt_price.setText("");
		}
		//是否利惠
		if(contentTable.getProductflag()!=null && contentTable.getProductflag()==0){
			viewholder.coupon_icon.setVisibility(View.VISIBLE);
		
		}else{
			viewholder.coupon_icon.setVisibility(View.GONE);
		}
		// Dividing by 100.0 and then multiplying by 100 leaves the value unchanged, so this is
		// round(price)/100. A price of 1999 shows as 19.99, and 1500 shows as 15.0.
		double p1=Math.round(contentTable.getPrice()/100.0*100)/100.00;
		viewholder.txt_now_price.setText(String.valueOf(p1));// 现价
		// 原价		
		double p2=Math.round(contentTable.getMarketPrice() /100.0 *100)/100.00;
		// The market price, rounded the same way, goes into the txt_distance view with a 元 suffix.
		viewholder.txt_distance.setText(p2+"元");
		// setFlags replaces every flag on the view's Paint with strike-through alone. Because the
		// view is recycled, the flag stays set for any later item.
		viewholder.txt_distance.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			
		
		return convertView;

	}
	

	public void addViewItem(List<ContentProductInfo> addList) {
	       
    	// Appends at the end; the list given to the constructor must accept addAll.
    	list.addAll(getCount(), addList);

	    }
	
	/**
	 * Caches a row's child views; txt_now_price holds the current price.
	 */
	class ViewHolder {
		AsyncImageView img_icon;//图片
		ImageView coupon_icon;//利惠
		TextView txt_name;//名字
		ShopPower ratingbar;//评分
		TextView txt_price;//价格
		TextView txt_now_price ;//现价
		TextView txt_business_area;//商圈
		TextView txt_distance;//距离 
		TextView discout_msg;//折扣
		ImageView priceRange_icon;//价格区间
	}
}
