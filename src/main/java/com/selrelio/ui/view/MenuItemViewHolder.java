/*
 * Holds a menu cell's icon and label views so ChatFunctionMenuAdapter looks them up only once per
 * inflated cell.
 */
package com.selrelio.ui.view;

import android.widget.ImageButton;
import android.widget.TextView;

final class MenuItemViewHolder
{
    ImageButton imageView;
    TextView textView;
    
    MenuItemViewHolder()
    {
    }
    
}
