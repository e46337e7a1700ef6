// Stand-in back-end server (stands in for the credit service's server at <base>/rest/ms, which cannot be had):
// a small HTTP server on 127.0.0.1 at the port of the hfcredit.server setting (18801). It takes the POSTed form
// k/d, decrypts d (k = Base64 AES-128 key, d = Base64 AES/ECB/PKCS5 of the RequestData JSON {"method","params"};
// k empty = d is plain JSON), runs the handler registered for the method id on the Store and answers a
// ResponseData JSON.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class CreditServer {
    /** The app's server setting; the server listens on its port (18801 unless the setting says otherwise). */
    public static final String BASE = System.getProperty("hfcredit.server", "http://127.0.0.1:18801/mserver");
    public static final int PORT = java.net.URI.create(BASE).getPort();
    private static CreditServer running;
    private static Runnable stopper;

    public final Store store;
    private final Map<String, MethodHandler> methods = new HashMap<>();
    private final java.util.Set<String> raw = new java.util.HashSet<>();
    private HttpServer http;

    CreditServer() {
        store = new Store();
        TabMethods.register(this);
        QueryMethods.register(this);
        MineMethods.register(this);
        ObjectionMethods.register(this);
        PluginMethods.register(this);
    }

    /** Starts the server once per JVM and returns it. */
    public static synchronized CreditServer ensureStarted() {
        // a test class in another Robolectric sandbox (own class loader, own copy of this class) may have
        // started one since: stop that and start afresh
        Object active = System.getProperties().get("standin.stop");
        if (running == null || active != stopper) {
            if (active instanceof Runnable) ((Runnable) active).run();
            CreditServer s = new CreditServer();
            try {
                s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            } catch (IOException e) {
                throw new IllegalStateException("stand-in server cannot listen on " + PORT, e);
            }
            s.http.createContext("/", s::serve);
            s.http.createContext(MineMethods.APK_PATH, MineMethods::apk);
            s.http.createContext(ObjectionMethods.FILE_PATH, ex -> ObjectionMethods.file(ex, s.store));
            s.http.createContext(LoginMethods.SSO_PATH, ex -> LoginMethods.sso(ex, s.store));
            PluginMethods.paths(s.http, s);
            s.http.start();
            stopper = () -> s.http.stop(0);
            System.getProperties().put("standin.stop", stopper);
            // for a test run's listener (another class loader): start each test from the data files
            System.getProperties().put("standin.reset", (Runnable) s.store::reload);
            running = s;
        }
        return running;
    }

    public static void main(String[] args) {
        ensureStarted();
        System.out.println("stand-in server on " + BASE);
    }

    public void on(String guid, MethodHandler handler) {
        methods.put(guid, handler);
    }

    /** A method whose answer's result is the handler's JSON itself (no {flag, rows, msg, msgDesc}). */
    public void onRaw(String guid, MethodHandler handler) {
        on(guid, handler);
        raw.add(guid);
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = "", answer = null;
        Exception error = null;
        try {
            Map<String, String> form = form(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
            String k = form.getOrDefault("k", ""), d = form.getOrDefault("d", "");
            String json = k.isEmpty() ? d : decrypt(k, d);
            JsonObject rd = new JsonParser().parse(json).getAsJsonObject();
            method = Store.s(rd, "method");
            JsonObject params = rd.has("params") && rd.get("params").isJsonObject()
                    ? rd.getAsJsonObject("params") : new JsonObject();
            JsonObject result = new JsonObject();
            MethodHandler h = methods.get(method);
            synchronized (store) {
                try {
                    if (h == null) throw new Fail("UNKNOWN_METHOD", "未知的服务方法：" + method);
                    JsonElement rows = h.handle(params, store);
                    result.addProperty("flag", true);
                    result.add("rows", rows == null ? JsonNull.INSTANCE : rows);
                    result.addProperty("msg", "");
                    result.addProperty("msgDesc", "");
                } catch (Fail f) {
                    result.addProperty("flag", false);
                    result.add("rows", JsonNull.INSTANCE);
                    result.addProperty("msg", f.msg);
                    result.addProperty("msgDesc", f.msgDesc);
                }
                answer = raw.contains(method) && result.get("flag").getAsBoolean()
                        ? result.get("rows").toString() : result.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = e;
        }
        reply(ex, method, answer, error);
    }

    /** Sends a ResponseData JSON: status 1 with the result text, or status 0 with the error. */
    static void reply(HttpExchange ex, String method, String result, Exception error) throws IOException {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", error == null ? "1" : "0");
        answer.addProperty("errCode", error == null ? "" : "SERVER_ERROR");
        answer.addProperty("errMsg", error == null ? "" : String.valueOf(error));
        answer.addProperty("result", error == null ? result : "");
        answer.addProperty("method", method);
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    static String decrypt(String k, String d) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getMimeDecoder().decode(k), "AES"));
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(d)), StandardCharsets.UTF_8);
    }

    static Map<String, String> form(String body) throws IOException {
        Map<String, String> m = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) m.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return m;
    }

    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) b.write(buf, 0, n);
        return b.toByteArray();
    }
}
