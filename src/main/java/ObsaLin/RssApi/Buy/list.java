/*
 * Returns one page of purchase-view rows in descending id order. The page is limited to the
 * columns named in rssfield and the rsswhere condition, and is rendered to JSON by ListExtParse
 * with the caller's myid.
 */
package ObsaLin.RssApi.Buy;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssBuyListView;
import ObsaLin.RssApi.ExtData.ListExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/buy/list/*" })
public class list extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssBuyListView list=new RssBuyListView(req.pageContext,prefix);
        list.request();
        list.select(req.rssfield)
                .condition(req.rsswhere)
                .get_page_desc("id");

        req.print( new ListExtParse(list,req.get("myid")).getJson());
    }
}
