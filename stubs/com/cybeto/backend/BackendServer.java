package com.cybeto.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the SDK backend (the ad server), which can't be had here: a small HTTP server on 127.0.0.1.
 * GET /config answers the publisher configuration (config.json beside this file, its {{base}} filled in
 * with this server's address), POST /events keeps and prints the posted events, and any other GET
 * serves the file of this folder with that name (icon.png), or 404.
 */
public class BackendServer implements HttpHandler {
    private final HttpServer server;
    private final String url;
    private String configuration;
    private final List<JSONObject> receivedEvents = new ArrayList<JSONObject>();

    private BackendServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        url = "http://127.0.0.1:" + server.getAddress().getPort();
        configuration = new String(read("config.json"), StandardCharsets.UTF_8).replace("{{base}}", url);
        server.createContext("/", this);
        server.start();
    }

    /** Starts the stand-in on a free port with the sample configuration. */
    public static BackendServer start() throws IOException {
        return new BackendServer();
    }

    public String getUrl() {
        return url;
    }

    /** The configuration that GET /config answers. */
    public synchronized JSONObject getConfiguration() throws JSONException {
        return configuration == null ? null : new JSONObject(configuration);
    }

    /** Sets what GET /config answers next; null makes it answer an error (500). */
    public synchronized void setConfiguration(JSONObject json) {
        configuration = json == null ? null : json.toString();
    }

    /** The events that POST /events received, in the order received. */
    public synchronized List<JSONObject> getReceivedEvents() {
        return new ArrayList<JSONObject>(receivedEvents);
    }

    public void stop() {
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            if ("POST".equals(exchange.getRequestMethod()) && path.equals("/events")) {
                JSONArray events = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                        .getJSONArray("events");
                synchronized (this) {
                    for (int i = 0; i < events.length(); i++) {
                        receivedEvents.add(events.getJSONObject(i));
                        System.out.println("[backend] event " + events.getJSONObject(i));
                    }
                }
                answer(exchange, 200, "{}".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/config")) {
                String json;
                synchronized (this) {
                    json = configuration;
                }
                if (json == null) {
                    answer(exchange, 500, "{\"error\":\"unavailable\"}".getBytes(StandardCharsets.UTF_8));
                } else {
                    answer(exchange, 200, json.getBytes(StandardCharsets.UTF_8));
                }
            } else {
                byte[] file = path.lastIndexOf('/') == 0 && !path.endsWith(".java") ? read(path.substring(1)) : null;
                answer(exchange, file != null ? 200 : 404, file != null ? file : new byte[0]);
            }
        } catch (JSONException e) {
            answer(exchange, 400, new byte[0]);
        }
    }

    private static void answer(HttpExchange exchange, int status, byte[] body) throws IOException {
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static byte[] read(String name) throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream(name);
        if (in == null) {
            return null;
        }
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }
}
