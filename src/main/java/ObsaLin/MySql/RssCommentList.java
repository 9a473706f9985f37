/*
 * Keeps the comment table for one resource family and keeps the parent resource's comment counter
 * in step with it. The table name is the prefix plus _comment_list, so prefix news gives
 * news_comment_list. Each row points at a row of the matching _list table through relationid.
 * onappend and ondelete each open a fresh RssList on the same page context and prefix and move
 * that row's commentamount by one. An exception there is logged at SEVERE and not rethrown.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * 资源>>评论信息
 *
 *
 */
public class RssCommentList extends RssTableFactory {

    public RssCommentList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_comment_list");
    }

    @Override
    public void create() throws Exception {
        // replyamount starts at 0 and is moved by RssCommentReplyList, while praiseamount is
        // overwritten with a recount by RssCommentPraiseList; picture, video and audio each hold
        // several addresses joined by commas.
        super.create("`id` int(10) unsigned not null auto_increment," +
                        "`relationid` int(10) unsigned default null comment '数据关联id'," +
                        "`myid` int(10) unsigned default null comment '评论者'," +
                        "`title` varchar(255) default null comment '评论标题'," +
                        "`matter` text comment '评论内容'," +
                        "`picture` varchar(255) default null comment '图片地址，多个之间使用\",\"分割'," +
                        "`video` varchar(255) default null comment '视频地址，多个之间使用\",\"分割'," +
                        "`audio` varchar(255) default null comment '音频地址，多个之间使用\",\"分割'," +
                        "`shijian` int(10) unsigned default null comment '评论时间'," +
                        "`praiseamount` int(10) unsigned default null comment '评论点赞数'," +
                        "`replyamount` int(10) unsigned default '0' comment '回复数'," +
                        "primary key (`id`),key `relationid` (`relationid`),key `myid` (`myid`)",
                "评论列表");
    }

    @Override
    public void onappend() {
        try {
            // relationid must already be set on this object, because it picks which resource row
            // is changed; commentamount+1 is passed as a column expression rather than a fixed
            // number, so a resource showing 4 comments becomes 5.
            RssList entity = new RssList(pageContext, this.prefix);
            entity.columnvalue("commentamount", "commentamount+1");
            entity.update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssCommentList.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void ondelete() {
        try {
            // Mirrors onappend with commentamount-1, so appending and then deleting the same
            // comment leaves the counter where it started.
            RssList entity = new RssList(pageContext, this.prefix);
            entity.columnvalue("commentamount", "commentamount-1");
            entity.update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssCommentList.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
}
