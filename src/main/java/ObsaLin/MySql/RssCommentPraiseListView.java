/*
 * Defines a view pairing each comment praise with the praiser's real name, nickname and avatar
 * from user_list, for showing who liked a comment; drop removes it through dropview.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * Content：评论点赞人视图（头像名称）
 *
 *
 */
public class RssCommentPraiseListView extends RssTableFactory {

    public RssCommentPraiseListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_comment_praise_list_view");
    }

    @Override
    public void create() throws Exception {
        // The prefix is spliced into the table name, e.g. news_comment_praise_list, and the inner
        // join on myid hides any praise whose user row is missing.
        super.createview(
                "select `" + prefix + "_comment_praise_list`.`id` AS `id`," +
                        "`" + prefix + "_comment_praise_list`.`relationid` AS `relationid`," +
                        "`" + prefix + "_comment_praise_list`.`myid` AS `myid`," +
                        "`user_list`.`realname` AS `realname`," +
                        "`user_list`.`nickname` AS `nickname`," +
                        "`user_list`.`avatar` AS `avatar` from (`" + prefix + "_comment_praise_list` join `user_list` " +
                        "on((`" + prefix + "_comment_praise_list`.`myid` = `user_list`.`myid`)))");
    }

    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
