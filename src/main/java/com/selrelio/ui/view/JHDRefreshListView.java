/*
 * Extends HandyListView into a pull-to-refresh list with a load-more footer. The inherited touch
 * callbacks onDown, onMove and onUp drive a small state machine held in state (PULL, RELEASE,
 * LOADING, DONE_LOAD), and updateHeaderState redraws the header widgets for whichever state is
 * current. The header and footer are hidden by negative top padding equal to their measured
 * heights and are revealed by changing that padding. Both refresh and load-more call into the
 * PhotoActionListener given to setLoadListener, and onRefreshComplete must be called afterwards to
 * hide the header and footer and re-arm load-more.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.selrelio.solmevex.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class JHDRefreshListView extends HandyListView {

	/**
	 * Only decides whether the header's cancel button shows while loading; setRefreshListener sets
	 * it to true.
	 */
	boolean hasRefreshListener;
	private PhotoActionListener loadListener;
	OnLoadMoreListener refreshListener;

	private View headerView; // 头部布局
	private TextView titleView; // 头部文本
	private TextView timeView; // 刷新的时间
	private ImageView arrowView, loadingIconView, cancelView;
	private int headerHeight; // 头部高度

	private int footerHeight;

	/**
	 * Holds one of the int constants below; it starts at DONE_LOAD and is changed by the touch
	 * handlers, startRefresh, onRefreshComplete and the cancel button.
	 */
	private int state; // 当前下拉刷新状态
	/**
	 * pulling is true from the first touch seen while the first row is visible until onUp;
	 * hasLoadListener gates all pull handling and startRefresh.
	 */
	private boolean pulling, hasLoadListener;
	private RotateAnimation rotateUpAnimation, rotateDownAnimation;
	private Animation loadingAnimation;
	/**
	 * Set when the arrow has turned up on entering PULL, so that RELEASE knows it must turn the
	 * arrow back down.
	 */
	private boolean flipped;
	private int startY;// 手按下时的坐标
	private ListViewfooterView footerView;

	// 状态枚举值
	static final public int PULL = 0;// 下拉
	static final public int RELEASE = 1;// 松开
	static final public int LOADING = 2;// 正在刷新
	static final public int DONE_LOAD = 3;// 下拉刷新完成
	static final public int LOADMORE = 4;// 加载更多
	/**
	 * loadMore runs only when enableLoadMore was called, loadMoreReady is true and loadingMore is
	 * false; loadMore clears the first and sets the second, and onRefreshComplete restores both.
	 */
	protected boolean loadingMore = false;
	protected boolean loadMoreReady = true;
	protected boolean loadMoreEnabled = false;

	/**
	 * Measures a view before layout so its height can be read for the padding offsets. A positive
	 * layout height is used exactly, otherwise the height is unspecified so the view reports its
	 * natural height; a view with no params is treated as MATCH_PARENT wide and WRAP_CONTENT high.
	 */
	private static void measureView(View view) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		if (params == null) {
			params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}

		int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, params.width);
		int heightSpec = params.height;
		if (heightSpec > 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(heightSpec, MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		}
		view.measure(widthSpec, heightSpec);
	}

	public JHDRefreshListView(Context context) {
		super(context);
		initView();
	}

	public JHDRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public JHDRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	/**
	 * Runs from every constructor, so the header, footer and animations exist before any touch
	 * handler reads them.
	 */
	private void initView() {
		headerView = inflater.inflate(R.layout.include_pull_to_refreshing_header, null);
		titleView = (TextView) headerView.findViewById(R.id.refreshing_header_htv_title);
		timeView = (TextView) headerView.findViewById(R.id.refreshing_header_htv_time);
		arrowView = (ImageView) headerView.findViewById(R.id.refreshing_header_iv_arrow);
		loadingIconView = (ImageView) headerView.findViewById(R.id.refreshing_header_iv_loading);
		cancelView = (ImageView) headerView.findViewById(R.id.refreshing_header_iv_cancel);
		// Tapping cancel only hides the header; it calls no listener and does not reset
		// loadMoreReady.
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				state = DONE_LOAD;
				updateHeaderState();
			}
		});
		// Measured before any padding is set, so getMeasuredHeight below returns the full header
		// height.
		measureView(headerView);
		addHeaderView(headerView);// 加入头部布局

		footerView = new ListViewfooterView(context);
		measureView(footerView);
		addFooterView(footerView);
		footerHeight = footerView.getMeasuredHeight();
		// The footer is pushed up by twice its height, e.g. a 60 px footer gets top padding -120,
		// so it stays out of view until loadMore sets the padding to 0.
		footerView.setPadding(0, -2 * footerHeight, 0, 0);
		headerHeight = headerView.getMeasuredHeight();
		// Minus the header height slides the header fully above the list; onMove shrinks this as
		// the finger drags.
		headerView.setPadding(0, -1 * headerHeight, 0, 0);
		headerView.invalidate();
		titleView.setText("下拉刷新");
		String time = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		timeView.setText("最后刷新: " + time);
		// The arrow turns about its centre. fillAfter keeps the final angle after the animation ends.
		rotateUpAnimation = new RotateAnimation(0.0F, -180.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateUpAnimation.setInterpolator(new LinearInterpolator());
		rotateUpAnimation.setDuration(250L);
		rotateUpAnimation.setFillAfter(true);
		rotateDownAnimation = new RotateAnimation(-180.0F, 0.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
		rotateDownAnimation.setInterpolator(new LinearInterpolator());
		rotateDownAnimation.setDuration(200L);
		rotateDownAnimation.setFillAfter(true);
		loadingAnimation = AnimationUtils.loadAnimation(context, R.anim.loading);
		// Idle state; onMove leaves it for RELEASE as soon as the finger drags below startY.
		state = DONE_LOAD;
		hasLoadListener = false;
	}

	/**
	 * A function used to update the header to match the current state of the
	 * manager.
	 */
	private void updateHeaderState() {
		// PULL turns the arrow up, RELEASE turns it back only when flipped is set, LOADING pins
		// the header open and spins the loading icon, and DONE_LOAD slides the header out of view
		// again.
		switch (state) {
		case PULL:
			arrowView.setVisibility(View.VISIBLE);
			loadingIconView.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.GONE);
			arrowView.clearAnimation();
			arrowView.startAnimation(rotateUpAnimation);
			loadingIconView.clearAnimation();
			titleView.setText("松开刷新");
			break;

		case RELEASE:
			arrowView.setVisibility(View.VISIBLE);
			loadingIconView.setVisibility(View.GONE);
			titleView.setVisibility(View.VISIBLE);
			timeView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.GONE);
			loadingIconView.clearAnimation();
			arrowView.clearAnimation();
			if (flipped) {
				flipped = false;
				arrowView.clearAnimation();
				arrowView.startAnimation(rotateDownAnimation);
				titleView.setText("下拉刷新");
			} else {
				titleView.setText("下拉刷新");
			}
			break;

		case LOADING:
			// Zero padding shows the whole header while loading, whatever the drag distance was.
			headerView.setPadding(0, 0, 0, 0);
			loadingIconView.setVisibility(View.VISIBLE);
			arrowView.setVisibility(View.GONE);
			loadingIconView.clearAnimation();
			loadingIconView.startAnimation(loadingAnimation);
			arrowView.clearAnimation();
			titleView.setText("正在刷新...");
			timeView.setVisibility(View.VISIBLE);
			// The cancel button is offered only once setRefreshListener has been called.
			if (hasRefreshListener) {
				cancelView.setVisibility(View.VISIBLE);
			} else {
				cancelView.setVisibility(View.GONE);
			}
			break;

		case DONE_LOAD:
			headerView.setPadding(0, -1 * headerHeight, 0, 0);
			loadingIconView.setVisibility(View.GONE);
			arrowView.clearAnimation();
			loadingIconView.clearAnimation();
			// Resets the arrow image; its visibility is left as the previous state set it.
			arrowView.setImageResource(R.drawable.ic_common_droparrow);
			titleView.setText("下拉刷新");
			timeView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.GONE);
			break;
		}
	}

	private void notifyRefresh() {
		if (loadListener != null) {
			loadListener.onAddClick();
		}
	}

	/**
	 * Asks loadListener.canLongPress whether more data exists; with no listener hasMore stays
	 * false and nothing happens. loadMoreReady is cleared before the callback, so repeat calls
	 * before onRefreshComplete do nothing.
	 */
	@Override
	public final void loadMore() {
		boolean hasMore = false;
		if (loadListener != null) {
			hasMore = loadListener.canLongPress();
		}
		if (hasMore && this.loadMoreEnabled) {
			if (!this.loadingMore && this.loadMoreReady) {
				footerView.showLoading(getResources().getString(R.string.loading_more_appinfos));
				footerView.setPadding(0, 0, 0, 0);
				footerView.invalidate();
				loadMoreReady = false;
				if (loadListener != null) {
					loadListener.onLongPress();
					loadingMore = true;
				}
			}
		}
	}

	/**
	 * The flag is set even when listener is null.
	 */
	public final void setRefreshListener(OnLoadMoreListener listener) {
		this.refreshListener = listener;
		this.hasRefreshListener = true;
	}

	/**
	 * Setting the load listener turns on pull handling; passing null still sets the flag, and
	 * notifyRefresh then skips the call.
	 */
	public final void setLoadListener(PhotoActionListener listener) {
		this.loadListener = listener;
		this.hasLoadListener = true;
	}

	/**
	 * Ends both a refresh and a load-more: if a load-more was started it re-arms it and hides the
	 * footer again, then returns the header to DONE_LOAD with the time updated.
	 */
	public final void onRefreshComplete() {
		if (!this.loadMoreReady) {
			this.loadMoreReady = true;
			this.loadingMore = false;
			this.loadingMore = false;
			this.footerView.setPadding(0, -2 * this.footerHeight, 0, 0);
			this.footerView.invalidate();
		}
		this.state = DONE_LOAD;
		String time = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(new Date());
		timeView.setText("最后刷新: " + time);
		updateHeaderState();
	}

	public final void enableLoadMore() {
		this.loadMoreEnabled = true;
	}

	/**
	 * Starts a refresh from code, with the same header and callback as a pull released in PULL; it
	 * does nothing without a load listener.
	 */
	public final void startRefresh() {
		if (hasLoadListener) {
			state = LOADING;
			updateHeaderState();
			notifyRefresh();
		}
	}

	@Override
	public void onDown(final MotionEvent event) {
		// Pulling starts only when the first row is the top visible item; startY takes the y of
		// the inherited downPoint.
		if (hasLoadListener) {
			if (this.firstVisible == 0 && !this.pulling) {
				this.pulling = true;
				this.startY = downPoint.y;
			}
		}
	}

	@Override
	public void onMove(MotionEvent event) {
		// If the press began away from the top, pulling starts on the first move that sees
		// firstVisible at 0, with startY taken from that move.
		if (this.hasLoadListener) {
			if (this.pulling == false) {
				if (this.firstVisible == 0) {
					this.pulling = true;
					this.startY = movePoint.y;
				}
			}
			// Drag distance d is movePoint.y minus startY and is divided by 3, so the header
			// follows at a third of the finger's speed.
			if (this.state != LOADING && this.pulling && this.state != LOADMORE) {
				if (this.state == PULL) {
					setSelection(0);
					// PULL falls back to RELEASE once d/3 drops below headerHeight while d is
					// still positive, and to DONE_LOAD when the finger returns to or above startY.
					if (((movePoint.y - this.startY) / 3 < this.headerHeight) && movePoint.y - this.startY > 0) {
						this.state = RELEASE;
						updateHeaderState();
					} else if (movePoint.y - this.startY <= 0) {
						this.state = DONE_LOAD;
						updateHeaderState();
					}
				}
				if (this.state == RELEASE) {
					setSelection(0);
					// With headerHeight 90, RELEASE becomes PULL once d reaches 270 (270 / 3 =
					// 90); at d 269 integer division gives 89 and the state stays RELEASE.
					if ((movePoint.y - this.startY) / 3 >= this.headerHeight) {
						this.state = PULL;
						this.flipped = true;
						updateHeaderState();
					} else if (movePoint.y - this.startY <= 0) {
						state = DONE_LOAD;
						updateHeaderState();
					}
				}
				// From DONE_LOAD any downward drag re-enters RELEASE, which is how each new pull
				// begins.
				if (this.state == DONE_LOAD && movePoint.y - this.startY > 0) {
					this.state = RELEASE;
					updateHeaderState();
				}
				// Padding follows the drag: with headerHeight 90 and d 150 the top padding is -90
				// + 50 = -40, so 50 px of header show, and at d 270 it reaches 0.
				if (this.state == RELEASE) {
					this.headerView.setPadding(0, -1 * this.headerHeight + (movePoint.y - this.startY) / 3, 0, 0);
				}
				if (this.state == PULL) {
					this.headerView.setPadding(0, -1 * this.headerHeight + (movePoint.y - this.startY) / 3, 0, 0);
				}
			}
		}
	}

	@Override
	public void onUp(MotionEvent event) {
		// Releasing in RELEASE, not dragged far enough, hides the header; releasing in PULL starts
		// loading and calls the listener. DONE_LOAD set by the first check cannot match the
		// second.
		if (this.state != LOADING && this.state != LOADMORE) {
			if (this.state == RELEASE) {
				this.state = DONE_LOAD;
				updateHeaderState();
			}

			if (this.state == PULL) {
				this.state = LOADING;
				updateHeaderState();
				notifyRefresh();
			}
		}
		// Reset on every release so the next gesture measures from its own starting point.
		this.pulling = false;
		this.flipped = false;
	}

}
