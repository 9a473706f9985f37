/*
 * Toggles an attention record for a relationid and myid pair in the base request's prefix. If a
 * matching row exists it is deleted and the result is 0. Otherwise the request values are stamped
 * with a time, appended, and the result is 1.
 */
package ObsaLin.RssApi.Attention;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssAttentionList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/attention/edit/*"})
public class edit extends RssRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        // Both ids are required; if either is empty, the request fails with an exception whose
        // message is the code 220.
        if (req.get("relationid").isEmpty() || req.get("myid").isEmpty()) {
            throw new Exception("220");
        }
        RssAttentionList entity = new RssAttentionList(req.pageContext, prefix);
        if (entity.select().where("relationid=? and myid=?", req.get("relationid"), req.get("myid")).get_first_rows()) {
            entity.delete().where("relationid=? and myid=?", req.get("relationid"), req.get("myid")).submit();
            req.rssresult(0L);
        } else {
            entity.request().timestamp();
            entity.append().submit();
            req.rssresult(1L);
        }
    }

}
