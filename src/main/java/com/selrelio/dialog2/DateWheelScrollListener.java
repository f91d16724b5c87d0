/*
 * Runs after any wheel of a DatePickDialog stops scrolling. It rebuilds the day wheel for the
 * chosen year and month, then reports the date as "yyyy-MM-dd" to the listener.
 */
package com.selrelio.dialog2;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.selrelio.utils.Utils;

/**
 * 设置日期
 */
final class DateWheelScrollListener implements OnWheelScrollListener {
    final DatePickDialog picker;

    DateWheelScrollListener(DatePickDialog picker) {
        this.picker = picker;
    }

    @Override
    public final void onScrollingFinished(WheelView wheel) {
        int year = picker.yearWheel.getCurrentItem() + picker.minYear;
        int month = picker.monthWheel.getCurrentItem() + 1;
        picker.updateDayWheel(year, month);
        int maxDay = Utils.getDay(year, month);
        int day = picker.dayWheel.getCurrentItem() + 1;
        int canSelectDay = 1;
        // A day within range is kept. A day past the month's end wraps, so day 31 with maxDay 30
        // gives 1.
        if (day <= maxDay && day > canSelectDay) {
            canSelectDay = day;
        } else if (day > maxDay) {
            canSelectDay = day - maxDay;
        }

        String date = String.valueOf(picker.yearWheel.getCurrentItem() + picker.minYear) + "-" + (picker.monthWheel.getCurrentItem() + 1 < 10 ? ("0" + (picker.monthWheel.getCurrentItem() + 1)) : Integer.valueOf(picker.monthWheel.getCurrentItem() + 1)) + "-" + (day < 10 ? "0" + day : day > maxDay ? "0" + canSelectDay : day);
        picker.listener.onSetDate(date);
        // The astro string is computed from the month and the unwrapped day read from the wheel,
        // not from the adjusted day used in the date string.
        picker.listener.onSetAstro(Utils.getAstro(picker.monthWheel.getCurrentItem() + 1, day));
    }

    @Override
    public final void onScrollingStarted(WheelView wheel) {
    }
}
