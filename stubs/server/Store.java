/*
 * The data of the replacement HTTP API server (ApiServer), kept in memory: users with their phone, password
 * (the MD5 text the app sends), token and profile fields, and the SMS codes issued. The SMS gateway is not had
 * here: an issued code is written to System.out and kept, and a test reads it with lastSmsCode(phone).
 * One Store may be shared by several servers (the HTTP API, later the chat server): lock on it while using it.
 * Store.shared is the one that Servers starts with.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Store {

	public static final Store shared = new Store();

	/** SMS code kinds, as the app's RequestType numbers them (code_type of /smscode/send). */
	public static final int SMS_REGISTER = 1, SMS_FIND_PASSWORD = 2, SMS_BIND_PHONE = 3, SMS_PAY_PASSWORD = 4;
	static final long SMS_VALID_MS = 10 * 60 * 1000L;

	public static class User {
		public long id;
		public String phone;
		/** the password as the app sends it (MD5 hex of the typed text) */
		public String password;
		/** null while signed out; one token a user, kept over repeated logins (autoLogin keeps its old one) */
		public String token;
		/** false from pre2 until the registration step after the avatar */
		public boolean registered;
		public long regTime = System.currentTimeMillis(), loginTime = -1;
		/** every other field under the app's User JSON keys (nick, gender, birthday, image_urls, signature, ...) */
		public final JsonObject profile = new JsonObject();

		public String nick() {
			return profile.has("nick") ? profile.get("nick").getAsString() : null;
		}

		/** the first image_urls entry (the avatar's FastDFS URL), or null */
		public String avatar() {
			return profile.has("image_urls") && profile.getAsJsonArray("image_urls").size() > 0
					? profile.getAsJsonArray("image_urls").get(0).getAsString() : null;
		}
	}

	public static class Sms {
		public final String code;
		public final int type;
		public final long time = System.currentTimeMillis();

		Sms(String code, int type) {
			this.code = code;
			this.type = type;
		}
	}

	public final Map<Long, User> users = new LinkedHashMap<Long, User>();
	public final Map<String, Sms> sms = new LinkedHashMap<String, Sms>();
	public final WalletApi.Data wallet = new WalletApi.Data(this);
	public final HelpApi.Data help = new HelpApi.Data();
	public final SocialApi.Data social = new SocialApi.Data();
	public final SettingsApi.Data settings = new SettingsApi.Data();
	public final ProfileApi.Data profile = new ProfileApi.Data();
	private long lastId = 10000;
	private final Random random = new Random();

	/** A new id for any stored thing (users, and later posts, comments, ...). */
	public synchronized long nextId() {
		return ++lastId;
	}

	public synchronized User userById(long id) {
		return users.get(id);
	}

	public synchronized User userByPhone(String phone) {
		for (User u : users.values())
			if (phone != null && phone.equals(u.phone))
				return u;
		return null;
	}

	public synchronized User userByToken(String token) {
		for (User u : users.values())
			if (token != null && token.equals(u.token))
				return u;
		return null;
	}

	/** A user signed up with phone and password (pre2), with the starting auth states 1 (未认证). */
	public synchronized User addUser(String phone, String password) {
		User u = new User();
		u.id = nextId();
		u.phone = phone;
		u.password = password;
		u.profile.addProperty("oauth_general", 1);
		u.profile.addProperty("oauth_advanced", 1);
		users.put(u.id, u);
		return u;
	}

	/** The user's token, made at the first sign-in after a sign-out. */
	public synchronized String signIn(User u) {
		if (u.token == null)
			u.token = UUID.randomUUID().toString().replace("-", "");
		u.loginTime = System.currentTimeMillis();
		return u.token;
	}

	/** Copies the profile keys of the app's User JSON into the stored user, keeping what the server owns (ids, times, auth states). */
	public synchronized void updateProfile(User u, JsonObject json) {
		for (Map.Entry<String, JsonElement> e : json.entrySet()) {
			String k = e.getKey();
			if (!k.equals("user_id") && !k.equals("account") && !k.equals("mobile_phone") && !k.equals("age")
					&& !k.equals("reg_time") && !k.equals("login_time") && !k.startsWith("oauth_"))
				u.profile.add(k, e.getValue());
		}
	}

	/** The user under the keys that the app's User.parseUser reads; age is computed from the birthday. */
	public synchronized JsonObject userJson(User u) {
		JsonObject o = u.profile.deepCopy();
		o.addProperty("user_id", u.id);
		o.addProperty("account", u.id);
		if (u.phone != null)
			o.addProperty("mobile_phone", u.phone);
		if (!o.has("image_urls"))
			o.add("image_urls", new JsonArray());
		o.addProperty("reg_time", u.regTime);
		if (u.loginTime != -1)
			o.addProperty("login_time", u.loginTime);
		if (o.has("birthday")) {
			LocalDate born = Instant.ofEpochMilli(o.get("birthday").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
			o.addProperty("age", Period.between(born, LocalDate.now()).getYears());
		}
		return o;
	}

	/** Issues a 6-digit code to phone; the SMS gateway is the log. */
	public synchronized String sendSms(String phone, int type) {
		String code = String.format("%06d", random.nextInt(1000000));
		sms.put(phone, new Sms(code, type));
		System.out.println("[sms] to " + phone + ": " + code + " (code_type " + type + ")");
		return code;
	}

	/** The last code issued to phone (null if none), for tests. */
	public synchronized String lastSmsCode(String phone) {
		Sms s = sms.get(phone);
		return s == null ? null : s.code;
	}

	/** Checks and uses up the code: 0 ok, 10005 wrong code (or none of that kind), 10006 expired. */
	public synchronized int useSms(String phone, int type, String code) {
		Sms s = sms.get(phone);
		if (s == null || s.type != type || !s.code.equals(code))
			return 10005;
		if (System.currentTimeMillis() - s.time > SMS_VALID_MS)
			return 10006;
		sms.remove(phone);
		return 0;
	}
}
