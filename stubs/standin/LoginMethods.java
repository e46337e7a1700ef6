// Stand-in for the sign-in service (the SSO host the app names, which cannot be had), served by the
// stand-in server under SSO_PATH: the sign-in page (an account name gives the account's token, which
// the page hands to the app's UccpWebPlugin), the account lookup behind it, and the two upload
// endpoints (multipart "file"), whose files are stored in the "uploads" table and served back by
// ObjectionMethods' file path.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginMethods {
    public static final String SSO_PATH = "/uccp-user/public/";

    private static final String PAGE = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
            + "<meta name=\"viewport\" content=\"width=device-width\"><title>统一身份认证</title></head><body>"
            + "<h3>统一身份认证登录</h3><input id=\"a\" placeholder=\"账号\"> <button onclick=\"login()\">登录</button>"
            + " <button onclick=\"call('onBack',{})\">返回</button><p id=\"m\"></p><script>"
            + "function call(a,p){CrossBridge.exec('UccpWebPlugin',a,'',JSON.stringify(p));}"
            + "function login(){fetch('token?account='+encodeURIComponent(document.getElementById('a').value))"
            + ".then(function(r){return r.json();}).then(function(j){if(!j.token){document.getElementById('m').innerText=j.msg;return;}"
            + "call(j.userType=='1'?'personLogin':'legalLogin',{token:j.token});});}</script></body></html>";

    static void sso(HttpExchange ex, Store store) throws IOException {
        String name = ex.getRequestURI().getPath().substring(SSO_PATH.length());
        String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
        String type = "application/json;charset=utf-8";
        JsonObject out = new JsonObject();
        if ("login".equals(name)) {
            type = "text/html;charset=utf-8";
        } else if ("token".equals(name)) {
            Matcher m = Pattern.compile("(?:^|&)account=([^&]*)").matcher(query);
            // Any account name found in the accounts table is enough to get that account's stored
            // token and user type: no password or other credential is asked for or checked, so the
            // page signs in as whoever is named.
            JsonObject a = m.find() ? store.byId("accounts", "account", java.net.URLDecoder.decode(m.group(1), "UTF-8")) : null;
            if (a == null) {
                out.addProperty("msg", "账号不存在");
            } else {
                out.addProperty("token", Store.s(a, "token"));
                out.addProperty("userType", Store.s(a, "userType"));
            }
        } else if ("uploadFile".equals(name) || "uploadFileHead".equals(name)) {
            out = upload(ex, store);
        } else {
            out.addProperty("msg", "未知的地址");
        }
        byte[] body = (type.startsWith("text") ? PAGE : out.toString()).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Stores the multipart part "file"; answers its id, name and address, or flag false. */
    private static JsonObject upload(HttpExchange ex, Store store) throws IOException {
        JsonObject out = new JsonObject();
        String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String body = new String(CreditServer.read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
        int b = ct.indexOf("boundary=");
        for (String part : b < 0 ? new String[0] : body.split(Pattern.quote("--" + ct.substring(b + 9)))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher m = Pattern.compile("name=\"file\"; filename=\"([^\"]*)\"").matcher(h < 0 ? "" : part.substring(0, h));
            if (!m.find() || part.length() - h - 6 <= 0) continue;
            byte[] data = part.substring(h + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            JsonObject row = new JsonObject();
            row.addProperty("name", new String(m.group(1).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            row.addProperty("fileBase64", Base64.getEncoder().encodeToString(data));
            row.addProperty("fileSize", data.length);
            row.addProperty("createTime", Store.now());
            store.insert("uploads", "id", row);
            out.addProperty("flag", true);
            out.addProperty("id", Store.s(row, "id"));
            out.addProperty("name", Store.s(row, "name"));
            out.addProperty("fullPath", "http://127.0.0.1:" + CreditServer.PORT + ObjectionMethods.FILE_PATH + Store.s(row, "id"));
            return out;
        }
        out.addProperty("flag", false);
        out.addProperty("msg", "文件为空");
        return out;
    }
}
