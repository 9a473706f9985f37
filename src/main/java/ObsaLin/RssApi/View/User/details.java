/*
 * Returns one RssListView row for the user route. Client input is loaded before select, and myid
 * is copied into id before DetailsExtParse builds the JSON.
 */
package ObsaLin.RssApi.View.User;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/details/user")
public class details extends RssRequestHelper{
	/*
	接口详情页:浏览视图
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssListView entity = new RssListView(req.pageContext, this.prefix);
		entity.request();
		entity.select().condition(req.rsswhere).get_first_rows();
		// Same copy as the user table details, so id in the output equals myid.
		entity.keyvalue("id",entity.get("myid")); // 编号
		// 扩展解析
		req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
	}
	
}
