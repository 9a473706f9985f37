/*
 * Toggles a praise by myid on a comment. When a praise row for the pair exists, it is removed, the
 * comment's praiseamount is lowered by one and {"result":0} is printed. Otherwise a praise row
 * from the request is inserted and {"result":1} is printed.
 */
package ObsaLin.RssApi.Comment.Praise;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssCommentList;
import ObsaLin.MySql.RssCommentPraiseList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/comment/praise/*" })
public class edit extends RssRequestHelper {
    @Override
    protected void request(HttpRequestHelper req) throws Exception {
        super.request(req);
        // Both ids are required as the lookup key; an empty one aborts with "220" before either
        // table is touched.
        if(req.get("relationid").isEmpty()  || req.get("myid").isEmpty()){
            throw new Exception("220");
        }
        RssCommentPraiseList entity=new RssCommentPraiseList(req.pageContext,prefix);
        RssCommentList list =new RssCommentList(req.pageContext,prefix);
        if(entity.select()
                .where("relationid=? and myid=?",req.get("relationid"),req.get("myid"))
                .get_first_rows()){
            entity.delete()
                  .where("relationid=? and myid=?",req.get("relationid"),req.get("myid"))
                  .submit();
            // The comment is matched by id equal to relationid, and praiseamount is set to
            // praiseamount-1, so a stored 5 becomes 4.
            list.columnvalue("praiseamount","praiseamount-1")
                .update()
                .where("id=?",req.get("relationid"))
                .submit();
            req.print("{\"result\":0}");
        }else{
            entity.request();
            entity.append()
                  .submit();
            req.print("{\"result\":1}");
        }
    }
}
