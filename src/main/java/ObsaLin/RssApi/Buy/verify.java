/*
 * Reports whether a purchase row exists for the given myid and relationid by printing a JSON
 * object whose isbuy key is 1 when get_first_rows finds a row and 0 otherwise. Empty ids are
 * queried as they are, not rejected.
 */
package ObsaLin.RssApi.Buy;

import ObsaLin.Core.DictionaryExtend;
import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssBuyList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/buy/verify/*" })
public class verify extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        RssBuyList entity =new RssBuyList(req.pageContext,prefix);
        req.print(new DictionaryExtend().keyvalue("isbuy", entity.select()
                .where("myid=? and relationid=?",req.get("myid"),req.get("relationid"))
                .get_first_rows()?1:0).toJson());
    }
}
