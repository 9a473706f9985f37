/*
 * Lists a page of the video library view matching req.rsswhere, paged on id. ListExtParse then
 * adds extension data for myid.
 */
package ObsaLin.RssApi.Video;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssVideoListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/video/list/*")
public class list extends RssRequestHelper{
	/*
	Video: 视频-视频库
	*/

	protected void request(HttpRequestHelper req) throws Exception{
		// Base handling runs before this.prefix and req.rsswhere are read below.
		super.request(req);
		// 开始查询
		RssVideoListView list = new RssVideoListView(req.pageContext, this.prefix);
		list.select().condition(req.rsswhere).get_page_desc("id");
		// 扩展解析
		req.print(new ListExtParse(list,req.get("myid")).getJson());
	}
	
}
