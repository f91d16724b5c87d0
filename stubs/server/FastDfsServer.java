/*
 * A small working replacement of a FastDFS server (no FastDFS server can be had here), written from the
 * protocol that the org.csource fastdfs-client-java 1.27 client speaks. The tracker and the storage share
 * TCP port 22122 (the tracker names host:22122 as the storage of group1); files are kept in a folder as
 * <dir>/<group>/<remote name>, metadata next to them as "<remote name>-m"; an HTTP server on port 8888
 * serves GET /<group>/<remote name> like FastDFS's nginx module.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.CRC32;
import java.util.zip.CheckedOutputStream;

public class FastDfsServer {

	public static final int PORT = 22122, HTTP_PORT = 8888;
	static final String GROUP = "group1";
	static final long APPENDER_FILE_SIZE = 1L << 58;
	static final byte[] EMPTY = new byte[0];

	private final String host;
	private final byte[] ip;
	private final File dir;
	private final ServerSocket socket;
	private final HttpServer http;
	private final AtomicInteger counter = new AtomicInteger();

	private FastDfsServer(String host, File dir) throws IOException {
		this.host = host;
		byte[] a = InetAddress.getByName(host).getAddress();
		this.ip = a.length == 4 ? a : new byte[4];
		this.dir = dir.getCanonicalFile();
		this.dir.mkdirs();
		socket = new ServerSocket();
		socket.setReuseAddress(true);
		socket.bind(new InetSocketAddress(host, PORT));
		try {
			http = HttpServer.create(new InetSocketAddress(host, HTTP_PORT), 0);
		} catch (IOException e) {
			socket.close();
			throw e;
		}
		http.createContext("/", this::serveFile);
	}

	/** Starts the tracker/storage on host:22122 and the HTTP download on host:8888, storing files in dir. */
	public static FastDfsServer start(String host, File dir) throws IOException {
		FastDfsServer server = new FastDfsServer(host, dir);
		server.http.start();
		daemon(server::acceptLoop);
		return server;
	}

	/** Closes both ports; connections already open (pooled tracker connections) are served until the client closes them. */
	public void stop() {
		try {
			socket.close();
		} catch (IOException e) {
		}
		http.stop(0);
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r, "fastdfs");
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (!socket.isClosed()) {
			try {
				Socket s = socket.accept();
				daemon(() -> serve(s));
			} catch (IOException e) {
				// closed by stop()
			}
		}
	}

	/** One connection: header = body length (8) + command (1) + status (1); QUIT (82) or EOF ends it. */
	private void serve(Socket s) {
		try (Socket c = s) {
			DataInputStream in = new DataInputStream(new BufferedInputStream(c.getInputStream()));
			OutputStream out = new BufferedOutputStream(c.getOutputStream());
			byte[] header = new byte[10];
			while (true) {
				try {
					in.readFully(header);
				} catch (EOFException e) {
					return;
				}
				int cmd = header[8];
				if (cmd == 82) {
					return;
				}
				handle(cmd, ByteBuffer.wrap(header).getLong(), in, out);
				out.flush();
			}
		} catch (IOException e) {
			// client went away
		}
	}

	private void handle(int cmd, long len, DataInputStream in, OutputStream out) throws IOException {
		switch (cmd) {
		case 101: case 104: case 106: case 107: // query store: group, storage ip, port, store path index
			in.skipNBytes(len);
			reply(out, 0, ByteBuffer.allocate(40).put(fixed(GROUP, 16)).put(fixed(host, 15)).putLong(PORT).put((byte) 0).array());
			return;
		case 102: case 103: case 105: // query fetch / update: group, storage ip, port
			in.skipNBytes(len);
			reply(out, 0, ByteBuffer.allocate(39).put(fixed(GROUP, 16)).put(fixed(host, 15)).putLong(PORT).array());
			return;
		case 111: // active test
			reply(out, 0, EMPTY);
			return;
		case 11: case 23: { // upload (appender) file: store path index, size, ext, bytes
			in.readByte();
			long size = in.readLong();
			String name = store(in, size, str(in, 6), cmd == 23);
			reply(out, 0, concat(fixed(GROUP, 16), name.getBytes(StandardCharsets.UTF_8)));
			return;
		}
		case 21: { // slave file: master name length, size, prefix, ext, master name, bytes
			long masterLen = in.readLong(), size = in.readLong();
			String prefix = str(in, 16), ext = str(in, 6), master = str(in, (int) masterLen);
			String base = master.lastIndexOf('.') > master.lastIndexOf('/') ? master.substring(0, master.lastIndexOf('.')) : master;
			String name = base + prefix + (ext.isEmpty() ? "" : "." + ext);
			if (!file(GROUP, master).isFile()) {
				in.skipNBytes(size);
				reply(out, 2, EMPTY);
				return;
			}
			try (OutputStream o = new FileOutputStream(file(GROUP, name))) {
				copy(in, o, size);
			}
			reply(out, 0, concat(fixed(GROUP, 16), name.getBytes(StandardCharsets.UTF_8)));
			return;
		}
		case 24: { // append: name length, size, appender name, bytes
			long nameLen = in.readLong(), size = in.readLong();
			File f = file(GROUP, str(in, (int) nameLen));
			if (!f.isFile()) {
				in.skipNBytes(size);
				reply(out, 2, EMPTY);
				return;
			}
			try (OutputStream o = new FileOutputStream(f, true)) {
				copy(in, o, size);
			}
			reply(out, 0, EMPTY);
			return;
		}
		case 13: { // set metadata: name length, meta length, flag 'O'/'M', group, name, "k\2v\1k\2v"
			long nameLen = in.readLong(), metaLen = in.readLong();
			byte flag = in.readByte();
			String group = str(in, 16), name = str(in, (int) nameLen), meta = str(in, (int) metaLen);
			if (!file(group, name).isFile()) {
				reply(out, 2, EMPTY);
				return;
			}
			File m = file(group, name + "-m");
			Map<String, String> map = flag == 'M' && m.isFile() ? parseMeta(Files.readString(m.toPath())) : new LinkedHashMap<>();
			map.putAll(parseMeta(meta));
			StringBuilder sb = new StringBuilder();
			for (Map.Entry<String, String> e : map.entrySet()) {
				sb.append(sb.length() > 0 ? "\u0001" : "").append(e.getKey()).append('\u0002').append(e.getValue());
			}
			Files.writeString(m.toPath(), sb);
			reply(out, 0, EMPTY);
			return;
		}
		case 14: { // download: offset, length (0 = to the end), group, name
			long offset = in.readLong(), count = in.readLong();
			File f = file(str(in, 16), str(in, (int) len - 32));
			if (!f.isFile() || offset > f.length()) {
				reply(out, f.isFile() ? 22 : 2, EMPTY);
				return;
			}
			long n = count == 0 ? f.length() - offset : Math.min(count, f.length() - offset);
			out.write(header(n, 0));
			try (InputStream fi = new FileInputStream(f)) {
				fi.skipNBytes(offset);
				copy(fi, out, n);
			}
			return;
		}
		case 12: case 15: case 22: { // delete, get metadata, file info: group, name
			File f = file(str(in, 16), str(in, (int) len - 16));
			File m = new File(f.getPath() + "-m");
			if (!f.isFile()) {
				reply(out, 2, EMPTY);
			} else if (cmd == 12) {
				m.delete();
				reply(out, f.delete() ? 0 : 5, EMPTY);
			} else if (cmd == 15) {
				reply(out, 0, m.isFile() ? Files.readAllBytes(m.toPath()) : EMPTY);
			} else {
				CRC32 crc = new CRC32();
				crc.update(Files.readAllBytes(f.toPath()));
				reply(out, 0, ByteBuffer.allocate(40).putLong(f.length()).putLong(f.lastModified() / 1000)
						.putLong(crc.getValue()).put(fixed(host, 16)).array());
			}
			return;
		}
		default:
			in.skipNBytes(len);
			reply(out, 22, EMPTY);
		}
	}

	/** Stores an uploaded file under a FastDFS-style name: base64(ip, time, size, crc32) + 3 digits + ext. */
	private String store(DataInputStream in, long size, String ext, boolean appender) throws IOException {
		File tmp = File.createTempFile("upload", ".tmp", dir);
		CRC32 crc = new CRC32();
		try (OutputStream o = new CheckedOutputStream(new FileOutputStream(tmp), crc)) {
			copy(in, o, size);
		}
		byte[] key = ByteBuffer.allocate(20).put(ip).putInt((int) (System.currentTimeMillis() / 1000))
				.putLong(appender ? size | APPENDER_FILE_SIZE : size).putInt((int) crc.getValue()).array();
		String name;
		File f;
		do {
			name = String.format("M00/00/00/%s%03d%s", Base64.getUrlEncoder().withoutPadding().encodeToString(key),
					counter.incrementAndGet() % 1000, ext.isEmpty() ? "" : "." + ext);
			f = file(GROUP, name);
		} while (f.exists());
		f.getParentFile().mkdirs();
		Files.move(tmp.toPath(), f.toPath());
		return name;
	}

	private File file(String group, String name) {
		return new File(dir, group + "/" + name);
	}

	private void serveFile(HttpExchange ex) throws IOException {
		File f = new File(dir, ex.getRequestURI().getPath()).getCanonicalFile();
		if (!f.isFile() || !f.getPath().startsWith(dir.getPath() + File.separator)) {
			ex.sendResponseHeaders(404, -1);
		} else {
			String type = URLConnection.guessContentTypeFromName(f.getName());
			ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			ex.sendResponseHeaders(200, f.length() == 0 ? -1 : f.length());
			try (OutputStream o = ex.getResponseBody()) {
				Files.copy(f.toPath(), o);
			}
		}
		ex.close();
	}

	private static Map<String, String> parseMeta(String meta) {
		Map<String, String> map = new LinkedHashMap<>();
		for (String row : meta.split("\u0001")) {
			String[] kv = row.split("\u0002", 2);
			if (kv.length == 2) {
				map.put(kv[0], kv[1]);
			}
		}
		return map;
	}

	private static void reply(OutputStream out, int status, byte[] body) throws IOException {
		out.write(header(body.length, status));
		out.write(body);
	}

	private static byte[] header(long len, int status) {
		return ByteBuffer.allocate(10).putLong(len).put((byte) 100).put((byte) status).array();
	}

	private static byte[] fixed(String s, int n) {
		byte[] b = new byte[n];
		byte[] v = s.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(v, 0, b, 0, Math.min(n, v.length));
		return b;
	}

	private static String str(DataInputStream in, int n) throws IOException {
		byte[] b = new byte[n];
		in.readFully(b);
		return new String(b, StandardCharsets.UTF_8).trim();
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] r = new byte[a.length + b.length];
		System.arraycopy(a, 0, r, 0, a.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	private static void copy(InputStream in, OutputStream out, long n) throws IOException {
		byte[] buf = new byte[65536];
		while (n > 0) {
			int r = in.read(buf, 0, (int) Math.min(buf.length, n));
			if (r < 0) {
				throw new EOFException();
			}
			out.write(buf, 0, r);
			n -= r;
		}
	}
}
