/*
 * Limits the amount field to two digits after the decimal point; HelpActivity installs it after an
 * 8-character length filter.
 */
package com.selrelio.ui.activitys.help;

import android.text.InputFilter;
import android.text.Spanned;

// Trims input that would add too many digits after the decimal point.
final class DecimalInputFilter implements InputFilter {

    final HelpActivity activity;

    DecimalInputFilter(HelpActivity helpActivity) {
        this.activity = helpActivity;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        CharSequence result = null;
        // Deletions arrive as an empty source and are always let through.
        if (!"".equals(source.toString())) {
            String[] parts = dest.toString().split("\\.");
            if (parts.length > 1) {
                // Example: the field holds "5.12", so parts[1] is "12" and excess is 1; typing "3"
                // returns an empty subsequence, so the key is dropped. With "5.1", excess is 0 and
                // null is returned, which keeps the input as typed.
                int excess = parts[1].length() + 1 - 2;
                if (excess > 0) {
                    result = source.subSequence(start, end - excess);
                }
            }
        }

        return result;
    }
}
