/*
 * Factory for the chat session screen that stores the chat user and chat type in the fragment's
 * arguments bundle, which Android keeps when it recreates the fragment.
 */
package com.selrelio.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public final class ChatSessionFragment extends BaseChatFragment {
	
   public static Fragment newInstance(String chatUser, int chatType) {
    	BaseChatFragment fragment = new ChatSessionFragment();
        Bundle args = new Bundle();
        args.putString("arg_user", chatUser);
        args.putInt("arg_type", chatType);
        fragment.setArguments(args);
        return fragment;
    }
}
