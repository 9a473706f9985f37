/*
 * Returns a page of comment-view rows matching rsswhere in descending id order. It prints them
 * through CommentListExtParse with the caller's myid, not through the ListExtParse used by the
 * purchase and collect lists.
 */
package ObsaLin.RssApi.Comment;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCommentListView;
import ObsaLin.RssApi.ExtData.CommentListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/comment/list/*" })
public class list extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssCommentListView list =new RssCommentListView(req.pageContext,prefix);
        list.request();
        list.select()
                .condition(req.rsswhere)
                .get_page_desc("id");

        req.print(new CommentListExtParse(list,req.get("myid")).getJson());
    }
}
