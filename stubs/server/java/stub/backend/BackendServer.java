package stub.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.List;
import java.util.Random;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * Stands in for the app's backend, which can't be had: the paths under /mtms/m/ that the app
 * calls, on 127.0.0.1, each answer computed from the request and the state loaded from
 * the classpath resource backend/backend.json and kept in memory. A request carries
 * mtms = hex(AES(json)) as a form field (in the query for the damage upload, whose photo is the
 * multipart part "img"); an answer is hex(AES(gzip(json))). GET /files/NAME serves backend/NAME
 * (the poster images and the APK).
 */
public class BackendServer {

	private static final byte[] KEY = "mtms-wire-key-16".getBytes(ISO_8859_1);
	private static final String[] USER_FIELDS = { "id", "phone", "type", "name", "carriercode", "carriername", "platformId" };
	private static final String[] SEARCH_FIELDS = { "ydh", "ddh", "gkxm", "gksj", "gkdz" };
	private static final List<String> PRIVATE_LEG_FIELDS = Arrays.asList("driverId", "code", "reason", "photo");

	private final JsonObject state;
	private Path photoDir;
	private final HttpServer server;
	private final Random random = new SecureRandom();

	/** Thrown by a path to answer {"error_code", "error_msg"}. */
	private static class Refusal extends RuntimeException {
		final String code;

