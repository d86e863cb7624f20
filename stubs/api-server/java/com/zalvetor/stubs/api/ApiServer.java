/*
 * Stand-in for the news API server, which is not available. It is a small replacement, not the
 * real service: each answer is computed from the request's query over the data set in dataDir
 * (data.json), and the other files in dataDir (logos, images, help/about pages, audio) are served
 * as static files under the base URL. "{BASE}" in the data becomes this server's own base URL.
 * Unknown ids give an empty list (list endpoints) or HTTP 404 (detail endpoints); unknown paths 404.
 * Uses only the JDK's com.sun.net.httpserver and Jackson 1.9 (org.codehaus.jackson).
 */
package com.zalvetor.stubs.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.codehaus.jackson.JsonNode;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.node.ArrayNode;
import org.codehaus.jackson.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

public class ApiServer {

    private final ObjectMapper mapper = new ObjectMapper();
    private final File dataDir;
    private final JsonNode data;
    private HttpServer server;

    /** Reads dataDir/data.json; throws UncheckedIOException if it cannot be read. */
    public ApiServer(File dataDir) {
        this.dataDir = dataDir;
        try {
            data = mapper.readTree(new File(dataDir, "data.json"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Binds 127.0.0.1:port (0 = any free port) and starts answering. */
    public void start(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", exchange -> {
            try {
                handle(exchange);
            } catch (RuntimeException e) {
                send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** "http://127.0.0.1:PORT/", the value the app's BPapersAPI.BASE_URL should hold. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private void handle(HttpExchange ex) throws IOException {
        if (!"GET".equals(ex.getRequestMethod())) {
            send(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        JsonNode answer; // null = nothing found
        switch (path) {
            case "/DDNGetHomeConfig": {
                ObjectNode home = mapper.createObjectNode();
                home.put("CategoryList", data.get("homeCategories"));
                home.put("NewspaperList", data.get("newspapers"));
                home.put("SettingsConfig", data.get("settings"));
                answer = home;
                break;
            }
            case "/DDNGetNewspapers": answer = data.get("newspapers"); break;
            case "/DDNGetCategories": {
                ObjectNode category = mapper.createObjectNode();
                category.put("id", q.get("id"));
                JsonNode list = data.get("paperCategories").get(q.getOrDefault("id", ""));
                category.put("categories", list != null ? list : mapper.createArrayNode());
                answer = category;
                break;
            }
            case "/DDNGetNewsList": {
                ArrayNode list = mapper.createArrayNode();
                for (JsonNode n : data.get("news")) {
                    if (is(n, "paper", q.get("id")) && is(n, "cat", q.get("catid"))) {
                        ObjectNode item = list.addObject();
                        for (String f : new String[]{"id", "title", "image", "time"}) item.put(f, n.get(f));
                    }
                }
                answer = list;
                break;
            }
            case "/DDNGetNewsDetail": {
                answer = null;
                for (JsonNode n : data.get("news")) {
                    if (is(n, "paper", q.get("id")) && is(n, "id", q.get("newsid"))) {
                        ObjectNode item = mapper.createObjectNode();
                        item.putAll((ObjectNode) n);
                        item.remove("paper");
                        item.remove("cat");
                        answer = item;
                    }
                }
                break;
            }
            case "/DDNGetImageCategory": answer = data.get("imageCategories"); break;
            case "/DDNGetImageList": {
                ArrayNode list = mapper.createArrayNode();
                for (JsonNode n : data.get("images")) {
                    if (is(n, "cat", q.get("id"))) {
                        ObjectNode item = list.addObject();
                        for (String f : new String[]{"id", "title", "image"}) item.put(f, n.get(f));
                    }
                }
                answer = list;
                break;
            }
            case "/DDNGetImageDetail": {
                answer = null;
                for (JsonNode n : data.get("images")) {
                    if (is(n, "cat", q.get("imageCatId")) && is(n, "id", q.get("imageItemId"))) {
                        answer = n.get("details");
                    }
                }
                break;
            }
            case "/DDNGetLiveTvChannel": answer = data.get("liveTv"); break;
            case "/DDNGetRadioChannel": answer = data.get("radio"); break;
            case "/DDNGetYouTubeUserVideos": answer = data.get("videos"); break;
            default:
                sendFile(ex, path);
                return;
        }
        if (answer == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
        } else {
            String json = mapper.writeValueAsString(answer).replace("{BASE}", getBaseUrl());
            send(ex, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves a file below dataDir (data.json excluded); anything else is 404. */
    private void sendFile(HttpExchange ex, String path) throws IOException {
        File root = dataDir.getCanonicalFile();
        File f = new File(root, path).getCanonicalFile();
        if (!f.isFile() || !f.getPath().startsWith(root.getPath() + File.separator)
                || f.getName().equals("data.json")) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String name = f.getName();
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".html") ? "text/html; charset=utf-8"
                : name.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
        send(ex, 200, type, Files.readAllBytes(f.toPath()));
    }

    private static boolean is(JsonNode n, String field, String value) {
        return value != null && n.has(field) && value.equals(n.get(field).asText());
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            q.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                    URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Args: data dir (default "data"), port (default 8080). Prints the base URL and keeps running. */
    public static void main(String[] args) {
        ApiServer s = new ApiServer(new File(args.length > 0 ? args[0] : "data"));
        s.start(args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println(s.getBaseUrl());
    }
}
