/*
 * The local replacement for the app's web services, which cannot be had: one small HTTP server
 * on loopback (JDK com.sun.net.httpserver). Tests and the start example run it in-process; it
 * answers from an in-memory store seeded from seed.json beside this file and from what clients
 * post. Each route is added by the job that calls it.
 */
package server;

import api.ApiUrls;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class LocalServer {

    private final HttpServer http;
    /** The store: devices with their tab groups, store extensions. */
    final JsonObject store;

    private LocalServer() throws IOException {
        try (Reader reader = new InputStreamReader(
                LocalServer.class.getResourceAsStream("/server/seed.json"), StandardCharsets.UTF_8)) {
            store = new Gson().fromJson(reader, JsonObject.class);
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/short", this::shorten);
        http.createContext("/files/", this::file);
        http.createContext("/scripts/", this::script);
        http.createContext("/qq/login", exchange -> qq(exchange, false));
        http.createContext("/bookmarks/upload", this::uploadBookmarks);
        http.createContext("/extensions/version", this::extensionVersion);
        http.createContext("/extensions/xpi/", this::extensionXpi);
        http.createContext("/extensions/icon/", this::extensionIcon);
        http.createContext("/hulian/token", this::hulianToken);
        http.createContext("/hulian/list", this::hulianList);
        http.createContext("/hulian/group/", this::hulianGroup);
        http.createContext("/qq/bind", exchange -> qq(exchange, true));
        http.createContext("/s/", this::redirect);
    }

    /** Short links: code to long address. */
    private final Map<String, String> shortLinks = new ConcurrentHashMap<>();

    /** POST url=...: answers the short link. */
    private void shorten(HttpExchange exchange) throws IOException {
        String url = form(exchange).get("url");
        if (url == null || !url.startsWith("http")) {
            send(exchange, 400, "missing url");
            return;
        }
        String code = Integer.toString(shortLinks.size() + 1, 36);
        shortLinks.put(code, url);
        send(exchange, 200, getBaseUrl() + "/s/" + code);
    }

    /** GET /s/code: redirects to the long address. */
    private void redirect(HttpExchange exchange) throws IOException {
        String url = shortLinks.get(exchange.getRequestURI().getPath().substring("/s/".length()));
        if (url == null) {
            send(exchange, 404, "unknown link");
            return;
        }
        exchange.getResponseHeaders().set("Location", url);
        exchange.sendResponseHeaders(302, -1);
        exchange.close();
    }

    /** Users by QQ openid: id, name, img, cookie. */
    private final Map<String, JsonObject> qqUsers = new ConcurrentHashMap<>();

    /**
     * POST qqkey, img, qunionid (and for a bind, the signed-in user's cookie): answers
     * {"code":0,"msg":"ok","data":user}, or code -1 with the reason.
     */
    private void qq(HttpExchange exchange, boolean bind) throws IOException {
        Map<String, String> fields = form(exchange);
        JsonObject answer = new JsonObject();
        for (String field : bind ? new String[]{"qqkey", "img", "qunionid", "cookie"} : new String[]{"qqkey", "img", "qunionid"}) {
            if (fields.get(field) == null || fields.get(field).isEmpty()) {
                answer.addProperty("code", -1);
                answer.addProperty("msg", "missing " + field);
                send(exchange, 200, answer.toString());
                return;
            }
        }
        JsonObject user = null;
        if (bind) {
            for (JsonObject known : qqUsers.values()) {
                if (known.get("cookie").getAsString().equals(fields.get("cookie"))) {
                    user = known;
                }
            }
            if (user == null) {
                answer.addProperty("code", -1);
                answer.addProperty("msg", "not signed in");
                send(exchange, 200, answer.toString());
                return;
            }
        } else {
            user = qqUsers.get(fields.get("qqkey"));
            if (user == null) {
                user = new JsonObject();
                user.addProperty("id", "u" + (qqUsers.size() + 1));
                user.addProperty("name", "QQ user " + fields.get("qqkey").substring(0, Math.min(6, fields.get("qqkey").length())));
                user.addProperty("cookie", java.util.UUID.randomUUID().toString());
            }
        }
        user.addProperty("img", fields.get("img"));
        qqUsers.put(fields.get("qqkey"), user);
        answer.addProperty("code", 0);
        answer.addProperty("msg", "ok");
        answer.add("data", user);
        send(exchange, 200, answer.toString());
    }

    /** The signed-in user with the cookie, or null. */
    private JsonObject userOf(String cookie) {
        for (JsonObject user : qqUsers.values()) {
            if (user.get("cookie").getAsString().equals(cookie)) {
                return user;
            }
        }
        return null;
    }

    /** The cloud bookmarks of each user id. */
    public final Map<String, String> cloudBookmarks = new ConcurrentHashMap<>();

    /** POST (JSON list of bookmarks, Cookie header): keeps them as the user's cloud bookmarks. */
    private void uploadBookmarks(HttpExchange exchange) throws IOException {
        JsonObject user = userOf(String.valueOf(exchange.getRequestHeaders().getFirst("Cookie")));
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (user == null) {
            send(exchange, 403, "{\"code\":-1,\"msg\":\"not signed in\"}");
            return;
        }
        cloudBookmarks.put(user.get("id").getAsString(), body);
        send(exchange, 200, "{\"code\":0,\"msg\":\"ok\"}");
    }

    /** Sync tokens: token to user id. */
    private final Map<String, String> syncTokens = new ConcurrentHashMap<>();

    /** POST cookie: the user's sync token. */
    private void hulianToken(HttpExchange exchange) throws IOException {
        JsonObject user = userOf(form(exchange).get("cookie"));
        if (user == null) {
            send(exchange, 200, "{\"code\":-1,\"msg\":\"not signed in\"}");
            return;
        }
        String token = "T" + Md5.hex("sync:" + user.get("id").getAsString());
        syncTokens.put(token, user.get("id").getAsString());
        send(exchange, 200, "{\"code\":0,\"token\":\"" + token + "\"}");
    }

    /** GET token, type: the devices' tab groups, each with the hash of its tabs and where to fetch them. */
    private void hulianList(HttpExchange exchange) throws IOException {
        if (!syncTokens.containsKey(String.valueOf(form(exchange).get("token")))) {
            send(exchange, 403, "{\"data\":[]}");
            return;
        }
        com.google.gson.JsonArray data = new com.google.gson.JsonArray();
        for (com.google.gson.JsonElement element : store.getAsJsonArray("devices")) {
            JsonObject device = element.getAsJsonObject();
            JsonObject group = new JsonObject();
            group.addProperty("name", device.get("name").getAsString());
            String md5 = Md5.hex(device.get("tabs").toString());
            group.addProperty("md5", md5);
            group.addProperty("downloadurl", getBaseUrl() + "/hulian/group/" + md5);
            group.addProperty("updatetime", device.get("updatetime").getAsLong());
            data.add(group);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        send(exchange, 200, answer.toString());
    }

    /** GET /hulian/group/md5: the group's tabs, a JSON array. */
    private void hulianGroup(HttpExchange exchange) throws IOException {
        String md5 = exchange.getRequestURI().getPath().substring("/hulian/group/".length());
        for (com.google.gson.JsonElement element : store.getAsJsonArray("devices")) {
            com.google.gson.JsonElement tabs = element.getAsJsonObject().get("tabs");
            if (Md5.hex(tabs.toString()).equals(md5)) {
                send(exchange, 200, tabs.toString());
                return;
            }
        }
        send(exchange, 404, "[]");
    }

    /** The store's extension with the id, or null. */
    public JsonObject storeExtension(String id) {
        for (com.google.gson.JsonElement element : store.getAsJsonArray("extensions")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** GET id: the extension's record (name, version, downloadUrl); 404 for an id the store lacks. */
    private void extensionVersion(HttpExchange exchange) throws IOException {
        JsonObject extension = storeExtension(String.valueOf(form(exchange).get("id")));
        if (extension == null) {
            send(exchange, 404, "{}");
            return;
        }
        JsonObject record = new JsonObject();
        record.addProperty("name", extension.get("name").getAsString());
        record.addProperty("version", extension.get("version").getAsString());
        record.addProperty("downloadUrl", getBaseUrl() + "/extensions/xpi/" + java.net.URLEncoder.encode(
                extension.get("id").getAsString(), StandardCharsets.UTF_8) + ".xpi");
        send(exchange, 200, record.toString());
    }

    /** GET /extensions/xpi/id.xpi: the extension's package, made from its store entry. */
    private void extensionXpi(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/extensions/xpi/".length());
        JsonObject extension = storeExtension(name.replaceFirst("\\.xpi$", ""));
        if (extension == null) {
            send(exchange, 404, "");
            return;
        }
        JsonObject manifest = new JsonObject();
        manifest.addProperty("manifest_version", 2);
        manifest.addProperty("name", extension.get("name").getAsString());
        manifest.addProperty("version", extension.get("version").getAsString());
        manifest.addProperty("description", extension.get("description").getAsString());
        JsonObject gecko = new JsonObject();
        gecko.addProperty("id", extension.get("id").getAsString());
        JsonObject settings = new JsonObject();
        settings.add("gecko", gecko);
        manifest.add("browser_specific_settings", settings);
        java.io.ByteArrayOutputStream xpi = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(xpi)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("manifest.json"));
            zip.write(manifest.toString().getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        exchange.getResponseHeaders().set("Content-Type", "application/x-xpinstall");
        send(exchange, 200, xpi.toByteArray());
    }

    /** GET /extensions/icon/id.png: a placeholder icon, a square of one colour drawn from the id. */
    private void extensionIcon(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/extensions/icon/".length());
        JsonObject extension = storeExtension(name.replaceFirst("\\.png$", ""));
        if (extension == null) {
            send(exchange, 404, "");
            return;
        }
        java.awt.image.BufferedImage icon = new java.awt.image.BufferedImage(48, 48, java.awt.image.BufferedImage.TYPE_INT_RGB);
        int colour = java.awt.Color.HSBtoRGB((extension.get("id").getAsString().hashCode() & 0xFF) / 256f, 0.6f, 0.8f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 48; x++) {
                icon.setRGB(x, y, colour);
            }
        }
        java.io.ByteArrayOutputStream png = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(icon, "png", png);
        exchange.getResponseHeaders().set("Content-Type", "image/png");
        send(exchange, 200, png.toByteArray());
    }

    /** GET /files/name: a file whose content names it, for downloads. */
    private void file(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/files/".length());
        exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
        send(exchange, 200, "content of " + name);
    }

    /** GET /scripts/name: a user script of the store. */
    private void script(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/scripts/".length());
        JsonObject scripts = store.getAsJsonObject("scripts");
        if (!scripts.has(name)) {
            send(exchange, 404, "no such script");
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/javascript");
        send(exchange, 200, scripts.get(name).getAsString());
    }

    /** The fields of a form body or query string. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        String text = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        if (exchange.getRequestURI().getRawQuery() != null) {
            text = exchange.getRequestURI().getRawQuery() + (text.isEmpty() ? "" : "&" + text);
        }
        Map<String, String> fields = new HashMap<>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    static void send(HttpExchange exchange, int status, String body) throws IOException {
        send(exchange, status, body.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange exchange, int status, byte[] bytes) throws IOException {
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Starts a server on a free loopback port and points {@link ApiUrls} at it. */
    public static LocalServer start() throws IOException {
        LocalServer server = new LocalServer();
        server.http.start();
        System.setProperty(ApiUrls.PROPERTY, server.getBaseUrl());
        return server;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        System.clearProperty(ApiUrls.PROPERTY);
    }
}
