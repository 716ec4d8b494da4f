/*
 * Shows the packages from the string array aijiankang_packages as a single-choice list, with a
 * back button that finishes. An optional Long "type" extra pre-checks row type-1. Tapping row n
 * starts AiJianKangStep2Activity with type n+1 as a Long extra.
 */
package com.welravia.quarterhour.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 爱健康：好健康套餐的入口。列出 4 种套餐(类型 1 到 4)，点一项进入 AiJianKangStep2Activity。
 * Long 型 "type" 可为空；为 1 到 4 时选中对应的套餐。
 */
public class AiJianKangActivity extends CommonActivity {

	private LinearLayout l_return;
	private ListView package_list;
	private Long type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aijiankang);
		Bundle b = getIntent() == null ? null : getIntent().getExtras();
		// The instanceof check means an extra stored as an Integer or any other type is ignored,
		// and type stays null.
		if (b != null && b.get("type") instanceof Long) {
			type = (Long) b.get("type");
		}
		initView();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		package_list = (ListView) findViewById(R.id.package_list);
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		String[] packages = getResources().getStringArray(R.array.aijiankang_packages);
		package_list.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_single_choice, packages));
		package_list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// Checks type against the array length, so a type of 3 checks row index 2. A value that is
		// zero, negative or larger than the list checks nothing.
		if (type != null && type >= 1L && type <= packages.length) {
			package_list.setItemChecked(type.intValue() - 1, true);
		}
		package_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 1 行为类型 1，依此类推
				Intent intent = new Intent(AiJianKangActivity.this, AiJianKangStep2Activity.class);
				// Cast to long so the extra is stored as a Long, the same type this activity's
				// onCreate accepts.
				intent.putExtra("type", (long) (position + 1));
				startActivity(intent);
			}
		});
	}
}
