/*
 * Stores follow relations for one prefix and keeps the follow counters on the matching RssList
 * rows in step with inserts and deletes. Both hooks apply the same rule: the followed target's
 * attentionamount moves by one. For prefix "user", targets are users addressed by myid, so the
 * follower's myattentionamount moves by one as well.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * 关注列表
 *
 */
public class RssAttentionList extends RssTableFactory {

    public RssAttentionList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_attention_list");
    }

    @Override
    public void create() throws Exception {
        super.create(
                "`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`relationid` int(10) unsigned default null comment '被关注资源id',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`remark` varchar(255) default null comment '备注',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `relationid` (`relationid`)", "关注列表"
        );
    }

    @Override
    public void onappend() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            entity.columnvalue("attentionamount", "attentionamount+1");
            // For "user", list rows are matched on myid, so relationid holds the followed user's
            // myid; other prefixes match relationid against the item id.
            if (prefix.equals("user")) {
                entity.update().where("myid=?", get("relationid")).submit();
                // A new RssList instance builds the second update from scratch, with only
                // myattentionamount set.
                entity = new RssList(pageContext, prefix);
                entity.columnvalue("myattentionamount", "myattentionamount+1");
                entity.update().where("myid=?", get("myid")).submit();
            } else {
                entity.update().where("id=?", get("relationid")).submit();
            }
        } catch (Exception ex) {
            Logger.getLogger(RssAttentionList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void ondelete() {
        try {
            // Reverses onappend with -1 on the same counters, using the relationid and myid that
            // get returns for this row.
            RssList entity = new RssList(pageContext, prefix);
            entity.columnvalue("attentionamount", "attentionamount-1");
            if (prefix.equals("user")) {
                entity.update().where("myid=?", get("relationid")).submit();
                entity = new RssList(pageContext, prefix);
                entity.columnvalue("myattentionamount", "myattentionamount-1");
                entity.update().where("myid=?", get("myid")).submit();
            } else {
                entity.update().where("id=?", get("relationid")).submit();
            }
        } catch (Exception ex) {
            Logger.getLogger(RssAttentionList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

}
