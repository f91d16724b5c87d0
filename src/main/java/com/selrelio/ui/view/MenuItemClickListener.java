/*
 * Click handler attached to each cell by ChatFunctionMenuAdapter. It forwards the clicked item's
 * id to the adapter's listener, which is read at click time so that a later setListener takes
 * effect.
 */
package com.selrelio.ui.view;

import android.view.View;

import com.selrelio.entity.ChatFunctionMenuItem;

final class MenuItemClickListener implements View.OnClickListener
{
    final ChatFunctionMenuAdapter adapter;
    private final ChatFunctionMenuItem item;
    
    MenuItemClickListener(ChatFunctionMenuAdapter adapter, ChatFunctionMenuItem item)
    {
        this.adapter = adapter;
        this.item = item;
    }

    public final void onClick(View v)
    {
    	adapter.listener.handleFunctionMenuItem(item.getId());
    }
}
