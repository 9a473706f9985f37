/*
 * Returns one page of RssListView rows, limited to the rssfield columns, filtered by rsswhere and
 * ordered by id descending. The page is printed as ListExtParse JSON built with the caller's myid.
 */
package ObsaLin.RssApi.List;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/list/*" })
public class list extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssListView list = new RssListView(req.pageContext, prefix);
		list.request();
		list.select(req.rssfield).condition(req.rsswhere).get_page_desc("id");
		req.print(new ListExtParse(list, req.get("myid")).getJson());
	}
}
