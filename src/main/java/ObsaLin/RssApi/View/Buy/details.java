/*
 * Returns the purchase-view row matching the filter, with DetailsExtParse output built from the
 * myid and extdata parameters.
 */
package ObsaLin.RssApi.View.Buy;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssBuyListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/buy/details/*")
public class details extends RssRequestHelper{
	/*
	接口详情页
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// Called after base handling and before the query below reads req.rsswhere.
		req.getRssWhere();
		// 开始查询
		RssBuyListView entity = new RssBuyListView(req.pageContext, this.prefix);
		entity.select().condition(req.rsswhere).get_first_rows();
		// 扩展解析
		req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
	}
	
}
