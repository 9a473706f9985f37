/*
 * Returns a descending-id page of collect-view rows matching rsswhere and prints the JSON built by
 * ListExtParse with the caller's myid. Unlike the purchase list, select gets no rssfield column
 * list.
 */
package ObsaLin.RssApi.Collect;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCollectListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/collect/list/*" })
public class list extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssCollectListView list =new RssCollectListView(req.pageContext,prefix);
        list.request();
        list.select()
                .condition(req.rsswhere)
                .get_page_desc("id");
        req.print(new ListExtParse(list,req.get("myid")).getJson());
    }
}
