/*
 * Swaps the chat input buttons as the text changes. Any text shows the send button and hides the
 * more button, and empty text does the reverse. The change is made in onTextChanged, so it applies
 * on every edit; the other callbacks do nothing.
 */
package com.selrelio.ui.fragment;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

final class SearchInputWatcher implements TextWatcher {
    final BaseChatFragment owner;

    SearchInputWatcher(BaseChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void afterTextChanged(Editable s) {

    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        // TextUtils.isEmpty is true only for null or zero length, so whitespace-only text still
        // shows the send button.
        if (!TextUtils.isEmpty(s)) {
            owner.more_btn.setVisibility(View.GONE);
            owner.buttonSend.setVisibility(View.VISIBLE);
        } else {
            owner.more_btn.setVisibility(View.VISIBLE);
            owner.buttonSend.setVisibility(View.GONE);
        }
    }
}
