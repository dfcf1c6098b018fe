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
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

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
