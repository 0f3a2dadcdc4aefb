/*
 * Adds pull-to-refresh and tap-to-load-more to a ListView. Touch moves drive the int state through
 * idle (3), pulling (0), release-to-refresh (1) and refreshing (2), and updateHeaderState redraws
 * the header for each. The header's top padding either hides it or lets it follow the finger.
 * Releasing in state 1 starts a RefreshTask, and tapping the footer starts a LoadMoreTask; both
 * tasks read the listeners and flags here and reset the header or footer when done.
 */
package com.velravik.dvr.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velravik.dvr.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 特殊ListView
 * <p>
 * 具备两个功能:
 * <p>
 * 1.下拉刷新功能
 * <p>
 * 2.上拉加载功能（需底部上拉视图才能实现，而不是滑动到底部自动上拉）
 * <p>
 * 要用此视图记得：<br>
 * 1. 调用setRefreshListener实现下拉刷新<br>
 * 2. 调用setLoadMoreListener实现上拉加载（会添加底部视图，若不需要则无法实现上拉加载）<br>
 * 3. 调用setScrollStateListener等于想获取onScrollStateChanged回调<br>
 */
public class PullRefreshListView extends ListView implements AbsListView.OnScrollListener {
	Context context;

	/*************************************************
	 * ↓↓↓↓↓↓↓↓↓↓↓↓↓ 1. Pull to refresh field ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
	 *************************************************/
	// View of header for application of pull to refresh
	private View headerView;

	private ImageView arrowImage;

	private ProgressBar headerProgress;

	private TextView headerText;

	private TextView headerTime;

	private Animation rotateAnimation;

	/**
	 * Turned on only by setRefreshListener; until then onTouchEvent hands every event straight to
	 * ListView.
	 */
	private boolean refreshEnabled = false;

	/**
	 * 头部状态：0 下拉中，1 松开刷新，2 正在刷新，3 未拖动
	 */
	int state;

	/**
	 * 刷新状态下
	 */
	boolean isRefreshing = false;

	/*************************************************
	 * ↓↓↓↓↓↓↓↓↓↓↓↓↓ 2. Load more field ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
	 *************************************************/
	private View footerView;

	private ProgressBar footerProgress;

	private TextView footerText;

	/**
	 * Set by LoadMoreTask before loading and cleared after it; FooterClickListener ignores taps
	 * while it is true.
	 */
	boolean isLoadingMore = false;

	/*************************************************
	 * ↓↓↓↓↓↓↓↓↓↓↓↓↓ 3. Listener field ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
	 *************************************************/
	LoadMoreListener loadMoreListener;

	private ScrollStateListener scrollStateListener;

	RefreshListener refreshListener;

	/*************************************************
	 * ↓↓↓↓↓↓↓↓↓↓↓↓↓ 4. Debug field ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
	 *************************************************/
	private boolean debugEnabled = false;

	private String TAG = PullRefreshListView.class.getSimpleName();

	/*************************************************
	 * ↓↓↓↓↓↓↓↓↓↓↓↓↓ 4. Other field ↓↓↓↓↓↓↓↓↓↓↓↓↓↓↓
	 *************************************************/

	/**
	 * 首次接触屏幕的y坐标
	 */
	private int startY = 0;

	/**
	 * True once the current gesture has a start point taken at the top of the list; ACTION_UP
	 * clears it so the next gesture takes a new one.
	 */
	private boolean hasStartY;

	/**
	 * Updated by onScroll; a pull can only begin while position 0, which is the header, is the
	 * first visible item.
	 */
	private int firstVisibleItem;

	/**
	 * Measured once in init; the header's top padding is -headerHeight when hidden and 0 when
	 * fully shown.
	 */
	private int headerHeight = 0;

