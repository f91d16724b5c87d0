/*
 * Handles the HTTP reply that loads one item for the profile screen. On success it parses the
 * reply into a Result. Only when the code is 0 and the seq matches the activity's requestSeq does
 * it fill the activity's help, image and comment fields and redraw the screen. The listed
 * not-found codes and network failures each show a dialog that cannot be cancelled, and its button
 * finishes the activity.
 */
package com.selrelio.ui.maintabs.help;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.entity.Result;


import org.json.JSONObject;

final class ProfileLoadCallback extends RequestCallBack<String> {
    final HelpProfileActivity activity;
    
    ProfileLoadCallback(HelpProfileActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onFailure(HttpException error, String msg) {
        // setCancelable(false) stops back from closing the warning, so the button, which finishes
        // the activity, is the way out.
        activity.showConfirmDialog("网络不稳定，此信息有可能不是最新的信息，请退出检查网络！", "确定", new NetworkWarningDialogListener(this)).setCancelable(false);
    }
    
    @Override
    public final void onLoading(long count, long current, boolean done) {
        
    }

    @Override
    public final void onStart() {
        super.onStart();
    }
    
    @Override
    public final void onSuccess(ResponseInfo<String> response) {
        try {
            Result result = new Result();
            result.parseJson(new JSONObject(response.result));
            if (result.resultCode == 0) {
                JSONObject json = new JSONObject(response.result);
                // A reply whose seq differs from the activity's requestSeq is dropped, so it
                // cannot overwrite the data of the request the activity expects.
                if (result.seq.equals(activity.requestSeq)) {
                    JSONObject info = null;
                    // helpMode 2 reads support_info and any other mode reads seek_help_info. A
                    // missing or null key leaves info null.
                    if (activity.helpMode == 2) {
                        if (!json.isNull("support_info")) {
                            info = json.getJSONObject("support_info");
                        }
                    } else {
                        if (!json.isNull("seek_help_info")) {
                            info = json.getJSONObject("seek_help_info");
                        }
                    }
                    if (info != null) {
                        activity.help.parseJson(info);
                        activity.imageUrls = activity.help.imageInfo;
                        activity.comments = activity.help.comments;
                    }
                    // These four UI steps run even when info is null, using whatever help data the
                    // activity already holds.
                    activity.showInputPanel();
                    activity.bindHelpInfo();
                    activity.setupImageGrid();
                    activity.refreshComments();
                }
            } else {
                // result codes for an item that no longer exists
                if (result.resultCode == 50001 
                        || result.resultCode == 50004 
                        || result.resultCode == 51000 
                        || result.resultCode == 51002) {
                    activity.showConfirmDialog("该信息已经不存在，请退出！", "确定", new NotFoundDialogListener(this)).setCancelable(false);
                }
            }
            
        } catch (Exception e) {
        	// Any parse error is printed, and the screen is left as it was.
        	e.printStackTrace();
        }
    }
}
