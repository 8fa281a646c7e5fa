// Backend stand-in for the app in this project: a small in-memory server on the JDK's HTTP server.
// It answers the app's /api/... calls on 127.0.0.1:5657 and serves /site/static/... files on 127.0.0.1:2018,
// starting from stubs/server/seed.json. This class holds the state, the HTTP/param plumbing and the seed loading;
// the endpoints are in ArticleApi, CommentApi, UserApi, MineApi and PublishApi.
package backend;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class NewsBackend {
	static final int API_PORT = 5657, STATIC_PORT = 2018, PAGE = 6;
	/** Where the served files are reached from the app (any of the code's host names resolves here). */
	static final String STATIC_URL = "http://news.example:2018/site/static/";
	static final Gson GSON = new com.google.gson.GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, Api> ROUTES = new HashMap<>();
	static final Map<String, byte[]> UPLOADS = new ConcurrentHashMap<>();
	/** One-off answers set by a test: api path to {status, body}. */
	static final Map<String, String[]> NEXT = new ConcurrentHashMap<>();
	static Db db;
	private static boolean started, serving, remote;

	/** Runs the server until killed (it does not start when both ports are already served). */
	public static void main(String[] args) throws InterruptedException {
		start();
		if (serving) Thread.currentThread().join();
		System.out.println("NewsBackend: ports " + API_PORT + " and " + STATIC_PORT + " are served by another process");
	}

	/** Starts the server once per JVM; a port already bound elsewhere is taken to be served by that process. */
	public static synchronized void start() {
		if (started) return;
		started = true;
		load();
		ArticleApi.register();
		CommentApi.register();
		UserApi.register();
		MineApi.register();
		PublishApi.register();
		route("_backend/reset", r -> {
			load();
			return ok("reset");
		});
		route("_backend/code", r -> map("code", db.codes.get(r.p("phone"))));
		route("_backend/next", r -> {
			NEXT.put(r.p("api"), new String[] {r.p("status"), r.p("body")});
			return ok("next");
		});
		route("_backend/dump", r -> db);
		boolean api = serve(API_PORT, "/api/", NewsBackend::handleApi);
		boolean files = serve(STATIC_PORT, "/site/static/", NewsBackend::handleStatic);
		remote = !api;
		if (serving)
			System.out.println("NewsBackend: " + (api ? "api at http://127.0.0.1:" + API_PORT + "/api/ " : "")
					+ (files ? "files at http://127.0.0.1:" + STATIC_PORT + "/site/static/ " : "")
					+ "(data from " + dir().getAbsolutePath() + ")");
	}

	/** Puts all state back to the seed (in the process that serves, when that is another one). */
	public static synchronized void reset() {
		if (remote) remote("reset");
		else load();
	}

	/** The next call of this api (e.g. "article/get_list") gets this status and body instead (a failing request). */
	public static synchronized void answerNext(String api, int status, String body) {
		if (remote) remote("next?api=" + api + "&status=" + status + "&body=" + URLEncoder.encode(body, StandardCharsets.UTF_8));
		else NEXT.put(api, new String[] {"" + status, body});
	}

	/** The last verification code "texted" to this phone, or null. */
	public static synchronized String lastCode(String phone) {
		if (remote) {
			String c = GSON.fromJson(remote("code?phone=" + phone), Map.class).get("code").toString();
			return c.isEmpty() ? null : c;
		}
		return db == null ? null : db.codes.get(phone);
	}

	/** The whole state as JSON (for tests that check what the backend now holds). */
	public static synchronized String dump() {
		return remote ? remote("dump") : GSON.toJson(db);
	}

	private static String remote(String what) {
		try (java.io.InputStream in = new java.net.URL("http", java.net.InetAddress.getLoopbackAddress().getHostAddress(),
				API_PORT, "/api/_backend/" + what).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	// ---- plumbing ----

	interface Api {
		Object call(Req r) throws Exception;
	}

	interface Handler {
		void handle(HttpExchange ex, String path) throws Exception;
	}

	static void route(String path, Api api) {
		ROUTES.put(path, api);
	}

	private static boolean serve(int port, String prefix, Handler h) {
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			s.createContext("/", ex -> {
				try {
					String path = ex.getRequestURI().getPath();
					if (!path.startsWith(prefix)) send(ex, 404, "text/plain", "not found".getBytes());
					else h.handle(ex, path.substring(prefix.length()));
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
				} finally {
					ex.close();
				}
			});
			s.setExecutor(Executors.newCachedThreadPool(r -> {
				Thread t = new Thread(r, "news-backend");
				t.setDaemon(true);
				return t;
			}));
			// started from a daemon thread, so its dispatcher is one too and never keeps a test JVM alive
			Thread t = new Thread(s::start);
			t.setDaemon(true);
			t.start();
			t.join();
			return serving = true;
		} catch (BindException e) {
			return false;
		} catch (IOException | InterruptedException e) {
			throw new RuntimeException(e);
		}
	}

	private static void handleApi(HttpExchange ex, String path) throws Exception {
		Req r = new Req();
		r.form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		if (type.toLowerCase().startsWith("multipart/form-data")) r.multipart(body, type);
		else r.form(new String(body, StandardCharsets.UTF_8));
		String[] next = NEXT.remove(path);
		if (next != null) {
			send(ex, Integer.parseInt(next[0]), "text/html; charset=utf-8", next[1].getBytes(StandardCharsets.UTF_8));
			return;
		}
		Api api = ROUTES.get(path);
		Object reply;
		synchronized (NewsBackend.class) {
			reply = api == null ? map("status", 0, "msg", "no such api: " + path) : api.call(r);
		}
		send(ex, api == null ? 404 : 200, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
	}

	private static void handleStatic(HttpExchange ex, String path) throws IOException {
		byte[] data = UPLOADS.get(path);
		if (data == null && !path.contains("..")) {
			File f = new File(new File(dir(), "static"), path);
			if (f.isDirectory()) f = new File(f, "index.html");
			if (f.isFile()) data = Files.readAllBytes(f.toPath());
		}
		if (data == null) {
			send(ex, 404, "text/plain", "not found".getBytes());
			return;
		}
		String p = path.toLowerCase();
		send(ex, 200, p.endsWith(".png") ? "image/png" : p.endsWith(".jpg") || p.endsWith(".jpeg") ? "image/jpeg"
				: p.endsWith("/") || p.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", data);
	}

	private static void send(HttpExchange ex, int code, String type, byte[] data) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, data.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(data);
		}
	}

	/** One request's parameters (query string and body, form or multipart) and uploaded files. */
	static class Req {
		final Map<String, List<String>> params = new HashMap<>();
		final List<Upload> files = new ArrayList<>();

		String p(String k) {
			List<String> v = params.get(k);
			return v == null || v.isEmpty() ? "" : v.get(0).trim();
		}

		/** First of the names that is present. */
		String p(String... ks) {
			for (String k : ks) if (params.containsKey(k)) return p(k);
			return "";
		}

		int i(String k) {
			try {
				return Integer.parseInt(p(k));
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int page() {
			return Math.max(1, i("page"));
		}

		boolean has(String k) {
			return params.containsKey(k);
		}

		void add(String k, String v) {
			params.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
		}

		void form(String s) throws Exception {
			if (s == null || s.isEmpty()) return;
			for (String kv : s.split("&")) {
				int eq = kv.indexOf('=');
				if (eq < 0) add(URLDecoder.decode(kv, "UTF-8"), "");
				else add(URLDecoder.decode(kv.substring(0, eq), "UTF-8"), URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
			}
		}

		void multipart(byte[] body, String type) {
			String b = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
			byte[] delim = ("--" + b).getBytes(StandardCharsets.ISO_8859_1), sep = "\r\n\r\n".getBytes();
			int pos = indexOf(body, delim, 0);
			while (pos >= 0) {
				int start = pos + delim.length + 2;
				int next = indexOf(body, delim, start), head = indexOf(body, sep, start);
				if (next < 0 || head < 0 || head > next) break;
				String h = new String(body, start, head - start, StandardCharsets.UTF_8);
				byte[] data = Arrays.copyOfRange(body, head + 4, Math.max(head + 4, next - 2));
				String name = attr(h, "name"), file = attr(h, "filename");
				if (file == null) add(name, new String(data, StandardCharsets.UTF_8));
				else if (data.length > 0) files.add(new Upload(name, file, data));
				pos = next;
			}
		}

		private static String attr(String head, String key) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
			return m.find() ? m.group(1) : null;
		}

		private static int indexOf(byte[] a, byte[] b, int from) {
			outer:
			for (int i = Math.max(0, from); i <= a.length - b.length; i++) {
				for (int j = 0; j < b.length; j++) if (a[i + j] != b[j]) continue outer;
				return i;
			}
			return -1;
		}
	}

	static class Upload {
		final String name, filename;
		final byte[] data;

		Upload(String name, String filename, byte[] data) {
			this.name = name;
			this.filename = filename;
			this.data = data;
		}
	}

	/** Keeps an uploaded file in memory and gives the URL that serves it. */
	static String keep(Upload u) {
		String f = u.filename.toLowerCase();
		String path = "upload/" + (++db.next) + (f.endsWith(".png") ? ".png" : ".jpg");
		UPLOADS.put(path, u.data);
		return STATIC_URL + path;
	}

	// ---- seed and state ----

	static File dir() {
		File d = new File("stubs/server");
		return new File(d, "seed.json").isFile() ? d : new File(System.getProperty("backend.dir", "stubs/server"));
	}

	private static void load() {
		try {
			byte[] seed = Files.readAllBytes(new File(dir(), "seed.json").toPath());
			db = GSON.fromJson(new String(seed, StandardCharsets.UTF_8), Db.class);
		} catch (IOException e) {
			throw new RuntimeException("seed.json not found under " + dir().getAbsolutePath() + " (set -Dbackend.dir)", e);
		}
		UPLOADS.clear();
		NEXT.clear();
		for (User u : db.users) db.next = Math.max(db.next, u.id);
		for (Article a : db.articles) db.next = Math.max(db.next, a.id);
		for (Comment c : db.comments) db.next = Math.max(db.next, c.id);
		for (Ad a : db.ads) db.next = Math.max(db.next, a.id);
	}

	/** The whole state; seed.json has the same shape. Ids of all kinds come from one counter, so they never collide. */
	static class Db {
		int next;
		List<User> users = new ArrayList<>();
		List<Article> articles = new ArrayList<>();
		List<Ad> ads = new ArrayList<>();
		List<Comment> comments = new ArrayList<>();
		/** [uid, followed uid] and [uid, article id] pairs. */
		List<int[]> follows = new ArrayList<>(), favorites = new ArrayList<>();
		List<Map<String, String>> feedback = new ArrayList<>(), approvals = new ArrayList<>();
		Map<String, String> codes = new HashMap<>();
		Set<String> checked = new HashSet<>();
	}

	static class User {
		int id;
		/** renzheng: 0 none, 1 verified, 2 application under review. */
		int renzheng;
		boolean reporter;
		String phone = "", mobile = "", email = "", password = "", name = "", touxiang = "", sex = "", weixin = "", qianming = "",
				city = "", address = "", zcode = "", company = "", rz_name = "", pingbi = "0";
	}

	static class Article {
		int id, uid, cat_id, click_count, zan, ad;
		/** 1 待审核, 3 审核中, 4 已发布, 5 未通过, 6 已撤回 */
		int status = 4;
		boolean hot;
		String title = "", author = "", content = "", moshi = "0", img = "", tag = "", add_time = "";
		List<String> pics = new ArrayList<>();
		List<Img> images = new ArrayList<>();
		Set<Integer> likes = new HashSet<>();
	}

	static class Img {
		String img = "", content = "";
	}

	static class Ad {
		int id, cat_id, article_id;
		/** top: the kuolun carousel; middle: the industry tabs; detail: under an article. */
		String place = "", name = "", pic = "", url = "";
	}

	static class Comment {
		/** parent: 0 for a comment, else the id of the comment that this reply answers. */
		int id, article_id, uid, parent, upvote;
		String comment = "", add_time = "";
		Set<Integer> ups = new HashSet<>();
	}

	// ---- helpers for the endpoints ----

	static Map<String, Object> map(Object... kv) {
		Map<String, Object> m = new LinkedHashMap<>();
		for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1] == null ? "" : kv[i + 1]);
		return m;
	}

	static Map<String, Object> ok(String msg) {
		return map("status", 1, "msg", msg);
	}

	static Map<String, Object> fail(String msg) {
		return map("status", 2, "msg", msg);
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}

	static User user(int id) {
		for (User u : db.users) if (u.id == id) return u;
		return null;
	}

	static Article article(int id) {
		for (Article a : db.articles) if (a.id == id) return a;
		return null;
	}

	static Comment comment(int id) {
		for (Comment c : db.comments) if (c.id == id) return c;
		return null;
	}

	static String name(int uid) {
		User u = user(uid);
		return u == null ? "" : u.name;
	}

	static String avatar(int uid) {
		User u = user(uid);
		return u == null ? "" : u.touxiang;
	}

	static String author(Article a) {
		return a.author.isEmpty() ? name(a.uid) : a.author;
	}

	/** Published articles that match, newest first. */
	static List<Article> published(Predicate<Article> p) {
		return newest(db.articles.stream().filter(a -> a.status == 4 && p.test(a)).collect(Collectors.toList()));
	}

	static List<Article> newest(List<Article> l) {
		l.sort((x, y) -> x.add_time.equals(y.add_time) ? y.id - x.id : y.add_time.compareTo(x.add_time));
		return l;
	}

	static <T> List<T> page(List<T> all, int page) {
		int from = Math.min(all.size(), (page - 1) * PAGE);
		return all.subList(from, Math.min(all.size(), from + PAGE));
	}

	static boolean has(List<int[]> pairs, int a, int b) {
		for (int[] p : pairs) if (p[0] == a && p[1] == b) return true;
		return false;
	}

	static int count(Predicate<Comment> p) {
		return (int) db.comments.stream().filter(p).count();
	}
}
