/*
 * Stand-in for the app's backend server (and for the analytics startup/report host), which can't
 * be had. A small HTTP server on 127.0.0.1 that does the requests of ApiClient for real over an
 * in-memory store seeded from seed.json next to this file: accounts with PINs and session tokens,
 * cards per user, interests, key dates, bank cards, profile and avatar, promos, promocodes, shops,
 * billboard. Replies use the app's envelope {"jresponse":{"errcode","errdescr","data"}}; code 3
 * means "not logged in". Run: java ru.cynevan.backend.BackendServer PORT [SEED] (0 = any port).
 */
package ru.cynevan.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public class BackendServer implements HttpHandler {

    public static final String SEED = "stubs/ru/cynevan/backend/seed.json";
    /** Must equal R.string.already_exsists_user_login: on it the social sign-up falls back to login. */
    public static final String ALREADY_EXISTS_USER = "Пользователь с таким логином уже существует";
    static final Charset UTF8 = Charset.forName("UTF-8"), RAW = Charset.forName("ISO-8859-1");

    final HttpServer server;
    final String url;
    /** The shared data; tests may add to it. */
    public final JSONObject seed;
    final Map<String, JSONObject> users = new HashMap<>();
    final Map<String, byte[]> files = new HashMap<>();       // avatars and card faces
    public final JSONArray feedback = new JSONArray();
    int reportRows;
    int nextId = 100;
    final Random random = new Random();

    /** Thrown for an answer with a non-zero errcode. */
    static class Fail extends RuntimeException {
        final int code;
        final JSONObject data;

        Fail(int code, String text, JSONObject data) {
            super(text);
            this.code = code;
            this.data = data;
        }
    }

    static Fail fail(int code, String text) {
        return new Fail(code, text, null);
    }

    BackendServer(int port, String seedPath) throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        File file = new File(seedPath);
        String text = file.exists() ? new String(Files.readAllBytes(file.toPath()), UTF8)
                : new String(read(BackendServer.class.getResourceAsStream("seed.json")), UTF8);
        seed = new JSONObject(text.replace("{url}", url));
        JSONArray list = seed.getJSONArray("users");
        for (int i = 0; i < list.length(); i++) {
            users.put(list.getJSONObject(i).getString("login"), list.getJSONObject(i));
        }
        server.createContext("/", this);
        server.start();
        System.out.println("Backend stand-in serving " + url);
    }

    public static BackendServer start(int port) throws Exception {
        return new BackendServer(port, SEED);
    }

    public static void main(String[] args) throws Exception {
        new BackendServer(args.length > 0 ? Integer.parseInt(args[0]) : 0, args.length > 1 ? args[1] : SEED);
    }

    /** Base URL for the backend setting and the analytics startup host (add "/" there). */
    public String getUrl() {
        return url;
    }

    public void stop() {
        server.stop(0);
    }

    /** The PIN last issued to an account waiting for confirmation (the stand-in for the e-mail). */
    public synchronized String getPin(String login) {
        JSONObject user = users.get(login);
        return user == null ? null : user.optString("pin", null);
    }

    /** The stored record of an account (its cards, profile, ratings, used promocodes), or null. */
    public synchronized JSONObject user(String login) {
        return users.get(login);
    }

    public synchronized int getReportRows() {
        return reportRows;
    }

    @Override
    public synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath(), name = path.substring(path.lastIndexOf('/') + 1);
        String type = "application/json; charset=utf-8";
        Map<String, String> p = new HashMap<>();
        Object answer;
        int status = 200;
        try {
            byte[] body = read(ex.getRequestBody());
            try {
                p = params(ex.getRequestURI().getRawQuery());
                String ct = ex.getRequestHeaders().getFirst("Content-Type");
                if (name.equals("startup")) {
                    type = "text/xml; charset=utf-8";
                    answer = startup(p);
                } else if (name.equals("report")) {
                    type = "text/plain";
                    status = report("gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding")), body);
                    answer = new byte[0];
                } else if (path.contains("/img/")) {
                    type = "image/png";
                    answer = png(name);
                } else if (ct != null && ct.startsWith("multipart/")) {
                    p.put("file", part(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", "")));
                    answer = api(name, p);
                } else {
                    p.putAll(params(new String(body, UTF8)));
                    answer = api(name, p);
                }
            } catch (Fail f) {
                answer = reply(f.code, f.getMessage(), f.data);
            } catch (Exception e) {
                System.out.println(e);
                answer = reply(2, "wrong parameter", null);
            }
        } catch (Exception e) {
            status = 500;
            answer = e.toString();
        }
        if (answer instanceof byte[] && type.startsWith("application/json") || answer == null) {
            type = "image/jpeg";
            status = answer == null ? 404 : status;
        }
        System.out.println(ex.getRequestMethod() + " " + path + " " + p.get("mode") + " " + p.get("acc") + " -> " + status + " "
                + (answer instanceof JSONObject ? ((JSONObject) answer).optJSONObject("jresponse").optString("errdescr") : ""));
        byte[] out = answer instanceof byte[] ? (byte[]) answer
                : answer == null ? new byte[0] : answer.toString().getBytes(UTF8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    Object api(String name, Map<String, String> p) throws Exception {
        String op = name + " " + p.get("mode"), acc = p.get("acc");
        JSONObject user = users.get(acc), d = new JSONObject();
        switch (op) {
            case "accreg login":
                if (user == null || !user.optBoolean("social") && !user.getString("psw").equals(p.get("psw"))) {
                    throw fail(3, "access denied");
                }
                if (user.has("pin")) {
                    throw fail(1, "Аккаунт не подтверждён: введите PIN-код из письма");
                }
                return reply(0, "", d.put("stoken", newToken(user)).put("upgrademust", upgradeMust(p)).put("broadcast", ""));
            case "accreg signup1":
                if (empty(acc) || empty(p.get("psw"))) {
                    throw fail(2, "wrong parameter");
                }
                if (user != null && !user.has("pin")) {
                    throw fail(4, ALREADY_EXISTS_USER);
                }
                user = new JSONObject().put("login", acc).put("psw", p.get("psw")).put("cards", new JSONArray());
                users.put(acc, user);
                if (!"e".equals(p.get("regtype"))) {
                    return reply(0, "", d.put("stoken", newToken(user.put("social", true))));
                }
                user.put("pin", String.format("%04d", random.nextInt(10000)));
                System.out.println("PIN for " + acc + ": " + user.getString("pin"));
                return reply(0, "", d.put("upgrademust", upgradeMust(p)).put("broadcast", ""));
            case "accreg signup2":
                if (user == null || !(user.has("pin") ? user.getString("pin").equals(p.get("pin"))
                        : user.getString("stoken").equals(p.get("stoken")))) {
                    throw fail(2, "Неверный PIN-код");
                }
                user.remove("pin");
                return reply(0, "", d.put("stoken", user.has("stoken") ? user.getString("stoken") : newToken(user)));
            case "accreg restore":
                if (user == null || user.optBoolean("social")) {
                    throw fail(2, "Пользователь не найден");
                }
                user.put("psw", Integer.toString(100000 + random.nextInt(900000)));
                System.out.println("New password for " + acc + ": " + user.getString("psw"));
                return reply(0, "", d);
            case "interests fulllist":
                return reply(0, "", d.put("interests", p.containsKey("club")
                        ? club(p.get("club")).getJSONArray("interests") : seed.getJSONArray("interests")));
            case "credcards fulllist":
                return reply(0, "", d.put("credit_cards", seed.getJSONArray("credit_cards")));
        }
        if (user == null || !user.has("stoken") || !user.getString("stoken").equals(p.get("stoken"))) {
            if (op.equals("accountinfo getuserpic") || op.equals("clubop cardface")) {
                return null;
            }
            throw fail(3, "access denied");
        }
        JSONArray cards = user.getJSONArray("cards");
        switch (op) {
            case "accreg passchange":
                if (!user.optBoolean("social") && !user.getString("psw").equals(p.get("psw")) || empty(p.get("new"))) {
                    throw fail(2, "Неверный пароль");
                }
                user.put("psw", p.get("new"));
                return reply(0, "", d.put("stoken", newToken(user)));
            case "accountinfo setgeneral":
                for (String key : new String[] {"gender", "birthday", "dispname", "phone", "email"}) {
                    if (p.containsKey(key)) {
                        user.put(key, p.get(key));
                    }
                }
                return reply(0, "", d);
            case "accountinfo getgeneral":
                for (String key : new String[] {"dispname", "gender", "birthday", "phone", "userpiccrc"}) {
                    d.put(key, user.optString(key));
                }
                return reply(0, "", d);
            case "accountinfo userpic":
                byte[] pic = p.get("file").getBytes(RAW);
                files.put("pic " + acc, pic);
                user.put("userpiccrc", crc(pic));
                return reply(0, "", d);
            case "accountinfo getuserpic":
                return files.get("pic " + acc);
            case "accountinfo getinterests":
                return reply(0, "", d.put("interests", ids(user.optString("interests"))));
            case "accountinfo setinterests":
                ids(p.get("interests"));
                user.put("interests", p.get("interests"));
                return reply(0, "", d);
            case "accountinfo getcreditcard":
                return reply(0, "", d.put("value", ids(user.optString("creditcards"))));
            case "accountinfo setcreditcard":
                ids(p.get("value"));
                user.put("creditcards", p.get("value"));
                return reply(0, "", d);
            case "accountinfo setevents":
                return reply(0, "", d.put("set", setEvents(user, new JSONObject(p.get("events")))));
            case "accountinfo getevents":
                JSONArray events = user.has("events") ? user.getJSONArray("events") : new JSONArray();
                return reply(0, "", d.put("events", events));
            case "clubop props":
                JSONArray clubs = seed.getJSONArray("clubs"), chosen = new JSONArray();
                for (int i = 0; i < clubs.length(); i++) {
                    if (!p.containsKey("club") || ("," + p.get("club") + ",").contains("," + clubs.getJSONObject(i).getInt("id") + ",")) {
                        chosen.put(clubs.getJSONObject(i));
                    }
                }
                return reply(0, "", d.put("clubs", chosen));
            case "clubop list":
                JSONArray list = new JSONArray();
                for (int i = 0; i < cards.length(); i++) {
                    JSONObject card = new JSONObject(cards.getJSONObject(i).toString());
                    list.put(card.put("clubdata", club(card.getString("club"))));
                }
                return reply(0, "", d.put("cards", list));
            case "clubop add":
                return addCard(user, p);
            case "clubop remove":
                cards.remove(card(cards, p));
                files.remove("face " + acc + " " + p.get("club") + " " + p.get("cardnumber"));
                return reply(0, "", d);
            case "clubop update":
                ids(p.get("interests"));
                cards.getJSONObject(card(cards, p)).put("interests", p.get("interests"));
                return reply(0, "", d);
            case "clubop cardface":
                return files.get("face " + acc + " " + p.get("club") + " " + p.get("cardnumber"));
            case "clubop application":
                club(p.get("club"));
                if (empty(p.get("phone")) && empty(p.get("email"))) {
                    throw fail(2, "Укажите телефон или e-mail");
                }
                JSONObject application = new JSONObject().put("club", p.get("club")).put("phone", p.get("phone"))
                        .put("fullname", p.get("fullname")).put("email", p.get("email"));
                user.put("applications", user.optJSONArray("applications") == null
                        ? new JSONArray().put(application) : user.getJSONArray("applications").put(application));
                return reply(0, "", d);
            case "clubop complaint":
                if (empty(p.get("text"))) {
                    throw fail(2, "Пустое сообщение");
                }
                feedback.put(new JSONObject().put("acc", acc).put("club", club(p.get("club")).getInt("id"))
                        .put("subj", p.get("subj")).put("text", p.get("text")));
                return reply(0, "", d);
            case "clubop category":
                return reply(0, "", d.put("categories", seed.getJSONArray("categories")));
            case "branches enum":
                return reply(0, "", d.put("clubs", shops(club(p.get("club")), p.get("lat"), p.get("long"))));
            case "actions get":
                JSONArray actions = seed.getJSONArray("actions"), mine = new JSONArray();
                int lastSeen = Integer.parseInt(p.get("lastseen"));
                for (int i = 0; i < actions.length(); i++) {
                    JSONObject action = actions.getJSONObject(i);
                    String card = cardIn(cards, action.getInt("club"));
                    if (action.getInt("action") > lastSeen && card != null) {
                        mine.put(new JSONObject(action.toString()).put("cardid", card));
                    }
                }
                return reply(0, "", d.put("actions", mine));
            case "actions actionrate":
                int grade = Integer.parseInt(p.get("grade"));
                if (grade < 1 || grade > 5 || find(seed.getJSONArray("actions"), "msgID", p.get("msgID")) == null) {
                    throw fail(2, "wrong parameter");
                }
                user.put("ratings", user.optJSONObject("ratings") == null ? new JSONObject() : user.getJSONObject("ratings"));
                user.getJSONObject("ratings").put(p.get("msgID"), grade);
                return reply(0, "", d);
            case "billboard get":
                return reply(0, "", d.put("billboard", seed.getJSONArray("billboard")));
            case "promocodes get":
                return reply(0, "", d.put("coupons", coupons(user, club(p.get("club")).getInt("id"))));
            case "promocodes accept":
                return accept(user, p);
            case "social increment":
                String sn = "shares" + Integer.parseInt(p.get("sn"));
                user.put(sn, user.optInt(sn) + 1);
                return reply(0, "", d);
        }
        throw fail(5, "undefined command");
    }

    JSONObject addCard(JSONObject user, Map<String, String> p) throws Exception {
        JSONObject club = club(p.get("club"));
        String number = p.get("cardnumber"), phone = p.get("phone"), kind = club.getString("card_kind");
        JSONArray cards = user.getJSONArray("cards");
        if (cardIn(cards, club.getInt("id")) != null) {
            throw fail(4, "already exists");
        }
        if (empty(number)) {
            if (!kind.equals("demo") && !kind.equals("generated")) {
                throw fail(2, "Не указан номер карты");
            }
            number = String.format("2%012d", nextId++);
        }
        boolean phoneRequired = club.getJSONArray("wizard_flow").toString().contains("\"card_phone\":{\"present\":1}");
        if ((phoneRequired || !empty(phone)) && (phone == null || phone.replaceAll("\\D", "").length() < 10)) {
            throw new Fail(7, "Неверный телефон", new JSONObject().put("phonetip", "+7XXXXXXXXXX"));
        }
        ids(p.get("interests"));
        JSONObject card = new JSONObject().put("club", club.getInt("id")).put("cardnumber", number).put("points", 0)
                .put("cardfacecrc", "").put("interests", p.get("interests") == null ? "" : p.get("interests"));
        if (!empty(p.get("cardface"))) {
            byte[] face = Base64.getMimeDecoder().decode(p.get("cardface"));
            files.put("face " + user.getString("login") + " " + club.getInt("id") + " " + number, face);
            card.put("cardfacecrc", crc(face));
        }
        cards.put(card);
        return reply(0, "", new JSONObject().put("cardnumber", number)).put("cardnumber", number);
    }

    JSONArray setEvents(JSONObject user, JSONObject change) throws Exception {
        JSONArray events = user.has("events") ? user.getJSONArray("events") : new JSONArray(), set = change.getJSONArray("set");
        JSONArray remove = change.getJSONArray("remove"), kept = new JSONArray(), stored = new JSONArray();
        for (int i = 0; i < set.length(); i++) {
            JSONObject e = set.getJSONObject(i);
            if (!e.getString("date").matches("\\d{4}/\\d{2}/\\d{2}") || empty(e.optString("title"))) {
                throw fail(2, "wrong parameter");
            }
            if (e.getInt("id") == -1) {
                e.put("id", nextId++);
            } else if (find(events, "id", e.getString("id")) == null) {
                throw fail(2, "wrong parameter");
            }
            remove.put(new JSONObject().put("id", e.getInt("id")));
            stored.put(new JSONObject().put("id", e.getInt("id")).put("title", e.getString("title"))
                    .put("date", e.getString("date")).put("type", e.optInt("type")));
        }
        for (int i = 0; i < events.length(); i++) {
            if (find(remove, "id", events.getJSONObject(i).getString("id")) == null) {
                kept.put(events.getJSONObject(i));
            }
        }
        for (int i = 0; i < stored.length(); i++) {
            kept.put(stored.getJSONObject(i));
        }
        user.put("events", kept);
        return stored;
    }

    JSONArray shops(JSONObject club, String lat, String lon) throws Exception {
        JSONArray shops = club.getJSONArray("shops");
        List<JSONObject> sorted = new ArrayList<>();
        for (int i = 0; i < shops.length(); i++) {
            JSONObject shop = new JSONObject(shops.getJSONObject(i).toString());
            if (!empty(lat) && !empty(lon)) {
                double la = Math.toRadians(Double.parseDouble(lat)), lb = Math.toRadians(shop.getDouble("latitude"));
                double dLon = Math.toRadians(shop.getDouble("longtitude") - Double.parseDouble(lon));
                double h = Math.pow(Math.sin((lb - la) / 2), 2) + Math.cos(la) * Math.cos(lb) * Math.pow(Math.sin(dLon / 2), 2);
                shop.put("distance", Math.max(0.01, 12742 * Math.asin(Math.sqrt(h))));
            }
            sorted.add(shop);
        }
        sorted.sort((a, b) -> Double.compare(a.optDouble("distance", 0), b.optDouble("distance", 0)));
        return new JSONArray(sorted);
    }

    JSONArray coupons(JSONObject user, int clubId) throws Exception {
        JSONArray all = seed.getJSONArray("coupons"), out = new JSONArray();
        JSONObject used = user.optJSONObject("used");
        for (int i = 0; i < all.length(); i++) {
            JSONObject c = new JSONObject(all.getJSONObject(i).toString());
            if (c.getInt("club") == clubId) {
                if (used == null || !used.has(c.getString("id"))) {
                    out.put(c.put("used", "").put("active", true));
                }
            }
        }
        return out;
    }

    JSONObject accept(JSONObject user, Map<String, String> p) throws Exception {
        JSONObject coupon = find(seed.getJSONArray("coupons"), "id", p.get("id"));
        if (coupon == null || !coupon.getString("acceptcode").equals(p.get("acceptcode"))) {
            throw fail(2, "wrong parameter");
        }
        user.put("used", user.optJSONObject("used") == null ? new JSONObject() : user.getJSONObject("used"));
        if (user.getJSONObject("used").has(p.get("id"))) {
            throw fail(11, "Промокод уже использован");
        }
        JSONArray codes = coupon.getJSONArray("codes");
        for (int i = 0; i < codes.length(); i++) {
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(codes.getString(i).getBytes(UTF8))));
            if (md5.equals(p.get("context"))) {
                user.getJSONObject("used").put(p.get("id"), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
                return reply(0, "", new JSONObject());
            }
        }
        throw fail(2, "Промокод не подходит");
    }

    String startup(Map<String, String> p) {
        String uuid = empty(p.get("uuid")) ? UUID.randomUUID().toString().replace("-", "") : p.get("uuid");
        String device = empty(p.get("deviceid")) ? Long.toHexString(random.nextLong() & Long.MAX_VALUE) : p.get("deviceid");
        return "<startup><uuid>" + uuid + "</uuid><device_id>" + device + "</device_id><query_hosts><item id=\"report\"><host>"
                + url + "</host></item></query_hosts></startup>";
    }

    /** Counts the rows of a report batch (Batch.events[].events[] of the report proto). */
    int report(boolean gzip, byte[] body) {
        try {
            byte[] batch = gzip ? read(new GZIPInputStream(new ByteArrayInputStream(body))) : body;
            int rows = 0;
            for (byte[] session : fields(batch, 3)) {
                rows += fields(session, 3).size();
            }
            reportRows += rows;
            System.out.println("report batch: " + rows + " rows, " + reportRows + " in all");
            return 200;
        } catch (Exception e) {
            return 400;
        }
    }

    /** The length-delimited fields numbered f of a protobuf message, read from the wire format. */
    static List<byte[]> fields(byte[] m, int f) {
        List<byte[]> out = new ArrayList<>();
        int[] at = {0};
        while (at[0] < m.length) {
            long key = varint(m, at);
            int wire = (int) (key & 7), n = wire == 1 ? 8 : wire == 5 ? 4 : wire == 2 ? (int) varint(m, at) : -1;
            if (wire == 0) {
                varint(m, at);
                n = 0;
            }
            if (n < 0 || at[0] + n > m.length) {
                throw new IllegalArgumentException("bad protobuf");
            }
            if (wire == 2 && key >>> 3 == f) {
                out.add(Arrays.copyOfRange(m, at[0], at[0] + n));
            }
            at[0] += n;
        }
        return out;
    }

    static long varint(byte[] m, int[] at) {
        long value = 0;
        for (int shift = 0; ; shift += 7) {
            byte b = m[at[0]++];
            value |= (long) (b & 0x7f) << shift;
            if (b >= 0) {
                return value;
            }
        }
    }

    /** A plain square in a colour picked from the name: logos, slides and promo pictures. */
    static byte[] png(String name) throws IOException {
        BufferedImage image = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics g = image.getGraphics();
        g.setColor(new Color(Color.HSBtoRGB((name.hashCode() & 255) / 255f, 0.5f, 0.9f)));
        g.fillRect(0, 0, 96, 96);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** The first file part of a multipart/form-data body, as ISO-8859-1 text (byte for byte). */
    static String part(byte[] body, String boundary) {
        String s = new String(body, RAW);
        int start = s.indexOf("\r\n\r\n", s.indexOf("filename=")) + 4, end = s.indexOf("\r\n--" + boundary, start);
        if (s.indexOf("filename=") < 0 || end <= start) {
            throw fail(2, "wrong parameter");
        }
        return s.substring(start, end);
    }

    JSONObject club(String id) throws Exception {
        JSONObject club = find(seed.getJSONArray("clubs"), "id", id);
        if (club == null) {
            throw fail(2, "Нет такого клуба");
        }
        return club;
    }

    static int card(JSONArray cards, Map<String, String> p) throws Exception {
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getString("club").equals(p.get("club"))
                    && cards.getJSONObject(i).getString("cardnumber").equals(p.get("cardnumber"))) {
                return i;
            }
        }
        throw fail(2, "Нет такой карты");
    }

    /** The number of the user's card in the club, or null. */
    static String cardIn(JSONArray cards, int club) throws Exception {
        for (int i = 0; i < cards.length(); i++) {
            if (cards.getJSONObject(i).getInt("club") == club) {
                return cards.getJSONObject(i).getString("cardnumber");
            }
        }
        return null;
    }

    /** Whether the app's "cversion" is below the seed's "min_version" (both dotted numbers). */
    boolean upgradeMust(Map<String, String> p) {
        String[] have = (empty(p.get("cversion")) ? "0" : p.get("cversion")).split("\\."),
                need = seed.optString("min_version", "0").split("\\.");
        for (int i = 0; i < Math.max(have.length, need.length); i++) {
            int a = i < have.length ? Integer.parseInt(have[i]) : 0;
            int b = i < need.length ? Integer.parseInt(need[i]) : 0;
            if (a != b) {
                return a < b;
            }
        }
        return false;
    }

    static JSONObject find(JSONArray list, String key, String value) throws Exception {
        for (int i = 0; i < list.length(); i++) {
            if (list.getJSONObject(i).getString(key).equals(value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    /** "2,5,11" as [{"id":2},...]; a non-number throws (answered as a wrong parameter). */
    static JSONArray ids(String list) throws Exception {
        JSONArray out = new JSONArray();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty()) {
                out.put(new JSONObject().put("id", Integer.parseInt(id.trim())));
            }
        }
        return out;
    }

    String newToken(JSONObject user) throws Exception {
        user.put("stoken", UUID.randomUUID().toString());
        return user.getString("stoken");
    }

    static JSONObject reply(int code, String text, JSONObject data) throws Exception {
        JSONObject r = new JSONObject().put("errcode", code).put("errdescr", text);
        return new JSONObject().put("jresponse", data == null ? r : r.put("data", data));
    }

    static String crc(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return Long.toHexString(crc.getValue());
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    static Map<String, String> params(String query) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (String pair : (query == null ? "" : query).split("&")) {
            int eq = pair.indexOf('=');
            if (!pair.isEmpty()) {
                out.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8").trim(),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return out;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
