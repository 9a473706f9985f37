/*
 * Returns one user row from RssList as JSON, matched by req.rsswhere, with DetailsExtParse adding
 * extension data from the myid and extdata parameters.
 */
package ObsaLin.RssApi.Table.User;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/table/details/user")
public class details extends RssRequestHelper{
	/*
	Table: 资料-用户
	*/

	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始读取数据
		RssList entity = new RssList(req.pageContext, this.prefix);
		entity.select().condition(req.rsswhere).get_first_rows(); // 读取明细
		// Copies myid into the id key, so the response carries the number under id as well.
		entity.keyvalue("id",entity.get("myid")); // 编号
		// 扩展解析
		req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
	}
	
}
