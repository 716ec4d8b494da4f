/*
 * Drop-down adapter for an AutoCompleteTextView that suggests previously used account strings.
 * AccountFilter matches typed text against the data list and publishes the matches into
 * resultList, which getCount, getItem and getView read. Tapping a row copies it into the text box.
 * The delete button removes the account from both lists and saves what remains through ApkUtil
 * under "usedAccounts".
 */
package com.welravia.quarterhour.util;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import com.qz118114.bestso.R;

import java.util.ArrayList;
import java.util.List;

public class UsedAccountsAdapter extends BaseAdapter implements Filterable {

	private List<String> data;
	private LayoutInflater inflater;
	private AutoCompleteTextView view;// 自动联想的文本输入框
	private List<String> resultList = new ArrayList(); // matched result
	private AccountFilter filter;
	private Activity act;

	public UsedAccountsAdapter(Activity act, List<String> data,
			AutoCompleteTextView view) {
		this.data = data;
		this.act = act;
		this.inflater = LayoutInflater.from(act);
		this.view = view;
	}

	@Override
	public int getCount() {
		// Caps the drop-down at five rows, e.g. 8 matches show 5.
		if (resultList != null && resultList.size() > 0)
			return Math.min(5, resultList.size());
		else
			return 0;
	}

	@Override
	public Object getItem(int position) {
		return resultList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_drop_menu, null);
			holder = new ViewHolder();
			holder.textNumber = (TextView) convertView
					.findViewById(R.id.text_item_phone);
			holder.btn_del = (ImageButton) convertView
					.findViewById(R.id.btn_item_del);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// getCount never exceeds resultList's size, so position is a valid index here.
		final String account = resultList.get(position);
		Log.i("uadapter", account + "?");
		holder.textNumber.setText(account);
		holder.textNumber.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				view.setText(account);
				// Puts the cursor after the inserted text, e.g. at index 5 for "alice".
				view.setSelection(account.length());
				notifyDataSetInvalidated();
			}
		});
		holder.btn_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removes the account from the visible matches and the backing list, persists the
				// shorter list, then redraws.
				resultList.remove(account);
				data.remove(account);
				ApkUtil.saveStringArray(act, "usedAccounts", data);
				notifyDataSetChanged();
			}
		});
		return convertView;
	}

	@Override
	public Filter getFilter() {
		if (filter == null) {
			filter = new AccountFilter();
		}
		return filter;
	}

	class ViewHolder {
		TextView textNumber;
		public ImageButton btn_del;
	}

	private class AccountFilter extends Filter {
		List<String> list;

		{
			// The instance initializer binds the filter to the same list object as data, so later
			// deletions affect later filtering.
			list = data;
		}

		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			FilterResults results = new FilterResults();
			ArrayList<String> resultList = new ArrayList<String>();

			// Null, empty or a lone-space String constraint returns the whole data list object
			// itself, not a copy.
			if (null == constraint || " ".equals(constraint)
					|| constraint.length() <= 0) {
				resultList.addAll(data);
				results.values = data;
				results.count = data.size();
			} else {
				// 循环数组，匹配
				for (int i = 0; i < list.size(); i++) {
					// Uses a case-insensitive substring match on the trimmed input but skips an
					// exact match, e.g. typing "abc" lists "abcd" but not "abc".
					if (list.get(i).toLowerCase()
							.contains(constraint.toString().toLowerCase().trim())
							&& !list.get(i).toLowerCase().equals(constraint.toString().toLowerCase())) {
						resultList.add(list.get(i));
					}
				}

				results.values = resultList;
				results.count = resultList.size();
			}
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
				FilterResults results) {
			// Runs on the UI thread. Zero matches invalidate the adapter instead of refreshing it.
			resultList = (ArrayList<String>) results.values;
			Log.i("resultList", resultList.size() + "");
			if (results.count > 0) {
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}

}
