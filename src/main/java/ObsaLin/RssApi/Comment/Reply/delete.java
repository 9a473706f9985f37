/*
 * Deletes the comment-reply rows matching rsswhere and replies with the string result "1",
 * whatever number of rows the condition matched.
 */
package ObsaLin.RssApi.Comment.Reply;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCommentReplyList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/comment/reply/delete/*" })
public class delete extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssCommentReplyList entity=new RssCommentReplyList(req.pageContext,prefix);
        // Reads the first row under the same condition before the delete; its outcome does not
        // change what is deleted.
        entity.select().condition(req.rsswhere).get_first_rows();
        entity.delete()
              .condition(req.rsswhere)
              .submit();
        req.rssresult("1");
    }
}
