package com.selrelio.ui.fragment;

import android.view.View;

final class SearchModeClickListener implements View.OnClickListener {
    final BaseChatFragment owner;

    SearchModeClickListener(BaseChatFragment fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v) {
        owner.faceContainer.setVisibility(View.GONE);
        owner.emoticonsNormalView.setVisibility(View.VISIBLE);
        owner.emoticonsCheckedView.setVisibility(View.INVISIBLE);
        owner.functionMenuGrid.setVisibility(View.GONE);
        owner.moreContainer.setVisibility(View.GONE);
    }
}
