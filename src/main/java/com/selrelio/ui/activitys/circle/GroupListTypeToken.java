/*
 * Captures the generic type List<GroupInfo> so Gson can decode the "group_info" array.
 */
package com.selrelio.ui.activitys.circle;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.GroupInfo;

import java.util.List;

final class GroupListTypeToken extends TypeToken<List<GroupInfo>> {
	final GroupListCallback owner;

	GroupListTypeToken(GroupListCallback callback) {
		this.owner = callback;
	}
}
