// Stand-in back-end server (stands in for the credit service's server): the 信用公示 query methods
// (enterprises, red/black lists, licences/penalties, commitments, key groups), keyword search with paging
// over data/query.json.
package standin;

import com.google.gson.JsonObject;

public class QueryMethods {
    static void register(CreditServer s) {
        s.on("9d44ce39632c4a8daedc4039ed2ee13c", (p, st) -> {
            String q = Store.s(p, "creditQuery");
            if (q.trim().isEmpty()) throw new Fail("PARAM_NULL", "查询条件不能为空");
            return Store.page(st.find("enterprises", r -> Store.matches(r, q, "baseDwmc", "uniscid")), p);
        });
        list(s, "b4299701c4664643a0bce88f3d34cf4e", "redList");
        list(s, "82dc9a6c25ae42c2b5d8993f47a882bf", "blackList");
        list(s, "c196c11b614246a780ecb18b432fa676", "licences");
        list(s, "18bba9ffe3254bf39b0ea4346d9313c9", "penalties");
        s.on("12131f9351e44b2fb4c1f4a3ff3fb26e", (p, st) -> Store.page(st.find("commitments",
                r -> Store.matches(r, Store.s(p, "keyWords"), "title", "subjectCode")), p));
        s.on("492806c0d82942b98b5f5ad40823a276", (p, st) -> {
            String type = Store.s(p, "typeConfigId");
            return Store.page(st.find("keyPeople", r -> (type.isEmpty() || type.equals(Store.s(r, "typeConfigId")))
                    && Store.matches(r, Store.s(p, "searchParam"), "xm", "sfzh")), p);
        });
    }

    /** Red/black list, licences, penalties: keyword on the name or the credit code. */
    private static void list(CreditServer s, String guid, String table) {
        s.on(guid, (JsonObject p, Store st) -> Store.page(st.find(table,
                r -> Store.matches(r, Store.s(p, "keyword"), "xdrMc", "xdrShxym")), p));
    }
}
