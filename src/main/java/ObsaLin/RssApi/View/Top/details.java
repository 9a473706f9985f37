/*
 * Returns the top-view row matching the filter, with DetailsExtParse output built from the myid
 * and extdata parameters.
 */
package ObsaLin.RssApi.View.Top;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssTopListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/top/details/*")
public class details extends RssRequestHelper{
	/*
	详情
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// Called after base handling and before the query below reads req.rsswhere.
		req.getRssWhere();
		// 开始查询
		RssTopListView entity = new RssTopListView(req.pageContext, this.prefix);
		entity.select().condition(req.rsswhere).get_first_rows();
		// 扩展解析
		req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
	}
	
}
