/*
 * A small working replacement of the app's HTTP API server, part: the settings endpoints (bind or change the
 * phone, help and feedback, the blacklist, the newest app version and its package file), written from the app's
 * request classes (network/request/BindMobileRequest, Feedback*, *FeedbackRequest, UserSeqRequest,
 * UserIdsRequest, VersionRequest) and ui/activitys/my/set/* (SetAMPhoneChangeActivity,
 * SetHelpAndFeedbackActivity, SetPrivacyBlackListActivity, AppUpdater). The phone check, SMS codes, logout and
 * password change of these screens are AccountApi's (same paths).
 *
 * Nothing in the app adds to a blacklist: a test fills it with Data.block(ownerId, blockedId). The newest
 * version (Data.newest) is by default the app's own (35, "3.5": no newer one); a test sets a newer one with
 * Data.newest(...). Its package is served on this port under /app/download/, with a Content-Length.
 *
 * Result codes: 0 ok; 10001 phone bound to another account; 10002 missing field or user_id not the signed-in
 * user; 10005/10006 wrong/expired SMS code (as AccountApi); 10003 no such feedback / user (not on the bind path,
 * where the app takes 10003 for "phone free, send a code").
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import server.ApiServer.Req;

public final class SettingsApi {

	public static final class Feedback {
		public long id, userId, time = System.currentTimeMillis();
		public int contentType;
		public String desc;
	}

	/** A released version as AppUpdater reads it (version_update) and its package file. */
	public static final class Version {
		public int versionCode;
		public String versionName, desc;
		public boolean force;
		public long createTime = System.currentTimeMillis();
		/** the package bytes served at /app/download/solmevex_v<versionCode>.apk; made when first asked for */
		public byte[] apk;
	}

	public static final class Data {
		/** every feedback, oldest first */
		public final List<Feedback> feedbacks = new ArrayList<Feedback>();
		/** owner id -> the ids the owner has blocked */
		public final Map<Long, Set<Long>> blacklists = new LinkedHashMap<Long, Set<Long>>();
		public Version newest = version(35, "3.5", "", false);
		/** "http://host[:port]" of the download URL; by default server.host on ApiServer.PORT */
		public String downloadBase;

		public synchronized void block(long ownerId, long blockedId) {
			blacklists.computeIfAbsent(ownerId, k -> new LinkedHashSet<Long>()).add(blockedId);
		}

		public synchronized Set<Long> blocked(long ownerId) {
			return blacklists.computeIfAbsent(ownerId, k -> new LinkedHashSet<Long>());
		}

		/** Makes versionCode (versionName, desc, force update or not) the newest version. */
		public synchronized Version newest(int versionCode, String versionName, String desc, boolean force) {
			return newest = version(versionCode, versionName, desc, force);
		}

		static Version version(int versionCode, String versionName, String desc, boolean force) {
			Version v = new Version();
			v.versionCode = versionCode;
			v.versionName = versionName;
			v.desc = desc;
			v.force = force;
			return v;
		}
	}

	static void register(ApiServer api) {
		api.route("/v1/user/bind_mobile", true, SettingsApi::bindMobile);
		api.route("/v1/feedback/get_list", true, SettingsApi::feedbackList);
		api.route("/v1/feedback/add_info", true, SettingsApi::addFeedback);
		api.route("/v1/feedback/delete_info", true, SettingsApi::deleteFeedback);
		api.route("/v1/app/version/get_new", true, SettingsApi::getNew);
		// the blacklist paths as BaseRequest builds them: "/v1" + "101" / "102", no access_token sent
		api.route("/v1101", false, SettingsApi::blacklist);
		api.route("/v1102", false, SettingsApi::unblock);
		api.files("/app/download/", SettingsApi::download);
	}

	static Data data(Req r) {
		return r.store.settings;
	}

	/** True when the user_id sent (if any) is the signed-in user's. */
	static boolean own(Req r) {
		return r.param("user_id") == null || r.paramLong("user_id", -1) == r.user.id;
	}

	/** PUT {"user_id","code","no","password":MD5 (QQ/WeChat accounts binding a phone)} with an SMS code of kind 3. */
	static JsonObject bindMobile(Req r) {
		String phone = r.param("no"), password = r.param("password");
		if (!own(r))
			return r.reply(10002, "用户不匹配");
		if (phone == null || phone.isEmpty())
			return r.reply(10002, "请输入手机号");
		Store.User holder = r.store.userByPhone(phone);
		if (holder != null && holder != r.user)
			return r.reply(10001, "该手机号已注册");
		int code = r.store.useSms(phone, Store.SMS_BIND_PHONE, r.param("code"));
		if (code != 0)
			return r.reply(code, code == 10006 ? "验证码已过期，请重新获取" : "验证码错误");
		r.user.phone = phone;
		if (password != null && !password.isEmpty())
			r.user.password = password;
		return r.ok("手机号绑定成功");
	}

	static JsonObject feedbackJson(Req r, Feedback f) {
		Store.User u = r.store.userById(f.userId);
		JsonObject o = new JsonObject();
		o.addProperty("feedback_id", f.id);
		o.addProperty("user_id", f.userId);
		o.addProperty("content_type", f.contentType);
		o.addProperty("desc", f.desc);
		o.addProperty("create_time", f.time);
		if (u != null && u.nick() != null)
			o.addProperty("nick", u.nick());
		if (u != null && u.avatar() != null)
			o.addProperty("head", u.avatar());
		return o;
	}

	/**
	 * GET ?user_id&page&per_page (FeedbackListRequest): {"page_info":{...,"data":[FeedBack]}}, the user's own, newest
	 * first (page 1 the latest; the app sorts them oldest first and loads the older page on a pull).
	 */
	static JsonObject feedbackList(Req r) {
		if (!own(r))
			return r.reply(10002, "用户不匹配");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		for (Feedback f : data(r).feedbacks)
			if (f.userId == r.user.id)
				mine.add(0, feedbackJson(r, f));
		return HelpApi.paged(r, mine);
	}

	/** POST {"user_id","content_type":1,"desc"} (AddFeedbackRequest): top-level feedback_id (the app keeps it for a delete). */
	static JsonObject addFeedback(Req r) {
		String desc = r.param("desc");
		if (!own(r))
			return r.reply(10002, "用户不匹配");
		if (desc == null || desc.trim().isEmpty())
			return r.reply(10002, "请输入反馈内容");
		Feedback f = new Feedback();
		f.id = r.store.nextId();
		f.userId = r.user.id;
		f.contentType = (int) r.paramLong("content_type", 1);
		f.desc = desc;
		data(r).feedbacks.add(f);
		JsonObject o = r.ok("反馈已提交");
		o.addProperty("feedback_id", f.id);
		return o;
	}

	/** POST {"user_id","feedback_id"} (DeleteFeedbackRequest): only the user's own. */
	static JsonObject deleteFeedback(Req r) {
		long id = r.paramLong("feedback_id", -1);
		for (Iterator<Feedback> it = data(r).feedbacks.iterator(); it.hasNext();) {
			Feedback f = it.next();
			if (f.id == id && f.userId == r.user.id && own(r)) {
				it.remove();
				return r.ok("已删除");
			}
		}
		return r.reply(10003, "反馈不存在");
	}

	/** The blocked users as {"user":[{"user":{...}}]} (SetPrivacyBlackListActivity). */
	static JsonObject blockedList(Req r, long ownerId) {
		JsonArray list = new JsonArray();
		for (long id : data(r).blocked(ownerId)) {
			Store.User u = r.store.userById(id);
			if (u != null) {
				JsonObject item = new JsonObject();
				item.add("user", r.store.userJson(u));
				list.add(item);
			}
		}
		JsonObject o = r.reply(0, "成功", ownerId);
		o.add("user", list);
		return o;
	}

	/** GET /v1101?seq&user_id (UserSeqRequest): the owner's blacklist. */
	static JsonObject blacklist(Req r) {
		long ownerId = r.paramLong("user_id", -1);
		if (r.store.userById(ownerId) == null)
			return r.reply(10003, "用户不存在");
		return blockedList(r, ownerId);
	}

	/** PUT /v1102?seq {"seq","user_id","dstUserID":[ids]} (UserIdsRequest): takes the ids off the owner's blacklist. */
	static JsonObject unblock(Req r) {
		long ownerId = r.paramLong("user_id", -1);
		if (r.store.userById(ownerId) == null)
			return r.reply(10003, "用户不存在");
		Set<Long> blocked = data(r).blocked(ownerId);
		if (r.body.has("dstUserID"))
			for (JsonElement id : r.body.getAsJsonArray("dstUserID"))
				blocked.remove(id.getAsLong());
		return r.reply(0, "已移出黑名单", ownerId);
	}

	static String fileName(Version v) {
		return "solmevex_v" + v.versionCode + ".apk";
	}

	/**
	 * GET ?user_id&app_type=1&version_code=<versionName without dots> (VersionRequest): {"version_update":{flag,
	 * force_update, desc, app_url, version_name, version_code, create_time}}, flag 1 when the newest is newer.
	 */
	static JsonObject getNew(Req r) {
		Data d = data(r);
		Version v = d.newest;
		long current = r.paramLong("version_code", 0);
		boolean newer = v.versionCode > current;
		String base = d.downloadBase != null ? d.downloadBase : "http://" + System.getProperty("server.host", "127.0.0.1")
				+ (ApiServer.PORT == 80 ? "" : ":" + ApiServer.PORT);
		JsonObject u = new JsonObject();
		u.addProperty("flag", newer ? 1 : 0);
		u.addProperty("force_update", newer && v.force ? 1 : 0);
		u.addProperty("desc", v.desc);
		u.addProperty("app_url", base + "/app/download/" + fileName(v));
		u.addProperty("version_name", v.versionName);
		u.addProperty("version_code", v.versionCode);
		u.addProperty("create_time", v.createTime);
		JsonObject o = r.ok(newer ? "有新版本" : "已经是最新版本");
		o.add("version_update", u);
		return o;
	}

	/** GET /app/download/solmevex_v<code>.apk: the newest version's package (a small zip), else null (404). */
	static byte[] download(Store store, String path) throws IOException {
		Version v = store.settings.newest;
		if (!path.equals("/app/download/" + fileName(v)))
			return null;
		if (v.apk == null) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
				// The package holds only a plain-text META-INF/MANIFEST.MF entry. It is therefore
				// a valid zip but not an installable Android package, which needs at least a
				// binary AndroidManifest.xml and a signature.
				zip.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
				zip.write(("Manifest-Version: 1.0\r\nPackage: com.selrelio.solmevex\r\nVersion-Code: " + v.versionCode
						+ "\r\nVersion-Name: " + v.versionName + "\r\n").getBytes(StandardCharsets.UTF_8));
				zip.closeEntry();
			}
			v.apk = bytes.toByteArray();
		}
		return v.apk;
	}
}
