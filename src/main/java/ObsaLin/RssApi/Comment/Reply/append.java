/*
 * Inserts a comment reply built from the request fields plus timestamp() and returns its generated
 * autoid through rssid. A request missing myid or relationid is refused with message "220" before
 * anything is written.
 */
package ObsaLin.RssApi.Comment.Reply;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCommentReplyList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/comment/reply/append/*" })
public class append extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        if(req.get("myid").isEmpty() || req.get("relationid").isEmpty()){
            throw new Exception("220");
        }
        RssCommentReplyList entity=new RssCommentReplyList(req.pageContext,prefix);
        entity.request().timestamp();
        entity.append().submit();
        req.rssid(entity.autoid);
    }
}
