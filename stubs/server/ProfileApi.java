/*
 * A small working replacement of the app's HTTP API server, part: profiles and discover (the user with the
 * viewer's relation, distance and "other" data: album, counts, latest personal post and tieba post; the album's
 * photos added, deleted and set as the avatar; the location report and nearby people; the advanced (VIP) users;
 * personal posts, whose comments and praises HelpApi keeps as info type 1; real-name and advanced auth
 * submissions; the app's share link; tieba posts; and the third-party photo feed that the tieba and group-party
 * lists read, served from stubs/server/feed.json), written from the app's callers (my/MyMainActivity and
 * UserInfoCallback, maintabs/UserProfileActivity and UserProfileRequestCallback, useredit/UserProfileEditActivity
 * with PhotoRequest and ProfileImageCallback, ImageBrowserForUserHeadActivity, MainTabActivity,
 * NearbyPeopleActivity, VipUserListActivity, self_dynamic/*, auth/AdvancedAuthRealnameUploadActivity,
 * dialog/TiebaPostDialog, TiebaListActivity, GroupPartyListActivity, TiebaProfileActivity) and the entity
 * parsers (User, UserOtherInfo, Album, SelfDynamic, TiebaInfo, UserAuth).
 * Auth states as User.getOauthStatus shows them (oauth_general for real-name, oauth_advanced for advanced auth):
 * 1 not verified, 2 in review, 3 verified, 4 refused; nobody reviews here: a test decides with Data.review.
 * Result codes: 0 ok; 10003 no such user; 40001 already in review, 40002 already verified, 40003 submission
 * incomplete; 70001 no such personal post; 70002 a post without photos or text; 70003 no such photo of yours.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import server.ApiServer.Req;

public final class ProfileApi {

	/** the feed's page path (www.duitang.com album pages): /album/1733789/masn/p/<page>/<per page>/ */
	static final String FEED_PATH = "/album/1733789/masn/p/";
	static final File FEED_FILE = new File("stubs/server/feed.json");
	public static final int REALNAME = 1, ADVANCED = 2;
	public static final int NOT_VERIFIED = 1, IN_REVIEW = 2, VERIFIED = 3, REFUSED = 4;

	public static final class Photo {
		public long id;
		public String url;
	}

	/** A personal post (SelfDynamic); its comments and praises are HelpApi's of info type 1. */
	public static final class Dynamic {
		public long id, userId, time = System.currentTimeMillis();
		public String desc;
		public JsonArray images = new JsonArray();
	}

	/** A tieba post (TiebaInfo). */
	public static final class Topic {
		public long id, userId, time = System.currentTimeMillis();
		public int city = -1;
		public String title, content;
		public JsonArray images = new JsonArray();
	}

	/** An auth submission (UserAuth) of type 1 real-name or 2 advanced. */
	public static final class Auth {
		public long userId, time = System.currentTimeMillis();
		public int type, state = IN_REVIEW;
		public String realname, identityNum;
		public JsonArray images = new JsonArray();
	}

	/** The profile data of a Store (Store.profile); lock on the Store while using it. */
	public static final class Data {
		/** user id -> the album, the avatar's photo first once set */
		public final Map<Long, List<Photo>> albums = new LinkedHashMap<Long, List<Photo>>();
		public final Map<Long, Dynamic> dynamics = new LinkedHashMap<Long, Dynamic>();
		public final Map<Long, Topic> topics = new LinkedHashMap<Long, Topic>();
		/** "<user id>/<auth type>" -> the latest submission */
		public final Map<String, Auth> auths = new LinkedHashMap<String, Auth>();
		/** the link that "share the app" hands to ShareSDK */
		public String shareUrl = "http://" + System.getProperty("server.host", "203.0.113.10") + ":8888/app/download/solmevex.apk";

		/** The user's album; at first it holds the pictures the user signed up with (image_urls). */
		public List<Photo> album(Store store, Store.User u) {
			List<Photo> list = albums.get(u.id);
			if (list == null) {
				albums.put(u.id, list = new ArrayList<Photo>());
				if (u.profile.has("image_urls"))
					for (JsonElement e : u.profile.getAsJsonArray("image_urls"))
						addPhoto(store, u, e.getAsString());
			}
			return list;
		}

		public Photo addPhoto(Store store, Store.User u, String url) {
			List<Photo> list = album(store, u);
			Photo p = new Photo();
			p.id = store.nextId();
			p.url = url;
			list.add(p);
			return p;
		}

		public Dynamic addDynamic(Store store, long userId, String desc, JsonArray images) {
			Dynamic d = new Dynamic();
			d.id = store.nextId();
			d.userId = userId;
			d.desc = desc;
			d.images = images;
			dynamics.put(d.id, d);
			return d;
		}

		public Auth auth(long userId, int type) {
			return auths.get(userId + "/" + type);
		}

		/** What a reviewer does: the submission is passed (3) or refused (4); a passed real-name lets the wallet withdraw under it. */
		public void review(Store store, Store.User u, int type, boolean pass) {
			synchronized (store) {
				Auth a = auth(u.id, type);
				if (a != null)
					a.state = pass ? VERIFIED : REFUSED;
				u.profile.addProperty(type == REALNAME ? "oauth_general" : "oauth_advanced", pass ? VERIFIED : REFUSED);
				if (pass && type == REALNAME && a != null)
					store.wallet.verify(u, a.realname, a.identityNum);
			}
		}
	}

	static void register(ApiServer api) {
		api.route("/v1/user/get_user", true, ProfileApi::getUser);
		api.route("/v1/photos/add_photos", true, ProfileApi::addPhotos);
		api.route("/v1/photos/delete_photos", true, ProfileApi::deletePhotos);
		api.route("/v1/user/update_head_image", true, ProfileApi::setHead);
		api.route("/v1/location/report", false, ProfileApi::report);
		api.route("/v1/location/nearby", true, ProfileApi::nearby);
		api.route("/v1/user/advanced_list", true, ProfileApi::advancedList);
		api.route("/v1/selfdynamic/add_info", true, ProfileApi::addDynamic);
		api.route("/v1/selfdynamic/get_info", true, ProfileApi::getDynamic);
		api.route("/v1/user/auth", true, ProfileApi::submitAuth);
		api.route("/v1/user/auth_info", true, ProfileApi::authInfo);
		api.route("/v1/app/version/share_download_url", false, ProfileApi::shareUrl);
		api.route("/v1/jihuiba/add_info", true, ProfileApi::addTopic);
		api.route(FEED_PATH + "*", false, ProfileApi::feed);
	}

	static Data data(Req r) {
		return r.store.profile;
	}

	static int intOf(JsonObject o, String key, int dflt) {
		return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsInt() : dflt;
	}

	static JsonArray arrayOf(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	/** The avatar as head_images (empty when none). */
	static JsonArray head(Store.User u) {
		return u == null || u.avatar() == null ? new JsonArray() : HelpApi.array(u.avatar());
	}

	/**
	 * Adds to a user JSON what the viewer sees of the user: is_friend, is_attention, remark_name, the distance
	 * (km, where both places are known) and authentication (1 for an advanced-verified user, the VIP icon).
	 */
	static JsonObject decorate(Req r, JsonObject user, long id, double[] here) {
		if (id != r.user.id) {
			r.store.social.relation(user, r.user.id, id);
			Double km = HelpApi.distance(here, r.store.help.locations.get(id));
			if (km != null)
				user.addProperty("distance", Math.round(km * 100) / 100.0);
		}
		user.addProperty("authentication", intOf(user, "oauth_advanced", NOT_VERIFIED) == VERIFIED ? 1 : 0);
		return user;
	}

	// ---- the user and the album ----

	/** GET user_id, dstuser_id: AccountApi's {"user"} with the viewer's relation and distance, and "other" (UserOtherInfo). */
	static JsonObject getUser(Req r) {
		JsonObject o = AccountApi.getUser(r);
		if (!o.has("user"))
			return o;
		Store.User u = r.store.userById(o.getAsJsonObject("user").get("user_id").getAsLong());
		decorate(r, o.getAsJsonObject("user"), u.id, r.store.help.locations.get(r.user.id));
		o.add("other", other(r, u));
		return o;
	}

	static JsonObject other(Req r, Store.User u) {
		JsonObject o = new JsonObject();
		JsonArray album = new JsonArray();
		for (Photo p : data(r).album(r.store, u))
			album.add(photoJson(p));
		o.add("album", album);
		Dynamic lastDynamic = null;
		int dynamics = 0, topics = 0, helps = 0;
		for (Dynamic d : data(r).dynamics.values())
			if (d.userId == u.id) {
				dynamics++;
				lastDynamic = d;
			}
		Topic lastTopic = null;
		for (Topic t : data(r).topics.values())
			if (t.userId == u.id) {
				topics++;
				lastTopic = t;
			}
		for (HelpApi.Post p : r.store.help.posts.values())
			if (p.userId == u.id)
				helps++;
		o.addProperty("selfdynamic_count", dynamics);
		if (lastDynamic != null) {
			// the latest post, holding all the user's posts under "selfdynamic" (SelfDynamic.parseJsons: the list screen's)
			JsonObject last = dynamicJson(r.store, lastDynamic, false);
			JsonArray all = new JsonArray();
			for (Dynamic d : data(r).dynamics.values())
				if (d.userId == u.id)
					all.add(dynamicJson(r.store, d, false));
			last.add("selfdynamic", all);
			o.add("selfdynamic", last);
		}
		o.addProperty("topic_count", topics);
		if (lastTopic != null)
			o.add("topic", topicJson(r.store, lastTopic));
		// nothing here keeps activities (the profile's "活动加入" row is not made)
		o.addProperty("activity_count", 0);
		// the "发布信息" row: how many seek-help and support posts the user published (hidden when none)
		if (helps > 0)
			o.addProperty("my_info", String.valueOf(helps));
		r.store.social.counts(o, u.id);
		// the "me" tab shows it as "我的关注", beside the list of the users I follow
		o.addProperty("follower_count", r.store.social.following.getOrDefault(u.id, java.util.Collections.emptySet()).size());
		return o;
	}

	static JsonObject photoJson(Photo p) {
		JsonObject o = new JsonObject();
		o.addProperty("image_id", p.id);
		o.addProperty("image_url", p.url);
		return o;
	}

	/** POST {user_id, image_urls:[FastDFS URL]}: appended to my album; the new ones as "photos" [{image_id, image_url}]. */
	static JsonObject addPhotos(Req r) {
		JsonArray urls = arrayOf(r.body, "image_urls"), added = new JsonArray();
		if (urls.size() == 0)
			return r.reply(70003, "请选择照片");
		for (JsonElement e : urls)
			added.add(photoJson(data(r).addPhoto(r.store, r.user, e.getAsString())));
		JsonObject o = r.ok("上传成功");
		o.add("photos", added);
		return o;
	}

	static Photo photo(Req r, long id) {
		for (Photo p : data(r).album(r.store, r.user))
			if (p.id == id)
				return p;
		return null;
	}

	/** POST {user_id, image_ids:[id]}: removed from my album. */
	static JsonObject deletePhotos(Req r) {
		JsonArray ids = arrayOf(r.body, "image_ids");
		List<Photo> gone = new ArrayList<Photo>();
		for (JsonElement e : ids) {
			Photo p = photo(r, e.getAsLong());
			if (p == null)
				return r.reply(70003, "照片不存在");
			gone.add(p);
		}
		if (gone.isEmpty())
			return r.reply(70003, "照片不存在");
		data(r).album(r.store, r.user).removeAll(gone);
		return r.ok("删除成功");
	}

	/** PUT {user_id, image_id}: the photo goes first in my album and becomes my avatar (image_urls[0]). */
	static JsonObject setHead(Req r) {
		Photo p = photo(r, r.paramLong("image_id", -1));
		if (p == null)
			return r.reply(70003, "照片不存在");
		List<Photo> album = data(r).album(r.store, r.user);
		album.remove(p);
		album.add(0, p);
		JsonArray urls = HelpApi.array(p.url);
		for (JsonElement e : arrayOf(r.user.profile, "image_urls"))
			if (!e.getAsString().equals(p.url))
				urls.add(e);
		r.user.profile.add("image_urls", urls);
		return r.ok("头像设置成功");
	}

	// ---- locations and user lists ----

	/** PUT ?user_id= {user_id, longitude, latitude, place} (no token: the app sends none): the user's place. */
	static JsonObject report(Req r) {
		Store.User u = r.store.userById(r.paramLong("user_id", -1));
		Double lat = HelpApi.number(r, "latitude"), lng = HelpApi.number(r, "longitude");
		if (u == null)
			return r.reply(10003, "用户不存在");
		if (lat == null || lng == null)
			return r.reply(10002, "没有位置");
		r.store.help.locate(u.id, lat, lng);
		return r.reply(0, "成功", u.id);
	}

	/** GET page, per_page, latitude, longitude, user_id: the other users with a known place, nearest first, as "data" {total_count, data}. */
	static JsonObject nearby(Req r) {
		Double lat = HelpApi.number(r, "latitude"), lng = HelpApi.number(r, "longitude");
		double[] here = lat != null && lng != null ? new double[] { lat, lng } : r.store.help.locations.get(r.user.id);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Map.Entry<Long, double[]> e : r.store.help.locations.entrySet()) {
			Store.User u = r.store.userById(e.getKey());
			if (u != null && u.id != r.user.id)
				rows.add(decorate(r, r.store.userJson(u), u.id, here));
		}
		rows.sort(Comparator.comparingDouble((JsonObject u) -> u.has("distance") ? u.get("distance").getAsDouble() : Double.MAX_VALUE));
		JsonObject page = HelpApi.paged(r, rows).getAsJsonObject("page_info"), data = new JsonObject(), o = r.ok();
		data.add("total_count", page.get("total_count"));
		data.add("data", page.get("data"));
		o.add("data", data);
		return o;
	}

	/** GET page, per_page, user_id: the users whose advanced auth passed (oauth_advanced 3), as "page_info". */
	static JsonObject advancedList(Req r) {
		double[] here = r.store.help.locations.get(r.user.id);
		List<JsonObject> rows = new ArrayList<JsonObject>();
		for (Store.User u : r.store.users.values())
			if (intOf(u.profile, "oauth_advanced", NOT_VERIFIED) == VERIFIED)
				rows.add(decorate(r, r.store.userJson(u), u.id, here));
		return HelpApi.paged(r, rows);
	}

	// ---- personal posts ----

	/** Under the keys SelfDynamic.parseJson reads; full adds the comments and praises (HelpApi's, info type 1). */
	static JsonObject dynamicJson(Store s, Dynamic d, boolean full) {
		Store.User u = s.userById(d.userId);
		JsonObject o = new JsonObject();
		o.addProperty("selfdynamic_id", d.id);
		o.addProperty("user_id", d.userId);
		if (u != null && u.nick() != null)
			o.addProperty("nick", u.nick());
		o.add("head_images", head(u));
		if (d.desc != null)
			o.addProperty("desc", d.desc);
		o.add("image_urls", d.images.deepCopy());
		o.addProperty("time", d.time);
		o.addProperty("praise_count", s.help.praisesOf(1, d.id).size());
		o.addProperty("comment_count", s.help.commentsOf(1, d.id).size());
		if (full) {
			o.add("comments", HelpApi.commentsJson(s, 1, d.id));
			o.add("praises", HelpApi.praisesJson(s, 1, d.id));
		}
		return o;
	}

	/** POST {user_id, image_urls:[FastDFS URL], desc?}: my new post; its id as the top-level selfdynamic_id. */
	static JsonObject addDynamic(Req r) {
		JsonArray images = arrayOf(r.body, "image_urls");
		String desc = r.param("desc");
		if (images.size() == 0 && (desc == null || desc.isEmpty()))
			return r.reply(70002, "请上传图片！");
		Dynamic d = data(r).addDynamic(r.store, r.user.id, desc, images);
		JsonObject o = r.ok("发布成功");
		o.addProperty("selfdynamic_id", d.id);
		return o;
	}

	/** GET user_id, selfdynamic_id: the post with its comments and praises under "selfdynamic". */
	static JsonObject getDynamic(Req r) {
		Dynamic d = data(r).dynamics.get(r.paramLong("selfdynamic_id", -1));
		if (d == null)
			return r.reply(70001, "该动态已经不存在");
		JsonObject o = r.ok();
		o.add("selfdynamic", dynamicJson(r.store, d, true));
		return o;
	}

	// ---- auth ----

	/** POST UserAuth.buildJson() {user_id, time, auth_type 1|2, image_urls:[front, back], realname?, identity_num?}: in review (2). */
	static JsonObject submitAuth(Req r) {
		int type = intOf(r.body, "auth_type", -1);
		JsonArray images = arrayOf(r.body, "image_urls");
		String name = r.param("realname"), number = r.param("identity_num");
		if (type != REALNAME && type != ADVANCED || images.size() < 2)
			return r.reply(40003, "请上传证件正反面照片");
		if (type == REALNAME && (name == null || name.isEmpty() || number == null || number.isEmpty()))
			return r.reply(40003, "请填写真实姓名和身份证号");
		String key = type == REALNAME ? "oauth_general" : "oauth_advanced";
		int state = intOf(r.user.profile, key, NOT_VERIFIED);
		if (state == IN_REVIEW)
			return r.reply(40001, "认证审核中，请耐心等待");
		if (state == VERIFIED)
			return r.reply(40002, "已通过认证");
		Auth a = new Auth();
		a.userId = r.user.id;
		a.type = type;
		a.images = images;
		a.realname = name;
		a.identityNum = number;
		data(r).auths.put(a.userId + "/" + type, a);
		r.user.profile.addProperty(key, IN_REVIEW);
		return r.ok("提交成功，请等待审核");
	}

	/** GET user_id, auth_type: my latest submission of that type under "user_auth" (none when I have not submitted). */
	static JsonObject authInfo(Req r) {
		Auth a = data(r).auth(r.user.id, (int) r.paramLong("auth_type", REALNAME));
		JsonObject o = r.ok();
		if (a != null) {
			JsonObject j = new JsonObject();
			j.addProperty("user_id", a.userId);
			j.addProperty("auth_type", a.type);
			j.addProperty("time", a.time);
			j.addProperty("state", a.state);
			j.add("image_urls", a.images.deepCopy());
			if (a.realname != null)
				j.addProperty("realname", a.realname);
			if (a.identityNum != null)
				j.addProperty("identity_num", a.identityNum);
			o.add("user_auth", j);
		}
		return o;
	}

	// ---- sharing, tieba and the photo feed ----

	/** GET (no token): the app's download link as android_url. */
	static JsonObject shareUrl(Req r) {
		JsonObject o = r.ok();
		o.addProperty("android_url", data(r).shareUrl);
		return o;
	}

	/** Under the keys TiebaInfo.parseJson reads. */
	static JsonObject topicJson(Store s, Topic t) {
		Store.User u = s.userById(t.userId);
		JsonObject o = new JsonObject();
		o.addProperty("tid", t.id);
		o.addProperty("user_id", t.userId);
		if (u != null && u.nick() != null)
			o.addProperty("uname", u.nick());
		if (u != null && u.avatar() != null)
			o.addProperty("avatar", u.avatar());
		o.addProperty("title", t.title);
		o.addProperty("content", t.content);
		o.addProperty("time", t.time);
		o.addProperty("city", t.city);
		o.addProperty("commentnum", 0);
		o.add("images", t.images.deepCopy());
		return o;
	}

	/** POST TiebaInfo.buildJson() {user_id, title, time, content, city, images?}: a tieba post of the token's user; its id as tid. */
	static JsonObject addTopic(Req r) {
		String title = r.param("title");
		if (title == null || title.isEmpty())
			return r.reply(70002, "请输入标题");
		Topic t = new Topic();
		t.id = r.store.nextId();
		t.userId = r.user.id;
		t.title = title;
		t.content = r.param("content");
		t.city = intOf(r.body, "city", -1);
		t.images = arrayOf(r.body, "images");
		data(r).topics.put(t.id, t);
		JsonObject o = r.ok("发布成功");
		o.addProperty("tid", t.id);
		return o;
	}

	/** GET /album/1733789/masn/p/<page>/<per page>/: that page of feed.json's entries as data.blogs [{uid, unm, msg, isrc}]. */
	static JsonObject feed(Req r) throws Exception {
		String[] parts = r.path.substring(FEED_PATH.length()).split("/");
		int page = Math.max(1, Integer.parseInt(parts[0])), per = Math.max(1, Integer.parseInt(parts[1]));
		JsonArray all = JsonParser.parseString(new String(Files.readAllBytes(FEED_FILE.toPath()), StandardCharsets.UTF_8)).getAsJsonArray();
		JsonArray blogs = new JsonArray();
		for (int i = (page - 1) * per; i < Math.min(all.size(), page * per); i++)
			blogs.add(all.get(i));
		JsonObject data = new JsonObject(), o = r.ok();
		data.add("blogs", blogs);
		o.addProperty("status", 1);
		o.add("data", data);
		return o;
	}
}
