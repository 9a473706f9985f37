/*
 * Adds a grade once for each pair of relationid and myid. If either value is empty, exception
 * "220" is thrown. If a row already exists, the result is 0; otherwise the request fields are
 * appended and the new autoid is returned.
 */
package ObsaLin.RssApi.Grade;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssGradeList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/grade/edit/*" })
public class edit extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		if (req.get("relationid").isEmpty() || req.get("myid").isEmpty())
		{
			throw new Exception("220");
		}
		RssGradeList entity = new RssGradeList(req.pageContext, prefix);
		if (entity.select().where("relationid=? and myid=?", req.get("relationid"), req.get("myid")).get_first_rows())
		{
			req.rssresult(0L);
		}
		else
		{
			entity.request();
			entity.append().submit();
			req.rssresult(entity.autoid);
		}
	}
}
