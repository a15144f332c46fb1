/*
 * Stand-in for the app's own backend (the API and web-page server at RuntimeData.getCurrentServerUrl(),
 * which is not part of this repo). A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver) that
 * answers every request of the app's controllers (com.app.baseproduct.controller.*), the update check and
 * the /m/... pages the app opens, from in-memory state (users, sessions, SMS codes, orders, records) and
 * the JSON data files in stubs/server/data (on the test classpath under backend/data/).
 * SMS codes are logged, not sent. Nothing is ever charged: an order stays unpaid unless a test calls
 * markOrderPaid, and VIP follows only from a paid order. The endpoint list is in the README.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class BackendServer {

    /** error codes: 0 none, 1 bad request (wrong code, unknown item...), 2 login needed or session unknown */
    private static final int ERROR_REQUEST = 1;
    private static final int ERROR_LOGIN = 2;
    private static final int PER_PAGE = 4;
    private static final String[] DATA = {"ad_config", "streetscapes", "handpicks", "areas", "hot", "album", "menu",
            "posters", "products", "places", "version"};
    private static final Map<String, String> PAGES = new LinkedHashMap<>();

    static {
        PAGES.put("product_channels/reg_agreement", "用户协议");
        PAGES.put("product_channels/privacy_agreement", "隐私政策");
        PAGES.put("product_channels/about", "关于我们");
        PAGES.put("products/index", "开通会员");
        PAGES.put("help/recommend_setting", "个性化推荐设置");
        PAGES.put("help/logoff", "注销账号");
        PAGES.put("streetscapes/gg_map", "街景（谷歌坐标）");
        PAGES.put("streetscapes/bd_map", "街景（百度坐标）");
        PAGES.put("payments/pay", "订单支付");
    }

    private static class User {
        String mobile;
        long vipExpireAt;
        int permanentMember;
    }

    private static class Order {
        String paymentNo;
        User user;
        JsonObject product;
        JsonObject channel;
        boolean paid;
    }

    private final HttpServer server;
    private final String base;
    private final Map<String, JsonElement> data = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<Map<String, String>> keywords = new ArrayList<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> adEvents = new ArrayList<>();
    private final List<Map<String, String>> posterClicks = new ArrayList<>();
    private final List<Map<String, String>> oaids = new ArrayList<>();
    private final Map<String, byte[]> images = new HashMap<>();
    private final Random random = new Random();

    private BackendServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String name : DATA) {
            try (InputStream in = BackendServer.class.getResourceAsStream("/backend/data/" + name + ".json")) {
                String text = new String(in.readAllBytes(), StandardCharsets.UTF_8).replace("{server}", base);
                data.put(name, JsonParser.parseString(text));
            }
        }
        server.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (the app's server_url setting names 18080). */
    public static BackendServer start(int port) {
        try {
            BackendServer backend = new BackendServer(port);
            backend.server.start();
            return backend;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
    }

    // ---- test hooks ----

    /** Sets the menu's is_map (1: the map may show search results, 0: it may not). */
    public synchronized void setMapEnabled(boolean enabled) {
        json("menu").addProperty("is_map", enabled ? 1 : 0);
    }

    /** The last SMS code made for this mobile (logged instead of sent), or null. */
    public synchronized String lastSmsCode(String mobile) {
        String[] sent = smsCodes.get(mobile);
        return sent == null ? null : sent[0];
    }

    /** Marks an order paid and gives its user the product's VIP time; false for an unknown or paid order. */
    public synchronized boolean markOrderPaid(String paymentNo) {
        Order order = orders.get(paymentNo);
        if (order == null || order.paid) {
            return false;
        }
        order.paid = true;
        int days = order.product.get("days").getAsInt();
        if (days == 0) {
            order.user.permanentMember = 1;
        } else {
            order.user.vipExpireAt = Math.max(now(), order.user.vipExpireAt) + days * 86400L;
        }
        return true;
    }

    /** Orders made so far: payment_no, mobile, product_id, channel_id, amount, paid. */
    public synchronized List<Map<String, String>> orders() {
        List<Map<String, String>> list = new ArrayList<>();
        for (Order order : orders.values()) {
            list.add(record("payment_no", order.paymentNo, "mobile", order.user.mobile,
                    "product_id", order.product.get("id").getAsString(), "channel_id", order.channel.get("id").getAsString(),
                    "amount", order.product.get("amount").getAsString(), "paid", String.valueOf(order.paid)));
        }
        return list;
    }

    public synchronized List<Map<String, String>> keywords() {
        return new ArrayList<>(keywords);
    }

    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Map<String, String>> adEvents() {
        return new ArrayList<>(adEvents);
    }

    public synchronized List<Map<String, String>> posterClicks() {
        return new ArrayList<>(posterClicks);
    }

    public synchronized List<Map<String, String>> oaids() {
        return new ArrayList<>(oaids);
    }

    // ---- HTTP ----

    private synchronized void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            Map<String, String> params = params(exchange);
            JsonObject answer = path.startsWith("/api/") ? api(path.substring(5), params) : null;
            if (answer != null) {
                send(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/m/") && PAGES.containsKey(path.substring(3))) {
                webPage(exchange, path.substring(3), params);
            } else if (path.matches("/img/[a-z0-9_]+\\.png")) {
                send(exchange, HttpURLConnection.HTTP_OK, "image/png", image(path.substring(5, path.length() - 4)));
            } else if (path.equals("/download/" + json("version").get("file").getAsString())) {
                send(exchange, HttpURLConnection.HTTP_OK, "application/vnd.android.package-archive",
                        ("update package " + json("version").get("version_name").getAsString() + "\n").getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    private Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String part : ((query == null ? "" : query) + "&" + body).split("&")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(part.substring(0, eq), "UTF-8"), URLDecoder.decode(part.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Answers /api/{name}; null (404) for an unknown name. */
    private JsonObject api(String name, Map<String, String> params) {
        String sid = params.getOrDefault("sid", "");
        User user = sessions.get(sid);
        switch (name) {
            case "users/send_verify_code": {
                String mobile = params.getOrDefault("mobile", "");
                if (!mobile.matches("1\\d{10}")) {
                    return error(user, ERROR_REQUEST, "请输入正确的手机号");
                }
                String code = String.valueOf(100000 + random.nextInt(900000));
                String token = UUID.randomUUID().toString();
                smsCodes.put(mobile, new String[]{code, token});
                System.out.println("[backend] SMS code for " + mobile + ": " + code + " (logged, not sent)");
                JsonObject answer = ok(user);
                answer.addProperty("sms_token", token);
                return answer;
            }
            case "users/login": {
                String mobile = params.getOrDefault("mobile", "");
                String[] sent = smsCodes.get(mobile);
                if (sent == null || !sent[0].equals(params.get("verify_code")) || !sent[1].equals(params.get("sms_token"))) {
                    return error(user, ERROR_REQUEST, "验证码错误");
                }
                smsCodes.remove(mobile);
                return login(mobile);
            }
            case "users/login_by_token": {
                String token = params.getOrDefault("token", "");
                if (!token.matches("onekey:1\\d{10}")) {
                    return error(user, ERROR_REQUEST, "一键登录失败");
                }
                return login(token.substring("onekey:".length()));
            }
            case "users/info":
                if (user == null && !sid.isEmpty()) {
                    return error(null, ERROR_LOGIN, "登录已失效，请重新登录");
                }
                return userInfo(user, null);
            case "users/vip_info":
                return returnBox(user);
            case "users/oaid": {
                String oaid = params.getOrDefault("oaid", "");
                if (oaid.isEmpty()) {
                    return error(user, ERROR_REQUEST, "oaid为空");
                }
                oaids.add(record("oaid", oaid, "mobile", mobile(user)));
                return ok(user);
            }
            case "ad_config":
                return merge(ok(user), json("ad_config"));
            case "posters": {
                JsonObject slot = json("posters").getAsJsonObject(params.getOrDefault("slot", ""));
                return slot == null ? error(user, ERROR_REQUEST, "广告位不存在") : merge(ok(user), slot);
            }
            case "posters/click": {
                String id = params.getOrDefault("id", "");
                boolean known = false;
                for (JsonElement slot : json("posters").asMap().values()) {
                    JsonObject big = slot.getAsJsonObject().getAsJsonObject("poster_big");
                    known |= big != null && big.get("id").getAsString().equals(id);
                }
                if (!known) {
                    return error(user, ERROR_REQUEST, "海报不存在");
                }
                posterClicks.add(record("id", id, "mobile", mobile(user)));
                return ok(user);
            }
            case "home_album":
                return with(ok(user), "image_list", data.get("album"));
            case "menu":
                return merge(ok(user), json("menu"));
            case "streetscapes/free":
                return with(ok(user), "streetscapes", json("streetscapes").get("free"));
            case "streetscapes":
                return page(ok(user), "streetscapes", json("streetscapes").getAsJsonArray("handpicked"), params.get("page"));
            case "streetscapes/hot":
                return with(ok(user), "area_streetscapes", data.get("hot"));
            case "streetscapes/area": {
                JsonElement list = json("areas").get(params.getOrDefault("area_id", ""));
                return with(ok(user), "area_streetscapes", list == null ? new JsonArray() : list);
            }
            case "handpicks/detail": {
                JsonObject topic = json("handpicks").getAsJsonObject(params.getOrDefault("id", ""));
                if (topic == null) {
                    return error(user, ERROR_REQUEST, "专题不存在");
                }
                JsonObject answer = ok(user);
                for (String key : new String[]{"title", "describe", "background_url"}) {
                    answer.add(key, topic.get(key));
                }
                return page(answer, "scenery_images", topic.getAsJsonArray("scenery_images"), params.get("page"));
            }
            case "keywords": {
                String keyword = params.getOrDefault("keyword", "");
                if (keyword.isEmpty()) {
                    return error(user, ERROR_REQUEST, "关键字为空");
                }
                keywords.add(record("keyword", keyword, "mobile", mobile(user)));
                return ok(user);
            }
            case "reports":
                reports.add(record("keyword", params.get("keyword"), "location_y", params.get("location_y"),
                        "location_x", params.get("location_x"), "text", params.get("text"), "mobile", mobile(user)));
                return ok(user);
            case "input_tips": {
                String keyword = params.getOrDefault("keyword", "").trim().toLowerCase(Locale.ROOT);
                JsonArray tips = new JsonArray();
                for (JsonElement place : data.get("places").getAsJsonArray()) {
                    String text = (place.getAsJsonObject().get("name").getAsString() + " "
                            + place.getAsJsonObject().get("district").getAsString()).toLowerCase(Locale.ROOT);
                    if (!keyword.isEmpty() && text.contains(keyword) && tips.size() < 10) {
                        tips.add(place);
                    }
                }
                JsonObject answer = ok(user);
                answer.addProperty("status", 1);
                return with(answer, "tips", tips);
            }
            case "products": {
                JsonObject products = json("products");
                JsonObject answer = ok(user);
                for (String key : new String[]{"products", "payment_channels", "bullet_chat", "selected_product_id", "select_payment_channel_id"}) {
                    answer.add(key, products.get(key));
                }
                return answer;
            }
            case "payments/create": {
                if (user == null) {
                    return error(null, ERROR_LOGIN, "请先登录");
                }
                JsonObject product = find(json("products").getAsJsonArray("products"), params.get("product_id"));
                JsonObject channel = find(json("products").getAsJsonArray("payment_channels"), params.get("payment_channel_id"));
                if (product == null) {
                    return error(user, ERROR_REQUEST, "商品不存在");
                }
                if (channel == null) {
                    return error(user, ERROR_REQUEST, "请选择支付方式");
                }
                Order order = new Order();
                order.paymentNo = new SimpleDateFormat("yyyyMMddHHmmss", Locale.ROOT).format(new Date())
                        + String.format(Locale.ROOT, "%04d", orders.size() + 1);
                order.user = user;
                order.product = product;
                order.channel = channel;
                orders.put(order.paymentNo, order);
                JsonObject answer = ok(user);
                answer.addProperty("payment_id", String.valueOf(orders.size()));
                answer.addProperty("payment_no", order.paymentNo);
                answer.addProperty("name", product.get("name").getAsString());
                answer.addProperty("amount", product.get("amount").getAsDouble());
                answer.addProperty("url", base + "/m/payments/pay?payment_no=" + order.paymentNo);
                return answer;
            }
            case "ad_events": {
                String event = params.getOrDefault("event", "");
                if (!event.matches("click|show|play|error")) {
                    return error(user, ERROR_REQUEST, "未知广告事件");
                }
                adEvents.add(record("event", event, "ad_type", params.get("ad_type"), "ad_id", params.get("ad_id"),
                        "error_code", params.get("error_code"), "error_desc", params.get("error_desc"), "mobile", mobile(user)));
                JsonObject answer = ok(user);
                answer.addProperty("id", String.valueOf(adEvents.size()));
                return answer;
            }
            case "versions/check": {
                JsonObject version = json("version");
                JsonObject answer = ok(user);
                for (String key : new String[]{"version_code", "version_name", "description"}) {
                    answer.add(key, version.get(key));
                }
                answer.addProperty("url", base + "/download/" + version.get("file").getAsString());
                return answer;
            }
            default:
                return null;
        }
    }

    private JsonObject login(String mobile) {
        User user = users.computeIfAbsent(mobile, m -> new User());
        user.mobile = mobile;
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, user);
        return userInfo(user, sid);
    }

    /** UserB for a user (or the guest when user is null); sid only on login answers. */
    private JsonObject userInfo(User user, String sid) {
        JsonObject answer = ok(user);
        if (sid != null) {
            answer.addProperty("sid", sid);
        }
        answer.addProperty("mobile", mobile(user));
        answer.addProperty("avatar_small_url", base + (user == null ? "/img/avatar_guest.png" : "/img/avatar.png"));
        answer.addProperty("vip_expire_at", user == null ? 0 : user.vipExpireAt);
        answer.addProperty("permanent_member", user == null ? 0 : user.permanentMember);
        answer.addProperty("recommend_setting", "已开启");
        return answer;
    }

    /** ReturnBoxP: the offer shown by the VIP dialog, built from the products data. */
    private JsonObject returnBox(User user) {
        JsonObject products = json("products");
        JsonObject box = products.getAsJsonObject("return_box");
        JsonObject product = find(products.getAsJsonArray("products"), box.get("product_id").getAsString());
        JsonObject selected = new JsonObject();
        selected.addProperty("id", product.get("id").getAsString());
        selected.addProperty("name", product.get("name").getAsString());
        selected.addProperty("describe", product.get("describe").getAsString());
        selected.addProperty("amount", product.get("original_amount").getAsString());
        selected.addProperty("pay_amount", product.get("amount").getAsString());
        selected.addProperty("card_type_text", box.get("card_type_text").getAsString());
        selected.addProperty("tip", box.get("tip").getAsString());
        JsonObject answer = ok(user);
        answer.add("btn_desc1", box.get("btn_desc1"));
        answer.add("btn_desc2", box.get("btn_desc2"));
        answer.add("bullet_chat", products.get("bullet_chat"));
        answer.add("payment_channels", products.get("payment_channels"));
        answer.add("select_payment_channel_id", products.get("select_payment_channel_id"));
        answer.add("selected_product", selected);
        return answer;
    }

    private JsonObject ok(User user) {
        return error(user, 0, "");
    }

    private JsonObject error(User user, int error, String reason) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error", error);
        answer.addProperty("error_reason", reason);
        answer.addProperty("is_vip", user != null && (user.permanentMember == 1 || user.vipExpireAt > now()));
        return answer;
    }

    private JsonObject merge(JsonObject answer, JsonObject fields) {
        for (Map.Entry<String, JsonElement> entry : fields.entrySet()) {
            answer.add(entry.getKey(), entry.getValue());
        }
        return answer;
    }

    private JsonObject with(JsonObject answer, String key, JsonElement value) {
        answer.add(key, value);
        return answer;
    }

    /** Puts page number `page` (from 1) of `all` under key, with current_page, total_page and per_page. */
    private JsonObject page(JsonObject answer, String key, JsonArray all, String page) {
        int current = Math.max(1, page == null || !page.matches("\\d+") ? 1 : Integer.parseInt(page));
        JsonArray items = new JsonArray();
        for (int i = (current - 1) * PER_PAGE; i < Math.min(all.size(), current * PER_PAGE); i++) {
            items.add(all.get(i));
        }
        answer.add(key, items);
        answer.addProperty("current_page", current);
        answer.addProperty("total_page", Math.max(1, (all.size() + PER_PAGE - 1) / PER_PAGE));
        answer.addProperty("per_page", PER_PAGE);
        return answer;
    }

    private JsonObject find(JsonArray list, String id) {
        for (JsonElement item : list) {
            if (item.getAsJsonObject().get("id").getAsString().equals(id)) {
                return item.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject json(String name) {
        return data.get(name).getAsJsonObject();
    }

    private static String mobile(User user) {
        return user == null ? "" : user.mobile;
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static Map<String, String> record(String... keyValues) {
        Map<String, String> record = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            record.put(keyValues[i], keyValues[i + 1]);
        }
        return record;
    }

    /** A plain HTML page naming the /m/ path, with the parameters it was opened with; the products and payment pages end in a pay-result link. */
    private void webPage(HttpExchange exchange, String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        if (path.equals("payments/pay")) {
            Order order = orders.get(params.get("payment_no"));
            if (order == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            body.append("<p>订单号：").append(order.paymentNo).append("</p><p>商品：").append(escape(order.product.get("name").getAsString()))
                    .append("</p><p>支付方式：").append(escape(order.channel.get("name").getAsString()))
                    .append("</p><p>金额：¥").append(order.product.get("amount").getAsString())
                    .append("</p><p id=\"state\">").append(order.paid ? "已支付" : "未支付")
                    .append("</p><p><a href=\"app://payments/result?paystate=").append(order.paid ? 1 : 0).append("\">完成支付</a></p>");
        } else {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                body.append("<p>").append(escape(entry.getKey())).append(": ").append(escape(entry.getValue())).append("</p>");
            }
            if (path.equals("products/index")) { // nothing is charged: paying here ends unpaid
                body.append("<p><a href=\"app://payments/result?paystate=0\">立即支付</a></p>");
            }
        }
        String title = PAGES.get(path);
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>/m/" + path + "</p>" + body + "</body></html>";
        send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /** A solid placeholder image, its colour taken from the name, so different images tell apart. */
    private byte[] image(String name) throws IOException {
        byte[] png = images.get(name);
        if (png == null) {
            BufferedImage img = new BufferedImage(320, 200, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xffff) / 65535f, 0.45f, 0.8f);
            for (int y = 0; y < img.getHeight(); y++) {
                for (int x = 0; x < img.getWidth(); x++) {
                    img.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            png = out.toByteArray();
            images.put(name, png);
        }
        return png;
    }
}
