/*
 * Fills the advanced auth screen's profile labels from the cached user. The database lookup for a
 * locally saved kind-2 auth record runs first, then the labels are set on the UI thread. A label
 * only changes when its field holds a value, so unset fields keep whatever text the label already
 * had.
 */
package com.selrelio.ui.activitys.auth;

import com.selrelio.cache.UserAuthDao;
import com.selrelio.entity.User;
import com.selrelio.utils.JHDDataManager;

final class AdvancedAuthUserInfoUpdater implements Runnable {
    final AdvancedAuthActivity activity;

    AdvancedAuthUserInfoUpdater(AdvancedAuthActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final User user = JHDDataManager.getInstance().getUser();
        final boolean advancedSubmitted = new UserAuthDao().getUserAuth(user.userID, 2) != null;
        // This runs on TaskExecutor (for the database); the views are set on the main thread.
        activity.runOnUiThread(() -> show(user, advancedSubmitted));
    }

    private void show(User user, boolean advancedSubmitted) {
        // The advanced status text is shown only once a kind-2 record exists locally.
        if (advancedSubmitted) {
            final String oauth_string = User.getOauthStatus(user.oauth_advanced,
                    activity.context);
            activity.oauthView.setText(oauth_string);
        }

        if (user.company != null && !user.company.equals("")) {
            activity.companyView.setText(user.company);
        }
        // industry_type and annualIncomeType are 1-based, so type 1 reads entry [0] of its array,
        // and 0 or -1 means unset.
        if (user.industry_type > 0) {
            // For example, industry_type 3 shows industryArray[2]; the stored type must not exceed
            // the array's length.
            activity.industryView.setText(activity.industryArray[user.industry_type - 1]);
        }

        if (user.position != null) {
            activity.postView.setText(user.position);
        }
        if (user.annualIncomeType > 0) {
            activity.incomeView.setText(activity.incomeArray[user.annualIncomeType - 1]);
        }
        if (user.currentArea != null) {
            activity.appearView.setText(user.currentArea);
        }
        if (user.signature != null) {
            activity.signatureView.setText(user.signature);
        }
    }
}
