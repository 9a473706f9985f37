/*
 * Builds and runs SQL for one table through a shared Druid connection pool. A statement is built
 * in steps: select, append, update or delete first resets the bound values and writes the
 * statement head, then where, condition, orderby, groupby, having and limit add text to it. submit
 * or submitTrans runs a write, stores any generated key and calls the hook set by the last
 * builder. query loads the rows into result, and for_in_rows, the toKeyValue and toArray methods
 * and toMap then read from result. Around this sit paging, table and view DDL, and helpers that
 * keep classification trees keyed by querykey.
 */
package ObsaLin.DAL;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.DirectoryExtend;
import ObsaLin.Core.Encrypt;
import ObsaLin.Core.FileExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.JsonExtend;
import ObsaLin.Core.RssTable;
import ObsaLin.Core.StringExtend;

import com.alibaba.druid.pool.DruidDataSource;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

/**
 * Each instance holds the statement being built and its ordered bind values in sql and sqlvalues,
 * one open connection and statement, and the last query's rows in result, so one instance should
 * build and run one statement at a time.
 */
public class SqlHelper extends HttpRequestHelper {

    public ArrayList<String> fields = new ArrayList();
    public static DruidDataSource datasource;
    /**
     * Holds the first generated key read after the last submit; it keeps its old value when a
     * statement returns no key.
     */
    public long autoid = 0;
    public String sql = null;
    public String tablename = null;
    public Connection conn = null;
    public PreparedStatement statement = null;
    /**
     * Keys whose values are written into the SQL text as expressions such as NOW(), instead of
     * being bound as ? parameters.
     */
    public List<String> columnlist = new ArrayList();
    /*全局变量数组*/
    protected ArrayList<String> sqlvalues = null;
    /*提交完成后事件*/
    ISubmit submit = () -> {

    };

    /**
     * Leaves tablename null, so any builder used before the table is set writes "null" as the
     * table name in the SQL.
     */
    protected SqlHelper(PageContext pageContext) {
        this(pageContext, null);
    }

    /**
     * Sets servletContext before getConnPool, because building the pool for the first time reads
     * its settings through getParams.
     */
    protected SqlHelper(ServletContext servletContext, String tablename) {
        this.servletContext = servletContext;
        this.getConnPool();
        this.tablename = tablename;
        sqlvalues = new ArrayList<>();
    }

    /**
     * Every constructor calls getConnPool before any query, so datasource already exists when
     * opendb runs.
     */
    public SqlHelper(PageContext pageContext, String tablename) {
        super(pageContext);
        getConnPool();
        this.tablename = tablename;
        sqlvalues = new ArrayList<>();
    }

