/*
 * Serves attention details. After the base request setup, it loads the first attention-view row
 * matching the request's rsswhere condition. It prints the JSON that DetailsExtParse builds from
 * that row, the caller's myid and the extdata parameter.
 */
package ObsaLin.RssApi.Attention;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssAttentionListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/attention/details/*"})
public class details extends RssRequestHelper {

    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        
        RssAttentionListView entity = new RssAttentionListView(req.pageContext,prefix);
        entity.select().condition(req.rsswhere).get_first_rows();
        req.print(new DetailsExtParse(entity,req.get("myid"),req.get("extdata")).getJson());
    }
    
}
