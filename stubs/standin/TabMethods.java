// Stand-in back-end server (stands in for the credit service's server): the methods the four tabs call
// when they open (banner, home grid, incentive images, news, columns, articles, my columns, unread count,
// account by token), answered from data/tabs.json and data/accounts.json.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static standin.Store.s;

public class TabMethods {

    static void register(CreditServer s) {
        // banner: home images marked isLbtzs; incentive images: marked isYyqyzs
        s.on("c5f04087bbea473ea266aadf1fd2db80", (p, st) -> Store.array(st.find("homeImages", r -> s(r, "isLbtzs").equals(s(p, "isLbtzs")))));
        s.on("cb287984aa4c484caf02246f1171e541", (p, st) -> Store.array(st.find("homeImages", r -> s(r, "isYyqyzs").equals(s(p, "isYyqyzs")))));
        // home grid = the children of column 首页
        s.on("2a3c0f0ae59f4c79a69d048f24c6765b", (p, st) -> Store.array(children(st, "首页")));
        s.on("011f409fe3354f788d7417f5540199a2", (p, st) -> Store.array(children(st, s(p, "parentColumnName"))));
        // home news: the named child columns, each with its first pageSize articles
        s.on("6b00b6541bd14f4f9f5879019fe1c6a3", (p, st) -> {
            List<String> names = Arrays.asList(s(p, "columnNames").split(","));
            JsonArray groups = new JsonArray();
            for (JsonObject c : children(st, s(p, "parentColumnName"))) {
                if (!names.contains(s(c, "columnName"))) continue;
                JsonObject g = c.deepCopy();
                JsonObject first = new JsonObject();
                first.addProperty("pageSize", s(p, "pageSize"));
                g.add("infoContentDtoList", Store.page(articles(st, s(c, "columnId"), ""), first));
                groups.add(g);
            }
            return groups;
        });
        // articles of a column, newest first (top ones before), optional title keyword, paged
        s.on("27f376e93a5c42328d4a7f1e716d1710", (p, st) -> Store.page(articles(st, s(p, "columnId"), s(p, "title")), p));
        // 我的信用: tipNum = the user's unread messages about that record kind
        s.on("b5a4ff2158384217be410540472195f2", (p, st) -> {
            JsonArray out = new JsonArray();
            for (JsonObject c : children(st, s(p, "parentColumnName"))) {
                JsonObject m = c.deepCopy();
                String type = s(c, "msgType");
                m.remove("msgType");
                m.addProperty("tipNum", type.isEmpty() ? 0 : unread(st, s(p, "userId"), type));
                out.add(m);
            }
            return out;
        });
        s.on("18fabc265f8c447082572c690f4490d8", (p, st) -> {
            JsonObject c = new JsonObject();
            c.addProperty("msgCount", st.find("messages", r -> s(r, "uCenterId").equals(s(p, "uCenterId"))
                    && s(r, "isView").equals(s(p, "isView").isEmpty() ? "0" : s(p, "isView"))).size());
            JsonArray a = new JsonArray();
            a.add(c);
            return a;
        });
        // account by token (also read from the loginInfo JSON the H5 login passes)
        s.on("cd9cf6fedb00408b9532f23edf412e5a", (p, st) -> {
            String token = s(p, "token");
            if (token.isEmpty() && !s(p, "loginInfo").isEmpty()) {
                token = s(new JsonParser().parse(s(p, "loginInfo")).getAsJsonObject(), "token");
            }
            JsonObject a = token.isEmpty() ? null : st.byId("accounts", "token", token);
            if (a == null) throw new Fail("TOKEN_INVALID", "登录已失效，请重新登录");
            JsonObject out = a.deepCopy();
            out.remove("token");
            return out;
        });
    }

    static List<JsonObject> children(Store st, String parentName) {
        JsonObject parent = st.byId("columns", "columnName", parentName);
        if (parent == null) throw new Fail("COLUMN_UNEXIST", "栏目不存在：" + parentName);
        return st.find("columns", r -> s(r, "parentColumnId").equals(s(parent, "columnId")));
    }

    static List<JsonObject> articles(Store st, String columnId, String title) {
        List<JsonObject> rows = st.find("articles", r -> (columnId.isEmpty() || s(r, "columnId").equals(columnId))
                && Store.matches(r, title, "title"));
        rows.sort(Comparator.comparing((JsonObject r) -> s(r, "isTop")).reversed()
                .thenComparing(r -> s(r, "publishDate"), Comparator.reverseOrder()));
        return rows;
    }

    static int unread(Store st, String uCenterId, String msgType) {
        return st.find("messages", r -> s(r, "uCenterId").equals(uCenterId) && s(r, "msgType").equals(msgType)
                && s(r, "isView").equals("0")).size();
    }
}
