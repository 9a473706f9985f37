/*
 * Inserts a comment from the request fields with timestamp() applied and prints {"id":N} with the
 * generated autoid, e.g. {"id":42}. A missing myid or relationid aborts with "220" before the
 * insert.
 */
package ObsaLin.RssApi.Comment;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCommentList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/comment/append/*" })
public class append extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        if(req.get("myid").isEmpty() || req.get("relationid").isEmpty()){
            throw new Exception("220");
        }
        RssCommentList entity=new RssCommentList(req.pageContext,prefix);
        entity.request().timestamp();
        entity.append()
              .submit();
        // The JSON is built by concatenating the numeric autoid, so no quoting is added around it.
        req.print("{\"id\":"+entity.autoid+"}");
    }
}
