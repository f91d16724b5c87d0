/*
 * A small working replacement of the app's HTTP API server, part: friends, groups and follows (ask for a friend,
 * accept, remark, delete, the friend list, user search; create a group, add and remove members, leave, rename,
 * the group and member lists; follow, unfollow, the follow list), written from the app's callers (circle/ContactApi
 * and its callbacks, dialog/AddFriendTask, maintabs/RemarkSubmitListener, ContactSearchActivity, SelectContactFragment,
 * GroupSettingsFragment, adapter/GroupMemberAdapter, SaveGroupNameListener, FollowRequest, FollowingListRequest).
 * Friend requests and new friends are pushed to the other user as /notification/subscription, group changes to
 * the members as /notification/groups, through the chat server (ChatServer.current), which reads the members of
 * the groups kept here (Data.memberIds) to deliver group messages. Result codes as the callers test them: 0 ok;
 * 20001 no such user (AddFriendCallback friends_do_not_exist); 20002 already friends or already asked
 * (friends_already_exist); other codes are the callers' plain failure: 20003 no such request / yourself, 20004 not
 * a friend, 20005 no such group or not a member, 20006 only the creator may remove others.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import server.ApiServer.Req;

public final class SocialApi {

	/** friend notification kinds (SubscriptionHandler) */
	static final int ASKED = 1, NOW_FRIENDS = 2, ACCEPTED = 4;
	/** group notification kinds (GroupHandler): 1 the group, 2 the group and members, 3 members */
	static final int GROUP = 1, GROUP_AND_MEMBERS = 2, MEMBERS = 3;
	/** group_identity as GroupMember and GroupMemberCache read it: 3 creator, 1 member, 0 gone */
	static final int CREATOR = 3, MEMBER = 1, GONE = 0;
	/** Contact.group_type: 1 a friend (the friend list reads these), 5 a user followed, 0 neither */
	static final int FRIEND_TYPE = 1, FOLLOWED_TYPE = 5;
	/** the Contact keys (entity/Contact, read by Gson) copied from the user, all of matching types */
	static final String[] CONTACT_KEYS = { "nick", "name", "gender", "age", "image_urls", "signature", "phone",
			"mobile_phone", "email", "birthday", "login_time", "reg_time", "school", "is_inschool", "current_area",
			"education", "integration", "married", "height", "weight", "somato_type", "industry_type", "property_type",
			"annual_income_type", "native_place", "current_domicile", "company", "specialty", "position", "money",
			"level", "oauth_advanced", "oauth_general", "type" };

	public static final class Member {
		public final long userId;
		public int identity;
		public final long joinTime = System.currentTimeMillis();

		Member(long userId, int identity) {
			this.userId = userId;
			this.identity = identity;
		}
	}

	public static final class Group {
		public long id;
		/** the group fields the app's Group has, but group_id and member_number (computed) */
		public final JsonObject info = new JsonObject();
		/** every member ever, by user id, in joining order; those gone keep identity 0 */
		public final Map<Long, Member> members = new LinkedHashMap<Long, Member>();

		public List<Long> memberIds() {
			List<Long> ids = new ArrayList<Long>();
			for (Member m : members.values())
				if (m.identity != GONE)
					ids.add(m.userId);
			return ids;
		}

		public boolean isMember(long userId) {
			Member m = members.get(userId);
			return m != null && m.identity != GONE;
		}
	}

	/** The friends, friend requests, remarks, groups and follows (Store.social); lock on the Store while using it. */
	public static final class Data {
		/** user id -> friend ids (both directions kept) */
		public final Map<Long, Set<Long>> friends = new LinkedHashMap<Long, Set<Long>>();
		/** receiver id -> (asking user id -> message), the requests not answered yet */
		public final Map<Long, Map<Long, String>> requests = new LinkedHashMap<Long, Map<Long, String>>();
		/** owner id -> (friend id -> remark name) */
		public final Map<Long, Map<Long, String>> remarks = new LinkedHashMap<Long, Map<Long, String>>();
		/** user id -> the ids the user follows */
		public final Map<Long, Set<Long>> following = new LinkedHashMap<Long, Set<Long>>();
		public final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();

		static <K, V> Set<V> set(Map<K, Set<V>> map, K key) {
			return map.computeIfAbsent(key, k -> new LinkedHashSet<V>());
		}

		static <K, V> Map<Long, V> map(Map<K, Map<Long, V>> map, K key) {
			return map.computeIfAbsent(key, k -> new LinkedHashMap<Long, V>());
		}

		public boolean isFriend(long a, long b) {
			return set(friends, a).contains(b);
		}

		/** Makes a and b friends and drops the requests between them (a test may seed friends with it). */
		public void befriend(long a, long b) {
			set(friends, a).add(b);
			set(friends, b).add(a);
			map(requests, a).remove(b);
			map(requests, b).remove(a);
		}

		public void unfriend(long a, long b) {
			set(friends, a).remove(b);
			set(friends, b).remove(a);
			map(remarks, a).remove(b);
			map(remarks, b).remove(a);
		}

		public boolean asked(long from, long to) {
			return map(requests, to).containsKey(from);
		}

		public String remark(long owner, long friend) {
			return map(remarks, owner).get(friend);
		}

		public boolean follows(long a, long b) {
			return set(following, a).contains(b);
		}

		public List<Group> groupsOf(long userId) {
			List<Group> list = new ArrayList<Group>();
			for (Group g : groups.values())
				if (g.isMember(userId))
					list.add(g);
			return list;
		}

		/** The current members of the group (none for an unknown id): the chat server's groupMembers. */
		public List<Long> memberIds(long groupId) {
			Group g = groups.get(groupId);
			return g == null ? new ArrayList<Long>() : g.memberIds();
		}

		/** Adds the viewer's relation to target into a user JSON (User.parseUser): is_friend, is_attention 1 yes / 2 no, remark_name. */
		public void relation(JsonObject user, long viewer, long target) {
			user.addProperty("is_friend", isFriend(viewer, target) ? 1 : 2);
			user.addProperty("is_attention", follows(viewer, target) ? 1 : 2);
			if (remark(viewer, target) != null)
				user.addProperty("remark_name", remark(viewer, target));
		}

		/**
		 * Adds the user's counts into an "other" JSON (UserOtherInfo): friend_count, group_count, friend_apply_count, and
		 * follower_count, which the "me" tab shows as 关注 beside the list of the users I follow: the users followed.
		 */
		public void counts(JsonObject other, long userId) {
			other.addProperty("friend_count", set(friends, userId).size());
			other.addProperty("group_count", groupsOf(userId).size());
			other.addProperty("follower_count", set(following, userId).size());
			other.addProperty("friend_apply_count", map(requests, userId).size());
		}
	}

	static void register(ApiServer api) {
		api.route("/v1/contacts/add_friend", true, SocialApi::addFriend);
		api.route("/v1/user_subscription/subscribed", true, SocialApi::subscribed);
		api.route("/v1/contacts/update_friend_info", true, SocialApi::updateFriendInfo);
		api.route("/v1/contacts/delete_friend", true, SocialApi::deleteFriend);
		api.route("/v1/contacts/get_friend_list", true, SocialApi::friendList);
		api.route("/v1/search/user", true, SocialApi::searchUser);
		api.route("/v1/groups/create_group", true, SocialApi::createGroup);
		api.route("/v1/groups/add_group_member", true, SocialApi::addGroupMember);
		api.route("/v1/groups/delete_group_member", true, SocialApi::deleteGroupMember);
		api.route("/v1/groups/update_group_info", true, SocialApi::updateGroupInfo);
		api.route("/v1/search/get_groups_by_user", true, SocialApi::groupsByUser);
		api.route("/v1/groups/get_group_member_list", true, SocialApi::groupMemberList);
		api.route("/v1/followers/following_users", true, SocialApi::follow);
		api.route("/v1/followers/cancel_following_users", true, SocialApi::unfollow);
		api.route("/v1/followers/get_following_users", true, SocialApi::followingList);
	}

	static void push(Store store, long userId, String path, JsonObject body) {
		ChatServer chat = ChatServer.current;
		if (chat != null)
			chat.notify(userId, path, body);
	}

	/** The array of objects under key (e.g. "friends", "group_user", "followers"), empty when absent. */
	static List<JsonObject> items(JsonObject body, String key) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		if (body.has(key) && body.get(key).isJsonArray())
			for (JsonElement e : body.getAsJsonArray(key))
				if (e.isJsonObject())
					list.add(e.getAsJsonObject());
		return list;
	}

	static long id(JsonObject o, String key) {
		try {
			return o.has(key) && !o.get(key).isJsonNull() ? Long.parseLong(o.get(key).getAsString().trim()) : -1;
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	static String nick(Store.User u) {
		return u.nick() == null ? String.valueOf(u.id) : u.nick();
	}

	/** The user as the app's Contact (Gson): user_id, the profile keys of CONTACT_KEYS, friend_nick (the viewer's remark), group_type. */
	static JsonObject contactJson(Store store, Store.User u, long viewer) {
		JsonObject all = store.userJson(u), o = new JsonObject();
		o.addProperty("user_id", String.valueOf(u.id));
		for (String k : CONTACT_KEYS)
			if (all.has(k) && !all.get(k).isJsonNull())
				o.add(k, all.get(k));
		String remark = store.social.remark(viewer, u.id);
		if (remark != null)
			o.addProperty("friend_nick", remark);
		boolean friend = store.social.isFriend(viewer, u.id);
		o.addProperty("group_type", friend ? FRIEND_TYPE : store.social.follows(viewer, u.id) ? FOLLOWED_TYPE : 0);
		o.addProperty("is_friend_check", friend ? 1 : 0);
		return o;
	}

	/** The body of /notification/subscription about user "from" to user "to". */
	static JsonObject friendNote(int type, Store.User from, long to, String message) {
		JsonObject o = new JsonObject();
		o.addProperty("type", type);
		o.addProperty("user_id", String.valueOf(from.id));
		o.addProperty("user_nick", nick(from));
		o.addProperty("message", message == null ? "" : message);
		o.addProperty("head_url", from.avatar() == null ? "" : from.avatar());
		o.addProperty("dst_user_id", String.valueOf(to));
		return o;
	}

	// ---- friends

	/** POST ?user_id&access_token {"friends":[{"friend_id","group_name","group_type","message","nick","source"}]} (AddFriendTask). */
	static JsonObject addFriend(Req r) {
		for (JsonObject f : items(r.body, "friends")) {
			long to = id(f, "friend_id");
			Store.User other = r.store.userById(to);
			if (other == null)
				return r.reply(20001, "该用户不存在");
			if (to == r.user.id)
				return r.reply(20003, "不能添加自己为好友");
			Data d = r.store.social;
			if (d.isFriend(r.user.id, to) || d.asked(r.user.id, to))
				return r.reply(20002, d.isFriend(r.user.id, to) ? "对方已是你的好友" : "已发送过好友请求");
			if (d.asked(to, r.user.id)) {
				// both asked: friends now, each told so
				d.befriend(r.user.id, to);
				push(r.store, to, "/notification/subscription", friendNote(NOW_FRIENDS, r.user, to, null));
				push(r.store, r.user.id, "/notification/subscription", friendNote(NOW_FRIENDS, other, r.user.id, null));
			} else {
				String message = Objects.toString(AccountApi.text(f, "message"), "");
				Data.map(d.requests, to).put(r.user.id, message);
				push(r.store, to, "/notification/subscription", friendNote(ASKED, r.user, to, message));
			}
		}
		return r.ok("好友请求已发送");
	}

	/** POST {"friends":[{"friend_id","group_type":1,"source":0}]} (ContactApi.subscribeUser): accepts friend_id's request. */
	static JsonObject subscribed(Req r) {
		Data d = r.store.social;
		for (JsonObject f : items(r.body, "friends")) {
			long from = id(f, "friend_id");
			Store.User other = r.store.userById(from);
			if (other == null)
				return r.reply(20001, "该用户不存在");
			if (d.isFriend(r.user.id, from))
				return r.reply(20002, "对方已是你的好友");
			if (!d.asked(from, r.user.id))
				return r.reply(20003, "没有该好友请求");
			d.befriend(r.user.id, from);
			push(r.store, from, "/notification/subscription", friendNote(ACCEPTED, r.user, from, null));
		}
		return r.ok("已添加好友");
	}

	/** POST {"friends":[{"friend_id","friend_nick"}]} (RemarkSubmitListener): the caller's remark names; an empty one is dropped. */
	static JsonObject updateFriendInfo(Req r) {
		Data d = r.store.social;
		for (JsonObject f : items(r.body, "friends")) {
			long friend = id(f, "friend_id");
			if (!d.isFriend(r.user.id, friend))
				return r.reply(20004, "对方不是你的好友");
			String nick = Objects.toString(AccountApi.text(f, "friend_nick"), "");
			if (nick.isEmpty())
				Data.map(d.remarks, r.user.id).remove(friend);
			else
				Data.map(d.remarks, r.user.id).put(friend, nick);
		}
		return r.ok("备注已修改");
	}

	/** POST {"friends":[{"friend_id"}]} (ContactApi.deleteFriend): ends the friendship on both sides. */
	static JsonObject deleteFriend(Req r) {
		Data d = r.store.social;
		for (JsonObject f : items(r.body, "friends")) {
			long friend = id(f, "friend_id");
			if (!d.isFriend(r.user.id, friend))
				return r.reply(20004, "对方不是你的好友");
			d.unfriend(r.user.id, friend);
		}
		return r.ok("已删除好友");
	}

	/**
	 * GET ?user_id&access_token[&dst_user_id] (ContactApi.loadFriendList / loadFriendListFor): {"user":[Contact]}, the
	 * caller's friends; with dst_user_id only that user (group_type 1 if a friend, else 0), for a contact the app lacks.
	 */
	static JsonObject friendList(Req r) {
		JsonArray list = new JsonArray();
		if (r.param("dst_user_id") != null) {
			Store.User u = r.store.userById(r.paramLong("dst_user_id", -1));
			if (u != null)
				list.add(contactJson(r.store, u, r.user.id));
		} else {
			for (long id : Data.set(r.store.social.friends, r.user.id)) {
				Store.User u = r.store.userById(id);
				if (u != null)
					list.add(contactJson(r.store, u, r.user.id));
			}
		}
		JsonObject o = r.ok();
		o.add("user", list);
		return o;
	}

	/** GET ?user_id&page&q=<text>&access_token (ContactSearchActivity): users but the caller whose nick, phone or id holds q; 20 a page. */
	static JsonObject searchUser(Req r) {
		String q = r.param("q") == null ? "" : r.param("q").trim().toLowerCase();
		List<JsonObject> found = new ArrayList<JsonObject>();
		if (!q.isEmpty())
			for (Store.User u : r.store.users.values())
				if (u.id != r.user.id && (u.nick() != null && u.nick().toLowerCase().contains(q)
						|| u.phone != null && u.phone.contains(q) || String.valueOf(u.id).equals(q)))
					found.add(contactJson(r.store, u, r.user.id));
		JsonObject o = r.ok();
		o.add("page_info", r.page(found, "per_page", 20, c -> c));
		return o;
	}

	// ---- groups

	/** The app's Group (Gson): group_id, the stored fields, member_number. */
	static JsonObject groupJson(Group g) {
		JsonObject o = g.info.deepCopy();
		o.addProperty("group_id", String.valueOf(g.id));
		o.addProperty("member_number", g.memberIds().size());
		return o;
	}

	/** The app's GroupMember (Gson). */
	static JsonObject memberJson(Store store, Group g, Member m) {
		Store.User u = store.userById(m.userId);
		JsonObject o = new JsonObject();
		o.addProperty("group_id", String.valueOf(g.id));
		o.addProperty("user_id", String.valueOf(m.userId));
		o.addProperty("group_nick", u == null ? String.valueOf(m.userId) : nick(u));
		o.addProperty("group_identity", m.identity);
		o.addProperty("group_set", 1);
		o.addProperty("group_chat_tab", 0);
		o.addProperty("integration", 0);
		o.addProperty("active_level", 0);
		JsonArray images = new JsonArray();
		if (u != null && u.avatar() != null)
			images.add(u.avatar());
		o.add("image_urls", images);
		o.addProperty("join_time", m.joinTime);
		return o;
	}

	static JsonArray membersJson(Store store, Group g, List<Member> members) {
		JsonArray a = new JsonArray();
		for (Member m : members)
			a.add(memberJson(store, g, m));
		return a;
	}

	/** Pushes /notification/groups {"type","group","group_user","message"} to each user of to. */
	static void groupNote(Store store, List<Long> to, int type, Group g, JsonArray members, String message) {
		for (long u : to) {
			JsonObject o = new JsonObject();
			o.addProperty("type", type);
			o.add("group", groupJson(g));
			if (members != null)
				o.add("group_user", members);
			o.addProperty("message", message);
			push(store, u, "/notification/groups", o);
		}
	}

	/** The users of "group_user":[{"dst_user_id"}] that exist and are not yet members of g, joined as members. */
	static List<Member> join(Req r, Group g) {
		List<Member> added = new ArrayList<Member>();
		for (JsonObject m : items(r.body, "group_user")) {
			long id = id(m, "dst_user_id");
			if (r.store.userById(id) != null && !g.isMember(id)) {
				Member member = new Member(id, MEMBER);
				g.members.put(id, member);
				added.add(member);
			}
		}
		return added;
	}

	static String names(Store store, List<Member> members) {
		StringBuilder sb = new StringBuilder();
		for (Member m : members)
			sb.append(sb.length() == 0 ? "" : "、").append(nick(store.userById(m.userId)));
		return sb.toString();
	}

	/** The group of ?group_id if the caller is a member, else null. */
	static Group memberGroup(Req r) {
		Group g = r.store.social.groups.get(r.paramLong("group_id", -1));
		return g != null && g.isMember(r.user.id) ? g : null;
	}

	/**
	 * POST {"group_user":[{"dst_user_id"}],"group":{"group_type":1,...}} (SelectContactFragment.createGroup): the
	 * caller is the creator (3), the others members (1); named after the members; answers {"group":{Group}}.
	 */
	static JsonObject createGroup(Req r) {
		Group g = new Group();
		g.id = r.store.nextId();
		if (r.body.has("group") && r.body.get("group").isJsonObject())
			for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject("group").entrySet())
				if (!e.getKey().equals("group_id") && !e.getKey().equals("member_number"))
					g.info.add(e.getKey(), e.getValue());
		Member creator = new Member(r.user.id, CREATOR);
		g.members.put(r.user.id, creator);
		List<Member> added = join(r, g);
		if (added.isEmpty())
			return r.reply(20003, "请选择群成员");
		if (!g.info.has("group_name")) {
			List<Member> all = new ArrayList<Member>(g.members.values());
			g.info.addProperty("group_name", names(r.store, all));
		}
		r.store.social.groups.put(g.id, g);
		List<Member> all = new ArrayList<Member>(g.members.values());
		List<Long> to = new ArrayList<Long>();
		for (Member m : added)
			to.add(m.userId);
		groupNote(r.store, to, GROUP_AND_MEMBERS, g, membersJson(r.store, g, all), nick(r.user) + "邀请你加入了群聊");
		JsonObject o = r.ok("群聊已创建");
		o.add("group", groupJson(g));
		return o;
	}

	/** POST ?group_id {"group_user":[{"dst_user_id"}]} (SelectContactFragment.addGroupMember), by any member. */
	static JsonObject addGroupMember(Req r) {
		Group g = memberGroup(r);
		if (g == null)
			return r.reply(20005, "你不在该群中");
		List<Long> before = g.memberIds();
		before.remove(r.user.id);
		List<Member> added = join(r, g);
		if (added.isEmpty())
			return r.ok();
		List<Long> to = new ArrayList<Long>();
		for (Member m : added)
			to.add(m.userId);
		List<Member> current = new ArrayList<Member>();
		for (Member m : g.members.values())
			if (m.identity != GONE)
				current.add(m);
		groupNote(r.store, to, GROUP_AND_MEMBERS, g, membersJson(r.store, g, current), nick(r.user) + "邀请你加入了群聊");
		groupNote(r.store, before, MEMBERS, g, membersJson(r.store, g, added), nick(r.user) + "邀请" + names(r.store, added) + "加入了群聊");
		return r.ok();
	}

	/**
	 * POST ?group_id {"dst_user_id"} (GroupMemberAdapter.deleteMember by the creator; GroupSettingsFragment's leave with
	 * the caller's own id): the member is gone (identity 0, kept so that member lists tell the apps); a leaving
	 * creator hands the group to the longest member.
	 */
	static JsonObject deleteGroupMember(Req r) {
		Group g = memberGroup(r);
		if (g == null)
			return r.reply(20005, "你不在该群中");
		long dst = id(r.body, "dst_user_id");
		if (!g.isMember(dst))
			return r.reply(20005, "对方不在该群中");
		Member gone = g.members.get(dst);
		if (dst != r.user.id && g.members.get(r.user.id).identity != CREATOR)
			return r.reply(20006, "只有群主可以移除成员");
		int was = gone.identity;
		gone.identity = GONE;
		List<Member> changed = new ArrayList<Member>();
		changed.add(gone);
		List<Long> rest = g.memberIds();
		if (was == CREATOR && !rest.isEmpty()) {
			Member next = g.members.get(rest.get(0));
			next.identity = CREATOR;
			changed.add(next);
		}
		String who = nick(r.store.userById(dst));
		groupNote(r.store, rest, MEMBERS, g, membersJson(r.store, g, changed),
				dst == r.user.id ? who + "退出了群聊" : who + "被移出了群聊");
		if (dst != r.user.id) {
			List<Long> to = new ArrayList<Long>();
			to.add(dst);
			groupNote(r.store, to, MEMBERS, g, membersJson(r.store, g, changed), "你被" + nick(r.user) + "移出了群聊");
		}
		return r.ok();
	}

	/** PUT {"group_id","group_name",...} (SaveGroupNameListener), by any member: stores the fields sent (not member_number). */
	static JsonObject updateGroupInfo(Req r) {
		Group g = r.store.social.groups.get(id(r.body, "group_id"));
		if (g == null || !g.isMember(r.user.id))
			return r.reply(20005, "你不在该群中");
		for (Map.Entry<String, JsonElement> e : r.body.entrySet())
			if (!e.getKey().equals("group_id") && !e.getKey().equals("member_number") && !e.getValue().isJsonNull())
				g.info.add(e.getKey(), e.getValue());
		List<Long> to = g.memberIds();
		to.remove(r.user.id);
		String name = g.info.has("group_name") ? g.info.get("group_name").getAsString() : "";
		groupNote(r.store, to, GROUP, g, null, nick(r.user) + "修改群名为“" + name + "”");
		return r.ok("修改成功");
	}

	/** GET ?user_id&access_token (ContactApi.loadGroupsByUser): {"group_info":[{"group":{Group},"group_user":[GroupMember]}]}. */
	static JsonObject groupsByUser(Req r) {
		JsonArray list = new JsonArray();
		for (Group g : r.store.social.groupsOf(r.user.id)) {
			JsonObject info = new JsonObject();
			info.add("group", groupJson(g));
			info.add("group_user", membersJson(r.store, g, new ArrayList<Member>(g.members.values())));
			list.add(info);
		}
		JsonObject o = r.ok();
		o.add("group_info", list);
		return o;
	}

	/** GET ?user_id&group_id&access_token (ContactApi.loadGroupMembers): {"groupUser":[GroupMember]}, those gone with identity 0. */
	static JsonObject groupMemberList(Req r) {
		Group g = memberGroup(r);
		if (g == null)
			return r.reply(20005, "你不在该群中");
		JsonObject o = r.ok();
		o.add("groupUser", membersJson(r.store, g, new ArrayList<Member>(g.members.values())));
		return o;
	}

	// ---- follows

	/** POST ?user_id {"followers":[{"dst_user_id"}]} (FollowRequest). */
	static JsonObject follow(Req r) {
		for (JsonObject f : items(r.body, "followers")) {
			long dst = id(f, "dst_user_id");
			if (r.store.userById(dst) == null)
				return r.reply(20001, "该用户不存在");
			if (dst == r.user.id)
				return r.reply(20003, "不能关注自己");
			Data.set(r.store.social.following, r.user.id).add(dst);
		}
		return r.ok("关注成功");
	}

	/** POST ?user_id {"followers":[{"dst_user_id"}]} (FollowRequest with cancel). */
	static JsonObject unfollow(Req r) {
		for (JsonObject f : items(r.body, "followers"))
			Data.set(r.store.social.following, r.user.id).remove(id(f, "dst_user_id"));
		return r.ok("取消关注成功");
	}

	/** GET ?user_id&per_page=20&page=0 (FollowingListRequest; page 0 is the first): {"page_info":{...,"data":[Contact]}}. */
	static JsonObject followingList(Req r) {
		long owner = r.paramLong("user_id", r.user.id);
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (long id : Data.set(r.store.social.following, owner)) {
			Store.User u = r.store.userById(id);
			if (u != null)
				list.add(contactJson(r.store, u, r.user.id));
		}
		JsonObject o = r.ok();
		o.add("page_info", r.page(list, "per_page", 20, c -> c));
		return o;
	}
}
