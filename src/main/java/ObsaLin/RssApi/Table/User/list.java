/*
 * Serves a page of RssList user rows filtered by req.rsswhere, then ListExtParse adds extension
 * data for the caller's myid.
 */
package ObsaLin.RssApi.Table.User;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/table/list/user")
public class list extends RssRequestHelper{
	/*
	Table: 资料-用户
	*/

	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssList list = new RssList(req.pageContext, this.prefix);
		list.request();//获取自定义参数
		// Pages on myid, the same column that getJson is given below.
		list.select().condition(req.rsswhere).get_page_desc("myid");
		// 扩展解析
		req.print(new ListExtParse(list,req.get("myid")).getJson("myid"));
	}
	
}
