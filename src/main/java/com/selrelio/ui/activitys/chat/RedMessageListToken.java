/*
 * Gives Gson the generic type List<RedRecord> so RedMessageLoadCallback can parse the
 * gift_money_members array into records.
 */
package com.selrelio.ui.activitys.chat;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.RedRecord;

import java.util.List;

final class RedMessageListToken extends TypeToken<List<RedRecord>> {
    final RedMessageLoadCallback callback;

    RedMessageListToken(final RedMessageLoadCallback callback) {
        this.callback = callback;
    }
}
