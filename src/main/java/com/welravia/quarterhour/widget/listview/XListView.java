/*
 * ListView with a pull-down refresh header and a load-more footer, both built in code.
 * onTouchEvent turns vertical drags at the top of the list into header height changes. On release
 * it either starts a refresh through onRefresh or collapses the header. The footer calls
 * onLoadMore when tapped or when scrolling stops at the end, and the caller ends each phase with
 * stopRefresh or stopLoadMore. The list registers itself as its own scroll listener and forwards
 * events to any listener given to setOnScrollListener.
 */
package com.welravia.quarterhour.widget.listview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welravia.quarterhour.listener.AbOnListViewListener;

/**
 * 下拉刷新、上拉加载更多的ListView。
 * 列表头部始终有一个刷新头（未下拉时高度为0），所以调用方的行号要减1；
 * 尾部有一个“查看更多”行，可加载时点击它或滚动到底部会回调onLoadMore。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/** 下拉距离与头部高度的比例，拉得越远越“重” */
	private static final float OFFSET_RATIO = 1.8f;

	/**
	 * The header states only change the hint text; mHeaderState lets setHeaderState skip rewriting
	 * the same text.
	 */
	private static final int HEADER_NORMAL = 0;
	private static final int HEADER_READY = 1;
	private static final int HEADER_REFRESHING = 2;

	/**
	 * Only FOOTER_LOADING changes the footer text; any other value shows the default hint.
	 */
	private static final int FOOTER_NORMAL = 0;
	private static final int FOOTER_LOADING = 2;

	/**
	 * Raw Y of the previous touch event; -1 means no gesture is in progress, and the next event
	 * sets it.
	 */
	private float mLastY = -1;
	private AbOnListViewListener mListViewListener;
	private AbsListView.OnScrollListener mScrollListener;

	// 头部：外层容器的高度随下拉变化，内容固定在底部
	private LinearLayout mHeaderView;
	private TextView mHeaderHintView;
	private TextView mHeaderTimeView;
	/**
	 * Full header content height, 60dp. Pulling the visible height beyond it arms the refresh.
	 */
	private int mHeaderViewHeight;
	private int mHeaderState = HEADER_NORMAL;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from a release past full height until stopRefresh. It blocks a second onRefresh and
	 * keeps the header open.
	 */
	private boolean mPullRefreshing = false;

	// 尾部
	private LinearLayout mFooterView;
	private TextView mFooterHintView;
	private boolean mEnablePullLoad;
	/**
	 * True from startLoadMore until stopLoadMore or setPullLoadEnable; it blocks repeated
	 * onLoadMore calls.
	 */
	private boolean mPullLoading;
	/**
	 * Ensures addFooterView runs only on the first setAdapter call.
	 */
	private boolean mIsFooterReady = false;

	public XListView(Context context) {
		super(context);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initWithContext(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initWithContext(context);
	}

	private int dp(float value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
				getResources().getDisplayMetrics());
	}

	private void initWithContext(Context context) {
		// Calls super because the overridden setOnScrollListener only stores the caller's
		// listener; this keeps the list's own load-more check attached.
		super.setOnScrollListener(this);

		// 刷新头
		mHeaderViewHeight = dp(60);
		mHeaderView = new LinearLayout(context);
		mHeaderView.setOrientation(LinearLayout.VERTICAL);
		mHeaderView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		LinearLayout headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		mHeaderHintView = new TextView(context);
		mHeaderHintView.setText("下拉刷新");
		mHeaderHintView.setTextColor(Color.DKGRAY);
		mHeaderHintView.setGravity(Gravity.CENTER);
		mHeaderTimeView = new TextView(context);
		mHeaderTimeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		mHeaderTimeView.setTextColor(Color.GRAY);
		mHeaderTimeView.setGravity(Gravity.CENTER);
		mHeaderTimeView.setVisibility(View.GONE);
		headerContent.addView(mHeaderHintView);
		headerContent.addView(mHeaderTimeView);
		// The content has a fixed 60dp height while the outer header starts at 0. With bottom
		// gravity, growing the outer height reveals the content from its bottom edge.
		mHeaderView.addView(headerContent, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, mHeaderViewHeight));
		mHeaderView.setLayoutParams(new AbsListView.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, 0));
		// Added as a non-selectable header so it sits at position 0.
		addHeaderView(mHeaderView, null, false);

		// 加载更多
		mFooterView = new LinearLayout(context);
		mFooterView.setOrientation(LinearLayout.VERTICAL);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterHintView = new TextView(context);
		mFooterHintView.setText("查看更多");
		mFooterHintView.setTextColor(Color.DKGRAY);
		mFooterHintView.setGravity(Gravity.CENTER);
		mFooterHintView.setPadding(0, dp(12), 0, dp(12));
		mFooterView.addView(mFooterHintView, new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Hidden until setPullLoadEnable(true), so by default the footer row shows nothing.
		mFooterHintView.setVisibility(View.GONE);
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 尾部只加一次，并且要在头部之后，保证行号从1开始
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	/**
	 * 是否允许下拉刷新
	 */
	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			// Collapses any partly pulled header but leaves mPullRefreshing as it is.
			setHeaderVisibleHeight(0);
		}
	}

	/**
	 * 是否允许加载更多；不允许时尾部行不显示内容
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mPullLoading = false;
			mFooterHintView.setVisibility(View.GONE);
			mFooterHintView.setOnClickListener(null);
			mFooterHintView.setClickable(false);
		} else {
			// 调用方加载完一页后重新打开加载更多(不一定调用 stopLoadMore)
			mPullLoading = false;
			setFooterState(FOOTER_NORMAL);
			mFooterHintView.setVisibility(View.VISIBLE);
			// Sets a new click listener on every enable. A tap calls startLoadMore, which ignores
			// taps while a load runs.
			mFooterHintView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/**
	 * 结束刷新，收起头部
	 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
		}
		// Resets the hint and collapses the header even when no refresh was running.
		setHeaderState(HEADER_NORMAL);
		setHeaderVisibleHeight(0);
	}

	/**
	 * 结束加载更多
	 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
		}
		setFooterState(FOOTER_NORMAL);
	}

	/**
	 * 设置头部显示的上次刷新时间
	 */
	public void setRefreshTime(String time) {
		mHeaderTimeView.setText("最后更新：" + time);
		mHeaderTimeView.setVisibility(View.VISIBLE);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 给子类用：同一组回调的另一种写法 */
	protected void setListViewListener(AbOnListViewListener l) {
		// Both setters write the same field, so the listener set last receives the callbacks.
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(AbsListView.OnScrollListener l) {
		// 自己的滚动监听要保留，调用方的监听另外转发
		mScrollListener = l;
	}

	private void setHeaderVisibleHeight(int height) {
		// A drag upward past zero gives a negative height; clamping stops at a collapsed header.
		if (height < 0) {
			height = 0;
		}
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		if (lp == null) {
			lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		}
		// Skips setLayoutParams, and the relayout it asks for, when the height has not changed.
		if (lp.height != height) {
			lp.height = height;
			mHeaderView.setLayoutParams(lp);
		}
	}

	private int getHeaderVisibleHeight() {
		ViewGroup.LayoutParams lp = mHeaderView.getLayoutParams();
		return lp == null ? 0 : lp.height;
	}

	private void setHeaderState(int state) {
		if (state == mHeaderState) {
			return;
		}
		switch (state) {
		case HEADER_READY:
			mHeaderHintView.setText("松开刷新数据");
			break;
		case HEADER_REFRESHING:
			mHeaderHintView.setText("正在加载...");
			break;
		default:
			mHeaderHintView.setText("下拉刷新");
			break;
		}
		mHeaderState = state;
	}

	private void setFooterState(int state) {
		if (state == FOOTER_LOADING) {
			mFooterHintView.setText("正在加载...");
		} else {
			mFooterHintView.setText("查看更多");
		}
	}

	private void updateHeaderHeight(float delta) {
		// delta has already been divided by OFFSET_RATIO, so a 90px drag adds 50px.
		setHeaderVisibleHeight((int) delta + getHeaderVisibleHeight());
		// During a refresh the hint keeps the refreshing text while the header is dragged.
		if (mEnablePullRefresh && !mPullRefreshing) {
			if (getHeaderVisibleHeight() > mHeaderViewHeight) {
				setHeaderState(HEADER_READY);
			} else {
				setHeaderState(HEADER_NORMAL);
			}
		}
		// Keeps the list pinned to the header while the header grows.
		setSelection(0);
	}

	private void resetHeaderHeight() {
		// 刷新中停在头部完整高度，否则收起
		if (mPullRefreshing && getHeaderVisibleHeight() >= mHeaderViewHeight) {
			setHeaderVisibleHeight(mHeaderViewHeight);
		} else if (!mPullRefreshing) {
			setHeaderVisibleHeight(0);
		}
	}

	private void startLoadMore() {
		// Does nothing when load-more is off or a load is running, so a tap or scroll stop gives
		// at most one onLoadMore until the load ends.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		setFooterState(FOOTER_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Sets a start point when the DOWN event did not reach this method before a move.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// Handles the drag only at the top of the list, and only when the header is already
			// open (so dragging up shrinks it) or the finger moves down. Returning true stops the
			// list from scrolling at the same time.
			if (mEnablePullRefresh && getFirstVisiblePosition() == 0
					&& (getHeaderVisibleHeight() > 0 || deltaY > 0)) {
				// 在顶部继续下拉：拉出刷新头
				updateHeaderHeight(deltaY / OFFSET_RATIO);
				return true;
			}
			break;
		// UP, CANCEL and every other action end the gesture.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0 && getHeaderVisibleHeight() > 0) {
				// A refresh starts only on release beyond full height with refresh enabled and
				// none running. With a 120px header, a release at 130px calls onRefresh and
				// settles at 120px, while a release at 100px collapses to 0.
				if (mEnablePullRefresh && !mPullRefreshing
						&& getHeaderVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					setHeaderState(HEADER_REFRESHING);
					setHeaderVisibleHeight(mHeaderViewHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					resetHeaderHeight();
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在底部（尾部行可见）时自动加载更多
		if (scrollState == OnScrollListener.SCROLL_STATE_IDLE && mEnablePullLoad
				&& getAdapter() != null
				&& getLastVisiblePosition() >= getAdapter().getCount() - 1) {
			startLoadMore();
		}
		// Forwards after the own check, so the caller still gets every scroll state change.
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/**
	 * 下拉刷新、加载更多的回调
	 */
	public interface IXListViewListener extends AbOnListViewListener {
	}
}
