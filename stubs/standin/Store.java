// Stand-in back-end server (stands in for the credit service's server's database):
// every stubs/standin/data/*.json (an object of tables: name -> array of row objects) merged in memory;
// submissions are inserted/updated/deleted here and listed afterwards.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

public class Store {
    private final Map<String, List<JsonObject>> tables = new HashMap<>();

    /** Loads every *.json of the folder (system property standin.data, default stubs/standin/data). */
    public Store() {
        reload();
    }

    /** Drops every change: the tables as the data files hold them. */
    public synchronized void reload() {
        tables.clear();
        File dir = new File(System.getProperty("standin.data", "stubs/standin/data"));
        File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
        if (files == null) throw new IllegalStateException("no data folder " + dir.getAbsolutePath());
        Arrays.sort(files);
        for (File f : files) {
            try (Reader r = new InputStreamReader(Files.newInputStream(f.toPath()), StandardCharsets.UTF_8)) {
                JsonObject o = new JsonParser().parse(r).getAsJsonObject();
                for (String name : o.keySet()) {
                    for (JsonElement e : o.getAsJsonArray(name)) table(name).add(e.getAsJsonObject());
                }
            } catch (Exception e) {
                throw new IllegalStateException("bad data file " + f, e);
            }
        }
    }

    /** The live rows of a table (an empty new table if none). */
    public synchronized List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    public synchronized List<JsonObject> find(String table, Predicate<JsonObject> where) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table(table)) if (where.test(r)) out.add(r);
        return out;
    }

    /** The first row whose field equals value, or null. */
    public synchronized JsonObject byId(String table, String field, String value) {
        for (JsonObject r : table(table)) if (s(r, field).equals(value)) return r;
        return null;
    }

    /** Adds the row; gives it a new id in idField when it has none. Returns the row. */
    public synchronized JsonObject insert(String table, String idField, JsonObject row) {
        if (idField != null && s(row, idField).isEmpty()) row.addProperty(idField, newId());
        table(table).add(row);
        return row;
    }

    /** Copies the changes' fields onto every row whose field equals value; returns how many. */
    public synchronized int update(String table, String field, String value, JsonObject changes) {
        int n = 0;
        for (JsonObject r : table(table)) {
            if (s(r, field).equals(value)) {
                for (String k : changes.keySet()) r.add(k, changes.get(k));
                n++;
            }
        }
        return n;
    }

    /** Removes every row whose field equals value; returns how many. */
    public synchronized int delete(String table, String field, String value) {
        List<JsonObject> t = table(table);
        int before = t.size();
        t.removeIf(r -> s(r, field).equals(value));
        return before - t.size();
    }

    public static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    /** One page of rows by the params currentPageNo (from 1) and pageSize (default 10). */
    public static JsonArray page(List<JsonObject> rows, JsonObject params) {
        int no = Math.max(1, num(s(params, "currentPageNo"), 1));
        int size = Math.max(1, num(s(params, "pageSize"), 10));
        JsonArray out = new JsonArray();
        for (int i = (no - 1) * size; i < rows.size() && i < no * size; i++) out.add(rows.get(i));
        return out;
    }

    /** A field as a string ("" when absent or null). */
    public static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    /** True when the keyword is blank or one of the fields contains it. */
    public static boolean matches(JsonObject row, String keyword, String... fields) {
        if (keyword == null || keyword.trim().isEmpty()) return true;
        for (String f : fields) if (s(row, f).contains(keyword.trim())) return true;
        return false;
    }

    /** A param that must not be blank; a blank one fails with PARAM_NULL. */
    public static String need(JsonObject p, String field) {
        String v = s(p, field);
        if (v.trim().isEmpty()) throw new Fail("PARAM_NULL", field + "不能为空");
        return v;
    }

    /** A copy of the row with just those of the fields that it has. */
    public static JsonObject pick(JsonObject row, String... fields) {
        JsonObject o = new JsonObject();
        for (String f : fields) if (row.has(f)) o.add(f, row.get(f));
        return o;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }

    private static int num(String v, int dflt) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return dflt;
        }
    }
}
