/*
 * Saves a grade header and its detail rows from one request. The "details" value is parsed as a
 * JSON array into a table with three columns. If the table has rows, the header is appended first
 * so that its autoid can link each detail row, and that autoid is returned. With no rows, code 311
 * is returned and nothing is written.
 */
package ObsaLin.RssApi.Grade;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.Core.RssTable;
import ObsaLin.MySql.RssGradeDetailsList;
import ObsaLin.MySql.RssGradeList;

import com.google.gson.JsonParser;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/grade/append/*" })
public class append extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssTable table = new RssTable();
		table.setHeader(new String[]{"classifyid", "grade", "remark"});
		table.addDictArray(new JsonParser().parse(req.get("details")).getAsJsonArray());
		if(table.rowscount>0)
		{
			RssGradeList entity = new RssGradeList(req.pageContext, prefix);
			entity.keyvalue("relationid", req.get("relationid")).keyvalue("myid", req.get("myid"));
			entity.keyvalue("remark", req.get("remark")).keyvalue("picture", req.get("picture"));
			entity.keyvalue("appraise", req.get("appraise")).timestamp();
			entity.append().submit();
			
			RssGradeDetailsList details = new RssGradeDetailsList(req.pageContext, prefix);
			// Set once before the loop; each pass replaces only classifyid and grade before
			// appending.
			details.keyvalue("relationid", entity.autoid).timestamp();
			while(table.next())
			{
				details.keyvalue("classifyid", table.getString(0)).keyvalue("grade", table.getString(1));
				details.append().submit();
			}
			req.rssresult(entity.autoid);
		}
		else
		{
			req.rsscode("311");
		}
	}
}
