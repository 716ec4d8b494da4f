/*
 * Stand-in for the Baidu map SDK's ItemizedOverlay (com.baidu.mapapi.map), not served by any
 * registry: a layer that keeps its markers in a list, in the order they were added.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

	private final List<Item> items = new ArrayList<Item>();
	private Drawable defaultMarker;
	private MapView mapView;

	public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		this.defaultMarker = defaultMarker;
		this.mapView = mapView;
	}

	public void addItem(Item item) {
		items.add(item);
	}

	public Item getItem(int index) {
		return items.get(index);
	}

	public List<Item> getAllItem() {
		return new ArrayList<Item>(items);
	}

	public boolean removeAll() {
		items.clear();
		return true;
	}

	/** 点中第 index 个标注 */
	protected boolean onTap(int index) {
		return false;
	}

	/** 点中地图上的某一点 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}
}
