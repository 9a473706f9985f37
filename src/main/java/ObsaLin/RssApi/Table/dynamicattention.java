/*
 * Follows the same flow as the dynamic endpoint but reads the user_attention_dynamic view: setup
 * by the base class, the where filter, one page in descending id order, then JSON.
 */
package ObsaLin.RssApi.Table;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.DynamicParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/table/list/dynamicattention" })
public class dynamicattention extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssListView list = new RssListView(req.pageContext, "user_attention_dynamic");
		list.request();
		list.select().condition(req.rsswhere).get_page_desc("id");
		// DynamicParse receives the caller's myid request parameter along with the paged list.
		req.print(new DynamicParse(list, req.get("myid")).getJson());
	}
}
