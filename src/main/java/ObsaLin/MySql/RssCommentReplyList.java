/*
 * Stores replies under a comment and moves that comment's replyamount counter along with them.
 * relationid points at a _comment_list row, and replymyid names the user the reply is addressed
 * to. onappend adds one and ondelete subtracts one through a new RssCommentList bound to the same
 * prefix. Exceptions there are logged at SEVERE and not rethrown.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * Content：评论回复列表
 *
 *
 */
public class RssCommentReplyList extends RssTableFactory {

    public RssCommentReplyList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_comment_reply_list");
    }

    @Override
    public void create() throws Exception {
        // matter is limited to 255 characters here, unlike the text column used for top-level
        // comments; shijian has no default and stays null unless the caller sets it.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'," +
                        "`relationid` int(10) unsigned default null comment '评论id'," +
                        "`myid` int(10) unsigned default null comment '评论者'," +
                        "`replymyid` int(10) unsigned default null comment '回复评论给指定用户'," +
                        "`matter` varchar(255) default null comment '回复内容'," +
                        "`picture` varchar(255) default null comment '图片地址，多个之间使用\",\"分割'," +
                        "`video` varchar(255) default null comment '视频地址，多个之间使用\",\"分割'," +
                        "`audio` varchar(255) default null comment '音频地址，多个之间使用\",\"分割'," +
                        "`shijian` int(10) unsigned default null," +
                        "primary key (`id`),key `relationid` (`relationid`),key `myid` (`myid`)",
                "评论回复列表");
    }

    @Override
    public void onappend() {
        try {
            // The update targets the comment whose id equals this reply's relationid, so
            // relationid must be loaded before the hook runs; a comment with 2 replies goes to 3.
            RssCommentList list = new RssCommentList(pageContext, this.prefix);
            list.columnvalue("replyamount", "replyamount+1").
                    update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssCommentReplyList.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void ondelete() {
        try {
            // Same update with replyamount-1, undoing the count added when the reply was appended.
            RssCommentList list = new RssCommentList(pageContext, this.prefix);
            list.columnvalue("replyamount", "replyamount-1").
                    update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssCommentReplyList.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
}
