/*
 * Centers a map on the coordinates from the string extras "longitude" and "latitude" and marks
 * that point with icon_map. An optional "dname" extra is shown as a label above the map. If the
 * coordinates cannot be parsed, it shows a toast and leaves the map unset. The map view follows
 * the activity's pause, resume and destroy.
 */
package com.welravia.quarterhour.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welravia.quarterhour.activity.base.CommonActivity;
import com.qz118114.bestso.R;

/**
 * 在地图上标出一个位置："longitude"、"latitude"(字符串形式的经纬度)，可选 "dname"(地址)。
 */
public class OverlayActivity extends CommonActivity {

	private LinearLayout l_return;
	private TextView tv_dname;
	private MapView mMapView;
	private String longitude;
	private String latitude;
	private String dname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_overlay);
		if (getIntent() != null) {
			longitude = getIntent().getStringExtra("longitude");
			latitude = getIntent().getStringExtra("latitude");
			dname = getIntent().getStringExtra("dname");
		}
		initView();
	}

	@Override
	protected void initView() {
		l_return = (LinearLayout) findViewById(R.id.l_return);
		tv_dname = (TextView) findViewById(R.id.tv_dname);
		mMapView = (MapView) findViewById(R.id.bmapView);
		l_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// A null, empty or whitespace-only name hides the label entirely.
		if (dname != null && !dname.trim().equals("")) {
			tv_dname.setText(dname);
			tv_dname.setVisibility(View.VISIBLE);
		} else {
			tv_dname.setVisibility(View.GONE);
		}

		GeoPoint point;
		// Double.parseDouble throws on a null or non-numeric extra. Either case lands in the
		// catch, and no center or marker is set.
		try {
			// GeoPoint 用整数微度，例如纬度 26.08 为 26080000
			point = new GeoPoint((int) (Double.parseDouble(latitude) * 1e6),
					(int) (Double.parseDouble(longitude) * 1e6));
		} catch (Exception e) {
			Toast.makeText(this, "经纬度信息有误，无法在地图展示！", Toast.LENGTH_SHORT).show();
			// Returning here skips all map setup, so a bad coordinate shows the map in its default
			// state.
			return;
		}
		MapController mMapController = mMapView.getController();
		mMapController.enableClick(true);
		// Fixed zoom level 16, applied before centering on the point.
		mMapController.setZoom(16);
		mMapController.setCenter(point);
		mMapView.setBuiltInZoomControls(true);

		ItemizedOverlay<OverlayItem> overlay = new ItemizedOverlay<OverlayItem>(
				getResources().getDrawable(R.drawable.icon_map), mMapView);
		// dname serves as both title and snippet, and may be null when the extra was absent.
		OverlayItem item = new OverlayItem(point, dname, dname);
		item.setMarker(getResources().getDrawable(R.drawable.icon_map));
		overlay.addItem(item);
		mMapView.getOverlays().add(overlay);
		mMapView.refresh();
	}

	@Override
	protected void onPause() {
		// The map is paused before the activity and resumed after it, so the map is never active
		// while the activity is paused.
		mMapView.onPause();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onDestroy() {
		// The map is destroyed before super.onDestroy, while the activity is still valid.
		mMapView.destroy();
		super.onDestroy();
	}
}
