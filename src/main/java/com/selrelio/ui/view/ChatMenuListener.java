/*
 * The grid calls getFunctionMenuItems to fill its cells, and handleFunctionMenuItem with the id of
 * the tapped item.
 */
package com.selrelio.ui.view;

import com.selrelio.entity.ChatFunctionMenuItem;

import java.util.List;

/**
 * Supplies the items of a {@link ChatFunctionMenuGridView} and handles a tap on one of them.
 */
public interface ChatMenuListener {
	List<ChatFunctionMenuItem> getFunctionMenuItems();

	void handleFunctionMenuItem(int id);
}
