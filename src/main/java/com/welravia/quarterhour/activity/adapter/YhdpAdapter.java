/*
 * Binds a list of ContentReportTable records into list rows, each showing an identifier, a star
 * rating with its numeric score and a comment text. getView reuses rows through a ViewHolder kept
 * in the row's tag, and it fills every field on every call, so a recycled row never keeps values
 * from an earlier record. addViewItem appends more records to the same list that the adapter
 * reads.
 */
package com.welravia.quarterhour.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.welravia.network.domain.ContentReportTable;
import com.qz118114.bestso.R;

import java.util.List;

public class YhdpAdapter extends BaseAdapter {

	private Context context;
	private List<ContentReportTable> list;
	private LayoutInflater layoutinflator;
	private String longitude;
	private String latitude;

	public YhdpAdapter(Context context, List<ContentReportTable> contentTableList) {
		this.context = context;
		this.list = contentTableList;
		layoutinflator = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		Log.i("size", list.size() + "");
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
		if (convertView == null) {
			// The row is inflated with no parent, so the layout's root layout parameters are not
			// applied here; the list sets them when it attaches the row.
			convertView = layoutinflator.inflate(R.layout.adapter_yhdp, null);
			viewholder = new ViewHolder();
			viewholder.userid = (TextView) convertView.findViewById(R.id.userid);
			viewholder.ratingbar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			viewholder.Score = (TextView) convertView.findViewById(R.id.score);
			viewholder.Comment = (TextView) convertView.findViewById(R.id.comment);
			// The holder is stored in the tag so the getTag branch below can skip the findViewById
			// lookups when a row is reused.
			convertView.setTag(viewholder);
		} else {
			viewholder = (ViewHolder) convertView.getTag();
		}
		// 复杂列表
		ContentReportTable cr = list.get(position);
		// Each field has an else branch that clears it, because a reused row would otherwise still
		// show the previous record's text.
		if (cr.getBandisdn() != null) {
			viewholder.userid.setText(cr.getBandisdn() + "");
		} else {
			viewholder.userid.setText("");
		}
		if (cr.getReportLevel() != null) {
			// The stored level is ten times the star value: a level of 45 gives 4.5 stars and the
			// score text "4.5"; a null level shows zero stars and an empty score.
			viewholder.ratingbar.setRating((float) (cr.getReportLevel() / 10.0));
			viewholder.Score.setText((float) (cr.getReportLevel() / 10.0) + "");
		} else {
			viewholder.ratingbar.setRating(0f);
			viewholder.Score.setText("");
		}
		if (cr.getReportMsg() != null) {
			viewholder.Comment.setText(cr.getReportMsg());
		} else {
			viewholder.Comment.setText("");
		}
		return convertView;
	}

	class ViewHolder {
		TextView Score;
		TextView Comment;
		RatingBar ratingbar;
		TextView userid;
	}

	public void addViewItem(List<ContentReportTable> addList) {
		// Inserting at getCount(), which is the list size, appends to the end; this method does
		// not notify observers itself.
		list.addAll(getCount(), addList);

	}
}
