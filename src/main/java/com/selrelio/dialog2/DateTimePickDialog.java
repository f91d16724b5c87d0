/*
 * Builds a date-and-time picker from include_dialog_pick_date_and_time. Its year wheel covers the
 * current year plus ten, and month, day, hour and minute wheels follow. All wheels share one
 * DateTimeWheelScrollListener, which rebuilds the day wheel and reports a "yyyy-MM-dd HH:mm"
 * string to the DateSetListener. Touches released above pop_layout dismiss the dialog, and
 * DateTimeKeyListener consumes every key event on the root view.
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

public final class DateTimePickDialog extends BaseDialog implements View.OnClickListener {
    WheelView yearWheel;
    WheelView monthWheel;
    WheelView dayWheel;
    WheelView hourWheel;
    WheelView minuteWheel;
    View contentView = null;
    View root;
    DateSetListener listener;
    /**
     * This shared listener is added to all five wheels, so any of them triggers the same
     * date-and-time recomputation.
     */
    OnWheelScrollListener scrollListener = new DateTimeWheelScrollListener(this);
    /**
     * Year wheel index 0 stands for this year, and the scroll listener adds it back to the index.
     */
    int currentYear = 1990;
    private LayoutInflater inflater;
    private Activity activity;
    private int initYear = 1990;
    private int selectedMonth = 0;
    private int selectedDay = 1;

    /**
     * time must not be null, because it is unboxed for new Date.
     */
    public DateTimePickDialog(Activity activity, Long time) {
        this.activity = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Date date = new Date(time);
        initYear = date.getYear() + 1900;
        selectedMonth = date.getMonth();
        selectedDay = date.getDate();

        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // The year is clamped to the current year at the earliest, so a past time opens the year
        // wheel at index 0.
        int year = Math.max(initYear, currentYear);
        int month = selectedMonth + 1;
        int day = selectedDay;
        contentView = inflater.inflate(R.layout.include_dialog_pick_date_and_time, null);
        yearWheel = (WheelView) contentView.findViewById(R.id.year);
        // The range runs from the current year to ten years later inclusive, which makes eleven
        // items.
        NumericWheelAdapter yearAdapter = new NumericWheelAdapter(this.activity, currentYear, currentYear + 10);
        yearAdapter.setLabel("年");
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCyclic(true);
        yearWheel.addScrollingListener(scrollListener);

        monthWheel = (WheelView) contentView.findViewById(R.id.month);
        NumericWheelAdapter monthAdapter = new NumericWheelAdapter(this.activity, 1, 12, "%02d");
        monthAdapter.setLabel("月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCyclic(true);
        monthWheel.addScrollingListener(scrollListener);

        dayWheel = (WheelView) contentView.findViewById(R.id.day);
        // The day wheel is filled for the initial year and month before its position is set below.
        updateDayWheel(year, month);
        dayWheel.setCyclic(true);
        dayWheel.addScrollingListener(scrollListener);

        hourWheel = (WheelView) contentView.findViewById(R.id.time);
        // Because this wheel starts at 0, its index equals the hour, and the scroll listener
        // relies on that.
        NumericWheelAdapter hourAdapter = new NumericWheelAdapter(this.activity, 0, 23, "%02d");
        hourWheel.setViewAdapter(hourAdapter);
        hourAdapter.setLabel("时");
        hourWheel.setCyclic(true);
        hourWheel.addScrollingListener(scrollListener);

        minuteWheel = (WheelView) contentView.findViewById(R.id.hour);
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

        // Index = year - currentYear, and each of month and day is shifted by one because those
        // wheels start at 1.
        yearWheel.setCurrentItem(year - currentYear);
        monthWheel.setCurrentItem(month - 1);
        dayWheel.setCurrentItem(day - 1);

        root = contentView;
        setupContentView(root);
        // The key listener returns true for every key, so key events on the root view go no
        // further.
        root.setOnTouchListener(new DateTimeTouchListener(this));
        root.setOnKeyListener(new DateTimeKeyListener(this));
    }

    /**
     * Replaces the day adapter with 1 to Utils.getDay(year, month). The constructor calls it, and
     * DateTimeWheelScrollListener calls it after every finished scroll.
     */
    final void updateDayWheel(int year, int month) {
        NumericWheelAdapter numericWheelAdapter = new NumericWheelAdapter(activity, 1, Utils.getDay(year, month), "%02d");
        numericWheelAdapter.setLabel("日");
        dayWheel.setViewAdapter(numericWheelAdapter);
        dayWheel.invalidate();
    }

    /**
     * Must be set before any wheel is scrolled, because the scroll listener calls it without a
     * null check.
     */
    public final void setOnDateSetListener(DateSetListener dateSetListener) {
        this.listener = dateSetListener;
    }

    @Override
    public final void onClick(View view) {
    }
}
