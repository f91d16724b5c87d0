package com.selrelio.dialog2;

/**
 * Receives the SexSelectDialog choice: 1 for man, 2 for women, 3 for cancel.
 */
public interface OnSexSelectListener {
    void onSexSelected(int sex);
}
