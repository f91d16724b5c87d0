/*
 * Handles the HTTP reply to a red envelope claim sent by CollarRedClickListener. Both callbacks
 * hide the dialog's loading view and dismiss the dialog before anything else. A failure or a JSON
 * parse error shows the red_error toast. A 200 reply whose body holds a result object with
 * result_code 0 opens RedRecordActivity for this envelope id; any other code shows the same toast.
 * Non-200 replies and empty bodies end without any message.
 */
package com.selrelio.ui.view;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.selrelio.solmevex.R;
import com.selrelio.ui.activitys.chat.RedRecordActivity;
import com.selrelio.utils.Logger;
import com.selrelio.utils.JHDToast;
import com.selrelio.utils.JHDToast.ToastStatus;

import org.apache.http.HttpStatus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取红包回调
 * 
 */
final class CollarRedCallback extends RequestCallBack<String>
{
    /**
     * Supplies the loading view, the activity used for toasts and navigation, and dismiss.
     */
    final RedEnvelopeDialog dialog;
    /**
     * Envelope id handed to RedRecordActivity when the claim succeeds.
     */
    private final String redId;
    
    CollarRedCallback(RedEnvelopeDialog dialog, String redId)
    {
        this.dialog = dialog;
        this.redId = redId;
    }
    
    public final void onFailure(HttpException errorInfo, String msg)
    {
        dialog.loadingView.setVisibility(View.GONE);
        dialog.loadingView.setVisibility(View.GONE);
        dialog.dismiss();
        JHDToast.showToast(dialog.activity, R.string.red_error, false, ToastStatus.ERROR);
        
        Logger.i("collarRed==" + errorInfo.getMessage());
    }
    
    public final void onSuccess(ResponseInfo<String> responseInfo)
    {
        dialog.loadingView.setVisibility(View.GONE);
        dialog.loadingView.setVisibility(View.GONE);
        
        dialog.dismiss();
        Logger.i("collarRed==" + responseInfo.result);
        if (responseInfo != null)
        {
            switch (responseInfo.statusCode)
            {
                case HttpStatus.SC_OK:
                    if (!TextUtils.isEmpty(responseInfo.result))
                    {
                        try
                        {
                            JSONObject json = new JSONObject(responseInfo.result);
                            // getJSONObject throws JSONException when "result" is missing or is
                            // not an object; that case lands in the catch below and shows the
                            // error toast.
                            JSONObject tag = json.getJSONObject("result");
                            if (tag != null)
                            {
                                // optInt returns 0 when result_code is absent or not numeric, so
                                // such a result object takes the case 0 branch.
                                switch (tag.optInt("result_code"))
                                {
                                    // 领取成功
                                    case 0:
                                        RedRecordActivity.start(dialog.activity, redId);
                                        break;
                                    default:
                                        JHDToast.showToast(dialog.activity, R.string.red_error, false, ToastStatus.ERROR);
                                        break;
                                }
                            }
                        }
                        catch (JSONException e)
                        {
                            e.printStackTrace();
                            dialog.dismiss();
                            JHDToast.showToast(dialog.activity, R.string.red_error, false, ToastStatus.ERROR);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        
    }
}
