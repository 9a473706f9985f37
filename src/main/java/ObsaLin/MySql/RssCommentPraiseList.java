/*
 * Records who praised which comment and keeps that comment's praiseamount equal to the number of
 * such records. After each append it counts the rows with the same relationid and writes the total
 * onto the _comment_list row; failures in either query go to rsscode.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * Content：评论点赞数据列表
 *
 *
 */
public class RssCommentPraiseList extends RssTableFactory {

    public RssCommentPraiseList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_comment_praise_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'," +
                        "`relationid` int(10) unsigned default null comment '评论id'," +
                        "`myid` int(10) unsigned default null comment '点赞者id'," +
                        "primary key (`id`),key `relationid` (`relationid`)",
                "评论列表");
    }

    @Override
    public void onappend() {
        try {
            // A separate instance runs the count, keeping the count query apart from this object's
            // own row; three praise rows for comment 12 set that comment's praiseamount to 3.
            RssCommentPraiseList amount = new RssCommentPraiseList(pageContext, this.prefix);
            amount.select("count(*) as amount").where("relationid=?", this.get("relationid")).get_first_rows();
            RssCommentList entity = new RssCommentList(pageContext, this.prefix);
            entity.keyvalue("praiseamount", amount.get("amount"));
            entity.update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            rsscode(ex);
        }
    }
}
