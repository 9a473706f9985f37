/*
 * Lists a page of RssTopListView rows matching req.rsswhere, paged on id, and prints them through
 * toKeyValue with no extension parsing.
 */
package ObsaLin.RssApi.View.Top;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssTopListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/top/list/*")
public class list extends RssRequestHelper{
	/*
	列表
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssTopListView list = new RssTopListView(req.pageContext, this.prefix);
		list.select().condition(req.rsswhere).get_page_desc("id");
		req.print(list.toKeyValue());
	}
	
}
