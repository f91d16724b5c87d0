/*
 * Callback contract that receives a chosen date as a string.
 */
package com.selrelio.dialog2;

public interface DateSetListener {
	void onSetDate(String date);
}
