/*
 * Completes a release for ReleaseDynamicCallback. It saves the new dynamic to the local
 * SelfDynamicDao cache as a one-item list, then builds a result intent whose contents depend on
 * the release screen's type. The result is returned with code 111 before the release screen
 * finishes.
 */
package com.selrelio.ui.activitys.my.self_dynamic;

import android.content.Intent;

import com.selrelio.cache.SelfDynamicDao;
import com.selrelio.entity.SelfDynamic;
import com.selrelio.ui.maintabs.UserProfileActivity;
import com.selrelio.ui.maintabs.useredit.UserProfileEditActivity;
import com.selrelio.utils.JHDDataManager;

import java.util.ArrayList;

final class SetResultRunnable implements Runnable {
    final ReleaseDynamicCallback holder;

    SetResultRunnable(ReleaseDynamicCallback callback) {
        this.holder = callback;
    }

    @Override
    public final void run() {
        SelfDynamicDao dao = new SelfDynamicDao();
        SelfDynamic dynamic = this.holder.activity.dynamic;
        ArrayList<SelfDynamic> dynamics = new ArrayList<>();
        dynamics.add(dynamic);
        dao.saveSelfDynamics(dynamics);
        Intent intent = new Intent();
        // The type decides the extras: 122 returns the dynamic for the list screen, 121 returns it
        // under image_urls for profile editing, 123 only sets result to true, and any other type
        // adds nothing here.
        if (this.holder.activity.type == 122) {
            intent.setClass(this.holder.activity, SelfDynamicListActivity.class);
            intent.putExtra("SelfDynamic", this.holder.activity.dynamic);
        } else if (this.holder.activity.type == 121) {
            intent.setClass(this.holder.activity, UserProfileEditActivity.class);
            intent.putExtra("image_urls", this.holder.activity.dynamic);
        } else if (this.holder.activity.type == 123) {
            intent.setClass(this.holder.activity, UserProfileActivity.class);
            intent.putExtra("result", true);
        }
        // Every type, including one that matches no branch, carries the current user under
        // EXTRA_INFO1.
        intent.putExtra("com.selrelio.solmevex.EXTRA_INFO1", JHDDataManager.getInstance().getUser());
        // Result code 111 is set before finish, so the screen that opened this one receives it in
        // onActivityResult.
        this.holder.activity.setResult(111, intent);
        this.holder.activity.finish();
    }
}
