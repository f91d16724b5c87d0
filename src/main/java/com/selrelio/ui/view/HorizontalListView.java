/*
 * Lays out every adapter item in a row, left to right, on each layout pass. It scrolls the whole
 * view with scrollTo rather than recycling rows, so all children exist at once. A GestureDetector
 * fed from dispatchTouchEvent turns drags into clamped scrolling and confirmed single taps into
 * item clicks. contentWidth, set in onLayout, limits the scroll. Adapter changes request a new
 * layout, and setSelection takes effect at the next one.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * List whose rows stand side by side and scroll horizontally; a tap on a row is reported to the
 * item click listener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/**
	 * The sum of the child widths from the last layout. It is 0 before the first layout, which
	 * holds the scroll at 0.
	 */
	private int contentWidth;
	/**
	 * -1 while no selection is waiting; any other value is used once by onLayout and then reset.
	 */
	private int pendingSelection = -1;
	private GestureDetector gestureDetector;
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			requestLayout();
		}

		@Override
		public void onInvalidated() {
			// The runnable is posted rather than run at once, so it runs after the current call
			// returns.
			post(new ListViewLayoutRunnable(HorizontalListView.this));
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Claiming the down event makes dispatchTouchEvent report it as handled, so the
				// scroll and tap events that follow reach the detector.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the finger's movement since the last call and is positive when the
				// finger moves left, so adding it moves the content with the finger.
				scrollToClamped(getScrollX() + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				// The scroll offset is added because children sit in content coordinates starting
				// at 0. The child index serves as the adapter position, since onLayout adds one
				// child per item, in order.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The old adapter's observer is removed so that adapter stops requesting layouts of this
		// view.
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter starts scrolled to its first item.
		scrollTo(0, 0);
		requestLayout();
	}

	public final void setListAdapter(ListAdapter adapter) {
		setAdapter(adapter);
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	/** Scrolls so that the row at position is fully visible at the next layout. */
	@Override
	public void setSelection(int position) {
		pendingSelection = position;
		requestLayout();
	}

	private void scrollToClamped(int x) {
		// Example: contentWidth 900 in a 400px view gives max 500, so x = -30 becomes 0 and x =
		// 650 becomes 500. Content narrower than the view gives max 0.
		int max = Math.max(0, contentWidth - getWidth());
		scrollTo(Math.max(0, Math.min(x, max)), 0);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Without a fixed height the list is as high as its first row.
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null
				&& adapter.getCount() > 0) {
			// A throwaway view of item 0 is built and measured without bounds; the heights of the
			// other items are not considered.
			View child = adapter.getView(0, null, this);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			setMeasuredDimension(getMeasuredWidth(), child.getMeasuredHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Every layout drops all children and asks the adapter for new views, with no convertView
		// reuse.
		removeAllViewsInLayout();
		int height = bottom - top;
		int x = 0;
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			View child = adapter.getView(i, null, this);
			ViewGroup.LayoutParams params = child.getLayoutParams();
			if (params == null) {
				// An item without params gets its own width and the full height.
				params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			addViewInLayout(child, -1, params, true);
			// Only a positive fixed width is enforced. WRAP_CONTENT and MATCH_PARENT are negative
			// and measure unbounded, so MATCH_PARENT does not fill the list.
			int widthSpec = params.width > 0 ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			child.measure(widthSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), height);
			x += child.getMeasuredWidth();
		}
		contentWidth = x;
		if (pendingSelection >= 0 && pendingSelection < getChildCount()) {
			View selected = getChildAt(pendingSelection);
			// Scrolls only as far as needed: a row cut off on the right is brought to the right
			// edge, and one cut off on the left to the left edge. Example: with width 400 and
			// scroll 0, a row spanning 350 to 500 scrolls to 100.
			if (selected.getRight() > getScrollX() + getWidth()) {
				scrollToClamped(selected.getRight() - getWidth());
			} else if (selected.getLeft() < getScrollX()) {
				scrollToClamped(selected.getLeft());
			}
		} else {
			// Without a selection, the current scroll is clamped again, because the content may
			// have shrunk.
			scrollToClamped(getScrollX());
		}
		pendingSelection = -1;
		invalidate();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean handled = gestureDetector.onTouchEvent(ev);
		// The detector sees every event first, children still receive it through super, and the
		// event counts as handled if either side used it.
		return super.dispatchTouchEvent(ev) || handled;
	}
}
