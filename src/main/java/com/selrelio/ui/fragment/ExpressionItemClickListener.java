/*
 * Handles taps on the emoji grid of the chat input. A normal item is resolved by reflection to the
 * public static String field of SmileUtils named after the item's file name, and its smiley text
 * is appended to the input. The delete item removes a whole emoji code ending at the cursor, or
 * else a single character. Taps do nothing while the keyboard-mode button is visible, and any
 * exception is swallowed.
 */
package com.selrelio.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.adapter.ExpressionAdapter;
import com.selrelio.utils.SmileUtils;

import java.lang.reflect.Field;

final class ExpressionItemClickListener implements AdapterView.OnItemClickListener {
    final BaseChatFragment owner;
    private final ExpressionAdapter adapter;

    ExpressionItemClickListener(BaseChatFragment fragment, ExpressionAdapter expressionAdapter) {
        owner = fragment;
        adapter = expressionAdapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = adapter.getItem(position);
        try {
            // The emoji panel acts only while buttonSetModeKeyboard is not visible.
            if (owner.buttonSetModeKeyboard.getVisibility() != View.VISIBLE) {
                if (filename != "delete_expression") {
                    Class clz = Class.forName("com.selrelio.utils.SmileUtils");
                    // getField finds only public fields; an unknown name throws
                    // NoSuchFieldException, which the empty catch absorbs, so nothing is appended.
                    Field field = clz.getField(filename);
                    // field.get(null) works because the field is static; the string is passed
                    // through getSmiledText before being appended.
                    owner.mEditTextContent.append(SmileUtils.getSmiledText(owner.getActivity(), (String) field.get(null)));
                } else {
                    if (!TextUtils.isEmpty(owner.mEditTextContent.getText())) {
                        int selectionStart = owner.mEditTextContent.getSelectionStart();
                        // With the cursor at 0 there is nothing before it to delete.
                        if (selectionStart > 0) {
                            String body = owner.mEditTextContent.getText().toString().substring(0, selectionStart);
                            int tempStart = body.lastIndexOf("[");// 获取最后一个前括号的位置
                            if (tempStart != -1) {
                                // Example: text "hi[abc]" with the cursor at 7 gives tempStart 2
                                // and cs "[abc]"; if SmileUtils knows that key, characters 2 to 7
                                // go, otherwise only the character at 6.
                                CharSequence cs = body.substring(tempStart, selectionStart);
                                if (SmileUtils.containsKey(cs.toString()))
                                    owner.mEditTextContent.getEditableText().delete(tempStart, selectionStart);
                                else
                                    owner.mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            } else {
                                // With no '[' before the cursor, just the one preceding character
                                // is deleted.
                                owner.mEditTextContent.getEditableText().delete(selectionStart - 1, selectionStart);
                            }
                        }
                    }

                }
            }
        } catch (Exception e) {
        }
    }
}
