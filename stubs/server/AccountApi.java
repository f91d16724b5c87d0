/*
 * A small working replacement of the app's HTTP API server, part: the account endpoints (check a phone, SMS
 * codes, sign up in two steps and the registration after the avatar, log in and out, get and update the user,
 * find and reset the login password), written from the app's request classes and the callbacks that read the
 * replies. Result codes as the callers test them: 0 ok; 10001 phone already registered (pre1: the wallet's
 * "find pay password" goes on); 10003 not registered (pre1: offer to send a code; login: unknown account);
 * 10004 wrong password; 10005 wrong SMS code, 10006 expired code (pre2 toasts both); 10007 wrong old password;
 * 10008 new password equals the old one (reset_password treats it as done).
 */
package server;

import com.google.gson.JsonObject;

import server.ApiServer.Req;

final class AccountApi {

	static void register(ApiServer api) {
		api.route("/v1/registration/pre1", false, AccountApi::pre1);
		api.route("/v1/smscode/send", false, AccountApi::sendCode);
		api.route("/v1/registration/pre2", false, AccountApi::pre2);
		api.route("/v1/registration", false, AccountApi::registration);
		api.route("/v1/login", false, AccountApi::login);
		api.route("/v1/logout", true, AccountApi::logout);
		api.route("/v1/user/get_user", true, AccountApi::getUser);
		api.route("/v1/user/update_user", true, AccountApi::updateUser);
		api.route("/v1/user/find_password", false, AccountApi::findPassword);
		api.route("/v1/user/reset_password", true, AccountApi::resetPassword);
	}

	static String text(JsonObject o, String key) {
		return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
	}

	/** GET ?type=1&no=<phone> (SendCodeRequest) */
	static JsonObject pre1(Req r) {
		if (r.store.userByPhone(r.param("no")) != null)
			return r.reply(10001, "该手机号已注册");
		return r.reply(10003, "该手机号可以使用");
	}

	/** POST {"no","code_type"} (FindPasswordRequest): register and bind need a free phone, the others a registered one. */
	static JsonObject sendCode(Req r) {
		String phone = r.param("no");
		int type = (int) r.paramLong("code_type", 0);
		if (phone == null || phone.isEmpty())
			return r.reply(10002, "请输入手机号");
		boolean known = r.store.userByPhone(phone) != null;
		if (known && (type == Store.SMS_REGISTER || type == Store.SMS_BIND_PHONE))
			return r.reply(10001, "该手机号已注册");
		if (!known && (type == Store.SMS_FIND_PASSWORD || type == Store.SMS_PAY_PASSWORD))
			return r.reply(10003, "该手机号未注册");
		r.store.sendSms(phone, type);
		return r.ok("验证码已发送");
	}

	/** POST {"pre_reg2":{"no","code","password":MD5,"type"}} (RegisterRequest): the account; result.user_id is its id. */
	static JsonObject pre2(Req r) {
		JsonObject p = r.body.has("pre_reg2") ? r.body.getAsJsonObject("pre_reg2") : new JsonObject();
		String phone = text(p, "no"), password = text(p, "password");
		if (phone == null || password == null)
			return r.reply(10002, "请输入手机号和密码");
		if (r.store.userByPhone(phone) != null)
			return r.reply(10001, "该手机号已注册");
		int code = r.store.useSms(phone, Store.SMS_REGISTER, text(p, "code"));
		if (code != 0)
			return r.reply(code, code == 10006 ? "验证码已过期，请重新获取" : "验证码错误");
		Store.User u = r.store.addUser(phone, password);
		return r.reply(0, "注册成功", u.id);
	}

	/** PUT {"user":{user_id,image_urls,nick,gender,birthday,...},"device"} (RegistrationRequest, after the avatar upload): top-level access_token. */
	static JsonObject registration(Req r) {
		JsonObject json = r.body.has("user") ? r.body.getAsJsonObject("user") : new JsonObject();
		Store.User u = r.store.userById(json.has("user_id") ? json.get("user_id").getAsLong() : -1);
		if (u == null || u.registered)
			return r.reply(10003, "用户不存在");
		r.store.updateProfile(u, json);
		u.registered = true;
		JsonObject o = r.reply(0, "注册成功", u.id);
		o.addProperty("access_token", r.store.signIn(u));
		return o;
	}

	/** POST (PUT from TencentLoginRestorer) {"login":{"name","password":MD5,"name_type","time"},"device"}: top-level access_token. */
	static JsonObject login(Req r) {
		JsonObject l = r.body.has("login") ? r.body.getAsJsonObject("login") : new JsonObject();
		// only phone accounts exist here: QQ/WeChat openids were never bound, so they are "not registered"
		Store.User u = text(l, "password") == null ? null : r.store.userByPhone(text(l, "name"));
		if (u == null)
			return r.reply(10003, "该账号未注册");
		if (!u.password.equals(text(l, "password")))
			return r.reply(10004, "密码错误");
		JsonObject o = r.reply(0, "登录成功", u.id);
		o.addProperty("access_token", r.store.signIn(u));
		return o;
	}

	/** POST {"user_id"} with the token: the token is dropped. */
	static JsonObject logout(Req r) {
		r.user.token = null;
		return r.ok("已退出");
	}

	/** GET ?user_id=<me>&dstuser_id=<id> (UserRelationRequest, MyMainActivity, UserProfileActivity): {"user":{...}}. */
	static JsonObject getUser(Req r) {
		Store.User u = r.store.userById(r.param("dstuser_id") == null ? r.user.id : r.paramLong("dstuser_id", -1));
		if (u == null)
			return r.reply(10003, "用户不存在");
		JsonObject o = r.ok();
		o.add("user", r.store.userJson(u));
		return o;
	}

	/** PUT {"user":{...}} (AvatarUploadTask): the signed-in user's fields; answers the whole user. */
	static JsonObject updateUser(Req r) {
		if (r.body.has("user"))
			r.store.updateProfile(r.user, r.body.getAsJsonObject("user"));
		JsonObject o = r.ok("保存成功");
		o.add("user", r.store.userJson(r.user));
		return o;
	}

	/** PUT {"type":1,"no","new_password":MD5,"code"} (FindPasswordRequest3), with a code of kind 2. */
	static JsonObject findPassword(Req r) {
		String phone = r.param("no"), password = r.param("new_password");
		Store.User u = r.store.userByPhone(phone);
		if (u == null)
			return r.reply(10003, "该手机号未注册");
		if (password == null || password.isEmpty())
			return r.reply(10002, "请输入新密码");
		int code = r.store.useSms(phone, Store.SMS_FIND_PASSWORD, r.param("code"));
		if (code != 0)
			return r.reply(code, code == 10006 ? "验证码已过期，请重新获取" : "验证码错误");
		u.password = password;
		return r.reply(0, "密码已重置，请用新密码登录", u.id);
	}

	/** PUT {"new_password":MD5,"old_password":MD5,"user_id"} (ResetPasswordRequest). */
	static JsonObject resetPassword(Req r) {
		String old = r.param("old_password"), password = r.param("new_password");
		if (!r.user.password.equals(old))
			return r.reply(10007, "原密码错误");
		if (password == null || password.isEmpty())
			return r.reply(10002, "请输入新密码");
		if (password.equals(old))
			return r.reply(10008, "新密码与原密码相同");
		r.user.password = password;
		return r.ok("密码修改成功");
	}
}
