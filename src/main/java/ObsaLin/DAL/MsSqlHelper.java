/*
 * Pages results on SQL Server by passing the table name, column list, filter, grouping, having
 * clause and sort order to a stored procedure named Pagination. The chainable setters store values
 * in fields that get_page_custom reads, so they must be called before it; select and where also
 * forward their values to the parent. The sort order that gets bound is get_page_custom's own
 * argument, not the orderby field. The method then fills the inherited row, page and column counts
 * and closes the connection in a finally block.
 */
package ObsaLin.DAL;

import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.servlet.jsp.PageContext;

public class MsSqlHelper extends SqlHelper{


    public MsSqlHelper(PageContext pageContext, String tablename) {
        super(pageContext,tablename);

    }

    private String orderby="";
    private String groupby="";
    private String having="";
    private String columns="";
    private String where="";

    @Override
    public MsSqlHelper select() throws Exception{
        return select("*");
    }

    @Override
    public MsSqlHelper select(String fields) throws SQLException {
        columns=fields;
        super.select(fields);
        return this;
    }

    @Override
    public MsSqlHelper where(String where){
        this.where=where;
        super.where(where);
        return this;
    }

    @Override
    public MsSqlHelper orderby(String orderby){
        this.orderby=orderby;
        return this;
    }

    @Override
    public MsSqlHelper groupby(String groupby){
        this.groupby=groupby;
        return this;
    }
    @Override
    public MsSqlHelper having(String having){
        this.having=having;
        return this;
    }

    @Override
    public MsSqlHelper get_page_asc(String sortkey) throws Exception {
        return get_page_custom(sortkey+" asc");
    }

    @Override
    public MsSqlHelper get_page_desc(String sortkey) throws Exception {

        return get_page_custom(sortkey+" desc");
    }

    @Override
    public MsSqlHelper get_page_custom(String orderby)throws Exception{

        opendb();
        try{
            parse_page_params();

            CallableStatement cs=conn.prepareCall("{call Pagination(?,?,?,?,?,?,?,?,?) }",ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);

            //参数绑定
            cs.setString(1, tablename);
            cs.setString(2, orderby);
            cs.setString(3, groupby);
            cs.setString(4, having);
            cs.setString(5, columns);
            cs.setString(6, where);
            cs.setInt(7, pagesize);
            cs.setInt(8, curpage);
            // Parameter 9 carries the total row count back; it is seeded with 0 and then
            // registered as an INTEGER output.
            cs.setInt(9, 0);
            cs.registerOutParameter(9, Types.INTEGER); //注册输出参数

            // The first execution fills output parameter 9, which is read on the next line before
            // the rows are fetched.
            cs.executeQuery();
            totalrows= cs.getInt(9); //总行数由输出参数返回

            // For example, 21 rows at 10 per page gives 2.1, which rounds up to 3 pages.
            totalpage=(int)Math.ceil(totalrows*1.0/pagesize); //向上取整，必须*1.0，否则为整数除法

            ResultSet rs = cs.executeQuery(); //再次执行以取得当前页数据
            result.setTable(cs.getMetaData(),rs);

            pagerows=result.rowscount;
            columnnum=result.getColumnCount();

            rs.close();
            cs.close();
        }finally{
            conn.close();
        }

        return this;
    }

}
