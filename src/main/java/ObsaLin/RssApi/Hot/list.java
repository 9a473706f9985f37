/*
 * Returns one page of RssHotListView rows that match rsswhere, ordered by id descending. The page
 * is printed as JSON from ListExtParse, which is given the caller's myid.
 */
package ObsaLin.RssApi.Hot;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssHotListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/hot/*" })
public class list extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssHotListView list = new RssHotListView(req.pageContext, prefix);
		list.request();
		list.select().condition(req.rsswhere).get_page_desc("id");
		req.print(new ListExtParse(list, req.get("myid")).getJson());
	}
}
