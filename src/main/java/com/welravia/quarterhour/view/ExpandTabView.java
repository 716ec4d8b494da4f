/*
 * A row of equal-width text tabs, each owning a full-screen PopupWindow shown below the row.
 * setValue rebuilds tabs, views and popups together, so the three lists share indices, and
 * selectPosition holds the open tab or -1. A popup opens only through onTabClick. Every dismiss,
 * from a tap, the back key or closePopup, runs onPopupDismiss, which restores the tab, calls hide
 * on views implementing ViewBaseAction and clears the selection.
 */
package com.welravia.quarterhour.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * 下拉筛选条：一排标签，点一个标签在条下方弹出对应的筛选View，再点一次或点空白处收起。
 * 弹出时调用该View的show()，收起时调用hide()（ViewBaseAction）。
 */
public class ExpandTabView extends LinearLayout {

	private static final int COLOR_NORMAL = 0xFF333333;
	private static final int COLOR_SELECTED = 0xFFFF6600;

	private ArrayList<TextView> mTabs = new ArrayList<TextView>();
	private ArrayList<View> mViews = new ArrayList<View>();
	private ArrayList<PopupWindow> mPopups = new ArrayList<PopupWindow>();
	/**
	 * -1 means no popup is open; only onTabClick sets a real index and onPopupDismiss resets it.
	 */
	private int selectPosition = -1;

	public ExpandTabView(Context context) {
		super(context);
		init();
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
	}

	/**
	 * 设置标签个数和每个标签弹出的View
	 */
	public void setValue(int tabCount, ArrayList<View> viewArray) {
		// The open popup is dismissed before the lists it refers to are cleared.
		closePopup();
		removeAllViews();
		mTabs.clear();
		mViews.clear();
		mPopups.clear();
		if (viewArray == null) {
			return;
		}
		Context context = getContext();
		// Extra views, or an excess count, are ignored; for example, tabCount 4 with 3 views gives
		// 3 tabs.
		int count = Math.min(tabCount, viewArray.size());
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
				getResources().getDisplayMetrics());
		// The filter view takes half the screen height; the rest of the popup is the dimmed area.
		int popupViewHeight = (int) (getResources().getDisplayMetrics().heightPixels * 0.5);
		for (int i = 0; i < count; i++) {
			final int position = i;
			TextView tab = new TextView(context);
			tab.setGravity(Gravity.CENTER);
			tab.setSingleLine(true);
			tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			tab.setTextColor(COLOR_NORMAL);
			tab.setPadding(padding / 2, padding, padding / 2, padding);
			tab.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onTabClick(position);
				}
			});
			// Width 0 with weight 1 gives each tab an equal share of the row.
			addView(tab, new LinearLayout.LayoutParams(0,
					ViewGroup.LayoutParams.WRAP_CONTENT, 1));
			mTabs.add(tab);

			View view = viewArray.get(i);
			// A view can have only one parent, so it is detached first; this lets the same views
			// be passed to setValue again.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			// 下拉View自己接住点击，点在它的空白处不会收起
			view.setClickable(true);
			mViews.add(view);

			// 弹出内容：上面是筛选View，下面半透明的空白处点了收起
			FrameLayout container = new FrameLayout(context);
			// 50% black fills the screen below the filter view; tapping there closes the popup.
			container.setBackgroundColor(0x80000000);
			container.addView(view, new FrameLayout.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, popupViewHeight, Gravity.TOP));
			container.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					onPressBack();
				}
			});
			PopupWindow popup = new PopupWindow(container,
					ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			// A background drawable lets outside touches and the back key dismiss the popup on
			// older Android versions.
			popup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			// Focusable so the popup receives the back key and is dismissed by it.
			popup.setFocusable(true);
			popup.setOutsideTouchable(true);
			popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					onPopupDismiss(position);
				}
			});
			mPopups.add(popup);
		}
	}

	public void setTitle(String title, int position) {
		if (position >= 0 && position < mTabs.size()) {
			mTabs.get(position).setText(title);
		}
	}

	public String getTitle(int position) {
		if (position >= 0 && position < mTabs.size()
				&& mTabs.get(position).getText() != null) {
			return mTabs.get(position).getText().toString();
		}
		return "";
	}

	/**
	 * 收起正在显示的下拉View
	 * 
	 * @return 有下拉View被收起时返回true
	 */
	public boolean onPressBack() {
		return closePopup();
	}

	private boolean closePopup() {
		if (selectPosition >= 0 && selectPosition < mPopups.size()
				&& mPopups.get(selectPosition).isShowing()) {
			mPopups.get(selectPosition).dismiss();
			return true;
		}
		return false;
	}

	private void onTabClick(int position) {
		// Worked out before closePopup, which changes isShowing. A second tap on the open tab only
		// closes it; a tap on another tab closes the old popup and opens the new one.
		boolean wasOpen = selectPosition == position
				&& mPopups.get(position).isShowing();
		closePopup();
		if (wasOpen) {
			return;
		}
		selectPosition = position;
		mTabs.get(position).setTextColor(COLOR_SELECTED);
		mTabs.get(position).setSelected(true);
		mPopups.get(position).showAsDropDown(this);
		View view = mViews.get(position);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).show();
		}
	}

	private void onPopupDismiss(int position) {
		mTabs.get(position).setTextColor(COLOR_NORMAL);
		mTabs.get(position).setSelected(false);
		View view = mViews.get(position);
		if (view instanceof ViewBaseAction) {
			((ViewBaseAction) view).hide();
		}
		// Cleared only when it still names this tab, so a dismiss callback for an old tab cannot
		// wipe the selection of a newly opened one.
		if (selectPosition == position) {
			selectPosition = -1;
		}
	}
}
