/*
 * Gson TypeToken subclass whose type argument keeps List<GroupMember> at runtime, so GroupHandler
 * can deserialize member lists.
 */
package com.selrelio.service.net;

import com.google.gson.reflect.TypeToken;
import com.selrelio.entity.GroupMember;

import java.util.List;

final class GroupMemberListToken extends TypeToken<List<GroupMember>> {
	final GroupHandler owner;

	GroupMemberListToken(GroupHandler handler) {
		super();
		owner = handler;
	}
}
