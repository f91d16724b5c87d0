// Small working replacement of the byl date picker's OnWheelScrollListener: told when a wheel starts and stops scrolling.
package com.byl.datepicker.wheelview;

public interface OnWheelScrollListener {

	void onScrollingStarted(WheelView wheel);

	void onScrollingFinished(WheelView wheel);
}
