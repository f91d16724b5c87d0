/*
 * A small working replacement of the app's chat server (none can be had here), on port 5333, written from the
 * app's MINA client (service/net: SocketManager, HttpDecoder, ImIoHandler and the push handlers). Plain TCP with
 * HTTP/1.1-shaped UTF-8 frames both ways: start line and headers ending in a blank line, then a body of exactly
 * "Content-Length: n" bytes (the client needs that header, spelt so, and a body of at least one byte on every
 * frame). The client sends
 *   POST /v1/im/heartbeat?seq=&access_token=   {"user_id":n}          binds the connection to the token's user
 *   POST /v1/im?seq=<msg_id>&access_token=     {"message_info":[M]}   answered HTTP/1.1 200 {"result":{"seq","msg_id":[..]}}
 *   HTTP/1.1 200 OK  {"result":{"seq":<push seq>,...}}                its ack of a push
 * and gets the pushes POST /v1/im?seq= {"message_info":[M]} and POST /v1/notification/...?seq= (notify), each
 * kept until acked and sent again when its user binds a new connection, and HTTP/1.1 401 {"result":{"desc"}}
 * when the same user binds another connection (or a heartbeat or send has an unknown token). Users and tokens
 * are those of the shared Store, and so are the groups (groupMembers). ChatServer.current is the running one.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

public class ChatServer {

	public static final int PORT = 5333;
	/** the server last started (null after stop), for the HTTP APIs and tests */
	public static volatile ChatServer current;

	/** The members of a group by group id: those the group API (SocialApi) keeps in the Store. */
	public volatile Function<Long, List<Long>> groupMembers = id -> { synchronized (ChatServer.this.store) { return ChatServer.this.store.social.memberIds(id); } };
	/** every message accepted (from the socket or deliver()), as pushed: user_id is the sender; lock on the server */
	public final List<JsonObject> messages = new ArrayList<JsonObject>();

	final Store store;
	private ServerSocket server;
	private final List<Conn> conns = new ArrayList<Conn>();
	/** the open, bound connections of each user */
	private final Map<Long, List<Conn>> online = new HashMap<Long, List<Conn>>();
	/** the pushes of each user not acked yet, in order */
	private final Map<Long, List<Push>> pending = new HashMap<Long, List<Push>>();
	/** the heartbeats taken from each user */
	private final Map<Long, Integer> heartbeats = new HashMap<Long, Integer>();
	private long lastSeq;

	static final class Push {
		final String seq, path;
		final JsonObject body;

		Push(String seq, String path, JsonObject body) {
			this.seq = seq;
			this.path = path;
			this.body = body;
		}
	}

	ChatServer(Store store) {
		this.store = store;
	}

	public static ChatServer start(Store store, String host, int port) throws IOException {
		ChatServer chat = new ChatServer(store);
		chat.server = new ServerSocket(port, 50, InetAddress.getByName(host));
		Thread t = new Thread(chat::accept, "chat-server");
		t.setDaemon(true);
		t.start();
		current = chat;
		System.out.println("[chat] listening on " + host + ":" + port);
		return chat;
	}

	public void stop() {
		try {
			server.close();
		} catch (IOException e) {
			// closing anyway
		}
		synchronized (this) {
			for (Conn c : new ArrayList<Conn>(conns))
				c.close();
		}
		if (current == this)
			current = null;
	}

	private void accept() {
		while (!server.isClosed()) {
			try {
				Conn c = new Conn(server.accept());
				synchronized (this) {
					conns.add(c);
				}
				Thread t = new Thread(c, "chat-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/**
	 * Pushes a notification to the user (now, and again at each new connection until acked) as
	 * POST /v1<path>?seq=. The app reads these bodies:
	 * /notification/subscription {"type":1 request|2 now friends|4 request accepted,"user_id":"<other user>",
	 *   "user_nick","message","head_url","dst_user_id":"<the receiver, a plain string>"};
	 * /notification/groups {"type":1 group|2 group and members|3,4 members,"group":{Group},"group_user":[GroupMember],
	 *   "message":"<notice text>"};
	 * /notification/loveheart PushLoveInfo {"user_id","user_nick","head_url","message","apply_id","info_type",
	 *   "is_creator","info_nick","info_head","title","apply_desc","pushtime","state","dst_user_id":["<receiver>"]}.
	 */
	public synchronized void notify(long userId, String path, JsonObject body) {
		push(userId, path.startsWith("/v1/") ? path : "/v1" + path, body);
	}

	/**
	 * Delivers one message M (the app's message_info item) from the user: type 2 to every member of the group
	 * dst_user_id[0] but the sender, else to each user of dst_user_id; kept for each receiver until acked.
	 * Also called by the HTTP side for the messages it delivers (red packets).
	 */
	public void deliver(long from, JsonObject m) {
		m = m.deepCopy();
		m.addProperty("user_id", String.valueOf(from));
		JsonElement d = m.get("dst_user_id");
		JsonArray dst = d == null ? new JsonArray()
				: d.isJsonArray() ? d.getAsJsonArray() : JsonParser.parseString(d.getAsString()).getAsJsonArray();
		List<Long> to = new ArrayList<Long>();
		if (m.has("type") && m.get("type").getAsInt() == 2) {
			if (dst.size() > 0)
				to.addAll(groupMembers.apply(id(dst.get(0).getAsString())));
			to.remove(from);
		} else {
			for (JsonElement e : dst)
				to.add(id(e.getAsString()));
		}
		// the receiver's conversation list shows the title where it has no contact for the sender
		Store.User sender = store.userById(from);
		if ((!m.has("title") || m.get("title").getAsString().isEmpty()) && sender != null && sender.nick() != null
				&& !(m.has("type") && m.get("type").getAsInt() == 2))
			m.addProperty("title", sender.nick());
		synchronized (this) {
			messages.add(m);
			for (long u : to) {
				JsonObject p = m.deepCopy();
				p.addProperty("offline", online.containsKey(u) ? 0 : 1);
				JsonArray list = new JsonArray();
				list.add(p);
				JsonObject body = new JsonObject();
				body.add("message_info", list);
				push(u, "/v1/im", body);
			}
		}
	}

	/** the numeric id in "id" or "x@id", -1 if none */
	static long id(String s) {
		try {
			return Long.parseLong(s.substring(s.lastIndexOf('@') + 1).trim());
		} catch (RuntimeException e) {
			return -1;
		}
	}

	private void push(long userId, String path, JsonObject body) {
		Push p = new Push("s" + Long.toHexString(System.currentTimeMillis()) + Long.toHexString(++lastSeq), path, body);
		pending.computeIfAbsent(userId, k -> new ArrayList<Push>()).add(p);
		for (Conn c : online.getOrDefault(userId, Collections.<Conn>emptyList()))
			c.send(p);
	}

	/** The pushes the user has not acked yet (what is kept for an offline user), for tests. */
	public synchronized List<JsonObject> pending(long userId) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (Push p : pending.getOrDefault(userId, Collections.<Push>emptyList()))
			list.add(p.body);
		return list;
	}

	/** The number of heartbeats the user's connections sent, for tests. */
	public synchronized int heartbeats(long userId) {
		return heartbeats.getOrDefault(userId, 0);
	}

	/** Whether the user has an open, bound connection. */
	public synchronized boolean isOnline(long userId) {
		return online.containsKey(userId);
	}

	static JsonObject result(String seq, long userId, JsonArray msgIds) {
		JsonObject r = new JsonObject();
		r.addProperty("user_id", userId);
		r.addProperty("seq", seq);
		r.addProperty("result_code", 0);
		r.addProperty("desc", "成功");
		if (msgIds != null)
			r.add("msg_id", msgIds);
		JsonObject o = new JsonObject();
		o.add("result", r);
		return o;
	}

	/** One client connection; userId is 0 until a heartbeat binds it. */
	final class Conn implements Runnable {
		final Socket socket;
		final InputStream in;
		final OutputStream out;
		long userId;
		boolean kicked;

		Conn(Socket socket) throws IOException {
			this.socket = socket;
			socket.setTcpNoDelay(true);
			in = new BufferedInputStream(socket.getInputStream());
			out = socket.getOutputStream();
		}

		public void run() {
			try {
				String[] frame;
				while ((frame = readFrame()) != null)
					handle(frame[0], frame[1]);
			} catch (IOException e) {
				// the client closed or reset the connection
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			close();
		}

		/** {start line, body}; null at the end of the stream */
		String[] readFrame() throws IOException {
			ByteArrayOutputStream head = new ByteArrayOutputStream();
			int c, last4 = 0;
			while (last4 != 0x0D0A0D0A) {
				if ((c = in.read()) < 0)
					return null;
				head.write(c);
				last4 = last4 << 8 | c;
			}
			String[] lines = head.toString("UTF-8").split("\r\n");
			int length = 0;
			for (String line : lines)
				if (line.toLowerCase().startsWith("content-length:"))
					length = Integer.parseInt(line.substring(15).trim());
			byte[] body = in.readNBytes(length);
			if (body.length < length)
				return null;
			return new String[] { lines[0], new String(body, StandardCharsets.UTF_8) };
		}

		void handle(String startLine, String text) {
			if (kicked)
				return;
			String[] start = startLine.split(" ");
			JsonObject body = text.trim().startsWith("{") ? JsonParser.parseString(text).getAsJsonObject() : new JsonObject();
			if (start[0].startsWith("HTTP/")) {
				// the client's ack of a push: {"result":{"seq":<push seq>,"user_id",["msg_id":[...]]}}
				JsonObject r = body.has("result") ? body.getAsJsonObject("result") : new JsonObject();
				String seq = r.has("seq") ? r.get("seq").getAsString() : null;
				synchronized (ChatServer.this) {
					List<Push> list = pending.get(userId);
					if (list != null)
						list.removeIf(p -> p.seq.equals(seq));
				}
				return;
			}
			String target = start.length > 1 ? start[1] : "";
			int q = target.indexOf('?');
			String path = q < 0 ? target : target.substring(0, q);
			Map<String, String> query = new LinkedHashMap<String, String>();
			ApiServer.parseParams(q < 0 ? null : target.substring(q + 1), query);
			String seq = query.get("seq");
			Store.User u = store.userByToken(query.get("access_token"));
			System.out.println("[chat] " + start[0] + " " + path + " from " + (u == null ? "unknown token" : "user " + u.id));
			if (path.equals("/v1/im/heartbeat")) {
				long claimed = body.has("user_id") ? id(body.get("user_id").getAsString()) : -1;
				if (u == null || claimed != -1 && claimed != u.id) {
					kick("登录已失效，请重新登录");
					return;
				}
				synchronized (ChatServer.this) {
					heartbeats.merge(u.id, 1, Integer::sum);
					send("HTTP/1.1 200 OK", result(seq, u.id, null));
					if (userId != u.id) {
						unbind();
						for (Conn old : online.getOrDefault(u.id, Collections.<Conn>emptyList()).toArray(new Conn[0]))
							old.kick("您的账号已在其他终端登录");
						userId = u.id;
						online.computeIfAbsent(userId, k -> new ArrayList<Conn>()).add(this);
						for (Push p : pending.getOrDefault(userId, Collections.<Push>emptyList()))
							send(p);
					}
				}
			} else if (path.equals("/v1/im") && start[0].equals("POST")) {
				if (u == null) {
					kick("登录已失效，请重新登录");
					return;
				}
				JsonArray ids = new JsonArray();
				for (JsonElement m : body.has("message_info") ? body.getAsJsonArray("message_info") : new JsonArray()) {
					ids.add(m.getAsJsonObject().get("msg_id"));
					deliver(u.id, m.getAsJsonObject());
				}
				send("HTTP/1.1 200 OK", result(seq, u.id, ids));
			} else {
				JsonObject o = result(seq, u == null ? 0 : u.id, null);
				o.getAsJsonObject("result").addProperty("result_code", 404);
				o.getAsJsonObject("result").addProperty("desc", "no such path");
				send("HTTP/1.1 404 Not Found", o);
			}
		}

		void send(Push p) {
			send("POST " + p.path + "?seq=" + p.seq + " HTTP/1.1", p.body);
		}

		synchronized void send(String startLine, JsonObject body) {
			byte[] b = body.toString().getBytes(StandardCharsets.UTF_8);
			String head = startLine + "\r\nContent-Type: application/json\r\nConnection: Keep-Alive\r\nContent-Length: "
					+ b.length + "\r\n\r\n";
			try {
				out.write(head.getBytes(StandardCharsets.UTF_8));
				out.write(b);
				out.flush();
			} catch (IOException e) {
				// the reader of this connection sees the close and unbinds it
				try {
					socket.close();
				} catch (IOException e2) {
					// already closed
				}
			}
		}

		/** The 401 frame; then this connection gets nothing more and its frames are ignored until it closes. */
		void kick(String desc) {
			JsonObject r = new JsonObject();
			r.addProperty("desc", desc);
			JsonObject o = new JsonObject();
			o.add("result", r);
			System.out.println("[chat] 401 to user " + userId + ": " + desc);
			synchronized (ChatServer.this) {
				send("HTTP/1.1 401 Unauthorized", o);
				kicked = true;
				unbind();
			}
			try {
				socket.shutdownOutput();
			} catch (IOException e) {
				// already closed
			}
		}

		private void unbind() {
			List<Conn> list = online.get(userId);
			if (list != null && list.remove(this) && list.isEmpty())
				online.remove(userId);
		}

		void close() {
			synchronized (ChatServer.this) {
				unbind();
				conns.remove(this);
			}
			try {
				socket.close();
			} catch (IOException e) {
				// already closed
			}
		}
	}
}
