/*
 * Defines a read-only view that lists each comment of one prefix beside the commenter's real name,
 * nickname and avatar. create builds the SELECT text with the prefix spliced into every reference
 * to the comment table, and drop removes it through dropview.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * Content>>评论带用户信息视图
 *
 *
 */
public class RssCommentListView extends RssTableFactory {

    public RssCommentListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_comment_list_view");
    }

    @Override
    public void create() throws Exception {
        // user_list has no prefix, so every prefix's view joins the same shared user table; the
        // inner join on myid leaves out any comment whose myid has no user row.
        super.createview(
                "select `" + prefix + "_comment_list`.`id` AS `id`," +
                        "`" + prefix + "_comment_list`.`relationid` AS `relationid`," +
                        "`" + prefix + "_comment_list`.`myid` AS `myid`," +
                        "`" + prefix + "_comment_list`.`title` AS `title`," +
                        "`" + prefix + "_comment_list`.`matter` AS `matter`," +
                        "`" + prefix + "_comment_list`.`picture` AS `picture`," +
                        "`" + prefix + "_comment_list`.`video` AS `video`," +
                        "`" + prefix + "_comment_list`.`audio` AS `audio`," +
                        "`" + prefix + "_comment_list`.`shijian` AS `shijian`," +
                        "`" + prefix + "_comment_list`.`praiseamount` AS `praiseamount`," +
                        "`user_list`.`realname` AS `realname`," +
                        "`user_list`.`nickname` AS `nickname`," +
                        "`user_list`.`avatar` AS `avatar` from (`" + prefix + "_comment_list` " +
                        "join `user_list` on((`" + prefix + "_comment_list`.`myid` = `user_list`.`myid`)))");
    }

    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
