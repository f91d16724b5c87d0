/*
 * Callback that receives a single selected id as a long.
 */
package com.selrelio.ui.activitys.my.set;

public abstract interface IdSelectListener {
	public abstract void onIdSelected(long reason_id);
}
