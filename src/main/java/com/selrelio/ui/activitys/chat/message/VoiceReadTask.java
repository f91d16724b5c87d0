/*
 * Writes the holder's current message state to the table of the conversation whose user id is
 * passed as the single string parameter, off the UI thread.
 */
package com.selrelio.ui.activitys.chat.message;

import android.os.AsyncTask;

import com.selrelio.cache.MessageTable;

final class VoiceReadTask extends AsyncTask {
    final VoicePlayClickListener holder;

    VoiceReadTask(VoicePlayClickListener voicePlayClickListener) {
        holder = voicePlayClickListener;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String values[] = (String[]) params;
        MessageTable table = new MessageTable(values[0]);
        table.updateState(holder.message);
        return null;
    }
}
