/*
 * Static screen whose only behaviour is a back button that finishes the activity.
 */
package com.welravia.quarterhour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 活动规则：建议有礼(AdvisePresent)的规则说明，只有静态文字。
 */
public class HoudgzActivity extends CommonActivity {

	private LinearLayout l_return;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_houdgz);
		initView();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		// Finishing returns to whichever screen started this one.
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
