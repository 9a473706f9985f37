/*
 * Toggles a collect row for a relationid and myid pair. An existing row is deleted and result 0 is
 * returned. Otherwise a row built from the request is inserted and result 1 is returned.
 */
package ObsaLin.RssApi.Collect;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCollectList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/collect/edit/*" })
public class edit extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        // An empty relationid or myid aborts with message "220" before any query.
        if(req.get("relationid").isEmpty()  || req.get("myid").isEmpty()){
            throw new Exception("220");
        }
        RssCollectList list=new RssCollectList(req.pageContext,prefix);
        if(list.select().where("relationid=? and myid=?",req.get("relationid"),req.get("myid")).get_first_rows()){
            list.delete()
                    .where("relationid=? and myid=?",req.get("relationid"),req.get("myid"))
                    .submit();
            req.rssresult(0L);
        }else{
            // request() returns the entity itself, so timestamp() is applied to the same row
            // before the append.
            list.request().timestamp();
            list.append()
                    .submit();
            req.rssresult(1L);
        }
    }
}
