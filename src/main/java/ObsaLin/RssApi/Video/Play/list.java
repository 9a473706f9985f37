/*
 * Lists a page of play records from RssVideoPlayListView matching req.rsswhere, paged on id, and
 * prints them through toKeyValue.
 */
package ObsaLin.RssApi.Video.Play;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssVideoPlayListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/video/play/list/*")
public class list extends RssRequestHelper{
	/*
	Video: 视频-播放记录
	*/

	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 开始查询
		RssVideoPlayListView list = new RssVideoPlayListView(req.pageContext, this.prefix);
		// Unlike the video library list, no ListExtParse step runs on these rows.
		list.select().condition(req.rsswhere).get_page_desc("id");
		req.print(list.toKeyValue());
	}
	
}
