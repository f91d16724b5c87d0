/*
 * Restores a chat's unsent draft. The history store is queried off the main thread with the
 * fragment's name and type, and a non-empty result is put into the message input on the main
 * thread.
 */
package com.selrelio.ui.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.selrelio.ui.activitys.chat.message2.MessageSender;

final class SignatureLoadTask extends AsyncTask<Object, Object, Object> {
    final BaseChatFragment fragment;

    SignatureLoadTask(BaseChatFragment baseChatFragment) {
        this.fragment = baseChatFragment;
    }

    @Override
    protected final Object doInBackground(Object[] objects) {
        return MessageSender.getInstance()
                .getHistoryStore()
                .queryUnsentMsg(fragment.name, fragment.type);
    }

    @Override
    protected final void onPostExecute(Object object) {
        String text = (String) object;
        // An empty or missing draft leaves the input untouched.
        if (!TextUtils.isEmpty(text)) {
            fragment.mEditTextContent.setText(text);
        }
    }
}
