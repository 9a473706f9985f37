/*
 * Records video play progress for each myid and relationid pair. An existing record gets only its
 * duration and timestamp updated; a new one is appended from the client input. The row id is
 * returned as the result.
 */
package ObsaLin.RssApi.Video.Play;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssVideoPlayList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/video/play/edit/*")
public class edit extends RssRequestHelper{
	/*
	Video: 视频-播放记录
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		
		RssVideoPlayList entity = new RssVideoPlayList(req.pageContext, this.prefix);
		if (entity.select("id").where("myid=? and relationid=?",req.get("myid"),req.get("relationid")).get_first_rows()){
			// 更新播放时长
			entity.remove(new String[]{"id"}).keyvalue("duration",req.get("duration")).timestamp();
			entity.update().where("id=?",entity.get("id")).submit();
			req.rssresult(entity.get("id"));
		}else{
			// 新增
			entity.request().timestamp();
			entity.append().submit();
			// For a new row the reply is the key generated by append.
			req.rssresult(entity.autoid);
		}
	}
	
}
