/*
 * Handles taps on the expression grid in RedRecordActivity. A tapped expression name is looked up
 * as a static field of SmileUtils. The field's string is turned into smiley text and appended to
 * inputEdit. The delete item instead removes text just before the cursor: a whole expression code
 * if one ends there, otherwise one character. Any exception, such as a name with no matching
 * field, is caught and ignored, and the input stays unchanged.
 */
package com.selrelio.ui.activitys.chat;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.selrelio.adapter.ExpressionAdapter;
import com.selrelio.utils.SmileUtils;

import java.lang.reflect.Field;

final class RedRecordSmileyClickListener implements AdapterView.OnItemClickListener {
    private final ExpressionAdapter adapter;
    final RedRecordActivity activity;

    RedRecordSmileyClickListener(final RedRecordActivity activity, final ExpressionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String filename = this.adapter.getItem(position);
        try {
            if (filename != "delete_expression") {
                // Expression names are resolved to SmileUtils constants by reflection
                Class clz = Class.forName("com.selrelio.utils.SmileUtils");
                // getField finds only public fields, and field.get(null) reads the field as a
                // static value.
                Field field = clz.getField(filename);
                this.activity.inputEdit.append(SmileUtils.getSmiledText(this.activity,
                        (String) field.get(null)));
            } else {
                // Deleting does nothing when the input is empty or the cursor is at the start.
                if (!TextUtils.isEmpty(this.activity.inputEdit.getText())) {
                    int selectionStart = this.activity.inputEdit.getSelectionStart();
                    if (selectionStart > 0) {
                        String subContent = this.activity.inputEdit.getText().toString().substring(0, selectionStart);
                        // The last "[" before the cursor marks where an expression code would
                        // begin.
                        int i = subContent.lastIndexOf("[");
                        if (i != -1) {
                            CharSequence faceChar = subContent.substring(i, selectionStart).toString();
                            // Example: with "hi[ab]" and the cursor at 6, i is 2 and faceChar is
                            // "[ab]". If SmileUtils.containsKey accepts it, indices 2 to 6 are
                            // deleted; otherwise only the "]" at index 5 is removed.
                            if (SmileUtils.containsKey(faceChar.toString()))
                                this.activity.inputEdit.getEditableText().delete(i, selectionStart);
                            else
                                this.activity.inputEdit.getEditableText().delete(selectionStart - 1,
                                        selectionStart);
                        } else {
                            // With no "[" before the cursor, no expression can end there, so one
                            // character is removed.
                            this.activity.inputEdit.getEditableText().delete(selectionStart - 1, selectionStart);
                        }
                    }
                }

            }
        } catch (Exception nsfe) {
        }
    }
}
