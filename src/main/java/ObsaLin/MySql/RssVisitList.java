/*
 * Defines the per-prefix visit log, where each row records a resource id, user id, time and ip.
 * The append and delete hooks keep the viewamount counter on the matching _list row in step.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

public class RssVisitList extends RssTableFactory {

    public RssVisitList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_visit_list");
    }

    @Override
    public void create() throws Exception {
        // The ip column is an unsigned 10-digit int, so an address has to be stored in numeric
        // form rather than as dotted text.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`relationid` int(10) unsigned default null comment '数据关联id',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`shijian` int(10) unsigned default null comment '记录时间',"
                + "`ip` int(10) unsigned default null comment '记录ip',"
                + "primary key (`id`),"
                + "key `relationid` (`relationid`),"
                + "key `myid` (`myid`)","访问列表");
    }

    /**
     * Adds one to viewamount on the _list row whose id equals this visit's relationid, chaining
     * the builder calls in one statement. Errors are logged at SEVERE through java.util.logging
     * and are not passed to the caller.
     */
    @Override
    public void onappend() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            entity.columnvalue("viewamount", "viewamount+1").update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssVisitList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * Lowers viewamount by one for the same row. Unlike the video hooks, failures here are logged
     * rather than handed to rsscode.
     */
    @Override
    public void ondelete() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            entity.columnvalue("viewamount", "viewamount-1").update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssVisitList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
