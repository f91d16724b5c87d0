/*
 * Runs after any wheel of a DateTimePickDialog stops scrolling. It rebuilds the day wheel for the
 * chosen year and month, then sends the selection to the dialog's listener as "yyyy-MM-dd HH:mm".
 */
package com.selrelio.dialog2;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.selrelio.utils.Utils;

final class DateTimeWheelScrollListener implements OnWheelScrollListener {
    final DateTimePickDialog picker;

    DateTimeWheelScrollListener(DateTimePickDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onScrollingFinished(WheelView wheel) {
        int year = picker.yearWheel.getCurrentItem() + picker.currentYear;
        int month = picker.monthWheel.getCurrentItem() + 1;
        picker.updateDayWheel(year, month);
        int maxDay = Utils.getDay(year, month);
        int day = picker.dayWheel.getCurrentItem() + 1;
        int canSelectDay = 1;
        // A day within range is kept. A day beyond the month's length wraps, so day 31 with maxDay
        // 30 gives 1.
        if (day <= maxDay && day > canSelectDay) {
            canSelectDay = day;
        } else if (day > maxDay) {
            canSelectDay = day - maxDay;
        }

        // Month, hour and minute below 10 get a leading zero. An out-of-range day is written as
        // "0" plus the wrapped day, so 31 with maxDay 30 gives "01".
        String date = String.valueOf(picker.yearWheel.getCurrentItem() + picker.currentYear) + "-" + (picker.monthWheel.getCurrentItem() + 1 < 10 ? ("0" + (picker.monthWheel.getCurrentItem() + 1)) : Integer.valueOf(picker.monthWheel.getCurrentItem() + 1)) + "-" + (day < 10 ? "0" + day : day > maxDay ? "0" + canSelectDay : day) + " " + (picker.hourWheel.getCurrentItem() < 10 ? "0" + picker.hourWheel.getCurrentItem() : picker.hourWheel.getCurrentItem()) + ":" + (picker.minuteWheel.getCurrentItem() < 10 ? "0" + picker.minuteWheel.getCurrentItem() : picker.minuteWheel.getCurrentItem());
        picker.listener.onSetDate(date);
    }

    @Override
    public final void onScrollingStarted(WheelView wheel) {
    }
}
