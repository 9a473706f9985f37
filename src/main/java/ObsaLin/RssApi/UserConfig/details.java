/*
 * Returns the user-config row matching req.rsswhere as plain JSON from toJson, with no extension
 * parsing.
 */
package ObsaLin.RssApi.UserConfig;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssUserConfigList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/user/config/details/*")
public class details extends RssRequestHelper{
	/*
	接口详情页:用户配置
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssUserConfigList entity = new RssUserConfigList(req.pageContext, this.prefix); // 用户配置
		// toJson below serializes the row loaded by this call.
		entity.select().condition(req.rsswhere).get_first_rows();
		req.print(entity.toJson());
	}
	
}
