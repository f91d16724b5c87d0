/*
 * A small working replacement of the app's HTTP API server, part: the help endpoints (seek-help posts, helpType 1,
 * and support offers, helpType 2: feeds and search, publish, edit, end, delete, details, my posts; applications
 * (a seek help's "assists", a support's "applies") with their handling, the poster's applicant lists and my
 * applications; comments with replies and praises for any info type; the help rank), written from the app's
 * request code and the callbacks and entity parsers that read the replies (Help, AssistPeople, ApplyPeople,
 * Comment, Praise, User).
 * States as the app's screens show them: a post is 1 open, 2 ended. An assist (is_accept) is 1 waiting, 2 help
 * received, 3 not received (verify_assist sends verify_type 1/2). A support apply (state) is 1 applied, 2 passed
 * (helped, waiting for the applicant), 3 refused, 4 help received (get_help), 5 not received (not_help).
 * Info types of comments and praises: 1 personal post, 2 seek help, 3 support (helpType + 1).
 * Result codes: 0 ok; 50001 seek help gone, 51000 support gone, 50004 assist gone, 51002 support apply gone (the
 * detail screen shows "该信息已经不存在" for these); 50002/51001 not yours; 50003/51003 cannot apply (own post,
 * ended, already applied); 50005/51004 the application is not in a state for this; 30001 already praised (with
 * the top-level praise_id), 30002 not praised yet; 30003 no such comment or praise of yours.
 * An arriving application is pushed to the poster, and each handling step to the other side, as
 * /notification/loveheart through the running ChatServer (none when it is not running).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer.Req;

public final class HelpApi {

	public static final int SEEK = 1, SUPPORT = 2;
	public static final int OPEN = 1, ENDED = 2;

	public static final class Post {
		public long id, userId, time = System.currentTimeMillis(), deadline = -1;
		public int type, state = OPEN, city = -1;
		public String title, desc, reward;
		public Double latitude, longitude;
		public JsonArray images = new JsonArray();
	}

	/** An assist on a seek help (state = is_accept) or an apply on a support (state = support apply state). */
	public static final class Apply {
		public long id, postId, userId, time = System.currentTimeMillis(), auditTime = -1, confirmTime = -1;
		public int type, state = 1, anonymity;
		public String message;
	}

	public static final class Comment {
		public long id, infoId, userId, dstUserId = -1, rootId = -1, time = System.currentTimeMillis();
		public int type, commentType = 1, isRoot = -1;
		public String content;
	}

	public static final class Praise {
		public long id, infoId, userId;
		public int type;
	}

	/** The help data of a Store (Store.help); tests may seed it with the methods below. */
	public static final class Data {
		public final Map<Long, Post> posts = new LinkedHashMap<Long, Post>();
		public final Map<Long, Apply> applies = new LinkedHashMap<Long, Apply>();
		public final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
		public final Map<Long, Praise> praises = new LinkedHashMap<Long, Praise>();
		/** last known location {lat, lng} of each user, from the requests that carry one */
		public final Map<Long, double[]> locations = new LinkedHashMap<Long, double[]>();

		public synchronized Post addPost(Store store, long userId, int type, String title, String desc, String reward,
				long deadline, Double latitude, Double longitude) {
			Post p = new Post();
			p.id = store.nextId();
			p.userId = userId;
			p.type = type;
			p.title = title;
			p.desc = desc;
			p.reward = reward;
			p.deadline = deadline;
			p.latitude = latitude;
			p.longitude = longitude;
			posts.put(p.id, p);
			return p;
		}

		public synchronized Apply addApply(Store store, Post p, long userId, String message) {
			Apply a = new Apply();
			a.id = store.nextId();
			a.type = p.type;
			a.postId = p.id;
			a.userId = userId;
			a.message = message;
			applies.put(a.id, a);
			return a;
		}

		public synchronized void locate(long userId, double latitude, double longitude) {
			locations.put(userId, new double[] { latitude, longitude });
		}

		public synchronized List<Apply> appliesOf(Post p) {
			List<Apply> list = new ArrayList<Apply>();
			for (Apply a : applies.values())
				if (a.postId == p.id)
					list.add(a);
			return list;
		}

		public synchronized List<Comment> commentsOf(int type, long infoId) {
			List<Comment> list = new ArrayList<Comment>();
			for (Comment c : comments.values())
				if (c.type == type && c.infoId == infoId)
					list.add(c);
			return list;
		}

		public synchronized List<Praise> praisesOf(int type, long infoId) {
			List<Praise> list = new ArrayList<Praise>();
			for (Praise p : praises.values())
				if (p.type == type && p.infoId == infoId)
					list.add(p);
			return list;
		}

		/** Drops a post with its applications, comments and praises. */
		public synchronized void deletePost(Post p) {
			posts.remove(p.id);
			applies.values().removeIf(a -> a.postId == p.id);
			comments.values().removeIf(c -> c.type == p.type + 1 && c.infoId == p.id);
			praises.values().removeIf(x -> x.type == p.type + 1 && x.infoId == p.id);
		}
	}

	static void register(ApiServer api) {
		for (int t = SEEK; t <= SUPPORT; t++) {
			final int type = t;
			String base = type == SEEK ? "/v1/seek_help/" : "/v1/support/";
			String apply = type == SEEK ? "/v1/seek_help/" : "/v1/support/apply/";
			api.route(base + (type == SEEK ? "get_list" : "index_list"), true, r -> feed(r, type));
			api.route(base + "add_info", true, r -> addInfo(r, type));
			api.route(base + "update_info", true, r -> updateInfo(r, type));
			api.route(base + (type == SEEK ? "update_info_state" : "end_info"), true, r -> endInfo(r, type));
			api.route(base + "delete_info", true, r -> deleteInfo(r, type));
			api.route(base + "get_info", true, r -> getInfo(r, type));
			api.route(base + "my_list", true, r -> myList(r, type));
			api.route(apply + (type == SEEK ? "add_assist_people" : "add_info"), true, r -> addApply(r, type));
			api.route(apply + (type == SEEK ? "get_assist_peoplelist" : "apply_people_list"), true, r -> applyList(r, type));
			api.route(apply + (type == SEEK ? "get_assist_info" : "get_info"), true, r -> applyInfo(r, type));
			api.route(apply + (type == SEEK ? "delete_assist" : "delete_info"), true, r -> deleteApply(r, type));
			api.route(type == SEEK ? "/v1/seek_help/my_assist_list" : "/v1/support/my_apply_list", true, r -> myApplies(r, type));
		}
		api.route("/v1/seek_help/verify_assist", true, HelpApi::verifyAssist);
		api.route("/v1/support/apply/pass", true, r -> handleApply(r, 1, 2, true));
		api.route("/v1/support/apply/refuse", true, r -> handleApply(r, 1, 3, true));
		api.route("/v1/support/apply/get_help", true, r -> handleApply(r, 2, 4, false));
		api.route("/v1/support/apply/not_help", true, r -> handleApply(r, 2, 5, false));
		api.route("/v1/comment/add_comment", true, HelpApi::addComment);
		api.route("/v1/comment/delete_comment", true, HelpApi::deleteComment);
		api.route("/v1/praise/check_praise", true, r -> praise(r, false));
		api.route("/v1/praise/add_praise", true, r -> praise(r, true));
		api.route("/v1/praise/delete_praise", true, HelpApi::deletePraise);
		api.route("/v1/help/get_record", true, HelpApi::record);
	}

	// ---- helpers ----

	static Data data(Req r) {
		return r.store.help;
	}

	static String idKey(int type) {
		return type == SEEK ? "seek_help_id" : "support_info_id";
	}

	static String applyKey(int type) {
		return type == SEEK ? "assist_id" : "support_apply_id";
	}

	static JsonObject gone(Req r, int type) {
		return r.reply(type == SEEK ? 50001 : 51000, "该信息已经不存在");
	}

	static JsonObject applyGone(Req r, int type) {
		return r.reply(type == SEEK ? 50004 : 51002, "该申请已经不存在");
	}

	static JsonObject notYours(Req r, int type) {
		return r.reply(type == SEEK ? 50002 : 51001, "没有权限操作此信息");
	}

	static Post post(Req r, int type, long id) {
		Post p = data(r).posts.get(id);
		return p != null && p.type == type ? p : null;
	}

	static Double number(Req r, String key) {
		String v = r.param(key);
		try {
			return v == null || v.isEmpty() ? null : Double.valueOf(v.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	static JsonArray array(String... items) {
		JsonArray a = new JsonArray();
		for (String s : items)
			a.add(s);
		return a;
	}

	/** The user's profile JSON (an empty object for an unknown id). */
	static JsonObject userJson(Req r, long id) {
		Store.User u = r.store.userById(id);
		return u == null ? new JsonObject() : r.store.userJson(u);
	}

	static void copy(JsonObject from, JsonObject to, String... keys) {
		for (String k : keys)
			if (from.has(k))
				to.add(k, from.get(k));
	}

	/** Where the viewer is: the request's latitude/longitude (kept as the user's location), else the last known one. */
	static double[] here(Req r) {
		Double lat = number(r, "latitude"), lng = number(r, "longitude");
		if (lat != null && lng != null) {
			data(r).locate(r.user.id, lat, lng);
			return new double[] { lat, lng };
		}
		return data(r).locations.get(r.user.id);
	}

	/** km between two {lat, lng} points (haversine), or null when one is unknown. */
	static Double distance(double[] a, double[] b) {
		if (a == null || b == null)
			return null;
		double dLat = Math.toRadians(b[0] - a[0]), dLng = Math.toRadians(b[1] - a[1]);
		double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
	}

	static double[] where(Req r, Post p) {
		return p.latitude != null && p.longitude != null ? new double[] { p.latitude, p.longitude }
				: data(r).locations.get(p.userId);
	}

	/** {"page_info":{...}} of page/per_page (Req.page), where next_page past the last page is the last one (at least 1). */
	static JsonObject paged(Req r, List<JsonObject> items) {
		JsonObject info = r.page(items, "per_page", 20, p -> p), o = r.ok();
		info.addProperty("next_page", Math.min(Math.max(info.get("page_count").getAsInt(), 1), info.get("page").getAsInt() + 1));
		o.add("page_info", info);
		return o;
	}

	/** Assists received (seek: is_accept 2) or help given and confirmed (support: state 4). */
	static boolean helped(Apply a) {
		return a.type == SEEK ? a.state == 2 : a.state == 4;
	}

	/** Under the keys Help.parseJson reads for the post's type; full adds the comments and praises. */
	static JsonObject postJson(Req r, Post p, double[] here, boolean full) {
		boolean sup = p.type == SUPPORT;
		JsonObject u = userJson(r, p.userId), o = new JsonObject();
		o.addProperty(idKey(p.type), p.id);
		o.addProperty("user_id", p.userId);
		copy(u, o, "nick", "gender", "age", "oauth_advanced", "oauth_general");
		if (u.has("industry_type"))
			o.add(sup ? "user_industry" : "industry_type", u.get("industry_type"));
		Store.User poster = r.store.userById(p.userId);
		String avatar = poster == null ? null : poster.avatar();
		if (avatar != null) {
			if (sup)
				o.addProperty("head", avatar);
			else
				o.add("head_images", array(avatar));
		}
		o.addProperty("title", p.title);
		o.addProperty(sup ? "desc" : "fdesc", p.desc);
		o.addProperty(sup ? "reward" : "render", p.reward);
		o.addProperty(sup ? "deadline" : "over_time", p.deadline);
		o.addProperty(sup ? "create_time" : "time", p.time);
		o.add(sup ? "images" : "image_urls", p.images.deepCopy());
		if (p.latitude != null && p.longitude != null) {
			o.addProperty("latitude", p.latitude);
			o.addProperty("longitude", p.longitude);
		}
		o.addProperty("city", p.city);
		o.addProperty("state", p.state);
		Double km = distance(here, where(r, p));
		if (km != null)
			o.addProperty("distance", km);
		List<Apply> applies = data(r).appliesOf(p);
		int passed = 0, helped = 0;
		boolean mine = false;
		JsonArray people = new JsonArray();
		for (Apply a : applies) {
			if (sup ? a.state == 2 || a.state == 4 || a.state == 5 : a.state == 2)
				passed++;
			if (helped(a))
				helped++;
			mine |= a.userId == r.user.id;
			people.add(applyJson(r, a, false));
		}
		o.addProperty("apply_people_count", applies.size());
		o.addProperty("assist_people_count", passed);
		if (!sup) {
			o.addProperty("through", helped);
			o.add("assist_people_list", people);
		}
		o.addProperty("apply_state", mine ? 2 : 1);
		o.addProperty("comment_count", data(r).commentsOf(p.type + 1, p.id).size());
		o.addProperty("praise_count", data(r).praisesOf(p.type + 1, p.id).size());
		if (full) {
			o.add("comments", commentsJson(r.store, p.type + 1, p.id));
			o.add("praises", praisesJson(r.store, p.type + 1, p.id));
		}
		return o;
	}

	/**
	 * Under the keys AssistPeople (the poster's side: the applicant's user_id, nick, head) and ApplyPeople (the
	 * applicant's side: the post's user and head under seek_help_user_* / support_info_user_*) read. For the
	 * applicant the applicant's own head is left out, so that ApplyPeople falls back to the poster's.
	 */
	static JsonObject applyJson(Req r, Apply a, boolean forApplicant) {
		boolean sup = a.type == SUPPORT;
		Post p = data(r).posts.get(a.postId);
		JsonObject u = userJson(r, a.userId), o = new JsonObject();
		Store.User applicant = r.store.userById(a.userId), poster = p == null ? null : r.store.userById(p.userId);
		String head = applicant == null ? null : applicant.avatar(), posterHead = poster == null ? null : poster.avatar();
		o.addProperty(applyKey(a.type), a.id);
		o.addProperty(idKey(a.type), a.postId);
		o.addProperty("user_id", a.userId);
		copy(u, o, "nick", "gender", "age", "oauth_advanced", "oauth_general");
		if (u.has("industry_type"))
			o.add(sup ? "user_industry" : "industry_type", u.get("industry_type"));
		o.addProperty("is_transfer", a.anonymity);
		String title = p == null ? "" : p.title;
		if (sup) {
			o.addProperty("create_time", a.time);
			o.addProperty("state", a.state);
			o.addProperty("audit_time", a.auditTime);
			o.addProperty("confirm_time", a.confirmTime);
			o.addProperty("desc", a.message);
			if (head != null && !forApplicant)
				o.addProperty("head", head);
			o.addProperty("support_info_title", title);
			if (p != null) {
				o.addProperty("support_info_state", p.state);
				o.addProperty("support_info_user_id", p.userId);
				o.addProperty("support_info_user_nick", poster == null ? "" : poster.nick());
			}
			if (posterHead != null)
				o.addProperty("support_info_head_images", posterHead);
		} else {
			o.addProperty("time", a.time);
			o.addProperty("is_accept", a.state);
			o.addProperty("verify_time", a.auditTime);
			o.addProperty("assist_message", a.message);
			if (head != null && !forApplicant)
				o.add("head_images", array(head));
			o.addProperty("title", title);
			o.addProperty("seek_help_title", title);
			if (p != null) {
				o.addProperty("state", p.state);
				o.addProperty("seek_help_user_id", p.userId);
				o.addProperty("seek_help_user_nick", poster == null ? "" : poster.nick());
			}
			if (posterHead != null)
				o.addProperty("seek_help_head_images", posterHead);
		}
		return o;
	}

	/** A post's comments in the order written, under the keys Comment.parseJson reads. */
	public static JsonArray commentsJson(Store store, int type, long infoId) {
		JsonArray list = new JsonArray();
		for (Comment c : store.help.commentsOf(type, infoId))
			list.add(commentJson(store, c));
		return list;
	}

	static JsonObject commentJson(Store store, Comment c) {
		JsonObject o = new JsonObject();
		Store.User u = store.userById(c.userId), dst = store.userById(c.dstUserId);
		o.addProperty("comment_id", c.id);
		o.addProperty("info_id", c.infoId);
		o.addProperty("type", c.type);
		o.addProperty("user_id", c.userId);
		if (u != null && u.nick() != null)
			o.addProperty("user_nick", u.nick());
		o.add("head_images", u == null || u.avatar() == null ? new JsonArray() : array(u.avatar()));
		o.addProperty("dst_user_id", c.dstUserId);
		if (dst != null && dst.nick() != null)
			o.addProperty("dst_user_nick", dst.nick());
		o.addProperty("comment_type", c.commentType);
		o.addProperty("content", c.content);
		o.addProperty("root_id", c.rootId);
		o.addProperty("is_root", c.isRoot);
		o.addProperty("time", c.time);
		return o;
	}

	/** A post's praises, under the keys Praise.parseJson reads (head_images always present). */
	public static JsonArray praisesJson(Store store, int type, long infoId) {
		JsonArray list = new JsonArray();
		for (Praise p : store.help.praisesOf(type, infoId)) {
			Store.User u = store.userById(p.userId);
			JsonObject o = new JsonObject();
			o.addProperty("praise_id", p.id);
			o.addProperty("info_id", p.infoId);
			o.addProperty("type", p.type);
			o.addProperty("user_id", p.userId);
			if (u != null && u.nick() != null)
				o.addProperty("user_nick", u.nick());
			o.add("head_images", u == null || u.avatar() == null ? new JsonArray() : array(u.avatar()));
			list.add(o);
		}
		return list;
	}

	/** Pushes /notification/loveheart (a PushLoveInfo) about a to the user `to`, from the other side. */
	static void pushLoveHeart(Req r, Apply a, boolean toPoster, String message) {
		Post p = data(r).posts.get(a.postId);
		if (p == null)
			return;
		Store.User from = r.store.userById(toPoster ? a.userId : p.userId), to = r.store.userById(toPoster ? p.userId : a.userId);
		if (from == null || to == null)
			return;
		String nick = from.nick() == null ? "" : from.nick(), head = from.avatar() == null ? "" : from.avatar();
		JsonObject o = new JsonObject();
		o.addProperty("user_id", String.valueOf(from.id));
		o.addProperty("user_nick", nick);
		o.addProperty("head_url", head);
		o.addProperty("message", message);
		o.addProperty("apply_id", String.valueOf(a.id));
		o.addProperty("info_type", a.type);
		o.addProperty("is_creator", toPoster ? 1 : 0);
		// both pushed screens show info_nick, info_head and dst_user_id[0] as the other side: the sender
		o.addProperty("info_nick", nick);
		o.addProperty("info_head", head);
		o.addProperty("title", p.title);
		o.addProperty("apply_desc", a.message);
		o.addProperty("pushtime", System.currentTimeMillis());
		o.addProperty("state", a.state);
		o.add("dst_user_id", array(String.valueOf(from.id)));
		notify(to, o);
	}

	static void notify(Store.User to, JsonObject loveInfo) {
		ChatServer chat = ChatServer.current;
		if (chat != null)
			chat.notify(to.id, "/notification/loveheart", loveInfo);
	}

	// ---- posts ----

	/** GET page, per_page, user_id, [latitude, longitude], [query (seek) | q (support)]: all open and ended posts, newest first. */
	static JsonObject feed(Req r, int type) {
		double[] here = here(r);
		String kw = r.param(type == SEEK ? "query" : "q");
		List<JsonObject> items = new ArrayList<JsonObject>();
		List<Post> posts = new ArrayList<Post>(data(r).posts.values());
		posts.sort(Comparator.comparingLong((Post p) -> p.time).thenComparingLong(p -> p.id).reversed());
		for (Post p : posts)
			if (p.type == type && (kw == null || kw.isEmpty() || contains(p.title, kw) || contains(p.desc, kw)))
				items.add(postJson(r, p, here, false));
		return paged(r, items);
	}

	static boolean contains(String text, String kw) {
		return text != null && text.toLowerCase().contains(kw.trim().toLowerCase());
	}

	/** Fills a post from Help.buildJson(ForUpdate): title, latitude, longitude, city and the type's own keys. */
	static void fill(Post p, JsonObject b) {
		boolean sup = p.type == SUPPORT;
		p.title = AccountApi.text(b, "title");
		p.desc = AccountApi.text(b, sup ? "desc" : "fdesc");
		p.reward = AccountApi.text(b, sup ? "reward" : "render");
		p.deadline = b.has(sup ? "deadline" : "over_time") ? b.get(sup ? "deadline" : "over_time").getAsLong() : -1;
		p.latitude = b.has("latitude") ? b.get("latitude").getAsDouble() : null;
		p.longitude = b.has("longitude") ? b.get("longitude").getAsDouble() : null;
		p.city = b.has("city") ? b.get("city").getAsInt() : -1;
		JsonElement images = b.get(sup ? "images" : "image_urls");
		p.images = images != null && images.isJsonArray() ? images.getAsJsonArray() : new JsonArray();
	}

	/** POST Help.buildJson(): the new post; its id at the top level (seek_help_id | support_info_id). */
	static JsonObject addInfo(Req r, int type) {
		Post p = data(r).addPost(r.store, r.user.id, type, null, null, null, -1, null, null);
		fill(p, r.body);
		if (p.latitude != null && p.longitude != null)
			data(r).locate(r.user.id, p.latitude, p.longitude);
		JsonObject o = r.ok("发布成功");
		o.addProperty(idKey(type), p.id);
		return o;
	}

	/** PUT Help.buildJsonForUpdate(): the poster's post takes the new fields. */
	static JsonObject updateInfo(Req r, int type) {
		Post p = post(r, type, r.paramLong(idKey(type), -1));
		if (p == null)
			return gone(r, type);
		if (p.userId != r.user.id)
			return notYours(r, type);
		fill(p, r.body);
		JsonObject o = r.ok("更新成功");
		o.addProperty(idKey(type), p.id);
		return o;
	}

	/** PUT {id, user_id}: the poster ends the post (state 2); no more applications. */
	static JsonObject endInfo(Req r, int type) {
		Post p = post(r, type, r.paramLong(idKey(type), -1));
		if (p == null)
			return gone(r, type);
		if (p.userId != r.user.id)
			return notYours(r, type);
		p.state = ENDED;
		return r.ok("已结束");
	}

	/** POST {id, user_id}: the poster deletes the post with its applications, comments and praises. */
	static JsonObject deleteInfo(Req r, int type) {
		Post p = post(r, type, r.paramLong(idKey(type), -1));
		if (p == null)
			return gone(r, type);
		if (p.userId != r.user.id)
			return notYours(r, type);
		data(r).deletePost(p);
		return r.ok("删除成功");
	}

	/** GET id, user_id: the post with comments, praises (and, seek, the assists) under seek_help_info | support_info. */
	static JsonObject getInfo(Req r, int type) {
		Post p = post(r, type, r.paramLong(idKey(type), -1));
		if (p == null)
			return gone(r, type);
		JsonObject o = r.ok();
		o.add(type == SEEK ? "seek_help_info" : "support_info", postJson(r, p, here(r), true));
		return o;
	}

	/** GET page, per_page, user_id (whose posts: me or another user): newest first. */
	static JsonObject myList(Req r, int type) {
		long owner = r.paramLong("user_id", r.user.id);
		double[] here = here(r);
		List<JsonObject> items = new ArrayList<JsonObject>();
		List<Post> posts = new ArrayList<Post>(data(r).posts.values());
		for (int i = posts.size() - 1; i >= 0; i--)
			if (posts.get(i).type == type && posts.get(i).userId == owner)
				items.add(postJson(r, posts.get(i), here, false));
		return paged(r, items);
	}

	// ---- applications ----

	/** POST ApplyPeople.buildJson(): {user_id, seek_help_id, assist_message, is_anonymity} | {user_id, support_info_id, desc}. */
	static JsonObject addApply(Req r, int type) {
		Post p = post(r, type, r.paramLong(idKey(type), -1));
		if (p == null)
			return gone(r, type);
		int no = type == SEEK ? 50003 : 51003;
		if (p.userId == r.user.id)
			return r.reply(no, "不能申请自己发布的信息");
		if (p.state != OPEN)
			return r.reply(no, "该信息已经结束");
		for (Apply a : data(r).appliesOf(p))
			if (a.userId == r.user.id)
				return r.reply(no, type == SEEK ? "你已经投过爱心！" : "你已经申请过此条信息！");
		Apply a = data(r).addApply(r.store, p, r.user.id, r.param(type == SEEK ? "assist_message" : "desc"));
		a.anonymity = (int) r.paramLong("is_anonymity", 0);
		pushLoveHeart(r, a, true, (r.user.nick() == null ? "有人" : r.user.nick()) + (type == SEEK ? "给你投了爱心" : "申请了你的帮助"));
		JsonObject o = r.ok("申请已提交");
		o.addProperty(applyKey(type), a.id);
		return o;
	}

	/** GET seek_help_id, is_accept (0 = all) | support_info_id, page, per_page: the post's applications, newest first. */
	static JsonObject applyList(Req r, int type) {
		Post p = post(r, type, r.paramLong(idKey(type), -1));
		if (p == null)
			return gone(r, type);
		long accept = type == SEEK ? r.paramLong("is_accept", 0) : 0;
		List<Apply> applies = data(r).appliesOf(p);
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = applies.size() - 1; i >= 0; i--)
			if (accept == 0 || applies.get(i).state == accept)
				items.add(applyJson(r, applies.get(i), false));
		return paged(r, items);
	}

	static Apply apply(Req r, int type) {
		Apply a = data(r).applies.get(r.paramLong(applyKey(type), -1));
		return a != null && a.type == type ? a : null;
	}

	/** GET assist_id | support_apply_id: the application (for its applicant or the post's poster) under assist | support_apply. */
	static JsonObject applyInfo(Req r, int type) {
		Apply a = apply(r, type);
		if (a == null)
			return applyGone(r, type);
		Post p = data(r).posts.get(a.postId);
		if (a.userId != r.user.id && p.userId != r.user.id)
			return notYours(r, type);
		JsonObject o = r.ok();
		o.add(type == SEEK ? "assist" : "support_apply", applyJson(r, a, a.userId == r.user.id));
		return o;
	}

	/** POST {assist_id | support_apply_id, user_id}: the applicant takes the application back. */
	static JsonObject deleteApply(Req r, int type) {
		Apply a = apply(r, type);
		if (a == null)
			return applyGone(r, type);
		if (a.userId != r.user.id)
			return notYours(r, type);
		data(r).applies.remove(a.id);
		return r.ok("删除成功");
	}

	/** GET page, per_page, user_id: my applications, newest first, as the applicant sees them. */
	static JsonObject myApplies(Req r, int type) {
		List<Apply> applies = new ArrayList<Apply>(data(r).applies.values());
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (int i = applies.size() - 1; i >= 0; i--)
			if (applies.get(i).type == type && applies.get(i).userId == r.user.id)
				items.add(applyJson(r, applies.get(i), true));
		return paged(r, items);
	}

	/** PUT {assist_id, user_id, verify_type 1 received | 2 not received}: the seek-help poster answers a waiting assist. */
	static JsonObject verifyAssist(Req r) {
		Apply a = apply(r, SEEK);
		if (a == null)
			return applyGone(r, SEEK);
		if (data(r).posts.get(a.postId).userId != r.user.id)
			return notYours(r, SEEK);
		long verify = r.paramLong("verify_type", -1);
		if (a.state != 1 || (verify != 1 && verify != 2))
			return r.reply(50005, "该申请已经处理过了");
		a.state = (int) verify + 1;
		a.auditTime = System.currentTimeMillis();
		pushLoveHeart(r, a, false, a.state == 2 ? "对方已确认收到你的帮助" : "对方未收到你的帮助");
		return r.ok("提交成功");
	}

	/** PUT {support_apply_id, user_id}: from state `from` to `to`, by the support's poster (pass, refuse) or the applicant. */
	static JsonObject handleApply(Req r, int from, int to, boolean byPoster) {
		Apply a = apply(r, SUPPORT);
		if (a == null)
			return applyGone(r, SUPPORT);
		if ((byPoster ? data(r).posts.get(a.postId).userId : a.userId) != r.user.id)
			return notYours(r, SUPPORT);
		if (a.state != from)
			return r.reply(51004, "该申请已经处理过了");
		a.state = to;
		if (byPoster)
			a.auditTime = System.currentTimeMillis();
		else
			a.confirmTime = System.currentTimeMillis();
		String[] says = { "", "", "对方已给予你帮助，请确认", "对方拒绝了你的申请", "对方已确认收到帮助", "对方未收到帮助" };
		pushLoveHeart(r, a, !byPoster, says[to]);
		return r.ok("提交成功");
	}

	// ---- comments and praises (any info type) ----

	/** The post a comment or praise of a help type names (null for other types, which live elsewhere). */
	static boolean helpGone(Req r, int type, long infoId) {
		return (type == 2 || type == 3) && post(r, type - 1, infoId) == null;
	}

	/** POST {info_id, type, user_id, comment_type 1 comment | 2 reply, content, dst_user_id, root_id, is_root}: the comment at the top level and under "comment". */
	static JsonObject addComment(Req r) {
		int type = (int) r.paramLong("type", -1);
		long infoId = r.paramLong("info_id", -1);
		if (helpGone(r, type, infoId))
			return gone(r, type - 1);
		String content = r.param("content");
		if (content == null || content.isEmpty())
			return r.reply(30003, "请输入评论内容");
		Comment c = new Comment();
		c.id = r.store.nextId();
		c.type = type;
		c.infoId = infoId;
		c.userId = r.user.id;
		c.commentType = (int) r.paramLong("comment_type", 1);
		c.content = content;
		c.dstUserId = r.paramLong("dst_user_id", -1);
		c.rootId = r.paramLong("root_id", -1);
		c.isRoot = (int) r.paramLong("is_root", -1);
		data(r).comments.put(c.id, c);
		JsonObject json = commentJson(r.store, c), o = r.ok("评论成功");
		for (Map.Entry<String, JsonElement> e : json.entrySet())
			o.add(e.getKey(), e.getValue());
		o.add("comment", json);
		return o;
	}

	/** POST {user_id, comment_id}: the writer deletes the comment. */
	static JsonObject deleteComment(Req r) {
		Comment c = data(r).comments.get(r.paramLong("comment_id", -1));
		if (c == null || c.userId != r.user.id)
			return r.reply(30003, "评论不存在");
		data(r).comments.remove(c.id);
		return r.ok("删除成功");
	}

	/** POST {info_id, type, user_id}: check answers 30001 with praise_id (praised) or 30002; add praises (30001 when already). */
	static JsonObject praise(Req r, boolean add) {
		int type = (int) r.paramLong("type", -1);
		long infoId = r.paramLong("info_id", -1);
		if (helpGone(r, type, infoId))
			return gone(r, type - 1);
		for (Praise p : data(r).praisesOf(type, infoId))
			if (p.userId == r.user.id) {
				JsonObject o = r.reply(30001, "已经赞过了");
				o.addProperty("praise_id", p.id);
				return o;
			}
		if (!add)
			return r.reply(30002, "还没有赞过");
		Praise p = new Praise();
		p.id = r.store.nextId();
		p.type = type;
		p.infoId = infoId;
		p.userId = r.user.id;
		data(r).praises.put(p.id, p);
		JsonObject o = r.ok("赞成功");
		o.addProperty("praise_id", p.id);
		return o;
	}

	/** POST {praise_id, user_id}: takes my praise back. */
	static JsonObject deletePraise(Req r) {
		Praise p = data(r).praises.get(r.paramLong("praise_id", -1));
		if (p == null || p.userId != r.user.id)
			return r.reply(30003, "还没有赞过");
		data(r).praises.remove(p.id);
		return r.ok("已取消");
	}

	// ---- rank ----

	/**
	 * GET page, per_page, user_id, type 0 all | 1 male | 2 female | 3 nearby: the users who helped, most helps first
	 * (nearby: those with a known location, nearest first), as "help_record" [User + count (+ distance)].
	 */
	static JsonObject record(Req r) {
		int type = (int) r.paramLong("type", 0);
		Map<Long, Integer> counts = new LinkedHashMap<Long, Integer>();
		for (Apply a : data(r).applies.values())
			if (helped(a)) {
				Post p = data(r).posts.get(a.postId);
				long helper = a.type == SEEK ? a.userId : p.userId;
				counts.put(helper, counts.getOrDefault(helper, 0) + 1);
			}
		double[] here = data(r).locations.get(r.user.id);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<Long, Integer> e : counts.entrySet()) {
			JsonObject u = userJson(r, e.getKey());
			int gender = u.has("gender") ? u.get("gender").getAsInt() : 0;
			Double km = distance(here, data(r).locations.get(e.getKey()));
			if (type == 1 && gender != 1 || type == 2 && gender != 2 || type == 3 && km == null)
				continue;
			u.addProperty("count", e.getValue());
			if (km != null)
				u.addProperty("distance", km);
			rows.add(u);
		}
		rows.sort(type == 3 ? Comparator.comparingDouble((JsonObject u) -> u.get("distance").getAsDouble())
				: Comparator.comparingInt((JsonObject u) -> -u.get("count").getAsInt()));
		JsonObject paged = paged(r, rows), o = r.ok();
		o.add("help_record", paged.getAsJsonObject("page_info").get("data"));
		return o;
	}
}
