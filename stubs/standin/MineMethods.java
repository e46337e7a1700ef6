// Stand-in back-end server (stands in for the credit service's server): the 我的 area's methods (messages
// per user and their read flags, version info, logout) and 交流互动 (consultations/suggestions listed by
// type and keyword, attachment upload, submission), on data/mine.json; also serves the update package file.
package standin;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import static standin.Store.need;
import static standin.Store.now;

public class MineMethods {
    /** Path of the update package that the version row's apkUrl names. */
    public static final String APK_PATH = java.net.URI.create(CreditServer.BASE).getPath() + "/download/update.apk";

    static void register(CreditServer s) {
        // messages of one user, newest first
        s.on("4606c3e6e2db428186aaa87a20e65ea4", (p, st) -> {
            String user = need(p, "uCenterId");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject r : newestFirst(st.find("messages", r -> user.equals(Store.s(r, "uCenterId"))))) {
                JsonObject m = r.deepCopy();   // a link to a page on this server becomes its full address
                String link = Store.s(m, "linkUrl");
                if (!link.isEmpty() && !link.startsWith("http")) m.addProperty("linkUrl", CreditServer.BASE + "/" + link);
                rows.add(m);
            }
            return Store.page(rows, p);
        });
        // mark one message read
        s.on("115d933efd7b4cf9bcfb7f304ac7330d", (p, st) -> {
            if (st.update("messages", "msgId", need(p, "msgId"), read()) == 0)
                throw new Fail("MSG_UNEXIST", "消息不存在");
            return null;
        });
        // mark the messages of a business record (type + business id) read
        s.on("d7c57369bfe84f4ea88fc655363b83c7", (p, st) -> {
            String type = need(p, "type"), id = need(p, "msgId");
            for (JsonObject r : st.find("messages", r -> type.equals(Store.s(r, "msgType")) && id.equals(Store.s(r, "msgBusinessId"))))
                r.add("isView", new JsonPrimitive(1));
            return null;
        });
        // latest version
        s.on("7137324e3b14436883c058831ab51d70", (p, st) -> {
            List<JsonObject> v = st.table("version");
            if (v.isEmpty()) throw new Fail("VERSION_UNEXIST", "暂无版本信息");
            JsonObject out = v.get(v.size() - 1).deepCopy();
            // a package path on this server becomes its full address
            if (!Store.s(out, "apkUrl").startsWith("http")) out.addProperty("apkUrl", CreditServer.BASE + "/" + Store.s(out, "apkUrl"));
            return out;
        });
        // logout: the session of the token ends
        s.on("d56e5952948f4d2fbc87d94e5964ac58", (p, st) -> {
            JsonObject row = new JsonObject();
            row.addProperty("token", need(p, "token"));
            row.addProperty("logoutTime", now());
            st.insert("logouts", null, row);
            return null;
        });
        // 交流互动 list: type 01 咨询 / 02 建议, keyword in the title, newest first
        s.on("71ff3e13421347a4b894228e3a7bca20", (p, st) -> {
            String type = need(p, "type");
            List<JsonObject> rows = st.find("consultations",
                    r -> type.equals(Store.s(r, "type")) && Store.matches(r, Store.s(p, "keyWords"), "title"));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : newestFirst(rows)) out.add(Store.pick(r, "id", "title", "content", "createTime"));
            return Store.page(out, p);
        });
        // attachment upload
        s.on("3aefdba27a9041ad8c314f1cf3cb6604", (p, st) -> {
            String name = need(p, "fileName");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(need(p, "fileBase64"));
            } catch (IllegalArgumentException e) {
                throw new Fail("FILE_ERROR", "附件内容有误");
            }
            JsonObject row = new JsonObject();
            row.addProperty("name", name);
            row.addProperty("size", bytes.length);
            row.addProperty("fileBase64", Store.s(p, "fileBase64"));
            st.insert("attachments", "id", row);
            JsonObject out = new JsonObject();
            out.add("id", row.get("id"));
            out.addProperty("name", name);
            return out;
        });
        // submit a consultation or suggestion
        s.on("fd9f4adecd1e4c27bca8b2485ed2de2f", (p, st) -> {
            String type = need(p, "type");
            if (!type.equals("01") && !type.equals("02")) throw new Fail("PARAM_ERROR", "类型有误");
            need(p, "title");
            need(p, "content");
            String ids = Store.s(p, "attachmentIds");
            if (!ids.isEmpty()) for (String id : ids.split(","))
                if (st.byId("attachments", "id", id) == null) throw new Fail("FILE_UNEXIST", "附件不存在");
            JsonObject row = new JsonObject();
            for (String f : new String[]{"type", "title", "content", "name", "phone", "email", "address", "attachmentIds"})
                row.addProperty(f, Store.s(p, f));
            row.addProperty("createTime", now());
            st.insert("consultations", "id", row);
            return null;
        });
    }

    /** Answers GET APK_PATH with the update package (a "Range: bytes=a-b" request gets that part). */
    static void apk(HttpExchange ex) throws IOException {
        byte[] apk = new byte[64 * 1024];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) i;
        int from = 0, to = apk.length - 1;
        String range = ex.getRequestHeaders().getFirst("Range");
        if (range != null && range.matches("bytes=\\d+-\\d*")) {
            String[] ab = range.substring(6).split("-", -1);
            from = Integer.parseInt(ab[0]);
            if (!ab[1].isEmpty()) to = Math.min(to, Integer.parseInt(ab[1]));
            ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + apk.length);
        }
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.sendResponseHeaders(range == null ? 200 : 206, to - from + 1);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(apk, from, to - from + 1);
        }
    }

    /** By createTime, newest first; of equal times the later added first. */
    private static List<JsonObject> newestFirst(List<JsonObject> rows) {
        Collections.reverse(rows);
        rows.sort((a, b) -> Store.s(b, "createTime").compareTo(Store.s(a, "createTime")));
        return rows;
    }

    private static JsonObject read() {
        JsonObject o = new JsonObject();
        o.addProperty("isView", 1);
        return o;
    }
}
