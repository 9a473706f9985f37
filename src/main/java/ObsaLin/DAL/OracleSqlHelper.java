/*
 * Adapts the shared helper to Oracle by reading table and column details from the
 * user_tab_comments, user_tab_columns and user_col_comments dictionary views, and limits first-row
 * lookups with a fetch-first clause. The quoted aliases give the results the same column names as
 * the MySQL show statements, so tablesStructure reads Name and Comment the same way on both
 * databases.
 */
package ObsaLin.DAL;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class OracleSqlHelper extends SqlHelper {

    public OracleSqlHelper(ServletContext servletContext, String tablename){
        super(servletContext,tablename);
    }

    public OracleSqlHelper(PageContext pageContext, String tablename){
        super(pageContext,tablename);
    }

	@Override
	public boolean get_first_rows() throws Exception{
        sql+=" fetch first 1 rows only";
        return super.get_first_rows();
	}

    @Override
    public void getTables() throws Exception{
        opendb();
        try{
            Statement stmt=conn .createStatement();
            // The aliases are double-quoted because Oracle would otherwise turn them into
            // uppercase NAME and COMMENT.
            ResultSet rs=stmt.executeQuery("select table_name as \"Name\",comments as \"Comment\" from user_tab_comments");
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
            // The left join keeps columns that have no comment, upper(?) matches Oracle's
            // uppercase storage of unquoted names, and ordering by column_id keeps the declaration
            // order.
            PreparedStatement stmt=conn.prepareStatement("select c.column_name as \"Field\",c.data_type as \"Type\",c.nullable as \"Null\",c.data_default as \"Default\",m.comments as \"Comment\""
                    +" from user_tab_columns c left join user_col_comments m on m.table_name=c.table_name and m.column_name=c.column_name"
                    +" where c.table_name=upper(?) order by c.column_id");
            stmt.setString(1,tablename);
            ResultSet rs=stmt.executeQuery();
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
