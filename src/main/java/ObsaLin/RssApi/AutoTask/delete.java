/*
 * Deletes the auto-task rows matching the request's rsswhere condition and replies with result 0
 * whether the condition matched several rows, one or none.
 */
package ObsaLin.RssApi.AutoTask;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssAutoTaskList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/autotask/delete/*" })
public class delete extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssAutoTaskList entity=new RssAutoTaskList(req.pageContext,prefix);
        entity.delete()
                .condition(req.rsswhere)
                .submit();
        req.rssresult(0L);
    }
}
