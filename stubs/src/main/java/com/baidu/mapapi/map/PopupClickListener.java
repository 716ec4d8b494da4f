/*
 * Stand-in for the Baidu map SDK's PopupClickListener (com.baidu.mapapi.map), not served by any
 * registry.
 */
package com.baidu.mapapi.map;

public interface PopupClickListener {

	void onClickedPopup(int index);
}