	public PullRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 初始化下拉刷新
	 * 
	 * @param context
	 */
	private void init(Context context) {
		super.setOnScrollListener(this);
		this.context = context;
		LayoutInflater inflater = LayoutInflater.from(context);
		headerView = inflater.inflate(R.layout.xlistview_header, null);
		arrowImage = (ImageView) headerView.findViewById(R.id.res_iv_arrow);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.res_pb_header_loading);
		headerText = (TextView) headerView.findViewById(R.id.res_tv_header_tip);
		headerTime = (TextView) headerView.findViewById(R.id.res_tv_header_time);
		headerTime.setText(getCurrentTime());
		// The arrow turns 180 degrees about its own centre in 250 ms and, with fill-after, stays
		// turned until clearAnimation.
		rotateAnimation = new RotateAnimation(0.0f, -180.0f,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(250);
		rotateAnimation.setFillAfter(true);

		// The header is measured before any layout pass so its height is known now; the height
		// spec is exact for a positive layout height and unspecified otherwise.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = 0;
		ViewGroup.LayoutParams p = headerView.getLayoutParams();
		if (p == null) {
			p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
		int childWidthSpec = ViewGroup.getChildMeasureSpec(w, 0, p.width);
		int lpHeight = p.height;
		if (lpHeight > 0) {
			h = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
		} else {
			h = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		headerView.measure(childWidthSpec, h);
		headerHeight = headerView.getMeasuredHeight();
		// A top padding of minus the full height pushes the header's content out of view while it
		// stays in the list.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		addHeaderView(headerView);

		footerView = inflater.inflate(R.layout.xlistview_footer, null);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.res_pb_footer_loading);
		footerText = (TextView) footerView.findViewById(R.id.res_tv_footer_tip);
		// Only the footer's text is clickable, and the footer view is not added to the list until
		// setLoadMoreListener.
		footerText.setOnClickListener(new FooterClickListener(this));
		state = 3;
		updateHeaderState();
	}

	/**
	 * States 0 and 3 share the hidden-header look; 1 only turns the arrow and changes the text,
	 * leaving padding to onTouchEvent; 2 shows the spinner, stamps the time and opens the header.
	 */
	final void updateHeaderState() {
		switch (state) {
		case 0:
		case 3:
			arrowImage.setVisibility(View.VISIBLE);
			headerProgress.setVisibility(View.GONE);
			headerText.setText(R.string.fresh_pull_to);
			headerView.setPadding(0, 0 - headerHeight, 0, 0);
			break;
		case 1:
			arrowImage.clearAnimation();
			arrowImage.startAnimation(rotateAnimation);
			headerText.setText(R.string.release_refresh);
			break;
		case 2:
			arrowImage.clearAnimation();
			arrowImage.setVisibility(View.GONE);
			headerProgress.setVisibility(View.VISIBLE);
			headerText.setText(R.string.in_refresh);
			headerTime.setText(getCurrentTime());
			headerView.setPadding(0, 0, 0, 0);
			break;
		}
	}

	private static String getCurrentTime() {
		SimpleDateFormat format = new SimpleDateFormat("", Locale.SIMPLIFIED_CHINESE);
		format.applyPattern("yyyy/MM/dd HH:mm:ss");
		return format.format(System.currentTimeMillis());
	}

	// ------------------------公开方法---------------------------

	/**
	 * 下拉刷新
	 */
	public final void refresh() {
		state = 2;
		updateHeaderState();
		new RefreshTask(this, context).startTask();
	}

	/**
	 * 设置load more回调
	 * 
	 * @param loadMoreListener
	 */
	public final void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
		// The footer is added but hidden; resetFooter or showFooterLoading makes it visible.
		addFooterView(footerView);
		footerView.setVisibility(View.GONE);
	}

	/**
	 * 设置下拉刷新回调监听器
	 * 
	 * @param refreshListener
	 */
	public final void setRefreshListener(RefreshListener refreshListener) {
		this.refreshListener = refreshListener;
		refreshEnabled = true;
	}

	/**
	 * 设置滚动状态监听器
	 * 
	 * @param scrollStateListener
	 */
	public final void setScrollStateListener(ScrollStateListener scrollStateListener) {
		this.scrollStateListener = scrollStateListener;
	}

