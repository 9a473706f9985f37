/*
 * Lists a page of purchase-view rows. Client parameters are loaded through list.request() before
 * the query, then ListExtParse output is printed for myid.
 */
package ObsaLin.RssApi.View.Buy;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssBuyListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/buy/list/*")
public class list extends RssRequestHelper{
	/*
	列表
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssBuyListView list = new RssBuyListView(req.pageContext, this.prefix);
		list.request();//获取自定义参数
		// Paged on id. getJson gets no key column here, unlike the user table list, which passes
		// myid.
		list.select().condition(req.rsswhere).get_page_desc("id");
		// 扩展解析
		req.print(new ListExtParse(list,req.get("myid")).getJson());
	}
	
}
