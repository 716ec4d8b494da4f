/*
 * Reuses YhdpListActivity for the leaf-category list and adds one step. When the service-detail
 * task (code 15) succeeds, its url and product are packed into a bundle and ServiceDetailActivity
 * is started.
 */
package com.welravia.quarterhour.activity.convenience;

import android.content.Intent;
import android.os.Bundle;

import com.welravia.quarterhour.activity.YhdpListActivity;

/**
 * 末级分类(isleaf 为 0)的服务列表。Long 型 "type" 是分类 id；列表和分页由 YhdpListActivity 完成，
 * 点进的服务详情(类型 15)在这里打开 ServiceDetailActivity。
 */
public class ServicesListActivity extends YhdpListActivity {

	@Override
	public void updateViews(int asyncUpdateType, int result) {
		if (asyncUpdateType == 15 && result == 1) {
			Intent intent = new Intent(this, ServiceDetailActivity.class);
			Bundle b = new Bundle();
			b.putString("url", getServiceDetailTask.getUrl());
			b.putSerializable("product", getServiceDetailTask.getProduct());
			intent.putExtras(b);
			startActivity(intent);
		}
		// Runs for every callback, code 15 included, so the parent's own handling still happens
		// after the detail screen is launched.
		super.updateViews(asyncUpdateType, result);
	}
}
