// Stand-in back-end server (stands in for the credit service's server): what the H5 container's plugins reach.
// - SYS0001 on /rest/ms/sys (cross.update.Renovator): the resource packages changed after the asked updatetime, answered
//   as a bare UpgradeVO {updateTime, resVos:[{updateAddr}]} (no {flag, rows}); table "resources" of data/plugins.json.
// - GET RES_PATH<resId>.zip: the package zipped from that resource row's files (path -> text).
// - POST /rest/upload (UploadPlugin, ServerAPI.httpUpload): multipart k/d form plus file parts; every file is stored in
//   table "uploads" (served back under ObjectionMethods.FILE_PATH + id) with the method, field and form data, and the
//   answer's rows list the stored files.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static standin.Store.s;

public class PluginMethods {
    static final String BASE_PATH = URI.create(CreditServer.BASE).getPath();
    public static final String RES_PATH = BASE_PATH + "/res/";
    public static final String UPLOAD_PATH = BASE_PATH + "/rest/upload";

    static void register(CreditServer s) {
        s.onRaw("SYS0001", (p, st) -> {
            long since = s(p, "updatetime").isEmpty() ? -1 : Long.parseLong(s(p, "updatetime"));
            long newest = since;
            JsonArray resVos = new JsonArray();
            for (JsonObject r : st.table("resources")) {
                long time = r.get("updateTime").getAsLong();
                if (time > since) {
                    JsonObject vo = new JsonObject();
                    vo.addProperty("updateAddr", "http://127.0.0.1:" + CreditServer.PORT + RES_PATH + s(r, "resId") + ".zip");
                    resVos.add(vo);
                    newest = Math.max(newest, time);
                }
            }
            JsonObject upgrade = new JsonObject();
            upgrade.addProperty("updateTime", newest);
            upgrade.add("resVos", resVos);
            return upgrade;
        });
    }

    static void paths(HttpServer http, CreditServer s) {
        http.createContext(RES_PATH, ex -> resource(ex, s.store));
        http.createContext(UPLOAD_PATH, ex -> upload(ex, s.store));
    }

    static void resource(HttpExchange ex, Store st) throws IOException {
        String name = ex.getRequestURI().getPath().substring(RES_PATH.length());
        JsonObject r = st.byId("resources", "resId", name.replaceFirst("\\.zip$", ""));
        if (r == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            JsonObject files = r.getAsJsonObject("files");
            for (String path : files.keySet()) {
                out.putNextEntry(new ZipEntry(path));
                out.write(files.get(path).getAsString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, zip.size());
        try (OutputStream os = ex.getResponseBody()) {
            zip.writeTo(os);
        }
    }

    static void upload(HttpExchange ex, Store st) throws IOException {
        String method = "", answer = null;
        Exception error = null;
        try {
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
            String body = new String(CreditServer.read(ex.getRequestBody()), StandardCharsets.ISO_8859_1);
            Map<String, String> form = new HashMap<>();
            JsonArray files = new JsonArray();
            for (String part : body.split(boundary)) {
                int head = part.indexOf("\r\n\r\n");
                if (head < 0) continue;
                String headers = new String(part.substring(0, head).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
                byte[] content = part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
                String field = between(headers, "; name=\"");
                String fileName = between(headers, "filename=\"");
                if (fileName == null) {
                    form.put(field, new String(content, StandardCharsets.UTF_8));
                } else {
                    JsonObject file = new JsonObject();
                    file.addProperty("name", fileName);
                    file.addProperty("field", field);
                    file.addProperty("fileSize", content.length);
                    file.addProperty("fileBase64", Base64.getEncoder().encodeToString(content));
                    files.add(file);
                }
            }
            String k = form.getOrDefault("k", ""), d = form.getOrDefault("d", "");
            JsonObject rd = new JsonParser().parse(k.isEmpty() ? d : CreditServer.decrypt(k, d)).getAsJsonObject();
            method = s(rd, "method");
            JsonObject result = new JsonObject();
            JsonArray rows = new JsonArray();
            synchronized (st) {
                for (int i = 0; i < files.size(); i++) {
                    JsonObject row = files.get(i).getAsJsonObject();
                    row.addProperty("method", method);
                    row.add("form", rd.get("params"));
                    st.insert("uploads", "id", row);
                    JsonObject out = Store.pick(row, "id", "name", "field", "fileSize");
                    out.addProperty("path", ObjectionMethods.FILE_PATH + s(row, "id"));
                    rows.add(out);
                }
            }
            result.addProperty("flag", files.size() > 0);
            result.add("rows", rows);
            result.addProperty("msg", files.size() > 0 ? "" : "NO_FILE");
            result.addProperty("msgDesc", files.size() > 0 ? "" : "没有上传文件");
            answer = result.toString();
        } catch (Exception e) {
            error = e;
        }
        CreditServer.reply(ex, method, answer, error);
    }

    private static String between(String headers, String start) {
        int i = headers.indexOf(start);
        return i < 0 ? null : headers.substring(i + start.length(), headers.indexOf('"', i + start.length()));
    }
}
