/* Stand-in for the aggregator server, which can't be had here: a JDK HttpServer on this machine's loopback. */
package com.axe233i.mixsdk.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import org.json.JSONException;
import org.json.JSONObject;

public class AggregatorServer {
    private static final AtomicLong orders = new AtomicLong();

    public static HttpServer start(String url) throws IOException {
        URI uri = URI.create(url);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), uri.getPort()), 0);
        server.createContext(uri.getPath(), exchange -> {
            try {
                JSONObject data = data(uri, exchange);
                byte[] body = (data == null ? new JSONObject().put("code", 1).put("msg", "refused")
                        : new JSONObject().put("code", 0).put("data", data)).toString().getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
        server.start();
        return server;
    }

    private static JSONObject data(URI uri, HttpExchange exchange) throws JSONException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], URLDecoder.decode(kv.length > 1 ? kv[1] : "", StandardCharsets.UTF_8));
        }
        String path = exchange.getRequestURI().getPath().substring(uri.getPath().length());
        String sid = query.getOrDefault("sid", "");
        if (path.equals("user/verify")) {
            return sid.isEmpty() ? null : new JSONObject().put("user_id", "uc_" + Integer.toHexString(sid.hashCode()));
        }
        String price = query.getOrDefault("price", "");
        if (!path.equals("order/create") || !price.matches("[1-9][0-9]*")) return null;
        return new JSONObject().put("order_id", "MIX" + System.currentTimeMillis() + orders.incrementAndGet())
                .put("data", new JSONObject().put("notify_url", uri.resolve("order/notify").toString()));
    }
}
