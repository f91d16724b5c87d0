/*
 * HTTP string callback for MainTabActivity whose loading, failure and success hooks do nothing,
 * and whose onStart only defers to RequestCallBack. A request using it therefore changes nothing
 * on the activity.
 */
package com.selrelio.ui.maintabs;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

final class MainTabResponseHandler extends RequestCallBack<String> {
    final MainTabActivity activity;

    MainTabResponseHandler(MainTabActivity aty) {
        activity = aty;
    }

    @Override
    public    final void onLoading(long total, long current, boolean isUploading){
    }
    @Override
    public    final void onFailure(HttpException error, String msg){
    }
    @Override
    public    final void onStart(){
        super.onStart();
    }
    @Override
    public    final void onSuccess(ResponseInfo<String> response){
    }
}
