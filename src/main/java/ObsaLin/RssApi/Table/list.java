/*
 * Returns one page of RssList rows with the rssfield columns, filtered by rsswhere and ordered by
 * id descending. The page is printed as ListExtParse JSON built with the caller's myid.
 */
package ObsaLin.RssApi.Table;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/table/list/*" })
public class list extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssList list = new RssList(req.pageContext, prefix);
		list.request();
		list.select(req.rssfield).condition(req.rsswhere).get_page_desc("id");
		req.print(new ListExtParse(list, req.get("myid")).getJson());
	}
}
