/*
 * Answers /api/rss/list/user with one page from the fixed "user" list, limited to the req.rssfield
 * columns and filtered by req.rsswhere, as JSON.
 */
package ObsaLin.RssApi.List;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/list/user" })
public class user extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssList list = new RssList(req.pageContext, "user");
		list.request();
		// Pages in descending myid order, and ListExtParse also receives the caller's myid
		// parameter.
		list.select(req.rssfield).condition(req.rsswhere).get_page_desc("myid");
		req.print(new ListExtParse(list, req.get("myid")).getJson("myid"));
	}
}
