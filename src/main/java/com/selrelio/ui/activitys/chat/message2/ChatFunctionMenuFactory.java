/*
 * Builds one entry for the chat bottom function panel from a numeric id, pairing it with a
 * drawable and a string resource.
 */
package com.selrelio.ui.activitys.chat.message2;

import com.selrelio.entity.ChatFunctionMenuItem;
import com.selrelio.solmevex.R;

public final class ChatFunctionMenuFactory {
	public static ChatFunctionMenuItem createFunctionItem(int id) {
		ChatFunctionMenuItem item = new ChatFunctionMenuItem();
		item.setId(id);
		// Only ids 2, 3, 8 and 9 are recognised; any other id yields an item carrying just that
		// id, with icon and name left at their defaults.
		switch (id) {
		case 2:
			item.setIconResId(R.drawable.chat_bottom_function_photo_bg);
			item.setNameResId(R.string.function_photo);
			break;
		case 3:
			item.setIconResId(R.drawable.chat_bottom_function_location_bg);
			item.setNameResId(R.string.function_location);
			break;
		case 8:
			item.setIconResId(R.drawable.chat_bottom_function_graffiti_bg);
			item.setNameResId(R.string.function_graffiti);
			break;
		case 9:
			item.setIconResId(R.drawable.chat_bottom_function_help_bg);
			item.setNameResId(R.string.function_help);
			break;
		}
		return item;
	}
}
