// Stand-in back-end server (stands in for the credit service's server): 异议申请 (applications with their
// items and attachments, records, detail, reject reason, withdrawal, handling results), 异议纠错
// (corrections per token, detail, withdrawal), uploads (served back as files) and 预约查询 (slots with
// capacities, bookings checked against the known persons and enterprises, records, detail, cancel,
// reschedule), on data/objection.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import static standin.Store.need;
import static standin.Store.now;
import static standin.Store.pick;
import static standin.Store.s;

public class ObjectionMethods {
    /** Uploaded files are served under this path: FILE_PATH + upload id. */
    public static final String FILE_PATH = "/mserver/file/";

    static void register(CreditServer s) {
        // ---- uploads: Base64 file → stored, answered with its id and name
        s.on("57dbe1779395485e9cbb364ec6946db6", (p, st) -> {
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(s(p, "fileBase64"));
            } catch (IllegalArgumentException e) {
                throw new Fail("FILE_ERROR", "文件内容有误");
            }
            String name = need(p, "fileName");
            if (bytes.length == 0) throw new Fail("FILE_EMPTY", "文件内容为空");
            JsonObject row = new JsonObject();
            row.addProperty("name", name);
            row.addProperty("fileBase64", Base64.getEncoder().encodeToString(bytes));
            row.addProperty("fileSize", bytes.length);
            row.addProperty("createTime", now());
            st.insert("uploads", "id", row);
            return pick(row, "id", "name");
        });

