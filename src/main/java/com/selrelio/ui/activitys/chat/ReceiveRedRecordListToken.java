/*
 * Gives Gson the generic type List<RedRecord> so ReceiveRedPacketsCallback can parse its data
 * array into received-packet records.
 */
package com.selrelio.ui.activitys.chat;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.RedRecord;

import java.util.List;

final class ReceiveRedRecordListToken extends TypeToken<List<RedRecord>> {
    final ReceiveRedPacketsCallback callback;

    ReceiveRedRecordListToken(final ReceiveRedPacketsCallback callback) {
        this.callback = callback;
    }
}
