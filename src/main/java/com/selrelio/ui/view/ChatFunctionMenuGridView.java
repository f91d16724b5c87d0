/*
 * Grid of chat function menu entries whose adapter is built from the listener's items;
 * rebuildAdapter does nothing until a listener is set.
 */
package com.selrelio.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.ListAdapter;

public class ChatFunctionMenuGridView extends GridView {
	private ChatMenuListener listener;
	
	public ChatFunctionMenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}
	
	public final void rebuildAdapter() {
		if (listener != null) {
			ChatFunctionMenuAdapter adapter = new ChatFunctionMenuAdapter(getContext());
			adapter.setListener(listener);
			adapter.setMenuItems(listener.getFunctionMenuItems());
			setAdapter(adapter);
		}
	}
	public final void setMenuListener(ChatMenuListener listener) {
		this.listener = listener;
		// An existing adapter only receives the new listener; its items change only after
		// rebuildAdapter runs.
		ListAdapter adapter = getAdapter();
		if (adapter != null && (adapter instanceof ChatFunctionMenuAdapter)) {
			((ChatFunctionMenuAdapter)adapter).setListener(listener);
		}
	}
}
