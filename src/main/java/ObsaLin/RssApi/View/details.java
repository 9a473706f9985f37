/*
 * Reads the RssListView row matching the filter, stores any extpost data through DetailsExtPost,
 * then prints DetailsExtParse output for extdata.
 */
package ObsaLin.RssApi.View;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;
import ObsaLin.RssApi.ExtData.DetailsExtPost;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/view/details/*")
public class details extends RssRequestHelper{
	/*
	接口详情页:浏览视图
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssListView entity = new RssListView(req.pageContext, this.prefix); // 浏览视图
		// Both extension steps below reuse this loaded entity and the same myid.
		entity.select().condition(req.rsswhere).get_first_rows();
		// 扩展保存
		new DetailsExtPost(entity,req.get("myid"),req.get("extpost")).post();
		// 扩展解析
		req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
	}
	
}
