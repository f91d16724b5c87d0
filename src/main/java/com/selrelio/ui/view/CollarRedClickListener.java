/*
 * Click handler for the claim button. It shows the dialog's loading view and builds a GET URL to
 * the gift_money endpoint. The URL carries a fresh sequence number, the current user's id and
 * access token, and the envelope number. The reply is handed to CollarRedCallback.
 */
package com.selrelio.ui.view;

import android.view.View;

import com.selrelio.config.AppConfig;
import com.selrelio.entity.UiMessage;
import com.selrelio.seq.HttpMethod;
import com.selrelio.seq.SeqGenerator;
import com.selrelio.utils.HttpUtil;
import com.selrelio.utils.JHDDataManager;

/**
 * 领取红包事件
 */
final class CollarRedClickListener implements View.OnClickListener
{
    final RedEnvelopeDialog dialog;
    private final UiMessage message;
    private final String redId;
    
    CollarRedClickListener(RedEnvelopeDialog dialog, UiMessage message, String redId)
    {
        this.dialog = dialog;
        this.message = message;
        this.redId = redId;
    }
    
    public final void onClick(View v)
    {
        dialog.loadingView.setVisibility(View.VISIBLE);
        dialog.loadingView.setVisibility(View.VISIBLE);
        // The user is read from JHDDataManager at click time, so the request carries whoever is
        // logged in when the button is tapped, and every tap sends a new request.
        String url = "http://" + AppConfig.serverHost + ":80/v1/gift_money/get_gift_money?seq=" + SeqGenerator.generateSeq()
                + "&user_id=" + JHDDataManager.getInstance().getUser().userID + "&no=" + redId + "&access_token="
                + JHDDataManager.getInstance().getUser().access_token;
        HttpUtil.getInstance().httpRequest(HttpMethod.get, url, null, new CollarRedCallback(dialog, redId));
    }
}
