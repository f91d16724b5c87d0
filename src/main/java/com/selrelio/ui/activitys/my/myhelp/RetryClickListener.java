/*
 * Retries loading the applicant list: it shows the loading view again and calls loadPeople(false)
 * on ApplyListActivity.
 */
package com.selrelio.ui.activitys.my.myhelp;

import android.view.View;

final class RetryClickListener implements View.OnClickListener
{

    final ApplyListActivity activity;

    RetryClickListener(ApplyListActivity applyListActivity)
    {
        activity = applyListActivity;
    }

    @Override
    public final void onClick(View view)
    {
        activity.loadingView.showLoading();
        activity.loadPeople(false);
    }
}
