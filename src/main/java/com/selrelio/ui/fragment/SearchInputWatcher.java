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
        if (!TextUtils.isEmpty(s)) {
            owner.moreButton.setVisibility(View.GONE);
            owner.sendButton.setVisibility(View.VISIBLE);
        } else {
            owner.moreButton.setVisibility(View.VISIBLE);
            owner.sendButton.setVisibility(View.GONE);
        }
    }
}
