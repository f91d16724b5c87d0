package com.selrelio.ui.view;

import android.text.TextUtils;
import android.view.View;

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
final class CollarRedCallback extends com.a.a.c.a.d<String>
{
    final RedEnvelopeDialog dialog;
    private final String redId;
    
    CollarRedCallback(RedEnvelopeDialog redenvelopedialog, String redId)
    {
        dialog = redenvelopedialog;
        this.redId = redId;
    }
    
    public final void a(com.a.a.b.b_2 errorInfo, String msg)
    {
        dialog.loadingView.setVisibility(View.GONE);
        dialog.loadingView.setVisibility(View.GONE);
        dialog.dismiss();
        JHDToast.showToast(dialog.activity, R.string.red_error, false, ToastStatus.ERROR);
        
        Logger.i("collarRed==" + errorInfo.getMessage());
    }
    
    public final void onSuccess(com.a.a.c.h<String> responseInfo)
    {
        dialog.loadingView.setVisibility(View.GONE);
        dialog.loadingView.setVisibility(View.GONE);
        
        dialog.dismiss();
        Logger.i("collarRed==" + (String) responseInfo.a);
        if (responseInfo != null)
        {
            switch (responseInfo.d)
            {
                case HttpStatus.SC_OK:
                    if (!TextUtils.isEmpty((CharSequence) responseInfo.a))
                    {
                        try
                        {
                            JSONObject json = new JSONObject((String) responseInfo.a);
                            JSONObject tag = json.getJSONObject("result");
                            if (tag != null)
                            {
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