    /*获取连接池*/
    final void getConnPool() {
        // Locks on the class so that concurrent first requests build only one static pool; later
        // calls see it is non-null and return at once.
        synchronized (SqlHelper.class) {
            if (SqlHelper.datasource == null) {
                try {
                    SqlHelper.datasource = new DruidDataSource();
                    //设置连接参数
                    SqlHelper.datasource.setDriverClassName(this.getParams("rss_db_driver"));
                    // The name, URL, credentials and maximum active count come from getParams, so
                    // parseInt throws when rss_pool_active is not numeric.
                    SqlHelper.datasource.setName(this.rssprefix);
                    SqlHelper.datasource.setUrl(this.getParams("rss_db_url"));
                    SqlHelper.datasource.setUsername(this.getParams("rss_db_username"));
                    SqlHelper.datasource.setPassword(this.getParams("rss_db_pwd"));
                    SqlHelper.datasource.setInitialSize(5);
                    //最小空闲数
                    SqlHelper.datasource.setMinIdle(0);
                    //连接池最大值
                    SqlHelper.datasource.setMaxActive(Integer.parseInt(this.getParams("rss_pool_active")));
                    //最大等待时间
                    SqlHelper.datasource.setMaxWait(9000);
                    // Connections are checked with "select 1" only while idle, not when they are
                    // borrowed, which keeps the cost off each checkout.
                    SqlHelper.datasource.setUseUnfairLock(true);
                    //检查方法
                    SqlHelper.datasource.setValidationQuery("select 1");
                    SqlHelper.datasource.setTestOnBorrow(false);
                    SqlHelper.datasource.setTestWhileIdle(true);

                    SqlHelper.datasource.setPoolPreparedStatements(false);
                    //Destroy 线程会检测连接的间隔时间
                    SqlHelper.datasource.setTimeBetweenEvictionRunsMillis(6000);

                    //是那些扩展
                    SqlHelper.datasource.setFilters("stat");
                    // The catch handles only SQLException, which setFilters can throw here; other
                    // exceptions leave the method.
                    SqlHelper.datasource.setRemoveAbandoned(false);
                    //设定超时
                    SqlHelper.datasource.setRemoveAbandonedTimeout(20);
                    //设定超时日志
                    SqlHelper.datasource.setLogAbandoned(false);
                } catch (SQLException ex) {
                    Logger.getLogger(SqlHelper.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }

    }

    /**
     * 打开数据库
     *
     * @throws java.sql.SQLException
     */
    public void opendb() throws SQLException {
        // Reuses the current connection until something closes it; query, submit and their failure
        // paths close it, so the next call borrows a new one from the pool.
        if (conn == null || conn.isClosed()) {
            conn = SqlHelper.datasource.getConnection();
        }
    }

    /**
     * 设置字段值(特殊支持，如密码、日期等)，但当前字符串应当是符合规则的如：[ROUND(RAND() * 1000000) +
     * 100000]，[NOW()]；
     *
     * @param key
     * @param value
     * @return
     */
    public SqlHelper columnvalue(String key, Object value) {
        // The list keeps one entry per key, so calling this twice for a key keeps it raw and
        // stores the newer value.
        if (!this.columnlist.contains(key)) {
            this.columnlist.add(key);
        }
        this.keyvalue(key, String.valueOf(value));
        return this;
    }

    @Override
    public SqlHelper keyvalue(String key, Object value) {
        super.keyvalue(key, value);
        return this;
    }

    @Override
    public SqlHelper timestamp() {
        super.timestamp();
        return this;
    }

    /**
     * 添加提交完成后调用
     */
    public void onappend() {
        this.onedit();
    }

    /**
     * 添加或修改提交完成后调用
     */
    public void onedit() {

    }

    /**
     * 返回Sql语句,然后可以执行submit()进行提交
     *
     * @return
     * @throws Exception
     */
    public SqlHelper append() throws Exception {
        // Bind values are reset here, so any where call must come after append, not before it.
        this.sqlvalues = new ArrayList<>();
        String key, val;
        final int len = fieldlist.size();
        List<String> fields = new ArrayList<>();
        List<String> params = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            key = fieldlist.get(i);
            val = dict.get(key);
            // Null or empty values are left out of the insert, so the column takes its database
            // default.
            if (null == val || val.isEmpty()) {
                continue;
            }
            fields.add(key);
            // For example, with fieldlist [name, addtime], name "a" and addtime set through
            // columnvalue to NOW(), this builds "insert into t(name,addtime) values(?,NOW())" with
            // sqlvalues ["a"].
            if (this.columnlist.contains(key)) {
                params.add(val);
            } else {
                this.sqlvalues.add(val);
                params.add("?");
            }
        }
        // The ? markers appear in the same order as sqlvalues, which ready binds by position from
        // 1.
        this.sql = "insert into " + this.tablename + "(" + String.join(",", fields) + ") values(" + String.join(",", params) + ")";
        this.submit = new ISubmit() {
            @Override
            public void submit() {
                SqlHelper.this.onappend();
            }
        };
        return this;
    }

    /**
     * 修改提交完成后调用
     */
    public void onupdate() {
        this.onedit();
    }

    /**
     * 返回Sql语句,然后可以执行submit()进行提交
     *
     * @return
     * @throws Exception
     */
    public SqlHelper update() throws Exception {
        // Starts a fresh value list, and the statement has no where clause yet, so submitting it
        // without where changes every row in the table.
        this.sqlvalues = new ArrayList<>();
        String key, val;
        final int len = fieldlist.size();
        List<String> keyvalue = new ArrayList<>();
        for (int i = 0; i < len; i++) {
            key = fieldlist.get(i);
            val = dict.get(key);
            // Unlike append, an empty value sets the column to NULL rather than leaving it out.
            if (null == val || val.isEmpty()) {
                keyvalue.add(key + "=NULL");
                continue;
            }
            if (this.columnlist.contains(key)) {
                keyvalue.add(key + "=" + val);
                continue;
            }
            this.sqlvalues.add(val);
            keyvalue.add(key + "=?");
        }
        // For example, name "a" and a blank remark give "update t set name=?,remark=NULL" with
        // sqlvalues ["a"].
        this.sql = "update " + this.tablename + " set " + String.join(",", keyvalue);
        this.submit = new ISubmit() {
            @Override
            public void submit() {
                SqlHelper.this.onupdate();
            }
        };
        return this;
    }

    /**
     * 删除提交完成后调用
     */
    public void ondelete() {
    }

    /**
     * 设置删除sql
     *
     * @return
     * @throws Exception
     */
    public SqlHelper delete() throws Exception {
        // Builds a delete with no condition, so where must follow before submit to limit the rows.
        this.sqlvalues = new ArrayList<>();
        this.sql = "delete from " + this.tablename;
        this.submit = new ISubmit() {
            @Override
            public void submit() {
                SqlHelper.this.ondelete();
            }
        };
        return this;
    }

    /*提交完成后执行*/
    private void onsubmit() throws Exception {
        // Reads the generated key that the RETURN_GENERATED_KEYS flag in ready asks for, then runs
        // the hook chosen by the last builder, and only after that closes the statement and
        // connection.
        ResultSet rs = statement.getGeneratedKeys();
        if (rs.next()) {
            this.autoid = rs.getLong(1);
        }
        rs.close();
        this.submit.submit();
        statement.close();
        conn.close();
    }

    /*预加载*/
    private void ready() throws Exception {
        final int len = this.sqlvalues.size();
        // Every value is bound as a string by position, so the order of sqlvalues must match the
        // order of the ? markers in sql.
        statement = conn.prepareStatement(this.sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < len; i++) {
            statement.setString(i + 1, this.sqlvalues.get(i));
        }
    }

    /**
     * 提交(insert、update、delete)
     *
     * @return
     * @throws Exception
     */
    public int submit() throws Exception {
        // Runs in the connection's current commit mode; on any failure it closes the connection
        // and throws a new Exception whose message is the cause text followed by the SQL.
        int count = 0;
        try {
            this.opendb();
            this.ready();
            count = statement.executeUpdate();
            /*执行后续代码*/
            this.onsubmit();
        } catch (Exception e) {
            conn.close();
            throw new Exception(e.toString() + "," + this.sql);
        }
        return count;
    }

    /**
     * 事务处理
     *
     * @return
     * @throws java.lang.Exception
     */
    public int submitTrans() throws Exception {
        // opendb and ready sit outside the try, so errors there are not rolled back or wrapped
        // with the SQL text.
        this.opendb();
        this.ready();
        int count = 0;
        try {
            // Turns auto-commit off for this one statement and back on after commit or rollback,
            // so the pooled connection goes back in its default mode.
            conn.setAutoCommit(false);
            count = statement.executeUpdate();
            conn.commit();
            conn.setAutoCommit(true);
            /*执行后续代码*/
            this.onsubmit();
        } catch (Exception e) {
            conn.rollback();
            conn.setAutoCommit(true);
            conn.close();
            throw new Exception(e.toString() + "," + this.sql);
        }
        return count;
    }

    /**
     * Where条件
     *
     * @param where 如：id=? and ...
     * @return
     */
    public SqlHelper where(String where) {
        // Adds no bind values, so the condition text must contain no ? markers.
        return this.where(where, new String[]{});
    }

    /**
     * Where条件
     *
     * @param where 如：id=? and ...
     * @param vals eg: 1,...
     * @return
     */
    public SqlHelper where(String where, String... vals) {
        // Uses and when the SQL already contains the table name followed by " where ", so
        // select("*").where("a=?","1").where("b=?","2") gives "select * from t where a=? and b=?"
        // with values ["1","2"].
        this.sql += (this.sql.contains(this.tablename + " where ") ? " and " : " where ")
                + where;
        // Values are added after any values the head already holds, such as those from update,
        // which matches the ? order because the condition comes last in the text.
        this.sqlvalues.addAll(Arrays.asList(vals));
        return this;
    }

    /**
     * 设置and条件，值得注意的是rsswhere的值必须是标准规则的，eg: a>1，a=b，但不能有逻辑关键词如
     * and、or等，错误如：(a=1 and b=4)
     *
     * @param rsswhere
     * @return
     * @throws Exception
     */
    public SqlHelper condition(DictionaryExtend rsswhere) throws Exception {
        // A null map throws an Exception whose message is "253".
        if (rsswhere == null) {
            throw new Exception("253");
        }
        RssWhere _where = new RssWhere();
        for (Map.Entry<String, String> entry : rsswhere.dict.entrySet()) {
            // The same RssWhere is reused, and after each entry its where text and params are
            // joined to the SQL, so each entry becomes one more condition.
            _where.keyvalue(entry.getKey(), entry.getValue());
            this.where(_where.where, _where.params);
        }
        return this;
    }

    public SqlHelper select() throws Exception {
        // Like every select, this opens a connection and clears the bind values, so conditions
        // added before it are lost.
        return this.select("*");
    }
    /**
     * Paging state: get_total_rows fills totalrows and totalpage, parse_page_params fills curpage
     * and pagesize, and query fills pagerows and columnnum.
     */
    public int totalrows = 0;
    public int totalpage = 0;
    public int pagesize = 10;
    public int curpage = 0;
    public int pagerows = 0;
    public int columnnum = 0;
    /**
     * 结果集
     */
    public RssTable result = new RssTable();

    public SqlHelper select(String fields) throws SQLException {
        // distinct is added when get("distinct") returns a non-empty value, so that value changes
        // every select this instance builds.
        this.opendb();
        this.sqlvalues = new ArrayList<>();
        this.sql = "select " + (this.get("distinct").isEmpty() ? "" : "distinct ") + fields + " from " + this.tablename;
        return this;
    }

    public SqlHelper select(List<String> fields) throws SQLException {
        this.select(String.join(",", fields));
        return this;
    }

    /**
     * 排序
     *
     * @param orderby 如(id desc|asc)
     * @return
     */
    public SqlHelper orderby(String orderby) {
        // orderby, limit, groupby and having only append text, so they must be called in SQL
        // clause order after all where calls.
        this.sql += " order by " + orderby;
        return this;
    }

    /**
     * 限制条数
     *
     * @return
     */
    public SqlHelper limit() {
        // Always returns the first page, using offset 0 and the current pagesize.
        return this.limit(0, this.pagesize);
    }

    /**
     * 限制条数
     *
     * @param start
     * @param len
     * @return
     */
    public SqlHelper limit(int start, int len) {
        this.sql += " limit " + start + "," + len;
        return this;
    }

    /**
     * 分组
     *
     * @param groupby 如：teachertypeid
     * @return
     */
    public SqlHelper groupby(String groupby) {
        this.sql += " group by " + groupby;
        return this;
    }

    /**
     * having分组条件
     *
     * @param having 如：SUM(Number)>1000
     * @return
     */
    public SqlHelper having(String having) {
        this.sql += " having " + having;
        return this;
    }

    /**
     * 统计总行数及总页数
     *
     * @param sql
     */
    public void get_total_rows(String sql) throws Exception {
        // Counts rows for the SQL as it now stands and binds the same sqlvalues, so it has to run
        // before order by or limit is appended.
        this.opendb();
        if (sql.isEmpty()) {
            throw new Exception("SQL语句不能为空！");
        }
        // For example, "select distinct name,id from t where x=?" becomes "select count(distinct
        // name) from t where x=?", counting the first distinct column only.
        if (sql.contains("select distinct")) {
            //消除distinct
            sql = sql.replaceAll("distinct ([^\\s,]+).* from", "count(distinct $1) from");
        } else {
            // The lazy match stops at the first "from ", so "select a,b from t where x=?" becomes
            // "select count(*) as totalrows from t where x=?".
            sql = sql.replaceAll("select .+?from ", "select count(*) as totalrows from ");
        }
        // A grouped count returns one row per group, so the query is wrapped and its rows are
        // counted instead.
        if (sql.contains("group by")) {
            sql = "select count(*) from (" + sql + ") as temp";
        }
        statement = this.conn.prepareStatement(sql);
        final int len = this.sqlvalues.size();
        for (int i = 0; i < len; i++) {
            statement.setString(i + 1, this.sqlvalues.get(i));
        }
        ResultSet rs = statement.executeQuery();
        if (rs.first()) {
            this.totalrows = rs.getInt(1);
            // Rounds up, so 25 rows with pagesize 10 give totalpage 3, and 0 rows give 0.
            this.totalpage = (int) Math.ceil(this.totalrows * 1.0 / this.pagesize);
        }
        rs.close();
    }

    public void get_total_rows() throws Exception {
        this.get_total_rows(sql);
    }

    /**
     * 获取分页
     *
     * @param sortkey
     * @return
     * @throws java.lang.Exception
     */
    public SqlHelper get_page_desc(String sortkey) throws Exception {
        return this.get_page_custom(sortkey + " desc");
    }

    /**
     * 获取分页
     *
     * @param sortkey
     * @return
     * @throws java.lang.Exception
     */
    public SqlHelper get_page_asc(String sortkey) throws Exception {
        return this.get_page_custom(sortkey + " asc");
    }

    /**
     * 执行select类语句，返回是否存在数据
     *
     * @return
     * @throws Exception
     */
    public boolean get_first_rows() throws Exception {
        // Runs the current SQL and copies the first row's columns into the key/value store, so
        // get(column) returns that row afterwards.
        try {
            this.query();
            this.for_in_rows();
        } catch (Exception e) {
            conn.close();
            throw e;
        }
        // Returns true when the query returned at least one row, not just when a row was copied.
        return this.pagerows > 0;
    }

    /**
     * 解析分页参数，以便进行数据库分页过滤
     *
     * @return
     * @throws java.lang.Exception
     */
    protected SqlHelper parse_page_params() throws Exception {
        // A curpage or pagesize value that is not numeric makes parseInt throw.
        if (!this.get("curpage").isEmpty()) {
            this.curpage = Integer.parseInt(this.get("curpage"));
        }
        // Values below 1, and a missing curpage that leaves the default 0, become page 1, so the
        // offset computed later is never negative.
        if (this.curpage < 1) {
            this.curpage = 1;
        }
        if (!this.get("pagesize").isEmpty()) {
            this.pagesize = Integer.parseInt(this.get("pagesize"));
        }
        return this;
    }

    /**
     * 获取分页
     *
     * @param orderby
     * @return
     * @throws java.lang.Exception
     */
    public SqlHelper get_page_custom(String orderby) throws Exception {
        try {
            this.parse_page_params();
            // Must run before the next line, because the count is taken from the SQL text without
            // order by and limit.
            this.get_total_rows();
            // The offset is (curpage-1)*pagesize, so curpage 3 with pagesize 10 appends "limit
            // 20,10".
            this.sql += " order by " + orderby + " limit " + ((this.curpage - 1) * (this.pagesize)) + "," + (this.pagesize);

            this.query(this.sql);
        } catch (Exception e) {
            conn.close();
            throw e;
        }
        return this;
    }

    /**
     * 执行查询语句
     *
     * @return
     * @throws Exception
     */
    public boolean query() throws Exception {
        return this.query(this.sql);
    }

    /**
     * 执行sql语句
     *
     * @param sql
     * @return
     * @throws Exception
     */
    public boolean query(String sql) throws Exception {
        this.opendb();
        // A scroll-insensitive, read-only statement lets the result set be moved freely while its
        // rows are handed over.
        this.statement = this.conn.prepareStatement(sql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
        final int len = this.sqlvalues.size();
        for (int i = 0; i < len; i++) {
            this.statement.setString(i + 1, this.sqlvalues.get(i));
        }
        ResultSet rs = statement.executeQuery();
        // result gets the metadata and rows before the result set, statement and connection are
        // closed, so later reads go through result only.
        result.setTable(statement.getMetaData(), rs);
        this.columnnum = result.getColumnCount();
        this.pagerows = result.rowscount;
        rs.close();
        statement.close();
        conn.close();
        return this.pagerows > 0;
    }

    /**
     * foreach(result as row)
     *
     * @return
     */
    public boolean for_in_rows() throws Exception {
        // Copies each column of the next row into the key/value store by label, using column
        // positions 0 to columnnum-1.
        if (this.result.next()) {
            for (int i = 0; i < columnnum; i++) {
                this.keyvalue(this.result.getColumnLabel(i), result.getString(i));
            }
            return true;
        }
        // At the end it moves back before the first row, so a finished while loop can be run again
        // over the same rows.
        this.result.beforeFirst();
        return false;
    }

    /**
     * Adds the five paging counters to the given map and returns that same map.
     */
    HashMap<String, Object> jsonPagination(HashMap<String, Object> dict) {
        dict.put("totalrows", this.totalrows);
        dict.put("totalpage", this.totalpage);
        dict.put("pagesize", this.pagesize);
        dict.put("curpage", this.curpage);
        dict.put("pagerows", this.pagerows);
        return dict;
    }

    /**
     * 返回结果集是一种{字段名(key)，字段内容(val)}的Json
     *
     * @return
     * @throws SQLException
     */
    public String toKeyValue() throws SQLException {
        return this.toKeyValue(false);
    }

    /**
     * 返回结果集是一种{字段名(key)，字段内容(val)}的Json
     *
     * @param pagination 是否包含分页信息
     * @return
     * @throws SQLException
     */
    public String toKeyValue(boolean pagination) throws SQLException {
        HashMap<String, Object> dict;
        final int len = this.columnnum;
        int i;
        List<HashMap<String, Object>> list = new ArrayList<>();
        // Rewinds before reading and again after it, so this works after for_in_rows has moved the
        // cursor and leaves result ready for another pass.
        result.beforeFirst();
        while (result.next()) {
            dict = new HashMap<>();
            for (i = 0; i < len; i++) {
                dict.put(result.getColumnLabel(i), result.getString(i));
            }
            list.add(dict);
        }
        result.beforeFirst();
        if (pagination) {
            // Removes every "}" from the paging JSON and then adds ,"data":rows and a closing
            // brace, which yields one object because the paging map holds only numbers.
            return JsonExtend.toString(this.jsonPagination(new HashMap<>())).replace("}", "") + ",\"data\":" + JsonExtend.toString(list) + "}";
        }
        return JsonExtend.toString(list);
    }

    /**
     *
     * @param keyidx 将keyidx列数据作为主键，其余列为子内容
     * @return
     * @throws SQLException
     */
    public String toKeyValue(int keyidx) throws SQLException {
        return this.toKeyValue(keyidx, false);
    }

    /**
     * Builds a map from the value in column keyidx to the other columns of that row; a repeated
     * key keeps the last row.
     */
    public String toKeyValue(int keyidx, boolean pagination) throws SQLException {
        HashMap<String, Object> dict;
        final int len = this.columnnum;
        int i;
        HashMap<String, HashMap> list = new HashMap<>();
        result.beforeFirst();
        while (result.next()) {
            dict = new HashMap<>();
            for (i = 0; i < len; i++) {
                // The key column is left out of the inner map because it is already the outer key.
                if (i == keyidx) {
                    continue;
                }
                dict.put(result.getColumnLabel(i), result.getString(i));
            }
            list.put(result.getString(keyidx), dict);
        }
        result.beforeFirst();
        if (pagination) {
            return JsonExtend.toString(this.jsonPagination(new HashMap<>())).replace("}", "") + ",\"data\":" + JsonExtend.toString(list) + "}";
        }
        return JsonExtend.toString(list);
    }

    public String toKeyValue(int keyidx, int validx) throws SQLException {
        // The pairing of column keyidx with column validx is done by JsonExtend.toKeyValue over
        // result.
        return JsonExtend.toKeyValue(this.result, keyidx, validx);
    }

    /**
     * 返回结果集是一种二维数组
     *
     * @return
     */
    public String toArray() throws SQLException {
        return this.toArray(false);
    }

    /**
     * 返回结果集是一种二维数组
     *
     * @param pagination 是否包含分页信息
     * @return
     */
    public String toArray(boolean pagination) throws SQLException {
        final int len = this.columnnum;
        int i;
        List<List<String>> list = new ArrayList<>();
        List<String> rowList;
        result.beforeFirst();
        while (result.next()) {
            rowList = new ArrayList<>();
            for (i = 0; i < len; i++) {
                rowList.add(result.getString(i));
            }
            list.add(rowList);
        }
        result.beforeFirst();
        // Each row becomes a list of column strings in column order, and the pagination output is
        // merged the same way as in toKeyValue.
        if (pagination) {
            return JsonExtend.toString(this.jsonPagination(new HashMap<>())).replace("}", "") + ",\"data\":" + JsonExtend.toString(list) + "}";
        }
        return JsonExtend.toString(list);
    }

    /**
     * 使用子类创建表结构
     *
     * @throws java.lang.Exception
     */
    public void create() throws Exception {

    }

    /**
     * 创建表结构
     *
     * @param fields
     * @throws Exception
     */
    protected void create(String fields) throws Exception {
        this.create(fields, "");
    }

    /**
     * 创建表结构，包括自动drop
     *
     * @param fields
     * @param comment
     * @throws Exception
     */
    public void create(String fields, String comment) throws Exception {
        this.create(fields, comment, true);
    }

    /**
     * 创建表结构
     *
     * @param fields
     * @param comment
     * @param drop
     * @throws java.lang.Exception
     */
    public void create(String fields, String comment, boolean drop) throws Exception {
        // With drop set, any existing table of this name and its rows are removed before the
        // create runs.
        if (drop) {
            //先删除
            this.sql = "drop table if exists " + this.tablename;
            this.submit();
        }
        // The table comment is placed between single quotes as given, so a quote inside comment
        // ends the SQL string.
        this.sql = "create table if not exists " + this.tablename + "("
                + fields
                + ") engine=innodb default charset=utf8mb4 comment='" + comment + "';";
        this.submit();
    }

    /**
     * 修改表结构
     *
     * @param statement
     * @throws Exception
     */
    protected void alter(String statement) throws Exception {
        // Appends the given clause after "alter table <tablename> " and runs it through submit.
        this.sql = "alter table " + this.tablename + " " + statement;
        this.submit();
    }

    /**
     * 创建视图
     *
     * @param select
     * @throws Exception
     */
    protected void createview(String select) throws Exception {
        // Drops any view of this name first, because create view fails when the name is already
        // taken.
        this.sql = "drop view if exists " + this.tablename;
        this.submit();
        this.sql = "create view " + this.tablename + " as " + select;
        this.submit();
    }

    /**
     * 创建分类表结构
     *
     * @param tableremark
     * @throws Exception
     */
    public void createclassify(String tableremark) throws Exception {
        // Drops and recreates the table with the fixed classification columns; querykey is unique
        // and is filled by createquerykey or resetquerykey.
        this.create("`id` smallint(3) unsigned not null auto_increment comment '自动编号',"
                + "`name` varchar(255) default null comment '名称',"
                + "`pid` int(10) unsigned default '0' comment '父级id',"
                + "`ico` varchar(255) default 'write.png' comment '图标地址',"
                + "`rank` smallint(5) unsigned default '0',"
                + "`marker` varchar(255) default null comment '标识',"
                + "`querykey` bigint(20) unsigned default null comment '查询key',"
                + "`remark` varchar(255) default null comment '备注',"
                + "`isshow` tinyint(3) unsigned default '1' comment '是否显示：0、不显示；1、显示',"
                + "primary key (`id`),"
                + "unique key `marker` (`marker`),"
                + "unique key `querykey` (`querykey`),"
                + "key `rank` (`rank`),"
                + "key `pid` (`pid`)", tableremark);
    }

    /**
     * 分类内容输出至js(用于联动的左侧分类)
     *
     * @param filename 要生成的文件名称
     */
    public void createclassifyjson(String filename) {
        // Derives the key from the table name, so "news_class_list" loses "_list" and then its
        // underscores, giving "newsclass".
        this.createclassifyjson(this.tablename.replace("_list", "").replace("_", ""), filename);
    }

    /**
     * 分类内容输出至js(用于联动的左侧分类)
     *
     * @param key
     * @param filename 要生成的文件名称
     */
    public void createclassifyjson(String key, String filename) {
        try {
            // The guard creates window.dictdata only once, so several generated files can each add
            // their own key to the same object.
            String json = "if(!window.dictdata)\n"
                    + " var dictdata={};\n";
            // select needs a table name, and query reads every row with columns id, name and pid
            // in that order, so index 0 passed on the next line is the id column.
            this.select("id,name,pid").query();
            json += "dictdata[\"" + key + "\"]=" + JsonExtend.toKeyArray(this.result, 0) + "\n";
            // Underscores are removed from filename, and the file is written under the data folder
            // of the request's root path.
            FileExtend.Write(DirectoryExtend.Root(this.pageContext.getRequest()) + "/data/" + (filename.replace("_", "")) + ".js",json);
        } catch (Exception ex) {
            // Failures are logged and not thrown, so callers cannot tell that the file was not
            // written.
            Logger.getLogger(SqlHelper.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 删除表
     *
     * @throws java.lang.Exception
     */
    public void drop() throws Exception {
        // Uses "if exists", so the statement also succeeds when there is no table to drop.
        this.sql = "drop table if exists " + this.tablename;
        this.submit();
    }

    /**
     * 删除视图
     *
     * @throws Exception
     */
    public void dropview() throws Exception {
        this.sql = "drop view if exists " + this.tablename;
        this.submit();
    }

    /**
     * 所有表单(SHOW TABLES)
     *
     * @throws Exception
     */
    public void getTables() throws Exception {

    }

    /**
     * 获取当前表结构
     *
     * @throws Exception
     */
    public void getSchema() throws Exception {

    }

    /**
     * 导出所有表结构
     *
     * @throws Exception
     */
    public void tablesStructure() throws Exception {

    }

    /**
     * 生成分类的querykey：在父级querykey后追加两位序号，并右补齐至18位
     *
     * @return
     * @throws Exception
     */
    public String createquerykey() throws Exception {
        // Works on this instance, so its sql, bind values and key/value store are replaced by the
        // lookups below.
        SqlHelper entity = this;
        Long querykey = 11L;
        // A missing pid is treated as 0, a top-level entry.
        if (!entity.has("pid")) {
            entity.keyvalue("pid", 0);
        }
        // select is called for its side effects of opening a connection and clearing the bind
        // values; its SQL is replaced on the next line.
        entity.select();
        entity.sql = "select querykey from " + entity.tablename + " where id=?";
        entity.sqlvalues.add(entity.get("pid"));
        if (entity.get_first_rows()) {
            // Removes trailing "00" pairs and appends the child slot, so a parent querykey of 12
            // followed by zeros becomes 12, then 1201.
            querykey = Long.parseLong(entity.get("querykey").replaceAll("(00){1,}$", ""));
            querykey = querykey * 100L + 1;
        }
        // A querykey still at 11 for a non-zero pid means the parent row was not found.
        if (!entity.get("pid").equals("0") && querykey.longValue() == 11) {
            throw new Exception("无此ID，如果是顶级ID应该为0");
        }
        // Reads the siblings in ascending key order so that the first gap can be found.
        entity.sql = "select querykey from " + entity.tablename + " where pid=? order by querykey asc";
        entity.sqlvalues = new ArrayList<>();
        entity.sqlvalues.add(entity.get("pid"));
        entity.query();
        // The candidate starts at the first slot and steps up by one past each sibling that
        // already uses it.
        String tmp = StringExtend.PadRight(querykey + "", 18);
        while (entity.for_in_rows()) {
            // For example, with siblings at 1201 and 1202 and then 1204, each followed by padding,
            // the check fails at 1204 and the padded 1203 is returned.
            if (!entity.get("querykey").equals(tmp)) {
                return tmp;
            }
            tmp = StringExtend.PadRight(++querykey + "", 18);
        }
        return tmp;
    }

    /**
     * 重置分类的querykey
     *
     * @throws Exception
     */
    public void resetquerykey() throws Exception {
        // An empty value makes update write querykey=NULL, and with no where this clears the key
        // in every row before they are numbered again.
        new SqlHelper(pageContext, this.tablename).keyvalue("querykey", "").update().submit();
        // Separate instances are used because each query closes its connection and replaces sql
        // and result, and list must keep its own rows while the others run lookups.
        SqlHelper list = new SqlHelper(pageContext, this.tablename);
        list.select("id,pid,querykey").orderby("pid asc").query();
        SqlHelper tmp = new SqlHelper(pageContext, this.tablename);
        SqlHelper entity = new SqlHelper(pageContext, this.tablename);
        SqlHelper querykey = new SqlHelper(pageContext, this.tablename);
        int count;
        while (list.for_in_rows()) {
            querykey.select("querykey").where("id=?", list.get("pid")).get_first_rows();
            // Counts siblings of the same parent that already have a key, which gives this row its
            // place among them.
            tmp.select("ifnull(count(*),0) as count").where("pid=? and querykey is not null", list.get("pid")).get_first_rows();

            // Top-level rows use base 10; the parent lookup finds no row for pid 0, so its stored
            // querykey value would be left over from the previous loop.
            if (list.get("pid").equals("0")) {
                querykey.keyvalue("querykey", "10");
            } else {
                //旧值，去尾
                querykey.keyvalue("querykey", querykey.get("querykey").replaceAll("(00){1,}$", "") + "00");
            }

            // The slot is the number of keyed siblings plus one, so the first child of a parent
            // gets 1.
            count = Integer.parseInt(tmp.get("count")) + 1;

            // Adds the slot to the base, so base 1100 for a parent keyed 11 and slot 1 give 1101,
            // padded on the right to 18 characters, the same form createquerykey builds.
            entity.keyvalue("querykey", StringExtend.PadRight(Long.valueOf(querykey.get("querykey")) + Integer.parseInt(StringExtend.PadLeft("" + count, 2)) + "", 18));
            // where comes after update, because update resets the bind values.
            entity.update().where("id=?", list.get("id")).submit();
        }
    }

    /**
     * 根据id获取字符串标识串
     *
     * @param id
     * @return
     * @throws Exception
     */
    public String getmarkerbyid(String id) throws Exception {
        // Returns an empty string when no row has this id.
        if (this.select("marker").where("id=?", id).get_first_rows()) {
            return this.get("marker");
        }
        return "";
    }

    /**
     * 获取发生网址
     *
     * @return
     */
    public String gethtmlurl() {
        // Joins a "yyMM/ddHH/" path built from the current time with the string returned by
        // Encrypt.Md532().
        return new SimpleDateFormat("yyMM/ddHH/").format(Calendar.getInstance().getTime()) + Encrypt.Md532();
    }

    /**
     * 获取一条信息，比如资料、分类
     *
     * @param myid 当前用户的ID
     * @param id 资料的ID
     * @return
     * @throws java.lang.Exception
     */
    public SqlHelper getEntity(String myid, String id) throws Exception {
        // Appends a condition to whatever SQL is already built, so select must be called first;
        // the first matching row is then loaded into the key/value store.
        this.where("id=? and myid=?", id, myid).get_first_rows();
        return this;
    }

    /**
     * 获取一条信息，比如资料、分类
     *
     * @param id 资料的ID
     * @return
     * @throws java.lang.Exception
     */
    public SqlHelper getEntity(String id) throws Exception {
        this.where("id=?", id).get_first_rows();
        return this;
    }

    /**
     * 获取标准二维List
     *
     * @param keyindx 键索引
     * @param valindx 值索引
     * @return
     */
    public HashMap<String, String> toMap(int keyindx, int valindx) {
        HashMap<String, String> map = new HashMap<>();
        // Reads from result's current position without rewinding first, and a repeated key keeps
        // the last value.
        while (this.result.next()) {
            ArrayList<String> rows = this.result.getRows();
            map.put(rows.get(keyindx), rows.get(valindx));
        }
        return map;
    }

}
