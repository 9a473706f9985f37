/*
 * Answers any path under /api/rss/table/list/all/ with rows from the prefix-chosen list, limited
 * to req.rssfield and filtered by req.rsswhere, as JSON.
 */
package ObsaLin.RssApi.Table;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/table/list/all/*" })
public class all extends RssRequestHelper
{
	@Override
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssList list = new RssList(req.pageContext, prefix);
		list.request();
		// Unlike the paged endpoints, this runs query() rather than get_page_desc.
		list.select(req.rssfield).condition(req.rsswhere).query();
		// getJson is called here without a key column name.
		req.print(new ListExtParse(list, req.get("myid")).getJson());
	}
}