	/**
	 * 重设底部视图
	 */
	public final void resetFooter() {
		// INVISIBLE keeps the spinner's space, so the footer text does not shift between the
		// loading and idle looks.
		footerProgress.setVisibility(View.INVISIBLE);
		footerText.setText(R.string.click_load_more);
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * 展示底部刷新
	 */
	public final void showFooterLoading() {
		footerProgress.setVisibility(View.VISIBLE);
		footerText.setText(R.string.in_loading);
		footerView.setVisibility(View.VISIBLE);
	}

	/**
	 * 底部视图隐藏
	 */
	public final void hideFooter() {
		footerView.setVisibility(View.GONE);
	}

	// ------------------------OnScrollListener接口---------------------------
	@Override
	public void onScroll(AbsListView view, int first, int vCount, int tCount) {
		this.firstVisibleItem = first;
		if (debugEnabled) {
			Log.i(TAG, "onScroll:" + first + " " + vCount + " " + tCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Scroll state changes are not passed on while the header is in the refreshing state 2.
		if (null != this.scrollStateListener && state != 2) {
			this.scrollStateListener.onScrollStateChange(scrollState);
		}
		if (debugEnabled) {
			Log.i(TAG, "onScrollStateChanged:" + scrollState);
		}
	}

	// ------------------------OnTouchEvent---------------------------
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (debugEnabled) {
			Log.i(TAG, "onTouchEvent");
		}
		// 正在刷新时直接消耗事件(不处理touch事件)
		if (isRefreshing) {
			// Returning true without calling ListView stops the list from scrolling during a
			// refresh.
			return true;
		}
		// 若没有设置刷新监听则直接交给父类处理
		if (!refreshEnabled)
			return super.onTouchEvent(ev);
		// 处理touch事件
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A start point is taken only while the header row is first visible; otherwise
			// ACTION_MOVE takes one once the list reaches the top.
			if (firstVisibleItem == 0 && !hasStartY) {
				startY = (int) ev.getY();
				hasStartY = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			// Releasing short of the threshold hides the header again; releasing past it starts
			// the refresh.
			if (state == 0) {
				state = 3;
				updateHeaderState();
			} else if (state == 1) {
				state = 2;
				updateHeaderState();
				new RefreshTask(this, context).startTask();
			}
			hasStartY = false;
			break;
		case MotionEvent.ACTION_MOVE:
			int y = (int) ev.getY();
			if (firstVisibleItem == 0 && !hasStartY) {
				startY = y;
				hasStartY = true;
			}

			// Dragging back below the threshold in state 1 returns to pulling, or to idle once the
			// finger is at or above the start point.
			if (state == 1 && ((y - startY) / 3 < headerHeight)) {
				if (y - startY > 0) {
					state = 0;
					updateHeaderState();
				} else if (y - startY <= 0) {
					state = 3;
					updateHeaderState();
				}
			}
			// Pull distance is (y - startY) / 3 in integer division, so the finger travels three
			// times the header height: with headerHeight 60, a 200 px drag gives 66 and enters
			// state 1, while 150 px gives 50 and stays in state 0.
			if (state == 0 && ((y - startY) / 3 > headerHeight)) {
				state = 1;
				updateHeaderState();
			}
			// Any downward move from idle starts a pull, even a 1 px one, once this gesture has a
			// start point at the top.
			if (state == 3 && hasStartY && (y - startY > 0)) {
				if (debugEnabled)
					Log.i(TAG, "start drag");
				state = 0;
				updateHeaderState();
			}

			if (state == 0 || state == 1) {
				if (debugEnabled) {
					Log.i(TAG, "state == PULL_TO_REFRESH");
				}
				// Padding follows the divided distance: with headerHeight 60 and a 120 px drag,
				// padding is 40 - 60 = -20, so two thirds of the header shows.
				headerView.setPadding(0, (y - startY) / 3 + -1 * headerHeight, 0, 0);
			}
			break;
		}
		// Every handled event still reaches ListView, so the list scrolls normally beside the
		// header logic.
		return super.onTouchEvent(ev);
	}

}
