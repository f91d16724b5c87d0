/*
 * Carries the generic type List<Red> so Gson can build Red lists from GrantRedCallback's data
 * array.
 */
package com.selrelio.ui.activitys.chat;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.Red;

import java.util.List;

final class GrantRedListToken extends TypeToken<List<Red>> {
    final GrantRedCallback callback;

    GrantRedListToken(final GrantRedCallback callback) {
        this.callback = callback;
    }
}
