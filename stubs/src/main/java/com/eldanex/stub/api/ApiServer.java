// Stand-in for the app's HTTP API for local runs and tests: an in-memory server on 127.0.0.1
// (JDK HttpServer) answering the app's paths in its envelope {"state":0,"message":"…","content":{…}}.
package com.eldanex.stub.api;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ApiServer {

    /** Session lost or missing: the app answers it with exitLogin. */
    public static final int LOGIN_EXPIRED = 200300;
    /** A refused request; the message is shown to the user. */
    public static final int REFUSED = 200400;

    /** One endpoint: computes the reply content from the request, or throws Refused. */
    public interface Endpoint {
        Map<String, Object> handle(Request request) throws Refused;
    }

    /** An error reply: state = code, message shown by the app. */
    public static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A reply sent as it is, not in the envelope (an image, a web page). */
    static class Raw extends LinkedHashMap<String, Object> {
        private static final long serialVersionUID = 1L;
        final String type;
        final byte[] bytes;

        Raw(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    /** A request's parameters (query and urlencoded form), cookies, headers and body. */
    public static class Request {
        public final String path;
        final byte[] body;
        final Map<String, String> params = new HashMap<String, String>();
        final Map<String, String> cookies = new HashMap<String, String>();
        final HttpExchange exchange;
        final ApiStore store;

        Request(HttpExchange exchange, ApiStore store, byte[] body) {
            this.exchange = exchange;
            this.store = store;
            this.body = body;
            this.path = exchange.getRequestURI().getRawPath().replaceAll("/+", "/");
            decode(exchange.getRequestURI().getRawQuery(), "&", params);
            if (!header("Content-Type").startsWith("multipart/")) {
                decode(new String(body, StandardCharsets.UTF_8), "&", params);
            }
            String cookie = exchange.getRequestHeaders().getFirst("Cookie");
            decode(cookie == null ? null : cookie.replace(" ", ""), ";", cookies);
        }

        public String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            return value == null ? "" : value;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public long longParam(String name, long fallback) {
            try {
                return Long.parseLong(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        public int intParam(String name, int fallback) {
            return (int) longParam(name, fallback);
        }

        /** The logged-in caller named by a token in the params, cookies or headers; null if none. */
        public ApiStore.Account caller() {
            for (String name : new String[] {"webToken", "authtoken", "meck", "guagua_authtoken"}) {
                for (String value : new String[] {params.get(name), cookies.get(name), exchange.getRequestHeaders().getFirst(name)}) {
                    if (store.byToken(value) != null) {
                        return store.byToken(value);
                    }
                }
            }
            return null;
        }

        public ApiStore.Account requireCaller() throws Refused {
            ApiStore.Account account = caller();
            if (account == null) {
                throw new Refused(LOGIN_EXPIRED, "登录已过期，请重新登录");
            }
            return account;
        }

        /** Who is looking: the caller, else the account named by the given id parameter (read-only use). */
        public ApiStore.Account viewer(String idParam) {
            ApiStore.Account account = caller();
            return account != null ? account : store.account(longParam(idParam, -1));
        }
    }

    private final ApiStore store = new ApiStore();
    private final Map<String, Endpoint> routes = new HashMap<String, Endpoint>();
    private HttpServer server;
    /** The paths asked for, in order. */
    public final List<String> served = Collections.synchronizedList(new ArrayList<String>());
    private boolean held;

    public ApiServer() {
        AccountApi.register(this);
        SocialApi.register(this);
        ListApi.register(this);
        PersonalApi.register(this);
        BillingApi.register(this);
        ModulesApi.register(this);
        GiftApi.register(this);
    }

    /** Starts a new server with an empty store on 127.0.0.1:port (0 = any free port). */
    public static ApiServer start(int port) throws IOException {
        ApiServer api = new ApiServer();
        api.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        api.server.createContext("/", api::serve);
        api.server.start();
        return api;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public ApiStore store() {
        return store;
    }

    /** While held, requests wait for their answers, as on a slow network (tests open a screen meanwhile). */
    public synchronized void hold(boolean hold) {
        held = hold;
        notifyAll();
    }

    private synchronized void awaitRelease() {
        while (held) {
            try {
                wait();
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** Where getserver.do sends the app: the local room (CQS) server stand-in. */
    public void setRoomServer(String host, int port) {
        store.roomServerHost = host;
        store.roomServerPort = port;
    }

    void route(String path, Endpoint endpoint) {
        routes.put(path, endpoint);
    }

    private void serve(HttpExchange exchange) throws IOException {
        Map<String, Object> reply = new LinkedHashMap<String, Object>();
        int status = 200;
        awaitRelease();
        try {
            Request request = new Request(exchange, store, read(exchange.getRequestBody()));
            served.add(request.path);
            byte[] file = store.files.get(request.path);
            if (file != null) {
                exchange.sendResponseHeaders(200, file.length);
                exchange.getResponseBody().write(file);
                exchange.close();
                return;
            }
            // a route ending in "/" answers the paths below it, but for the root, which answers itself alone
            String parent = request.path.substring(0, request.path.lastIndexOf('/') + 1);
            Endpoint endpoint = routes.containsKey(request.path) ? routes.get(request.path)
                    : parent.equals("/") ? null : routes.get(parent);
            if (endpoint == null) {
                status = 404;
                throw new Refused(404, "接口不存在");
            }
            Map<String, Object> content;
            synchronized (store) {
                content = endpoint.handle(request);
            }
            if (content instanceof Raw) {
                send(exchange, 200, ((Raw) content).type, ((Raw) content).bytes);
                return;
            }
            reply.put("state", 0);
            reply.put("message", "成功");
            reply.put("content", content);
        } catch (Refused refused) {
            reply.put("state", refused.code);
            reply.put("message", refused.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply.put("state", 500);
            reply.put("message", "服务器错误：" + e);
        }
        send(exchange, status, "application/json;charset=UTF-8", json(reply, new StringBuilder()).toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) >= 0; ) {
            buffer.write(chunk, 0, n);
        }
        return buffer.toByteArray();
    }

    private static void decode(String text, String separator, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split(separator)) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    into.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    into.put(pair.substring(0, eq), pair.substring(eq + 1));
                }
            }
        }
    }

    /** A JSON object from key/value pairs, in order. */
    static Map<String, Object> object(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** One page of items (1-based page) plus the "page" object the app's beans read. */
    static Map<String, Object> page(List<?> items, int page, int size) {
        int total = Math.max(1, (items.size() + size - 1) / size);
        int from = Math.min(items.size(), Math.max(0, (page - 1) * size));
        List<Object> slice = new ArrayList<Object>(items.subList(from, Math.min(items.size(), from + size)));
        return object("list", slice, "page", object("curpage", page, "totalpage", total));
    }

    /** The same for lists whose pages the app counts from 0. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> page0(List<?> items, int page, int size) {
        Map<String, Object> reply = page(items, page + 1, size);
        ((Map<String, Object>) reply.get("page")).put("curpage", page);
        return reply;
    }

    static StringBuilder json(Object value, StringBuilder out) {
        String comma = "";
        if (value instanceof Map) {
            out.append('{');
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                json(entry.getValue(), json(String.valueOf(entry.getKey()), out.append(comma)).append(':'));
                comma = ",";
            }
            out.append('}');
        } else if (value instanceof Collection) {
            out.append('[');
            for (Object item : (Collection<?>) value) {
                json(item, out.append(comma));
                comma = ",";
            }
            out.append(']');
        } else if (value == null || value instanceof Number || value instanceof Boolean) {
            out.append(value);
        } else {
            out.append('"');
            for (char c : value.toString().toCharArray()) {
                out.append(c == '"' || c == '\\' ? "\\" + c : c < 0x20 ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            }
            out.append('"');
        }
        return out;
    }

    /** Runs the server alone: args[0] = port (default 8080), args[1]/[2] = room server host/port. */
    public static void main(String[] args) throws IOException {
        ApiServer api = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        if (args.length > 2) {
            api.setRoomServer(args[1], Integer.parseInt(args[2]));
        }
        api.store().seed();
        System.out.println("API stand-in listening on http://127.0.0.1:" + api.getPort());
    }
}
