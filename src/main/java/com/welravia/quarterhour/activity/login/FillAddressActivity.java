/*
 * Inflates the fill_address layout and, in findView, looks up the tv_next text view into the next
 * field; onCreate calls findView, initView and initListener in that order.
 */
package com.welravia.quarterhour.activity.login;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.qz118114.bestso.R;

public class FillAddressActivity extends Activity {
	private TextView next;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fill_address);
		findView();
		initView();
		initListener();
	}

	private void initView() {
		
	}

	private void initListener() {
		
		
	}

	private void findView() {
		next=(TextView) findViewById(R.id.tv_next);
		
		
		
	}

	

}
