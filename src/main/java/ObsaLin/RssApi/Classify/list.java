/*
 * Queries the id and name columns of classify rows matching rsswhere and prints them as key-value
 * pairs, with column 0 (id) as key and column 1 (name) as value.
 */
package ObsaLin.RssApi.Classify;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssClassifyList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/classify/list/*" })
public class list extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssClassifyList list =new RssClassifyList(req.pageContext,prefix);
        list.select("id,name").condition(req.rsswhere).query();
        req.print(list.toKeyValue(0,1));
    }
}
