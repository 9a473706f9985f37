/*
 * Stores bookmarks for one prefix, linking a user's myid to a resource, and keeps collectamount on
 * that resource's RssList row in step. The counter goes up by one on append and down by one on
 * delete, matched on id = relationid.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * 收藏列表
 *
 */
public class RssCollectList extends RssTableFactory {

    public RssCollectList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_collect_list");
    }

    @Override
    public void create() throws Exception {
        // relationid is the only secondary index and serves per-resource lookups.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`relationid` int(10) unsigned default null comment '相关资源id',"
                + "`shijian` int(10) unsigned default null comment '收藏时间',"
                + "`remarker` varchar(255) default null comment '备注',"
                + "primary key (`id`),"
                + "key `relationid` (`relationid`)", "收藏列表");
    }

    @Override
    public void onappend() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            // The count changes through the expression collectamount+1, evaluated in the database,
            // instead of a read-then-write from Java.
            entity.columnvalue("collectamount", "collectamount+1");
            entity.update().where("id=?", get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssCollectList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void ondelete() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            // Undoes onappend for the same relationid.
            entity.columnvalue("collectamount", "collectamount-1");
            entity.update().where("id=?", get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssCollectList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
