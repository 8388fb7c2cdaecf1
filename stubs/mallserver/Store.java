/* Part of the stand-in backend (see MallServer): the in-memory tables, seeded from seed.json. */
package mallserver;

import org.codehaus.jackson.map.ObjectMapper;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public static final int PAGE_SIZE = 10;

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<String, List<Map<String, Object>>>();
    private int counter = 1000;

    /** A store holding the rows of seed.json and of each seed-*.json beside it. */
    @SuppressWarnings("unchecked")
    static Store seeded() throws IOException {
        Store s = new Store();
        File[] files = new File("stubs/mallserver").listFiles((dir, name) -> name.matches("seed(-.*)?\\.json"));
        java.util.Arrays.sort(files);
        for (File f : files) {
            Map<String, Object> seed = new ObjectMapper().readValue(f, LinkedHashMap.class);
            for (Map.Entry<String, Object> e : seed.entrySet()) {
                s.all(e.getKey()).addAll((List<Map<String, Object>>) e.getValue());
            }
        }
        return s;
    }

    /** The rows of a table (the live list). */
    public synchronized List<Map<String, Object>> all(String table) {
        List<Map<String, Object>> rows = tables.get(table);
        if (rows == null) {
            rows = new ArrayList<Map<String, Object>>();
            tables.put(table, rows);
        }
        return rows;
    }

    /** The first row whose key equals the value (as text), or null. */
    public synchronized Map<String, Object> find(String table, String key, Object value) {
        for (Map<String, Object> row : all(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                return row;
            }
        }
        return null;
    }

    /** The rows whose key equals the value (as text). */
    public synchronized List<Map<String, Object>> where(String table, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<Map<String, Object>>();
        for (Map<String, Object> row : all(table)) {
            if (String.valueOf(value).equals(String.valueOf(row.get(key)))) {
                out.add(row);
            }
        }
        return out;
    }

    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        all(table).add(row);
        return row;
    }

    public synchronized int delete(String table, String key, Object value) {
        int n = 0;
        for (Iterator<Map<String, Object>> it = all(table).iterator(); it.hasNext(); ) {
            if (String.valueOf(value).equals(String.valueOf(it.next().get(key)))) {
                it.remove();
                n++;
            }
        }
        return n;
    }

    /** A new number for a created thing, such as an order or a product, as text. */
    public synchronized String nextNo(String prefix) {
        return prefix + (++counter);
    }

    /** Page pageNo (from 1) of the rows, PAGE_SIZE to a page. */
    public static <T> List<T> page(List<T> rows, String pageNo) {
        int p;
        try {
            p = Math.max(1, Integer.parseInt(pageNo.trim()));
        } catch (NumberFormatException e) {
            p = 1;
        }
        int from = Math.min(rows.size(), (p - 1) * PAGE_SIZE);
        return new ArrayList<T>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }
}
