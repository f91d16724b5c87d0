/*
 * Builds a picker dialog from include_dialog_pick_date with year, month, day, hour and minute
 * wheels. It opens at the date in currentTime, or at January 1 of defaultYear when no time is
 * given. All five wheels share one DateWheelScrollListener. When scrolling stops, that listener
 * reads minYear and the wheel positions, rebuilds the day wheel through updateDayWheel, and
 * reports the date and astro strings to the OnDateSetListener. A touch released above pop_layout
 * dismisses the dialog through DatePickTouchListener.
 */
package com.selrelio.dialog2;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.byl.datepicker.wheelview.OnWheelScrollListener;
import com.byl.datepicker.wheelview.WheelView;
import com.byl.datepicker.wheelview.adapter.NumericWheelAdapter;
import com.selrelio.solmevex.R;
import com.selrelio.ui.view.BaseDialog;
import com.selrelio.utils.Utils;

import java.util.Calendar;
import java.util.Date;

/**
 * 日期选择类
 */
public final class DatePickDialog extends BaseDialog {
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    View contentView = null;
    View backgroundView = null;
    OnDateSetListener listener;
    /**
     * This one instance is added to every wheel, so scrolling any of the five wheels triggers the
     * same date recomputation.
     */
    OnWheelScrollListener scrollListener = new DateWheelScrollListener(this);
    /**
     * Year wheel index 0 stands for minYear, and the scroll listener adds this value back to the
     * index to recover the year.
     */
    int minYear;
    int maxYear;
    private WheelView hourWheel;
    private WheelView minuteWheel;
    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Stays 0 when no positive time is given, and that 0 is what makes the defaultYear fallback
     * apply.
     */
    private int selectedYear = 0;
    private int selectedMonth = 0;
    private int selectedDay = 1;
    int defaultYear = 0;
    View popupView;

    /**
     * A currentTime of 0 or less keeps the initial month at January and the day at 1.
     */
    public DatePickDialog(Activity activity, long currentTime, int maxYear, int minYear) {
        this.activity = activity;
        this.defaultYear = 1990;
        this.maxYear = maxYear;
        this.minYear = minYear;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (currentTime > 0) {
            Date date = new Date(currentTime);
            selectedYear = date.getYear() + 1900;// 返回的是从1900年起
            // Date.getMonth is zero-based (January is 0), which is why the month is shifted by one
            // just below.
            selectedMonth = date.getMonth();
            selectedDay = date.getDate();
        }
        int todayYear = Calendar.getInstance().get(Calendar.YEAR);

        int year = selectedYear;
        int month = selectedMonth + 1;
        int day = selectedDay;
        contentView = inflater.inflate(R.layout.include_dialog_pick_date, null);
        // 年
        yearWheel = (WheelView) contentView.findViewById(R.id.year);
        // Setting minYear to 0 also replaces the caller's maxYear, so the range becomes 1950 to
        // the current calendar year whatever maxYear was passed.
        if (this.minYear == 0) {
            /**
             * 最小年份为0
             */
            this.minYear = 1950;
            this.maxYear = todayYear;
        }
        // defaultYear is always 1990 at this point, so in effect this tests only whether a
        // positive time was supplied.
        if (defaultYear != 0 && selectedYear <= 0) {
            /**
             * 默认使用，初始化的为1990
             */
            year = defaultYear;
        }
        // The adapter covers minYear to maxYear inclusive, one item per year.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this.activity, this.minYear, this.maxYear);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        // Cyclic wheels wrap around from the last item back to the first.
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(scrollListener);

        //月
        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        // The "%02d" format pads single digits, so month 3 is shown as 03.
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this.activity, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(scrollListener);

        // 日
        dayWheel = (WheelView) contentView.findViewById(R.id.day);
        // The day wheel has no fixed range, so it is filled for the initial year and month before
        // its position is set below.
        updateDayWheel(year, month);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(scrollListener);

        //时
        this.hourWheel = (WheelView) contentView.findViewById(R.id.hour);
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this.activity, 1, 23, "%02d");
        hourAdapter.setLabel("时");
        this.hourWheel.setViewAdapter(hourAdapter);
        this.hourWheel.setCyclic(true);
        this.hourWheel.addScrollingListener(scrollListener);

        //分
        minuteWheel = (WheelView) contentView.findViewById(R.id.sec);
        NumericWheelAdapter minuteAdapter = new NumericWheelAdapter(this.activity, 0, 59, "%02d");
        minuteAdapter.setLabel("分");
        minuteWheel.setViewAdapter(minuteAdapter);
        minuteWheel.setCyclic(true);
        minuteWheel.addScrollingListener(scrollListener);

        yearWheel.setVisibleItems(7);
        monthWheel.setVisibleItems(7);
        dayWheel.setVisibleItems(7);
        hourWheel.setVisibleItems(7);
        minuteWheel.setVisibleItems(7);

        // Year wheel indices are offsets from minYear. For example, with minYear 1950 and year
        // 1990 the wheel opens at index 40.
        yearWheel.setCurrentItem(year - this.minYear);
        // The month and day wheels start at 1, so index = value - 1. For example, day 15 is index
        // 14.
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);

        backgroundView = contentView.findViewById(R.id.background_view);
        popupView = contentView;
        setupContentView(popupView);
        // The touch listener sits on the whole content view, so it also receives touches outside
        // the visible panel.
        popupView.setOnTouchListener(new DatePickTouchListener(this));
    }

    /**
     * Swaps in a new day adapter running from 1 to Utils.getDay(year, month). The constructor
     * calls it, and DateWheelScrollListener calls it after every finished scroll.
     */
    final void updateDayWheel(int year, int month) {
        NumericWheelAdapter adapter = new NumericWheelAdapter(activity, 1, Utils.getDay(year, month), "%02d");
        adapter.setLabel("日");
        dayWheel.setViewAdapter(adapter);
        dayWheel.invalidate();
    }

    /**
     * Must be set before the user scrolls, because DateWheelScrollListener calls the listener
     * without a null check.
     */
    public final void setOnDateSetListener(OnDateSetListener dateSetListener) {
        this.listener = dateSetListener;
    }
}
