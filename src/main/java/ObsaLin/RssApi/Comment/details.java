/*
 * Reads the first comment-view row matching rsswhere and prints the JSON that DetailsExtParse
 * produces from that entity, the caller's myid and the extdata parameter. The flow is the same one
 * the purchase details handler uses.
 */
package ObsaLin.RssApi.Comment;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCommentListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/comment/details/*" })
public class details extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssCommentListView entity=new RssCommentListView(req.pageContext,prefix);
        entity.select()
                .condition(req.rsswhere)
                .get_first_rows();
        req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
    }
}
