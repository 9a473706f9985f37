/*
 * Lists attention-view rows that match the request's rsswhere condition, one page at a time, and
 * prints them as key-value output.
 */
package ObsaLin.RssApi.Attention;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssAttentionListView;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/attention/list/*"})
public class list extends RssRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        
        RssAttentionListView list = new RssAttentionListView(req.pageContext, prefix);
        list.request();
        // get_page_desc orders on id descending, so higher ids come first in each page.
        list.select().condition(req.rsswhere).get_page_desc("id");
        req.print(list.toKeyValue());
    }

}
