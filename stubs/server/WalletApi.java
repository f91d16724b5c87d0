/*
 * A small working replacement of the app's HTTP API server, part: the wallet and the red packets (gift money),
 * written from the app's request classes (network/request/Account*, Transaction*, Withdraw*, Poundage*,
 * *PasswordRequest*, BankCardListRequest), pay/ (JHDPayActivity, JHDWalletRechargeActivity and their
 * callbacks), my/wallet/, help/HelpActivity, chat/ (red records) and the red-packet dialog and click listeners.
 *
 * Each user has an account (made at first use, balance 0): balance, total withdrawn, pay password (the MD5 text
 * the app sends), bank cards (stored by a withdrawal), transactions (every trade, paid or not) and in/out records
 * (every change of the balance, with the balance after it). Money is kept in cents. Recharge and the non-balance
 * ways of paying a red packet only make an unpaid order (NOTPAY) answered with the provider's parameters; the
 * provider's notice is Data.paid(orderNo) (or Data.deposit), which only a test calls: the app never reaches it.
 * Withdrawal fee (poundage): no rule shows in the app, so 1% of the amount, at least 2.00 yuan.
 *
 * Red packets: create_gift_money stores one (type 1 one-to-one, 2 group; "money" is the amount of ONE share, as
 * HelpActivity shows total = money x member_sum; category 1 = fixed shares, category 2 = random shares of the
 * total); the payment (balance or an order) pays it; pay_gift_money hands the red-packet chat message to the
 * chat server (ChatServer.current.deliver, else kept in Data.outbox); query/get_gift_money open it. A packet
 * expires 24 hours after it is paid; what is left then goes back to the sender (when it is next opened).
 *
 * Result codes as the callers test them: 60001 pay password not set; 60002 pay password set/changed/reset;
 * 60003 pay password already set; 60004 bad amount or field; 60005 not real-name verified; 60006 no bank card
 * number; 60007 wrong pay password; 60008 balance too low; 60009 paid from the balance; 60010 withdrawal
 * submitted; 60011 no such transaction / already paid; 60012 no phone bound (or not the bound phone); 60013 pay
 * password correct. 90001 no such packet; 90002 packet not paid; 90003 not a receiver of the packet; 90004
 * already opened by you; 90005 your own one-to-one packet; 90006 bad amount or count; 90007 not your packet;
 * 90009 expired; 90010 all shares taken. 10005/10006 wrong/expired SMS code (as AccountApi).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import server.ApiServer.Req;

public final class WalletApi {

	public static final long DAY_MS = 24 * 3600 * 1000L;

	static void register(ApiServer api) {
		api.route("/v1/account/index", true, WalletApi::index);
		api.route("/v1/account/get_info", true, WalletApi::getInfo);
		api.route("/v1/account/password/set", true, WalletApi::setPassword);
		api.route("/v1/account/password/verify", true, WalletApi::verifyPassword);
		api.route("/v1/account/password/update", true, WalletApi::updatePassword);
		api.route("/v1/account/password/find", true, WalletApi::findPassword);
		api.route("/v1/account/bankcard/list", true, WalletApi::bankCards);
		api.route("/v1/account/transaction/list", true, WalletApi::transactions);
		api.route("/v1/account/transaction/desc", true, WalletApi::transaction);
		api.route("/v1/account/inorout/list", true, WalletApi::inOuts);
		api.route("/v1/account/transaction/get_poundage", true, WalletApi::poundage);
		api.route("/v1/account/transaction/withdraw", true, WalletApi::withdraw);
		api.route("/v1/account/transaction/recharge", true, WalletApi::recharge);
		api.route("/v1/account/transaction/payment", true, WalletApi::payment);
		api.route("/v1/gift_money/create_gift_money", true, WalletApi::createPacket);
		api.route("/v1/gift_money/pay_gift_money", true, WalletApi::sendPacket);
		api.route("/v1/gift_money/query_gift_money", true, WalletApi::queryPacket);
		api.route("/v1/gift_money/get_gift_money", true, WalletApi::grab);
		api.route("/v1/gift_money/get_member", true, WalletApi::members);
		api.route("/v1/gift_money/leave_message", true, WalletApi::leaveMessage);
		api.route("/v1/search/send_gift_money", true, WalletApi::sentPackets);
		api.route("/v1/search/get_gift_money", true, WalletApi::receivedPackets);
	}

	/** A user's account; money in cents. */
	public static final class Account {
		public long id, userId, balance, totalWithdraw;
		/** the pay password as the app sends it (MD5 hex), null while not set */
		public String password;
		/** the real name and ID number withdrawals are made under (set with Data.verify) */
		public String accountName, idNumber;
		public long createTime = System.currentTimeMillis(), updateTime = createTime;
		public final List<JsonObject> cards = new ArrayList<JsonObject>();
	}

	/** One trade of one user: recharge, red-packet payment or grab or refund, withdrawal. */
	public static final class Txn {
		public long id, userId, oppositeId, amount, realAmount, poundage = -1, time = System.currentTimeMillis(), updateTime = time;
		public String orderNo, threeNo, inorout, tradeType, tradeName, entityId, status, payway;
		public JsonObject card;
	}

	/** One change of a balance, with the balance after it. */
	public static final class InOut {
		public long id, userId, time = System.currentTimeMillis(), amount, balance;
		public String tradeName, tradeType, inorout;
	}

	public static final class Grab {
		public long id, userId, money, time = System.currentTimeMillis(), updateTime = time;
		public String message;
	}

	public static final class Packet {
		public long id, senderId, share, total, left, createTime = System.currentTimeMillis(), payTime, sendTime, updateTime = createTime;
		public String no, payNo, recvId, message;
		public int type, category, memberSum;
		public boolean paid, delivered, refunded;
		public final List<Grab> grabs = new ArrayList<Grab>();
	}

	/** The wallet data, reached as Store.wallet; lock the store while using it (the public methods do). */
	public static final class Data {
		final Store store;
		public final Map<Long, Account> accounts = new LinkedHashMap<Long, Account>();
		public final List<Txn> txns = new ArrayList<Txn>();
		public final List<InOut> inOuts = new ArrayList<InOut>();
		public final Map<String, Packet> packets = new LinkedHashMap<String, Packet>();
		/** the red-packet chat messages sent while no chat server ran (ChatServer.current null), for tests */
		public final List<JsonObject> outbox = new ArrayList<JsonObject>();
		private final Random random = new Random();

		Data(Store store) {
			this.store = store;
		}

		/** The user's account, made with balance 0 at first use. */
		public Account account(long userId) {
			synchronized (store) {
				Account a = accounts.get(userId);
				if (a == null) {
					a = new Account();
					a.id = store.nextId();
					a.userId = userId;
					accounts.put(userId, a);
				}
				return a;
			}
		}

		/** The balance in yuan, for tests. */
		public double balance(long userId) {
			return yuan(account(userId).balance);
		}

		/** What a real-name approval does: the user is VERIFIED and withdraws under name and idNumber. */
		public void verify(Store.User u, String name, String idNumber) {
			synchronized (store) {
				u.profile.addProperty("oauth_general", 3);
				Account a = account(u.id);
				a.accountName = name;
				a.idNumber = idNumber;
			}
		}

		/** The payment provider's notice: the unpaid order orderNo is paid. False when there is no such unpaid order. */
		public boolean paid(String orderNo) {
			synchronized (store) {
				for (Txn t : txns) {
					if (!t.orderNo.equals(orderNo) || !"NOTPAY".equals(t.status))
						continue;
					t.status = "TRADESUCCESS";
					t.threeNo = "P" + orderNo;
					t.updateTime = System.currentTimeMillis();
					if ("RECHARGE".equals(t.tradeType))
						move(t.userId, t.amount, t);
					Packet p = packets.get(t.entityId);
					if ("REDPACKET".equals(t.tradeType) && p != null && !p.paid)
						payPacket(p, orderNo);
					return true;
				}
				return false;
			}
		}

		/** Puts amount yuan into the user's account the way a paid recharge does; answers the order number. */
		public String deposit(long userId, double amount) {
			synchronized (store) {
				Txn t = txn(userId, userId, "IN", "RECHARGE", "充值", cents(String.valueOf(amount)), "NOTPAY", "ALI");
				paid(t.orderNo);
				return t.orderNo;
			}
		}

		Txn txn(long userId, long oppositeId, String inorout, String type, String name, long amount, String status, String payway) {
			Txn t = new Txn();
			t.id = store.nextId();
			t.orderNo = "JY" + t.time + t.id;
			t.userId = userId;
			t.oppositeId = oppositeId;
			t.inorout = inorout;
			t.tradeType = type;
			t.tradeName = name;
			t.amount = t.realAmount = amount;
			t.status = status;
			t.payway = payway;
			txns.add(t);
			return t;
		}

		/** Adds delta cents (negative: takes) to the user's balance and records the change. */
		void move(long userId, long delta, Txn t) {
			Account a = account(userId);
			a.balance += delta;
			a.updateTime = System.currentTimeMillis();
			InOut io = new InOut();
			io.id = store.nextId();
			io.userId = userId;
			io.amount = Math.abs(delta);
			io.balance = a.balance;
			io.inorout = delta < 0 ? "OUT" : "IN";
			io.tradeName = t.tradeName;
			io.tradeType = t.tradeType;
			inOuts.add(io);
		}

		void payPacket(Packet p, String orderNo) {
			p.paid = true;
			p.payNo = orderNo;
			p.payTime = p.updateTime = System.currentTimeMillis();
		}

		/** An expired packet gives what is left back to its sender, once. */
		boolean expired(Packet p) {
			if (!p.paid || System.currentTimeMillis() - p.payTime < DAY_MS)
				return false;
			if (!p.refunded && p.left > 0) {
				Txn t = txn(p.senderId, p.senderId, "IN", "REDPACKET", "红包退款", p.left, "TRADESUCCESS", "JHD");
				t.entityId = p.no;
				move(p.senderId, p.left, t);
				p.left = 0;
			}
			p.refunded = true;
			return true;
		}

		/** The next share of p: the fixed share (category 1), or a random part of what is left (category 2). */
		long nextShare(Packet p) {
			int rest = p.memberSum - p.grabs.size();
			if (p.category != 2)
				return Math.min(p.share, p.left);
			if (rest <= 1)
				return p.left;
			long max = p.left - (rest - 1); // at least one cent for each later share
			return 1 + (long) (random.nextDouble() * Math.min(max - 1, 2 * p.left / rest));
		}
	}

	static double yuan(long cents) {
		return cents / 100.0;
	}

	/** "12.5" (or 12.5) as cents, -1 when not a number. */
	static long cents(String text) {
		try {
			return new BigDecimal(text.trim()).movePointRight(2).setScale(0, RoundingMode.HALF_UP).longValueExact();
		} catch (Exception e) {
			return -1;
		}
	}

	static String text(JsonObject o, String key) {
		return AccountApi.text(o, key);
	}

	static JsonObject obj(JsonObject o, String key) {
		return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : new JsonObject();
	}

	static String authStatus(Store.User u) {
		int s = u.profile.has("oauth_general") ? u.profile.get("oauth_general").getAsInt() : 1;
		return s == 2 ? "ATVERIFY" : s == 3 ? "VERIFIED" : s == 4 ? "VERIFYFAIL" : "NOTVERIFIED";
	}

	/** The account under the keys of the app's entity Account (the pay password is not handed out). */
	static JsonObject accountJson(Store.User u, Account a) {
		JsonObject o = new JsonObject();
		o.addProperty("id", a.id);
		o.addProperty("user_id", a.userId);
		o.addProperty("auth_status", authStatus(u));
		o.addProperty("account_name", a.accountName);
		o.addProperty("id_number", a.idNumber);
		o.addProperty("balance", yuan(a.balance));
		o.addProperty("total_withdraw", yuan(a.totalWithdraw));
		o.addProperty("password_set_status", a.password == null ? "NO_SET" : "HAVE_SET");
		o.addProperty("create_time", a.createTime);
		o.addProperty("update_time", a.updateTime);
		return o;
	}

	static JsonObject ok(Req r, String key, JsonElement value) {
		JsonObject o = r.ok();
		o.add(key, value);
		return o;
	}

	/** GET ?user_id (AccountRequest): 60012 without a phone, 60001 without a pay password, else {"account"}. */
	static JsonObject index(Req r) {
		Account a = r.store.wallet.account(r.user.id);
		if (r.user.phone == null)
			return r.reply(60012, "请先绑定手机号");
		if (a.password == null)
			return r.reply(60001, "请先设置支付密码");
		return ok(r, "account", accountJson(r.user, a));
	}

	/** GET ?user_id (JHDPayActivity): {"account":{balance, password_set_status HAVE_SET|NO_SET, ...}}. */
	static JsonObject getInfo(Req r) {
		return ok(r, "account", accountJson(r.user, r.store.wallet.account(r.user.id)));
	}

	/** POST {"password","user_id"} (SetPasswordRequest): 60002 set. */
	static JsonObject setPassword(Req r) {
		Account a = r.store.wallet.account(r.user.id);
		String password = r.param("password");
		if (password == null || password.isEmpty())
			return r.reply(60004, "请输入支付密码");
		if (a.password != null)
			return r.reply(60003, "支付密码已设置");
		a.password = password;
		return r.reply(60002, "支付密码设置成功");
	}

	/** Checks the pay password: 0 right, else the reply code. */
	static int checkPassword(Account a, String password) {
		return a.password == null ? 60001 : a.password.equals(password) ? 0 : 60007;
	}

	static JsonObject passwordReply(Req r, int code) {
		return r.reply(code, code == 60001 ? "请先设置支付密码" : "支付密码错误");
	}

	/** POST {"password","user_id"} (VerifyPasswordRequest): 60013 right. */
	static JsonObject verifyPassword(Req r) {
		int code = checkPassword(r.store.wallet.account(r.user.id), r.param("password"));
		return code == 0 ? r.reply(60013, "支付密码正确") : passwordReply(r, code);
	}

	/** PUT {"password":old,"new_password","user_id"} (UpdatePasswordRequest): 60002 changed. */
	static JsonObject updatePassword(Req r) {
		Account a = r.store.wallet.account(r.user.id);
		int code = checkPassword(a, r.param("password"));
		String password = r.param("new_password");
		if (code != 0)
			return passwordReply(r, code);
		if (password == null || password.isEmpty())
			return r.reply(60004, "请输入新的支付密码");
		a.password = password;
		return r.reply(60002, "支付密码修改成功");
	}

	/** PUT {"new_password","mobile","code","user_id"} (FindPasswordRequest2), with an SMS code of kind 4: 60002 reset. */
	static JsonObject findPassword(Req r) {
		String phone = r.param("mobile"), password = r.param("new_password");
		if (phone == null || !phone.equals(r.user.phone))
			return r.reply(60012, "该手机号不是账号绑定的手机号");
		if (password == null || password.isEmpty())
			return r.reply(60004, "请输入新的支付密码");
		int code = r.store.useSms(phone, Store.SMS_PAY_PASSWORD, r.param("code"));
		if (code != 0)
			return r.reply(code, code == 10006 ? "验证码已过期，请重新获取" : "验证码错误");
		r.store.wallet.account(r.user.id).password = password;
		return r.reply(60002, "支付密码已重置");
	}

	/** GET ?user_id (BankCardListRequest): {"bank_card":[...]}. */
	static JsonObject bankCards(Req r) {
		JsonArray cards = new JsonArray();
		for (JsonObject c : r.store.wallet.account(r.user.id).cards)
			cards.add(c);
		return ok(r, "bank_card", cards);
	}

	static final Comparator<Txn> NEWEST_TXN = Comparator.comparingLong((Txn t) -> t.time).thenComparingLong(t -> t.id).reversed();

	static JsonObject txnJson(Store s, Txn t) {
		JsonObject d = new JsonObject();
		d.addProperty("id", t.id);
		d.addProperty("order_number", t.orderNo);
		d.addProperty("three_number", t.threeNo);
		d.addProperty("trade_type", t.tradeType);
		d.addProperty("trade_name", t.tradeName);
		d.addProperty("trade_entity_id", t.entityId);
		d.addProperty("trade_time", t.time);
		d.addProperty("trade_status", t.status);
		d.addProperty("amount", yuan(t.realAmount));
		d.addProperty("payway", t.payway);
		if (t.card != null)
			d.add("bank_card", t.card);
		if (t.poundage >= 0)
			d.addProperty("poundage", yuan(t.poundage));
		d.addProperty("create_time", t.time);
		d.addProperty("update_time", t.updateTime);
		JsonObject o = new JsonObject();
		o.addProperty("id", t.id);
		Store.User u = s.userById(t.userId), other = s.userById(t.oppositeId);
		if (u != null)
			o.add("user", s.userJson(u));
		if (other != null)
			o.add("opposite_user", s.userJson(other));
		o.add("transaction_detail", d);
		o.addProperty("amount", yuan(t.amount));
		o.addProperty("inorout", t.inorout);
		o.addProperty("real_amount", yuan(t.realAmount));
		o.addProperty("create_time", t.time);
		o.addProperty("update_time", t.updateTime);
		return o;
	}

	/** GET ?user_id&page&page_size (TransactionListRequest): page_info.data = the user's transactions, newest first. */
	static JsonObject transactions(Req r) {
		List<Txn> mine = new ArrayList<Txn>();
		for (Txn t : r.store.wallet.txns)
			if (t.userId == r.user.id)
				mine.add(t);
		mine.sort(NEWEST_TXN);
		return ok(r, "page_info", r.page(mine, "page_size", 15, t -> txnJson(r.store, t)));
	}

	/** GET ?user_id&id (TransactionDetailRequest): {"transaction"}; 60011 when not one of the user's. */
	static JsonObject transaction(Req r) {
		long id = r.paramLong("id", -1);
		for (Txn t : r.store.wallet.txns)
			if (t.id == id && t.userId == r.user.id)
				return ok(r, "transaction", txnJson(r.store, t));
		return r.reply(60011, "交易记录不存在");
	}

	/** GET ?user_id&page&page_size (TransactionListRequest2): page_info.data = the balance changes, newest first. */
	static JsonObject inOuts(Req r) {
		List<InOut> mine = new ArrayList<InOut>();
		for (InOut io : r.store.wallet.inOuts)
			if (io.userId == r.user.id)
				mine.add(io);
		mine.sort(Comparator.comparingLong((InOut io) -> io.time).thenComparingLong(io -> io.id).reversed());
		return ok(r, "page_info", r.page(mine, "page_size", 15, io -> {
			JsonObject o = new JsonObject();
			o.addProperty("id", io.id);
			o.addProperty("user_id", io.userId);
			o.addProperty("trade_time", io.time);
			o.addProperty("trade_name", io.tradeName);
			o.addProperty("trade_type", io.tradeType);
			o.addProperty("inorout", io.inorout);
			o.addProperty("balance", yuan(io.balance));
			o.addProperty("amount", String.format("%.2f", yuan(io.amount)));
			return o;
		}));
	}

	/** The withdrawal fee: 1% of the amount, at least 2.00 yuan. */
	static long fee(long amount) {
		return Math.max(200, (amount + 50) / 100);
	}

	/** GET ?user_id&amount (PoundageRequest): top-level "poundage" in yuan. */
	static JsonObject poundage(Req r) {
		long amount = cents(String.valueOf(r.param("amount")));
		if (amount <= 0)
			return r.reply(60004, "请输入正确的提现金额");
		JsonObject o = r.ok();
		o.addProperty("poundage", yuan(fee(amount)));
		return o;
	}

	/** POST {"password","user_id","transaction_detail":{"amount","bank_card":{card_no,account_name,id_number,user_id}}} (WithdrawRequest): 60010 submitted. */
	static JsonObject withdraw(Req r) {
		WalletApi.Data w = r.store.wallet;
		Account a = w.account(r.user.id);
		JsonObject detail = obj(r.body, "transaction_detail"), card = obj(detail, "bank_card");
		long amount = cents(String.valueOf(text(detail, "amount")));
		int code = checkPassword(a, r.param("password"));
		if (code != 0)
			return passwordReply(r, code);
		if (!"VERIFIED".equals(authStatus(r.user)))
			return r.reply(60005, "请先完成实名认证");
		String cardNo = text(card, "card_no");
		if (cardNo == null || cardNo.isEmpty())
			return r.reply(60006, "请输入银行卡号");
		if (amount < 10000)
			return r.reply(60004, "提现金额不能少于100元");
		long fee = fee(amount);
		if (amount + fee > a.balance)
			return r.reply(60008, "余额不足");
		JsonObject stored = null;
		for (JsonObject c : a.cards)
			if (cardNo.equals(text(c, "card_no")))
				stored = c;
		if (stored == null) {
			stored = new JsonObject();
			stored.addProperty("id", r.store.nextId());
			stored.addProperty("user_id", r.user.id);
			stored.addProperty("card_no", cardNo);
			stored.addProperty("account_name", text(card, "account_name") != null ? text(card, "account_name") : a.accountName);
			stored.addProperty("id_number", text(card, "id_number") != null ? text(card, "id_number") : a.idNumber);
			stored.addProperty("status", "NORMAL");
			stored.addProperty("create_time", System.currentTimeMillis());
			stored.addProperty("update_time", System.currentTimeMillis());
			a.cards.add(stored);
		}
		Txn t = w.txn(r.user.id, r.user.id, "OUT", "WITHDRAW", "提现", amount + fee, "WITHDRAW_SUBMIT", null);
		t.realAmount = amount;
		t.poundage = fee;
		t.card = stored;
		w.move(r.user.id, -(amount + fee), t);
		a.totalWithdraw += amount;
		return r.reply(60010, "提现申请已提交");
	}

	/** The unpaid order's answer: order_number and the provider's parameters (WeChat an object, Alipay and UnionPay a string). */
	static JsonObject order(Req r, Txn t) {
		JsonObject o = r.ok("订单已创建");
		o.addProperty("order_number", t.orderNo);
		// The WeChat and Alipay parameters only fill in the fields the app reads. partnerid is a
		// fixed value, sign is just the hash of the order number, and the Alipay string has only
		// the order number, subject and amount with no signature. The WeChat and Alipay SDKs need
		// a merchant-signed request, so the app cannot complete a payment with these. An order
		// stays NOTPAY until a test calls Data.paid.
		if ("WEIXIN".equals(t.payway)) {
			JsonObject p = new JsonObject();
			p.addProperty("partnerid", "0000000000");
			p.addProperty("prepayid", t.orderNo);
			p.addProperty("packageValue", "Sign=WXPay");
			p.addProperty("noncestr", Long.toHexString(t.time * 31 + t.id));
			p.addProperty("timestamp", String.valueOf(t.time / 1000));
			p.addProperty("sign", Integer.toHexString(t.orderNo.hashCode()));
			o.add("api_params", p);
		} else if ("ALI".equals(t.payway))
			o.addProperty("api_params", "out_trade_no=\"" + t.orderNo + "\"&subject=\"" + t.tradeName + "\"&total_fee=\""
					+ String.format("%.2f", yuan(t.amount)) + "\"");
		else
			o.addProperty("api_params", t.orderNo);
		return o;
	}

	static boolean outsidePayway(String payway) {
		return "WEIXIN".equals(payway) || "ALI".equals(payway) || "UNION".equals(payway);
	}

	/** POST {"user_id","opposite_id","device","ip","transaction_detail":{amount,payway,trade_type RECHARGE,trade_name}}: an unpaid order. */
	static JsonObject recharge(Req r) {
		JsonObject detail = obj(r.body, "transaction_detail");
		long amount = cents(String.valueOf(text(detail, "amount")));
		String payway = text(detail, "payway");
		if (amount <= 0 || amount > 1000000 || !outsidePayway(payway))
			return r.reply(60004, "充值金额或支付方式不正确");
		String name = text(detail, "trade_name");
		return order(r, r.store.wallet.txn(r.user.id, r.user.id, "IN", "RECHARGE", name == null ? "充值" : name, amount, "NOTPAY", payway));
	}

	/**
	 * POST {"user_id","opposite_id","password","device","ip","transaction_detail":{amount,payway,trade_type REDPACKET,
	 * trade_name,trade_entity_id:gift_money_no}} (JHDPayActivity): JHD pays the packet from the balance (60009 with
	 * order_number); the other ways make an unpaid order (0 with order_number and api_params).
	 */
	static JsonObject payment(Req r) {
		WalletApi.Data w = r.store.wallet;
		JsonObject detail = obj(r.body, "transaction_detail");
		String payway = text(detail, "payway"), name = text(detail, "trade_name");
		if (!"REDPACKET".equals(text(detail, "trade_type")))
			return r.reply(60004, "不支持的交易类型");
		Packet p = w.packets.get(text(detail, "trade_entity_id"));
		if (p == null || p.senderId != r.user.id)
			return r.reply(90001, "红包不存在");
		if (p.paid)
			return r.reply(60011, "该红包已支付");
		name = name == null ? "红包" : name;
		if (!"JHD".equals(payway)) {
			if (!outsidePayway(payway))
				return r.reply(60004, "支付方式不正确");
			Txn t = w.txn(r.user.id, p.type == 1 ? Long.parseLong(p.recvId) : r.user.id, "OUT", "REDPACKET", name, p.total, "NOTPAY", payway);
			t.entityId = p.no;
			return order(r, t);
		}
		Account a = w.account(r.user.id);
		int code = checkPassword(a, r.param("password"));
		if (code != 0)
			return passwordReply(r, code);
		if (a.balance < p.total)
			return r.reply(60008, "余额不足");
		Txn t = w.txn(r.user.id, p.type == 1 ? Long.parseLong(p.recvId) : r.user.id, "OUT", "REDPACKET", name, p.total, "TRADESUCCESS", "JHD");
		t.entityId = p.no;
		w.move(r.user.id, -p.total, t);
		w.payPacket(p, t.orderNo);
		JsonObject o = r.reply(60009, "支付成功");
		o.addProperty("order_number", t.orderNo);
		return o;
	}

	/** POST {"type":1|2,"recv_user_id","category","message","money":one share,"member_sum"} (HelpActivity): top-level gift_money_no. */
	static JsonObject createPacket(Req r) {
		Packet p = new Packet();
		p.type = (int) r.paramLong("type", 1);
		p.category = (int) r.paramLong("category", 1);
		p.memberSum = p.type == 1 ? 1 : (int) r.paramLong("member_sum", 0);
		p.share = cents(String.valueOf(r.param("money")));
		p.recvId = r.param("recv_user_id");
		p.message = r.param("message");
		p.total = p.left = p.share * Math.max(p.memberSum, 0);
		if (p.share < 1000 || p.share > 1000000 || p.memberSum < 1 || p.total > 1000000)
			return r.reply(90006, "红包金额或个数不正确");
		if (p.recvId == null || (p.type == 1 && r.store.userById(r.paramLong("recv_user_id", -1)) == null))
			return r.reply(90003, "红包接收人不存在");
		p.id = r.store.nextId();
		p.no = "HB" + p.createTime + p.id;
		p.senderId = r.user.id;
		r.store.wallet.packets.put(p.no, p);
		JsonObject o = r.ok();
		o.addProperty("gift_money_no", p.no);
		return o;
	}

	/** POST ?no with {"message_info":[message]} (MessageSender): a paid packet's chat message goes to the chat server once. */
	static JsonObject sendPacket(Req r) {
		WalletApi.Data w = r.store.wallet;
		Packet p = w.packets.get(r.param("no"));
		if (p == null)
			return r.reply(90001, "红包不存在");
		if (p.senderId != r.user.id)
			return r.reply(90007, "不是你的红包");
		if (!p.paid)
			return r.reply(90002, "红包未支付");
		if (!p.delivered && r.body.has("message_info")) {
			p.delivered = true;
			p.sendTime = System.currentTimeMillis();
			for (JsonElement m : r.body.getAsJsonArray("message_info")) {
				JsonObject msg = m.getAsJsonObject();
				msg.addProperty("user_id", String.valueOf(r.user.id));
				if (ChatServer.current != null)
					ChatServer.current.deliver(r.user.id, msg);
				else
					w.outbox.add(msg);
			}
		}
		return r.ok("红包已发送");
	}

	static Grab grabOf(Packet p, long userId) {
		for (Grab g : p.grabs)
			if (g.userId == userId)
				return g;
		return null;
	}

	/** Whether user may open p now: 0, or the code and desc that query_gift_money answers. */
	static JsonObject check(Req r, Packet p) {
		if (p == null)
			return r.reply(90001, "红包不存在");
		if (!p.paid)
			return r.reply(90002, "红包未支付");
		boolean sender = p.senderId == r.user.id;
		if (p.type == 1 && !sender && !String.valueOf(r.user.id).equals(p.recvId))
			return r.reply(90003, "这不是发给你的红包");
		if (grabOf(p, r.user.id) != null)
			return r.reply(90004, "你已领取过该红包");
		if (p.grabs.size() >= p.memberSum)
			return r.reply(90010, "手慢了，红包派完了");
		if (r.store.wallet.expired(p))
			return r.reply(90009, "该红包已超过24小时，已过期");
		if (sender && p.type == 1)
			return r.reply(90005, "红包等待对方领取");
		return null;
	}

	/** GET ?user_id&no (GiftMoneyClickListener): 0 may open, else the code of check(). */
	static JsonObject queryPacket(Req r) {
		JsonObject refused = check(r, r.store.wallet.packets.get(r.param("no")));
		return refused != null ? refused : r.ok("可以领取");
	}

	/** GET ?user_id&no (CollarRedClickListener): takes the next share into the user's balance; 0 with "money". */
	static JsonObject grab(Req r) {
		WalletApi.Data w = r.store.wallet;
		Packet p = w.packets.get(r.param("no"));
		JsonObject refused = check(r, p);
		if (refused != null)
			return refused;
		Grab g = new Grab();
		g.id = r.store.nextId();
		g.userId = r.user.id;
		g.money = w.nextShare(p);
		p.left -= g.money;
		p.grabs.add(g);
		p.updateTime = g.time;
		Txn t = w.txn(r.user.id, p.senderId, "IN", "REDPACKET", "领取红包", g.money, "TRADESUCCESS", "JHD");
		t.entityId = p.no;
		w.move(r.user.id, g.money, t);
		JsonObject o = r.ok("领取成功");
		o.addProperty("money", yuan(g.money));
		return o;
	}

	/** A packet under the keys of the app's Red (money = the whole packet, number = "taken/shares"). */
	static JsonObject redJson(Packet p) {
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(p.id));
		o.addProperty("pay_no", p.payNo);
		o.addProperty("no", p.no);
		o.addProperty("category", p.category);
		o.addProperty("sent_user_id", String.valueOf(p.senderId));
		o.addProperty("recv_user_id", p.recvId);
		o.addProperty("member_sum", p.memberSum);
		o.addProperty("type", p.type);
		o.addProperty("money", yuan(p.total));
		o.addProperty("pay_state", p.paid ? 1 : 0);
		o.addProperty("gift_state", p.grabs.size() >= p.memberSum ? 1 : p.refunded ? 2 : 0);
		o.addProperty("number", p.grabs.size() + "/" + p.memberSum);
		o.addProperty("message", p.message);
		o.addProperty("send_time", p.sendTime);
		o.addProperty("create_time", p.createTime);
		o.addProperty("update_time", p.updateTime);
		return o;
	}

	/** A grab under the keys of the app's RedRecord. */
	static JsonObject recordJson(Store s, Packet p, Grab g) {
		Store.User u = s.userById(g.userId);
		JsonObject o = new JsonObject();
		o.addProperty("id", String.valueOf(g.id));
		o.addProperty("gm_id", String.valueOf(p.id));
		o.addProperty("no", p.no);
		o.addProperty("money", yuan(g.money));
		o.addProperty("message", g.message);
		o.addProperty("recv_user_id", String.valueOf(g.userId));
		if (u != null) {
			o.addProperty("nick", u.nick());
			if (u.profile.has("image_urls"))
				o.add("image_urls", u.profile.get("image_urls"));
		}
		o.addProperty("get_time", g.time);
		o.addProperty("create_time", g.time);
		o.addProperty("update_time", g.updateTime);
		return o;
	}

	/** GET ?user_id&no (RedRecordActivity): "gift_money_members" (who got what, newest first) and "gift_money". */
	static JsonObject members(Req r) {
		Packet p = r.store.wallet.packets.get(r.param("no"));
		if (p == null)
			return r.reply(90001, "红包不存在");
		JsonArray list = new JsonArray();
		for (int i = p.grabs.size() - 1; i >= 0; i--)
			list.add(recordJson(r.store, p, p.grabs.get(i)));
		JsonObject o = ok(r, "gift_money_members", list);
		o.add("gift_money", redJson(p));
		return o;
	}

	/** GET ?user_id&message&no (RedRecordActivity): the user's message on the share they took. */
	static JsonObject leaveMessage(Req r) {
		Packet p = r.store.wallet.packets.get(r.param("no"));
		Grab g = p == null ? null : grabOf(p, r.user.id);
		if (g == null)
			return r.reply(p == null ? 90001 : 90003, p == null ? "红包不存在" : "你没有领取该红包");
		g.message = r.param("message");
		g.updateTime = System.currentTimeMillis();
		return r.ok("留言成功");
	}

	/** GET ?user_id&page&per_page (GrantRedActivity): the paid packets the user sent, newest first, with total_money. */
	static JsonObject sentPackets(Req r) {
		List<Packet> mine = new ArrayList<Packet>();
		long total = 0;
		for (Packet p : r.store.wallet.packets.values())
			if (p.senderId == r.user.id && p.paid) {
				mine.add(0, p);
				total += p.total;
			}
		JsonObject page = r.page(mine, "per_page", 15, WalletApi::redJson);
		page.addProperty("total_money", yuan(total));
		return ok(r, "page_info", page);
	}

	/** GET ?user_id&page&per_page (ReceiveRedPacketsActivity): the shares the user took, newest first, with total_money. */
	static JsonObject receivedPackets(Req r) {
		List<JsonObject> mine = new ArrayList<JsonObject>();
		long total = 0;
		for (Packet p : r.store.wallet.packets.values())
			for (Grab g : p.grabs)
				if (g.userId == r.user.id) {
					mine.add(recordJson(r.store, p, g));
					total += g.money;
				}
		mine.sort(Comparator.comparingLong((JsonObject o) -> o.get("get_time").getAsLong())
				.thenComparingLong(o -> Long.parseLong(o.get("id").getAsString())).reversed());
		JsonObject page = r.page(mine, "per_page", 15, o -> o);
		page.addProperty("total_money", yuan(total));
		return ok(r, "page_info", page);
	}
}
