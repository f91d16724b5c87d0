/*
 * Holds only constants: int arrays that views pass to obtainStyledAttributes. The position of each
 * id is the index later read from the TypedArray, so reordering an array changes which attribute
 * each index returns.
 */
package com.selrelio.solmevex;

/**
 * Attribute arrays for the views that read their XML attributes by index. Each array lists its
 * attrs in the index order of its reader; res/values/attrs.xml declares them in that order, so
 * the ids also ascend.
 */
public final class Styleable {

	/** ui/view/CustomCheckBoxView: 0 text resource, 1 divider, 2 checked. */
	public static final int[] checkbox = { R.attr.cbText, R.attr.cbDivider, R.attr.cbChecked };

	/**
	 * ui/view/BubbleImageView: 0 arrowOffset, 1 arrowWidth, 2 arrowHeight, 3 arrowTipOffset,
	 * 4 cornerRadius, 5 direction.
	 */
	public static final int[] bubbleImageView = { R.attr.bubble_arrowOffset,
			R.attr.bubble_arrowWidth, R.attr.bubble_arrowHeight, R.attr.bubble_arrowTipOffset,
			R.attr.bubble_cornerRadius, R.attr.bubble_direction };

	private Styleable() {
	}
}
