/*
 * Adapts the shared helper to MySQL: first-row lookups get a limit clause, and table and column
 * listings come from MySQL's show statements, each run on a connection that is closed in a finally
 * block. tablesStructure prints a table-name header row from the Name and Comment values returned
 * by get.
 */
package ObsaLin.DAL;

import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class MySqlHelper extends SqlHelper {

    public MySqlHelper(ServletContext servletContext, String tablename){
        super(servletContext,tablename);
    }

    public MySqlHelper(PageContext pageContext, String tablename){
        super(pageContext,tablename);
    }

    @Override
    public boolean get_first_rows() throws Exception{
        // The clause is appended before the parent runs, so the parent executes the limited query.
        sql+=" limit 1";
        return super.get_first_rows();
    }

    @Override
    public void getTables() throws Exception{
        opendb();
        try{
            Statement stmt=conn .createStatement();
            ResultSet rs=stmt.executeQuery("show table status");
            result.setTable(rs.getMetaData(),rs);
            columnnum=result.getColumnCount();
            rs.close();
        }finally{
            conn.close();
        }
    }

    @Override
    public void getSchema() throws Exception{
        opendb();
        try{
            Statement stmt=conn .createStatement();
            // The table name is concatenated into the statement text rather than bound as a
            // parameter.
            ResultSet rs=stmt.executeQuery("show full fields from "+tablename);
            result.setTable(rs.getMetaData(),rs);
            columnnum=result.getColumnCount();
            rs.close();
        }finally{
            conn.close();
        }
    }

    @Override
    public void tablesStructure() throws Exception{
        String html="<tr class=\"tablename\"><td colspan=\"5\">表名："+get("Name")+"("+get("Comment")+")</td></tr>";
        pageContext.getResponse().getWriter().print(html);
    }


}
