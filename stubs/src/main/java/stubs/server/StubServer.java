/*
 * Stand-in for the app's backend and the payment servers: a dispatcher over okhttp's
 * MockWebServer on 127.0.0.1. It answers each path with the reply that a data file (or a test)
 * gives for it, answers unknown paths with 404, and records every request with its form fields.
 *
 * Data file: a JSON object, path -> reply. A reply is either a JSON value (sent as the body with
 * status 200) or {"status": code, "body": value}. Paths are matched without the query string;
 * a trailing "*" matches any path with that prefix.
 *
 * A host that the code names may be pointed here as an HTTP proxy (the JVM's http.proxyHost and
 * http.proxyPort settings); such a request names the whole URL, and its path is matched.
 */
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public class StubServer {

    /** One request as the stand-in saw it. */
    public static class Call {
        public final String method;
        public final String path;
        public final Map<String, String> form;
        public final String body;

        Call(String method, String path, Map<String, String> form, String body) {
            this.method = method;
            this.path = path;
            this.form = form;
            this.body = body;
        }
    }

    /** MockWebServer logs each request; the stand-in records them itself. */
    private static final Logger SERVER_LOG = Logger.getLogger(MockWebServer.class.getName());

    private final MockWebServer server = new MockWebServer();
    private final Map<String, Object> replies = new LinkedHashMap<>();
    private final List<Call> calls = new ArrayList<>();

    public StubServer() {
        SERVER_LOG.setLevel(Level.WARNING);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
    }

    /** Starts on 127.0.0.1 at the given port (0: any free port). */
    public StubServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    public void shutdown() throws IOException {
        server.shutdown();
    }

    /** Base URL, ending with a slash. */
    public String url() {
        return server.url("/").toString();
    }

    /** Adds the replies of a data file's text (a JSON object, path -> reply). */
    public StubServer load(String json) {
        JSONObject data = JSON.parseObject(json);
        synchronized (replies) {
            replies.putAll(data);
        }
        return this;
    }

    /** Sets the reply of one path: a JSON text, or a value sent as JSON. */
    public StubServer reply(String path, Object reply) {
        if (reply instanceof String) {
            reply = JSON.parse((String) reply);
        }
        synchronized (replies) {
            replies.put(path, reply);
        }
        return this;
    }

    public List<Call> calls() {
        synchronized (calls) {
            return new ArrayList<>(calls);
        }
    }

    /** The last request to a path, or null. */
    public Call last(String path) {
        synchronized (calls) {
            for (int i = calls.size() - 1; i >= 0; i--) {
                if (calls.get(i).path.equals(path)) {
                    return calls.get(i);
                }
            }
        }
        return null;
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getPath();
        String line = request.getRequestLine();
        String target = line.substring(line.indexOf(' ') + 1, line.lastIndexOf(' '));
        if (target.startsWith("http://")) {
            int slash = target.indexOf('/', "http://".length());
            path = slash < 0 ? "/" : target.substring(slash);
        }
        int q = path.indexOf('?');
        String query = q >= 0 ? path.substring(q + 1) : "";
        path = q >= 0 ? path.substring(0, q) : path;
        String body = request.getBody().readString(StandardCharsets.UTF_8);
        String type = request.getHeader("Content-Type");
        Map<String, String> form = parseForm(query);
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            form.putAll(parseForm(body));
        }
        synchronized (calls) {
            calls.add(new Call(request.getMethod(), path, form, body));
        }
        Object reply = find(path);
        if (reply == null) {
            return new MockResponse().setResponseCode(404).setBody("no reply for " + path);
        }
        int status = 200;
        if (reply instanceof JSONObject && ((JSONObject) reply).containsKey("status")
                && ((JSONObject) reply).size() <= 2) {
            status = ((JSONObject) reply).getIntValue("status");
            reply = ((JSONObject) reply).get("body");
        }
        String text = reply == null ? "" : reply instanceof String ? (String) reply : JSON.toJSONString(reply);
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(text);
    }

    private Object find(String path) {
        synchronized (replies) {
            if (replies.containsKey(path)) {
                return replies.get(path);
            }
            for (Map.Entry<String, Object> e : replies.entrySet()) {
                String key = e.getKey();
                if (key.endsWith("*") && path.startsWith(key.substring(0, key.length() - 1))) {
                    return e.getValue();
                }
            }
        }
        return null;
    }

    private static Map<String, String> parseForm(String text) {
        Map<String, String> form = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return form;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                form.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                form.put(pair, "");
            }
        }
        return form;
    }
}
