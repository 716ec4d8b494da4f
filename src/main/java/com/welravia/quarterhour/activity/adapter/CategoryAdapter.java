/*
 * Shows up to eight categories as grid cells, each with a name and an icon loaded asynchronously.
 * getView binds a recycled or newly inflated cell through a ViewHolder and puts click and
 * long-click handlers on the icon. Both handlers call jumpToMerchantsActivity, which opens the
 * merchant list for the tapped category. The type string given at construction decides which host
 * activity the context is cast to and which extras the intent carries, so the context must be that
 * activity.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.angel.devil.view.AsyncImageView;
import com.welravia.network.domain.CategoryTable;
import com.welravia.quarterhour.activity.MerchantsActivity;
import com.welravia.quarterhour.activity.YiZhiFuZhuanQuActivity;
import com.welravia.quarterhour.tabhost.PageHome;
import com.qz118114.bestso.R;

import java.util.List;

/**
 * 
 * 页面适配器 此类用于设置页面
 */

public class CategoryAdapter extends BaseAdapter {
	/**
	 * Read by position in getView and in jumpToMerchantsActivity; entries past index seven stay in
	 * the list but never get a cell.
	 */
	private List<CategoryTable> list; // 对应表
	LayoutInflater layoutinflator; // 界面加载器
	/**
	 * Routing key for taps: "1" casts the context to PageHome, "2" to YiZhiFuZhuanQuActivity, and
	 * any other value makes a tap start nothing. It must not be null when a tap arrives.
	 */
	private String type;
	private Context context;

	public CategoryAdapter(Context context, List<CategoryTable> list,
			String type) {
		this.list = list;
		this.context = context;
		this.type = type;
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// Caps the grid at eight cells: a list of 12 categories shows its first 8, and a list of 5
		// shows all 5.
		return list.size() <= 8 ? list.size() : 8;
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * The listeners are set again on every bind, so a recycled cell opens the category at its
	 * current position, not the one it first showed.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final View view;
		ViewHolder viewholder;
		final CategoryTable categoryTable = list.get(position);
		if (convertView == null) {
			viewholder = new ViewHolder();
			view = layoutinflator.inflate(R.layout.gridview_item, null);
			viewholder.img_async = (AsyncImageView) view
					.findViewById(R.id.img_async);

			viewholder.txt_name = (TextView) view.findViewById(R.id.txt_name);
			view.setTag(viewholder);
		} else {
			view = convertView;
			viewholder = (ViewHolder) convertView.getTag();
		}
		viewholder.txt_name.setText(categoryTable.getCategoryname());
		// The placeholder is set before the path so that it is in place when loading starts.
		viewholder.img_async.setDefaultImageResource(R.drawable.icon_def);
		viewholder.img_async.setPath(categoryTable.getCategoryicon());

		viewholder.img_async.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// A long press opens the merchant list and then animates the icon; returning true
				// consumes the event, so the click listener does not also fire.
				jumpToMerchantsActivity(list, position);
				Animation anim = AnimationUtils.loadAnimation(context, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_top);
				v.startAnimation(anim);
				return true;
			}
		});
		viewholder.img_async.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A plain tap plays the same slide-out animation first, then opens the same
				// merchant list.
				Animation anim = AnimationUtils.loadAnimation(context, com.baidu.navisdk.R.anim.nsdk_anim_rg_slide_out_top);
				v.startAnimation(anim);
				jumpToMerchantsActivity(list, position);
			}
		});

		viewholder.img_async.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the touch unconsumed, so the view's normal click and
				// long-click handling still runs.
				return false;
			}

		});

		return view;
	}

	/**
	 * Both branches add latitude and longitude only when the host's locData is set, so
	 * MerchantsActivity may receive no location.
	 */
	private void jumpToMerchantsActivity(List<CategoryTable> categoryTableList,
			int position) {
		CategoryTable categoryTable = categoryTableList.get(position);
		Long categoryid = categoryTable.getCategoryid();
		if (type.equals("1")) {
			PageHome context = (PageHome) this.context;
			Intent intent = new Intent(context, MerchantsActivity.class);
			if(context.locData != null){
				intent.putExtra("latitude", context.locData.latitude);
				intent.putExtra("longitude", context.locData.longitude);
			}
			intent.putExtra("categoryid", categoryid);
			context.startActivity(intent);
		} else if (type.equals("2")) {
			YiZhiFuZhuanQuActivity context = (YiZhiFuZhuanQuActivity) this.context;
			Intent intent = new Intent(context, MerchantsActivity.class);
			if(context.locData != null){
				intent.putExtra("latitude", context.locData.latitude);
				intent.putExtra("longitude", context.locData.longitude);
			}
			// A category id of 998 is sent without a categoryid extra, and every other id is
			// passed on. In this branch yizhifu and caterytype are both set to 0L.
			if (categoryid != 998) {
				intent.putExtra("categoryid", categoryid);
			}
			intent.putExtra("yizhifu", 0L);
			intent.putExtra("caterytype", 0L);
			context.startActivity(intent);
		}
	}

	// 一个优化用的类
	class ViewHolder {

		AsyncImageView img_async;

		TextView txt_name;
		ImageButton imagebuttom;
	}

}
