/*
 * Lists a page of RssListView rows with the columns in req.rssfield, filtered by req.rsswhere and
 * paged on id. ListExtParse then adds data for myid.
 */
package ObsaLin.RssApi.View;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/list/*")
public class list extends RssRequestHelper{
	/*
	查询:浏览视图
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssListView list = new RssListView(req.pageContext, this.prefix);
		// Client parameters are loaded before select, as in the other list routes that call
		// request().
		list.request();//获取自定义参数
		list.select(req.rssfield).condition(req.rsswhere).get_page_desc("id");
		req.print(new ListExtParse(list,req.get("myid")).getJson());
	}
	
}
