/*
 * Produces the preview text stored for a conversation's last message: the message text for msgtype
 * 1 or -1, a fixed bracketed label for types 2 to 6.
 */
package com.selrelio.ui.activitys.chat.message2;

import com.selrelio.entity.MessageInfo;

import java.util.HashMap;
import java.util.Map;

public final class MessageSummary {
	private static final Map<Integer, String> summaries;

	static {
		summaries = new HashMap<Integer, String>();
		summaries.put(2, "[图片]");
		summaries.put(3, "[语音]");
		summaries.put(4, "[视频]");
		summaries.put(5, "[位置]");
		summaries.put(6, "[红包]");
	}

	public static String getSummary(MessageInfo message) {
		int type = message.getMsgtype();
		// Types outside 1, -1 and 2 to 6 have no map entry, so for example msgtype 7 returns null.
		if (type != 1 && type != -1) {
			return summaries.get(message.getMsgtype());
		} else {
			return message.getMessage();
		}
	}

}