        // ---- 异议申请
        // the open (unsubmitted) application of this applicant and subject, made when there is none
        s.on("79fe957050b840d39a5e01b0dae9492f", (p, st) -> {
            String user = need(p, "applyUserId"), code = need(p, "creditBodyCode");
            need(p, "creditBodyName");
            for (JsonObject b : st.find("objections", r -> "0".equals(s(r, "status"))
                    && user.equals(s(r, "applyUserId")) && code.equals(s(r, "credit_body_code"))))
                return new JsonPrimitive(s(b, "id"));
            JsonObject b = new JsonObject();
            b.addProperty("applyUserId", user);
            b.addProperty("credit_body_name", s(p, "creditBodyName"));
            b.addProperty("credit_body_code", code);
            b.addProperty("creditBodyType", s(p, "creditBodyType"));
            b.addProperty("dissentSrc", s(p, "dissentSrc"));
            b.addProperty("phone", s(p, "phone"));
            b.addProperty("status", "0");
            b.addProperty("flag", 1);
            return new JsonPrimitive(s(st.insert("objections", "id", b), "id"));
        });
        // the items of an application
        s.on("d0f98a7d8c9e4cae8150bf213cdedb91", (p, st) -> {
            String base = need(p, "baseId");
            JsonArray out = new JsonArray();
            for (JsonObject i : st.find("objectionItems", r -> base.equals(s(r, "yysqBaseId"))))
                out.add(pick(i, "detailId", "srcDeptName", "objectionDesc"));
            return out;
        });
        // departments serving persons ("1") or enterprises ("2")
        s.on("d4d2f68d1a8e407c80c1d589080f981b", (p, st) -> {
            String body = need(p, "creditBody");
            JsonArray out = new JsonArray();
            for (JsonObject d : st.find("departments", r -> s(r, "creditBodies").contains(body)))
                out.add(pick(d, "deptCode", "deptName"));
            return out;
        });
        // save one item into an open application
        s.on("32168048b6584d7aab63d3371ae473a3", (p, st) -> {
            openApplication(st, need(p, "yysqBaseId"));
            JsonObject dept = st.byId("departments", "deptCode", need(p, "srcDeptCode"));
            if (dept == null) throw new Fail("DEPT_UNEXIST", "信源部门不存在");
            String desc = need(p, "objectionDesc");
            if (desc.length() > 500) throw new Fail("DESC_TOO_LONG", "异议描述不能超过500个汉字");
            uploads(st, s(p, "attachmentIdList"));
            JsonObject item = new JsonObject();
            item.addProperty("yysqBaseId", s(p, "yysqBaseId"));
            item.addProperty("srcDeptCode", s(dept, "deptCode"));
            item.addProperty("srcDeptName", s(dept, "deptName"));
            item.addProperty("objectionDesc", desc);
            item.addProperty("attachmentIdList", s(p, "attachmentIdList"));
            st.insert("objectionItems", "detailId", item);
            return null;
        });
        // delete one item of an open application
        s.on("e85e071265f942418c0f54bd12552b8a", (p, st) -> {
            JsonObject item = st.byId("objectionItems", "detailId", need(p, "detailId"));
            if (item == null) throw new Fail("DETAIL_UNEXIST", "异议内容不存在");
            openApplication(st, s(item, "yysqBaseId"));
            st.delete("objectionItems", "detailId", s(item, "detailId"));
            return null;
        });
        // submit an open application that has at least one item
        s.on("e3c5aeb830b7469f8e6c106d40548fc0", (p, st) -> {
            JsonObject b = openApplication(st, need(p, "baseId"));
            if (st.find("objectionItems", r -> s(b, "id").equals(s(r, "yysqBaseId"))).isEmpty())
                throw new Fail("DETAIL_NULL", "请新增异议内容");
            b.addProperty("status", "1");
            b.addProperty("apply_time", now());
            b.addProperty("dissent_topic", "关于" + s(b, "credit_body_name") + "的异议申请");
            return null;
        });
        // records of the token's user, newest first; operate_flag 0 while a notice about it is unread
        s.on("0fe469e1784c449fadb1822f44148689", (p, st) -> {
            String user = s(account(st, s(p, "token")), "uccpUserId");
            List<JsonObject> rows = newestFirst(st.find("objections",
                    r -> user.equals(s(r, "applyUserId")) && !"0".equals(s(r, "status"))), "apply_time");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : rows) {
                JsonObject r = pick(b, "id", "apply_time", "flag", "credit_body_code", "status", "dissent_topic", "credit_body_name");
                boolean unread = !st.find("messages", m -> "1".equals(s(m, "msgType"))
                        && s(b, "id").equals(s(m, "msgBusinessId")) && "0".equals(s(m, "isView"))).isEmpty();
                r.addProperty("operate_flag", unread ? 0 : 1);
                out.add(r);
            }
            return Store.page(out, p);
        });
        // detail of a submitted application with its items and their attachments
        s.on("fc43f92d64eb4d78ab648308b9d95fbf", (p, st) -> {
            JsonObject b = application(st, need(p, "baseId"));
            JsonObject out = new JsonObject();
            out.addProperty("applyDate", s(b, "apply_time"));
            out.addProperty("status", s(b, "status"));
            JsonArray items = new JsonArray();
            for (JsonObject i : st.find("objectionItems", r -> s(b, "id").equals(s(r, "yysqBaseId")))) {
                JsonObject item = pick(i, "srcDeptName", "objectionDesc");
                item.add("attachmentList", uploads(st, s(i, "attachmentIdList")));
                items.add(item);
            }
            out.add("yysqDetailList", items);
            return out;
        });
        // reject reason of a rejected application
        s.on("9670a604bbb24719aacd80a8ef0f6224", (p, st) -> {
            JsonObject b = application(st, need(p, "id"));
            if (!"7".equals(s(b, "status"))) throw new Fail("STATUS_ERROR", "该申请未被驳回");
            JsonArray out = new JsonArray();
            out.add(pick(b, "rl_result_desc"));
            return out;
        });
        // withdraw a submitted application of the token's user
        s.on("7b2b17d5aeee4c5a88422f2410e2126b", (p, st) -> {
            JsonObject b = application(st, need(p, "id"));
            if (!s(account(st, s(p, "token")), "uccpUserId").equals(s(b, "applyUserId")))
                throw new Fail("NO_RIGHT", "无权撤回该申请");
            if (!"1".equals(s(b, "status"))) throw new Fail("STATUS_ERROR", "当前状态不可撤回");
            b.addProperty("status", "4");
            return null;
        });
        // handling results of an application
        s.on("3af37f7d307848c3bad7aaa3b191567e", (p, st) -> {
            String id = application(st, need(p, "id")).get("id").getAsString();
            return Store.array(st.find("objectionResults", r -> id.equals(s(r, "dissent_order_id"))));
        });

        // ---- 异议纠错
        s.on("22800a70d82242c89a780452b9e74e63", (p, st) -> {
            String owner = "";
            if ("1".equals(s(p, "flag"))) owner = s(account(st, s(p, "token")), "uccpUserId");
            for (String f : new String[]{"creditBodyName", "creditBodyCode", "dataSrc", "dataTypeCode",
                    "applyUserName", "applyUserPhone", "applyUserSfz", "contentDesc"}) need(p, f);
            if (s(p, "authenticationAttachments").isEmpty()) throw new Fail("ATTACHMENT_NULL", "认证附件必填");
            uploads(st, s(p, "authenticationAttachments"));
            uploads(st, s(p, "evidenceAttachments"));
            JsonObject c = p.deepCopy();
            c.remove("token");
            c.addProperty("applyUserId", owner);
            c.addProperty("applyTime", now());
            c.addProperty("orderStatus", "1");
            c.addProperty("correctTopic", "关于" + s(p, "creditBodyName") + "的信用信息纠错");
            st.insert("corrections", "correctOrderId", c);
            return null;
        });
        s.on("f9b604e1f9c848fa87131b5b2e6f9cc1", (p, st) -> {
            String user = s(account(st, s(p, "token")), "uccpUserId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : newestFirst(st.find("corrections", r -> user.equals(s(r, "applyUserId"))), "applyTime"))
                out.add(pick(c, "correctOrderId", "correctTopic", "applyTime", "orderStatus", "creditBodyName", "creditBodyCode"));
            return Store.page(out, p);
        });
        s.on("b341b283b1ba46fc8e788472c78b99db", (p, st) -> {
            JsonObject c = correction(st, p);
            JsonObject out = c.deepCopy();
            out.addProperty("orderSwitchStatus", s(c, "orderStatus"));
            out.add("authenticationAttachmentObjects", uploads(st, s(c, "authenticationAttachments")));
            out.add("evidenceAttachmentObjects", uploads(st, s(c, "evidenceAttachments")));
            if (!out.has("orgCheckList")) out.add("orgCheckList", new JsonArray());
            return out;
        });
        s.on("57140b2607804efebbe898d1428983ba", (p, st) -> {
            JsonObject c = correction(st, p);
            if (!"1".equals(s(c, "orderStatus"))) throw new Fail("STATUS_ERROR", "当前状态不可撤回");
            c.addProperty("orderStatus", "4");
            return null;
        });

        // ---- 预约查询
        s.on("e23f51bb21344133b0d5570fd04019d8", (p, st) -> {
            JsonArray out = new JsonArray();
            for (String period : new String[]{"0", "1"}) {
                JsonObject group = new JsonObject();
                group.addProperty("period", periodText(period));
                JsonArray list = new JsonArray();
                for (JsonObject slot : st.find("slots", r -> period.equals(s(r, "reservePeriod")))) {
                    int num = free(st, slot);
                    JsonObject o = new JsonObject();
                    o.addProperty("reserveTime", s(slot, "reserveTime"));
                    o.add("reservePeriod", text(period, periodText(period)));
                    o.addProperty("num", num);
                    o.addProperty("flag", num > 0);
                    list.add(o);
                }
                group.add("list", list);
                out.add(group);
            }
            return out;
        });
        MethodHandler book = (p, st) -> {
            for (String f : new String[]{"sName", "sIdCard", "sType", "userId", "creditName", "creditCode",
                    "reservePeriod", "reservaTime", "creditType"}) need(p, f);
            JsonObject slot = takeSlot(st, s(p, "reservaTime"), s(p, "reservePeriod"));
            String name = s(p, "creditName"), code = s(p, "creditCode");
            JsonObject known = "10".equals(s(p, "creditType"))
                    ? st.byId("residents", "idCard", code) : st.byId("enterprises", "uniscid", code);
            if (known == null) throw new Fail("SEARCH_UNEXIST_INFO", "查询的主体在信息库里不存在");
            if (!name.equals(s(known, "10".equals(s(p, "creditType")) ? "name" : "baseDwmc")))
                throw new Fail("NAME_UNMATCH_ID", "名称与证件号码不匹配");
            JsonObject b = p.deepCopy();
            b.addProperty("reserveTime", s(slot, "reserveTime"));
            b.remove("reservaTime");
            b.addProperty("status", "0");
            b.addProperty("createTime", now());
            st.insert("bookings", "id", b);
            return null;
        };
        s.on("68eec7d5301c4b2485587683fb9b7df0", book);
        s.on("6bd1f3df6b424e89b265fb9a5a51f3e9", book);
        s.on("2b7fc4f331dc4a468554940df66ce377", (p, st) -> {
            String user = need(p, "userId");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject b : newestFirst(st.find("bookings", r -> user.equals(s(r, "userId"))), "createTime")) {
                JsonObject r = pick(b, "id", "creditName", "reservePeriod", "status");
                r.addProperty("reserveTime", dashed(s(b, "reserveTime")));
                out.add(r);
            }
            return Store.page(out, p);
        });
        s.on("46dd95e232224d138607b725edcbbd5b", (p, st) -> {
            JsonObject b = booking(st, need(p, "id"));
            JsonObject out = pick(b, "id", "creditName", "creditCode", "agentName", "agentIdcard", "agentMobile");
            out.addProperty("reserveTime", dashed(s(b, "reserveTime")));
            out.add("sType", text(s(b, "sType"), "10".equals(s(b, "sType")) ? "个人" : "企业"));
            out.add("creditType", text(s(b, "creditType"), "10".equals(s(b, "creditType")) ? "个人" : "企业"));
            out.add("reservePeriod", text(s(b, "reservePeriod"), periodText(s(b, "reservePeriod"))));
            String status = s(b, "status");
            out.add("status", text(status, "10".equals(status) ? "已完成" : "11".equals(status) ? "已逾期" : "已提交"));
            return out;
        });
        s.on("4817d050b94a44d88e4477cd76ef3c99", (p, st) -> {
            JsonObject b = booking(st, need(p, "reservationId"));
            if (!"0".equals(s(b, "status"))) throw new Fail("STATUS_ERROR", "当前状态不可取消");
            st.delete("bookings", "id", s(b, "id"));
            return null;
        });
        s.on("f733b127cc9342b88d932e79778120bd", (p, st) -> {
            JsonObject b = booking(st, need(p, "reservationId"));
            if (!"0".equals(s(b, "status"))) throw new Fail("STATUS_ERROR", "当前状态不可改期");
            String day = need(p, "reservaTime"), period = need(p, "reservePeriod");
            if (day.equals(s(b, "reserveTime")) && period.equals(s(b, "reservePeriod")))
                throw new Fail("SAME_TIME", "请改期");
            takeSlot(st, day, period);
            b.addProperty("reserveTime", day);
            b.addProperty("reservePeriod", period);
            return null;
        });
    }

    /** Answers GET FILE_PATH + id with the uploaded file. */
    static void file(HttpExchange ex, Store store) throws IOException {
        String id = ex.getRequestURI().getPath().substring(FILE_PATH.length());
        JsonObject u = store.byId("uploads", "id", id);
        byte[] out = u == null ? new byte[0] : Base64.getDecoder().decode(s(u, "fileBase64"));
        ex.sendResponseHeaders(u == null ? 404 : 200, u == null ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    /** The uploads named by comma-separated ids, as attachment objects; an unknown id fails. */
    private static JsonArray uploads(Store st, String ids) {
        JsonArray out = new JsonArray();
        for (String id : ids.split(",")) {
            if (id.trim().isEmpty()) continue;
            JsonObject u = st.byId("uploads", "id", id.trim());
            if (u == null) throw new Fail("ATTACHMENT_UNEXIST", "附件不存在");
            JsonObject a = pick(u, "id", "name", "fileSize", "createTime");
            a.addProperty("path", FILE_PATH + s(u, "id"));
            a.addProperty("fullPath", "http://127.0.0.1:" + CreditServer.PORT + FILE_PATH + s(u, "id"));
            String name = s(u, "name");
            a.addProperty("format", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "");
            out.add(a);
        }
        return out;
    }

    private static JsonObject application(Store st, String id) {
        JsonObject b = st.byId("objections", "id", id);
        if (b == null) throw new Fail("DISSENT_UNEXIST", "异议申请不存在");
        return b;
    }

    private static JsonObject openApplication(Store st, String id) {
        JsonObject b = application(st, id);
        if (!"0".equals(s(b, "status"))) throw new Fail("STATUS_ERROR", "该异议申请已提交");
        return b;
    }

    /** The correction of the params' correctOrderId, if it belongs to the token's user. */
    private static JsonObject correction(Store st, JsonObject p) {
        String user = s(account(st, s(p, "token")), "uccpUserId");
        JsonObject c = st.byId("corrections", "correctOrderId", need(p, "correctOrderId"));
        if (c == null || !user.equals(s(c, "applyUserId"))) throw new Fail("CORRECT_UNEXIST", "纠错申请不存在");
        return c;
    }

    private static JsonObject booking(Store st, String id) {
        JsonObject b = st.byId("bookings", "id", id);
        if (b == null) throw new Fail("RESERVE_UNEXIST", "预约不存在");
        return b;
    }

    /** The slot of the day and period if it has a free place. */
    private static JsonObject takeSlot(Store st, String day, String period) {
        List<JsonObject> slots = st.find("slots", r -> day.equals(s(r, "reserveTime")) && period.equals(s(r, "reservePeriod")));
        if (slots.isEmpty()) throw new Fail("SLOT_UNEXIST", "该时间段不可预约");
        if (free(st, slots.get(0)) <= 0) throw new Fail("SLOT_FULL", "该时间段已约满");
        return slots.get(0);
    }

    /** Capacity less the submitted bookings of the slot. */
    private static int free(Store st, JsonObject slot) {
        return slot.get("capacity").getAsInt() - st.find("bookings", r -> "0".equals(s(r, "status"))
                && s(slot, "reserveTime").equals(s(r, "reserveTime")) && s(slot, "reservePeriod").equals(s(r, "reservePeriod"))).size();
    }

    private static JsonObject account(Store st, String token) {
        JsonObject a = token.isEmpty() ? null : st.byId("accounts", "token", token);
        if (a == null) throw new Fail("TOKEN_INVALID", "登录信息已失效，请重新登录");
        return a;
    }

    private static JsonObject text(String value, String text) {
        JsonObject o = new JsonObject();
        o.addProperty("value", value);
        o.addProperty("text", text);
        return o;
    }

    private static String periodText(String period) {
        return "0".equals(period) ? "上午" : "下午";
    }

    /** yyyyMMdd as yyyy-MM-dd. */
    private static String dashed(String day) {
        return day.length() == 8 ? day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) : day;
    }

    private static List<JsonObject> newestFirst(List<JsonObject> rows, String field) {
        rows.sort((a, b) -> s(b, field).compareTo(s(a, field)));
        return rows;
    }
}