		Refusal(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private BackendServer(int port) throws IOException {
		state = load();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/mtms/m/", this::api);
		server.createContext("/files/", this::file);
		server.start();
	}

	/** Starts a server on 127.0.0.1 at the port (0 picks a free one). */
	public static BackendServer start(int port) {
		try {
			return new BackendServer(port);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public String baseUrl() {
		return "http://127.0.0.1:" + port() + "/mtms/m/";
	}

	public void stop() {
		server.stop(0);
	}

	/**
	 * The live state (lock it while reading): the data file's objects, the legs' times in
	 * milliseconds, and what the requests changed or recorded (calls, signIns, locations).
	 */
	public JsonObject state() {
		return state;
	}

	public static void main(String[] args) {
		BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("backend.port", 8080));
		System.out.println("backend at " + server.baseUrl());
	}

	private static JsonObject load() throws IOException {
		try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/backend/backend.json"), UTF_8)) {
			JsonObject data = JsonParser.parseReader(in).getAsJsonObject();
			// A leg's times are "DAYS HH:mm", DAYS counted from today.
			for (JsonElement leg : data.getAsJsonArray("legs")) {
				for (String field : new String[] { "yjddkssj", "yjddjssj", "pgsj" }) {
					String[] dayTime = leg.getAsJsonObject().get(field).getAsString().split(" ");
					leg.getAsJsonObject().addProperty(field, millis(LocalDate.now().plusDays(Long.parseLong(dayTime[0])), dayTime[1]));
				}
			}
			for (String list : new String[] { "calls", "signIns", "locations" }) {
				data.add(list, new JsonArray());
			}
			return data;
		}
	}

	private void api(HttpExchange ex) throws IOException {
		JsonObject answer;
		synchronized (state) {
			try {
				String path = ex.getRequestURI().getPath().substring("/mtms/m/".length());
				byte[] body = ex.getRequestBody().readAllBytes();
				String mtms = param(ex.getRequestURI().getRawQuery());
				if (mtms == null) {
					mtms = param(new String(body, ISO_8859_1));
				}
				JsonObject req = JsonParser.parseString(new String(cipher(Cipher.DECRYPT_MODE, HexFormat.of().parseHex(mtms)), UTF_8)).getAsJsonObject();
				String min = s(state, "minVersion");
				if (req.has("appVersion") && !path.equals("app/checkVersion") && compare(s(req, "appVersion"), min) < 0) {
					answer = new JsonObject();
					answer.addProperty("error_version", "当前版本过低，请升级到 " + min + " 或以上版本");
				} else {
					answer = handle(path, req, ex.getRequestHeaders().getFirst("Content-Type"), body);
				}
			} catch (Refusal r) {
				answer = error(r.code, r.getMessage());
			} catch (RuntimeException e) {
				answer = error("400", "请求无法处理：" + e);
			}
		}
		byte[] json = answer.toString().getBytes(UTF_8);
		ByteArrayOutputStream zipped = new ByteArrayOutputStream();
		try (GZIPOutputStream out = new GZIPOutputStream(zipped)) {
			out.write(json);
		}
		send(ex, 200, "text/plain;charset=UTF-8", HexFormat.of().formatHex(cipher(Cipher.ENCRYPT_MODE, zipped.toByteArray())).getBytes(UTF_8));
	}

	private JsonObject handle(String path, JsonObject req, String contentType, byte[] body) {
		JsonObject ok = new JsonObject();
		ok.addProperty("result", "success");
		switch (path) {
		case "systemUser/appRegister":
			return register(s(req, "phone"), ok);
		case "systemUser/appLogin":
			return login(req);
		case "add/getAddImage":
			return posters(s(req, "id"));
		case "leg/findLegByDriver":
			return findLegs(req);
		case "leg/validateReceiptCode": {
			JsonObject leg = leg(s(req, "legNo"));
			if (req.has("smsPod") && !s(req, "smsPod").equals(s(leg, "code"))) {
				throw new Refusal("401", "验货码不正确");
			}
			// an lmis leg's code is checked by the app; any other leg is signed only by its code
			if (!req.has("smsPod") && !"lmis".equals(s(leg, "sources"))) {
				throw new Refusal("400", "请输入验货码");
			}
			leg.addProperty("ydzt", "SIGNED");
			return ok;
		}
		case "timeWindow/synch":
			return windows(leg(s(req, "legNo")));
		case "timeWindow/orderDelay": {
			JsonObject leg = leg(s(req, "legNo"));
			LocalDate date = LocalDate.parse(s(req, "date"));
			leg.addProperty("yjddkssj", millis(date, s(req, "start")));
			leg.addProperty("yjddjssj", millis(date, s(req, "end")));
			leg.addProperty("ydzt", "DELAY");
			leg.addProperty("reason", s(req, "reason"));
			return ok;
		}
		case "leg/rejection":
			leg(s(req, "legNo")).addProperty("ydzt", "RV");
			return ok;
		case "appCall/toCustomer":
			return call(req, ok);
		case "timeWindow/openDamaged":
			return damaged(req, contentType, body, ok);
		case "app/checkVersion": {
			JsonObject version = state.getAsJsonObject("version");
			JsonObject answer = new JsonObject();
			answer.add("versionCode", version.get("versionCode"));
			answer.addProperty("downloadURL", fileUrl(s(version, "file")));
			answer.add("message", version.get("message"));
			return answer;
		}
		case "systemUser/appAlterPwd": {
			JsonObject user = user("phone", s(req, "phone"));
			if (!s(user, "password").equals(s(req, "password"))) {
				throw new Refusal("401", "原密码不正确");
			}
			user.addProperty("password", s(req, "newpassword"));
			return ok;
		}
		case "driverLogin/signIn":
			return signIn(req, ok);
		case "message/findCRMMessage":
			return complaints(req);
		case "systemUser/appLogout":
			user("id", s(req, "id")).addProperty("loggedIn", false);
			return ok;
		case "leg/updateLegSuquence":
			return order(req, ok);
		case "leg/updateDriverLocation":
			locate(req);
			return ok;
		default:
			throw new Refusal("404", "没有这个接口：" + path);
		}
	}

	private JsonObject register(String phone, JsonObject ok) {
		JsonArray users = state.getAsJsonArray("users");
		if (find(users, "phone", phone) != null) {
			throw new Refusal("409", "该手机号已注册");
		}
		int id = 0;
		for (JsonElement user : users) {
			id = Math.max(id, Integer.parseInt(s(user.getAsJsonObject(), "id")));
		}
		String password = String.format("%06d", random.nextInt(1000000));
		JsonObject user = new JsonObject();
		user.addProperty("id", String.valueOf(id + 1));
		user.addProperty("phone", phone);
		user.addProperty("password", password);
		user.addProperty("type", "1");
		user.addProperty("name", phone);
		user.addProperty("carriercode", "");
		user.addProperty("carriername", "");
		user.add("platformId", state.getAsJsonArray("platforms").get(0).getAsJsonObject().get("id"));
		users.add(user);
		// The SMS that would carry the password.
		System.out.println("appRegister: phone " + phone + " password " + password);
		return ok;
	}

	private JsonObject login(JsonObject req) {
		JsonObject user = find(state.getAsJsonArray("users"), "phone", s(req, "phone"));
		if (user == null || !s(user, "password").equals(s(req, "password"))) {
			throw new Refusal("401", "用户名或密码错误");
		}
		user.addProperty("loggedIn", true);
		user.addProperty("osInfo", s(req, "osInfo"));
		user.addProperty("deviceInfo", s(req, "deviceInfo"));
		JsonObject answer = new JsonObject();
		for (String field : USER_FIELDS) {
			answer.add(field, user.get(field));
		}
		return answer;
	}

	private JsonObject posters(String id) {
		JsonArray groups = state.getAsJsonObject("posters").getAsJsonArray(id);
		if (groups == null) {
			throw new Refusal("404", "没有这组广告：" + id);
		}
		JsonArray newAdd = new JsonArray();
		for (JsonElement group : groups) {
			JsonObject add = new JsonObject();
			add.add("addId", group.getAsJsonObject().get("addId"));
			add.addProperty("impl_url", fileUrl(s(group.getAsJsonObject(), "impl_url")));
			JsonArray images = new JsonArray();
			for (JsonElement name : group.getAsJsonObject().getAsJsonArray("images")) {
				JsonObject image = new JsonObject();
				image.addProperty("imageUrl", fileUrl(name.getAsString()));
				images.add(image);
			}
			add.add("addImageList", images);
			JsonObject item = new JsonObject();
			item.add("add", add);
			newAdd.add(item);
		}
		JsonObject answer = new JsonObject();
		answer.add("newAdd", newAdd);
		return answer;
	}

	/** The driver's legs of a day (of some statuses), or holding the search text; needOrder. */
	private JsonObject findLegs(JsonObject req) {
		String driverId = req.has("driverId") ? s(req, "driverId") : s(user("phone", s(req, "driverPhone")), "id");
		String search = s(req, "search");
		String date = s(req, "date");
		String status = s(req, "status");
		JsonArray legs = new JsonArray();
		int needOrder = 0;
		for (JsonElement e : state.getAsJsonArray("legs")) {
			JsonObject leg = e.getAsJsonObject();
			if (!driverId.equals(s(leg, "driverId"))) {
				continue;
			}
			if ("DISPATCHED".equals(s(leg, "ydzt")) && !leg.has("order")) {
				needOrder = 1;
			}
			boolean match = search != null
					? Arrays.stream(SEARCH_FIELDS).anyMatch(f -> s(leg, f) != null && s(leg, f).contains(search))
					: day(leg).toString().equals(date) && (status == null || Arrays.asList(status.split(",")).contains(s(leg, "ydzt")));
			if (match) {
				JsonObject shown = leg.deepCopy();
				PRIVATE_LEG_FIELDS.forEach(shown::remove);
				legs.add(shown);
			}
		}
		JsonObject answer = new JsonObject();
		answer.addProperty("needOrder", needOrder);
		answer.add("legs", legs);
		return answer;
	}

	/** The window definitions on each of the windowDays days after the leg's appointment day. */
	private JsonObject windows(JsonObject leg) {
		JsonArray defs = state.getAsJsonArray("windows");
		JsonArray windows = new JsonArray();
		for (int i = 1; i <= state.get("windowDays").getAsInt(); i++) {
			for (JsonElement def : defs) {
				JsonObject window = new JsonObject();
				window.addProperty("date", day(leg).plusDays(i).toString());
				window.add("name", def.getAsJsonObject().get("definename"));
				windows.add(window);
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("DEFS", defs);
		answer.add("TIMEWINDOWS", windows);
		return answer;
	}

	private JsonObject call(JsonObject req, JsonObject ok) {
		String driverId = s(user("phone", s(req, "phone")), "id");
		for (JsonElement e : state.getAsJsonArray("legs")) {
			JsonObject leg = e.getAsJsonObject();
			if (driverId.equals(s(leg, "driverId")) && s(leg, "gksj").equals(s(req, "custPhone"))) {
				record("calls", req, "phone", "custPhone").add("legNo", leg.get("ydh"));
				return ok;
			}
		}
		throw new Refusal("404", "该号码不是您运单的客户");
	}

	private JsonObject damaged(JsonObject req, String contentType, byte[] body, JsonObject ok) {
		JsonObject leg = leg(s(req, "legNo"));
		byte[] photo = part(contentType, body, "img");
		if (photo == null) {
			throw new Refusal("400", "没有收到照片");
		}
		try {
			if (photoDir == null) {
				photoDir = Files.createTempDirectory("backend-photos");
			}
			Path file = Files.write(photoDir.resolve(s(leg, "ydh") + "-" + System.currentTimeMillis() + ".jpg"), photo);
			leg.addProperty("photo", file.toString());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		leg.addProperty("ydzt", "DAMAGED");
		leg.addProperty("reason", s(req, "reason"));
		return ok;
	}

	private JsonObject signIn(JsonObject req, JsonObject ok) {
		JsonObject platform = find(state.getAsJsonArray("platforms"), "id", s(req, "platformId"));
		if (platform == null || !s(platform, "code").equals(s(req, "code"))) {
			throw new Refusal("401", "签到码不正确");
		}
		record("signIns", req, "driverId", "platformId", "code", "type", "longitude", "latitude");
		if ("2".equals(s(req, "type"))) {
			locate(req);
		}
		return ok;
	}

	private JsonObject complaints(JsonObject req) {
		String driverId = s(req, "driverId");
		int from = Integer.parseInt(s(req, "currentItemNo"));
		int to = from + Integer.parseInt(s(req, "loadCount"));
		JsonArray page = new JsonArray();
		int n = 0;
		for (JsonElement complaint : state.getAsJsonArray("complaints")) {
			if (driverId.equals(s(complaint.getAsJsonObject(), "driverId"))) {
				if (n >= from && n < to) {
					page.add(complaint);
				}
				n++;
			}
		}
		JsonObject answer = new JsonObject();
		answer.add("dataList", page);
		return answer;
	}

	/** The listed legs are numbered in that sequence after the driver's dispatched legs already numbered. */
	private JsonObject order(JsonObject req, JsonObject ok) {
		List<String> legNos = Arrays.asList(s(req, "legNos").split(","));
		int last = 0;
		for (JsonElement e : state.getAsJsonArray("legs")) {
			JsonObject leg = e.getAsJsonObject();
			if (s(req, "driverId").equals(s(leg, "driverId")) && "DISPATCHED".equals(s(leg, "ydzt")) && leg.has("order")
					&& !legNos.contains(s(leg, "ydh"))) {
				last = Math.max(last, Integer.parseInt(s(leg, "order")));
			}
		}
		for (String legNo : legNos) {
			leg(legNo).addProperty("order", String.valueOf(++last));
		}
		return ok;
	}

	private void locate(JsonObject req) {
		JsonObject user = user("id", s(req, "driverId"));
		user.addProperty("longitude", s(req, "longitude"));
		user.addProperty("latitude", s(req, "latitude"));
		record("locations", req, "driverId", "longitude", "latitude");
	}

	private JsonObject record(String list, JsonObject req, String... fields) {
		JsonObject entry = new JsonObject();
		for (String field : fields) {
			entry.add(field, req.get(field));
		}
		entry.addProperty("time", System.currentTimeMillis());
		state.getAsJsonArray(list).add(entry);
		return entry;
	}

	private JsonObject user(String field, String value) {
		JsonObject user = find(state.getAsJsonArray("users"), field, value);
		if (user == null) {
			throw new Refusal("404", "没有这个用户：" + value);
		}
		return user;
	}

	private JsonObject leg(String legNo) {
		JsonObject leg = find(state.getAsJsonArray("legs"), "ydh", legNo);
		if (leg == null) {
			throw new Refusal("404", "没有这个运单：" + legNo);
		}
		return leg;
	}

	private String fileUrl(String name) {
		return "http://127.0.0.1:" + port() + "/files/" + name;
	}

	private void file(HttpExchange ex) throws IOException {
		String name = ex.getRequestURI().getPath().substring("/files/".length());
		InputStream in = BackendServer.class.getResourceAsStream("/backend/" + name);
		if (in == null) {
			send(ex, 404, "text/plain", new byte[0]);
			return;
		}
		try (in) {
			send(ex, 200, name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive", in.readAllBytes());
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length > 0 ? body.length : -1);
		ex.getResponseBody().write(body);
		ex.close();
	}

	private static JsonObject error(String code, String msg) {
		JsonObject answer = new JsonObject();
		answer.addProperty("error_code", code);
		answer.addProperty("error_msg", msg);
		return answer;
	}

	/** The server's copy of the app's wire cipher (net/CryptoUtil). */
	private static byte[] cipher(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"));
			return cipher.doFinal(data);
		} catch (GeneralSecurityException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/** The mtms value of a query or form body, or null. */
	private static String param(String form) {
		if (form != null) {
			for (String pair : form.split("&")) {
				if (pair.startsWith("mtms=")) {
					return URLDecoder.decode(pair.substring(5), UTF_8);
				}
			}
		}
		return null;
	}

	/** The bytes of the named part of a multipart/form-data body, or null. */
	private static byte[] part(String contentType, byte[] body, String name) {
		String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
		for (String part : new String(body, ISO_8859_1).split(Pattern.quote(boundary))) {
			int head = part.indexOf("\r\n\r\n");
			if (head > 0 && part.substring(0, head).contains("name=\"" + name + "\"")) {
				return part.substring(head + 4, part.lastIndexOf("\r\n")).getBytes(ISO_8859_1);
			}
		}
		return null;
	}

	private static JsonObject find(JsonArray list, String field, String value) {
		for (JsonElement e : list) {
			if (value != null && value.equals(s(e.getAsJsonObject(), field))) {
				return e.getAsJsonObject();
			}
		}
		return null;
	}

	private static String s(JsonObject o, String field) {
		JsonElement e = o.get(field);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static long millis(LocalDate day, String time) {
		return day.atTime(LocalTime.parse(time)).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
	}

	private static LocalDate day(JsonObject leg) {
		return Instant.ofEpochMilli(leg.get("yjddkssj").getAsLong()).atZone(ZoneId.systemDefault()).toLocalDate();
	}

	/** Compares dotted version names number by number. */
	private static int compare(String a, String b) {
		String[] x = a.split("\\.");
		String[] y = b.split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int d = Integer.compare(number(x, i), number(y, i));
			if (d != 0) {
				return d;
			}
		}
		return 0;
	}

	private static int number(String[] parts, int i) {
		return i < parts.length ? Integer.parseInt("0" + parts[i].replaceAll("\\D.*", "")) : 0;
	}
}
