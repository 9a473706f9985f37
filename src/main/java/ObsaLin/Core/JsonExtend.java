/*
 * Serializes values with Gson and reshapes an RssTable into JSON objects keyed by one column's
 * text. Each to... method rewinds the table before and after its scan, so it reads every row
 * whatever the caller's cursor was, and it leaves the cursor before the first row. That lets the
 * caller loop over the table again.
 */
package ObsaLin.Core;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Json 文本
 */
public class JsonExtend {

    public static String toString(Object obj) {
        return new Gson().toJson(obj);
    }

    /*当前行：{列名:值}*/
    private static Map<String, String> row(RssTable table) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < table.getColumnCount(); i++) {
            // Column labels are the keys, so two columns with the same label keep only the later
            // value.
            row.put(table.getColumnLabel(i), table.getString(i));
        }
        return row;
    }

    /**
     * A repeated key overwrites the earlier value but keeps its first position: rows
     * (1,a),(1,b),(2,c) give {"1":"b","2":"c"}.
     */
    public static String toKeyValue(RssTable table, int keyidx, int validx) {
        Map<String, String> map = new LinkedHashMap<>();
        table.beforeFirst();
        while (table.next()) {
            map.put(table.getString(keyidx), table.getString(validx));
        }
        table.beforeFirst();
        return toString(map);
    }

    /**
     * Maps each key to its whole row, key column included; duplicate keys keep only the last row.
     */
    public static String toKeyDict(RssTable table, int keyidx) {
        Map<String, Map<String, String>> map = new LinkedHashMap<>();
        table.beforeFirst();
        while (table.next()) {
            map.put(table.getString(keyidx), row(table));
        }
        table.beforeFirst();
        return toString(map);
    }

    /**
     * Unlike toKeyDict, all rows that share a key are kept in that key's array, in table order.
     */
    public static String toKeyGroup(RssTable table, int keyidx) {
        Map<String, List<Map<String, String>>> map = new LinkedHashMap<>();
        table.beforeFirst();
        while (table.next()) {
            map.computeIfAbsent(table.getString(keyidx), (k) -> new ArrayList<>()).add(row(table));
        }
        table.beforeFirst();
        return toString(map);
    }

    /**
     * Each array holds every other column in column order: with key column 0, the row (7,x,y)
     * gives "7":["x","y"].
     */
    public static String toKeyArray(RssTable table, int keyidx) {
        Map<String, List<String>> map = new LinkedHashMap<>();
        table.beforeFirst();
        while (table.next()) {
            List<String> values = new ArrayList<>();
            for (int i = 0; i < table.getColumnCount(); i++) {
                if (i != keyidx) {
                    values.add(table.getString(i));
                }
            }
            map.put(table.getString(keyidx), values);
        }
        table.beforeFirst();
        return toString(map);
    }
}
