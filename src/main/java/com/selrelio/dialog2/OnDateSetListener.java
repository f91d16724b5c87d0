/*
 * Receives the formatted date and the astro string from DateWheelScrollListener after each
 * finished scroll.
 */
package com.selrelio.dialog2;

/**
 * 日期设置接口
 */
public interface OnDateSetListener {
    void onSetDate(String date);

    void onSetAstro(String astro);
}
