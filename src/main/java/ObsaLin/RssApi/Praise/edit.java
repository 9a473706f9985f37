/*
 * Toggles a praise for a pair of relationid and myid, and exception "220" is thrown if either
 * value is empty. An existing row is deleted and 0 is returned; otherwise the request fields are
 * appended and 1 is returned. Repeated calls therefore alternate between the two states.
 */
package ObsaLin.RssApi.Praise;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssPraiseList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/praise/*" })
public class edit extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		if (req.get("relationid").isEmpty() || req.get("myid").isEmpty())
		{
			throw new Exception("220");
		}
		RssPraiseList entity = new RssPraiseList(req.pageContext, prefix);
		if (entity.select().where("relationid=? and myid=?", req.get("relationid"), req.get("myid")).get_first_rows())
		{
			entity.delete().where("relationid=? and myid=?", req.get("relationid"), req.get("myid")).submit();
			req.rssresult(0L);
		}
		else
		{
			entity.request();
			entity.append().submit();
			req.rssresult(1L);
		}
	}
}
