/*
 * Holds a query result in memory as rows of strings with a forward-only cursor, filled from a JDBC
 * ResultSet or from a JSON array of objects. setHeader() and setTable() start a fresh table,
 * next() advances, and getString() and getRows() read the current row. next() must therefore
 * return true before any read, and beforeFirst() rewinds for another pass.
 */
package ObsaLin.Core;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * 内存结果表（文本行），列与行都从0开始
 */
public class RssTable {

    /**
     * Set to the row count after each fill; next() never moves the cursor past it.
     */
    public int rowscount = 0;
    private String[] header = new String[0];
    private final List<ArrayList<String>> rows = new ArrayList<>();
    /**
     * -1 means before the first row, where any read throws an index exception.
     */
    private int cursor = -1;

    public void setTable(ResultSetMetaData meta, ResultSet rs) throws SQLException {
        //列取自结果集本身：存储过程(CallableStatement)的 meta 可能没有列
        meta = rs.getMetaData();
        final int len = meta.getColumnCount();
        String[] labels = new String[len];
        for (int i = 0; i < len; i++) {
            // JDBC columns start at 1 and table columns at 0, hence i + 1; the label is the alias
            // when the query gives one.
            labels[i] = meta.getColumnLabel(i + 1);
        }
        this.setHeader(labels);
        while (rs.next()) {
            ArrayList<String> row = new ArrayList<>();
            for (int i = 0; i < len; i++) {
                // SQL NULL is kept as null, not "".
                row.add(rs.getString(i + 1));
            }
            this.rows.add(row);
        }
        this.rowscount = this.rows.size();
    }

    public void setHeader(String[] header) {
        this.header = header;
        // Clearing the rows and the cursor here means a new header never mixes with old rows.
        this.rows.clear();
        this.rowscount = 0;
        this.cursor = -1;
    }

    /**
     * Appends to the current rows, reading each object by the header names, so call setHeader()
     * first. Members not in the header are ignored, and a missing or null member becomes null.
     * {"id":3,"tags":[1]} under header id,tags gives "3" and "[1]". An element that isn't an
     * object throws.
     */
    public void addDictArray(JsonArray array) {
        for (JsonElement element : array) {
            JsonObject obj = element.getAsJsonObject();
            ArrayList<String> row = new ArrayList<>();
            for (String name : this.header) {
                JsonElement value = obj.get(name);
                row.add(value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
            this.rows.add(row);
        }
        this.rowscount = this.rows.size();
    }

    public int getColumnCount() {
        return this.header.length;
    }

    public String getColumnLabel(int column) {
        return this.header[column];
    }

    public String getString(int column) {
        return this.rows.get(this.cursor).get(column);
    }

    public ArrayList<String> getRows() {
        // Returns the table's own row list, so changing it changes the table.
        return this.rows.get(this.cursor);
    }

    public boolean next() {
        // Stops at the last row without wrapping, so a second pass needs beforeFirst().
        if (this.cursor + 1 < this.rowscount) {
            this.cursor++;
            return true;
        }
        return false;
    }

    public void beforeFirst() {
        this.cursor = -1;
    }
}
