/*
 * Returns every RssListView row matching req.rsswhere, limited to the fields in req.rssfield, with
 * ListExtParse adding data for myid.
 */
package ObsaLin.RssApi.View;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/list/all/*")
public class all extends RssRequestHelper{
	/*
	查询所有:浏览视图
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssListView list = new RssListView(req.pageContext, this.prefix);
		list.request();
		// query() reads all matches rather than one page, so the response size grows with the
		// filter's match count.
		list.select(req.rssfield).condition(req.rsswhere).query();
		req.print(new ListExtParse(list, req.get("myid")).getJson());
	}
	
}
