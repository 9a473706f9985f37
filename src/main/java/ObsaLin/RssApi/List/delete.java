/*
 * Deletes the RssList rows that match rsswhere after calling req.getRssWhere(). The first matching
 * row is selected before the delete runs with the same condition, and rsscode then reports
 * completion.
 */
package ObsaLin.RssApi.List;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/delete/*" })
public class delete extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		req.getRssWhere();
		RssList entity = new RssList(req.pageContext, prefix);
		entity.select().condition(req.rsswhere).get_first_rows();
		entity.delete().condition(req.rsswhere).submit();
		req.rsscode();
	}
}
