/*
 * Defines a view that lists each reply with two sets of user details: the author's, and the
 * addressed user's under reply-prefixed names. create builds the SELECT with the prefix spliced
 * into every reference to the reply table, and drop removes it through dropview.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * Content>>评论回复视图
 *
 *
 */
public class RssCommentReplyListView extends RssTableFactory {

    public RssCommentReplyListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_comment_reply_list_view");
    }

    @Override
    public void create() throws Exception {
        // user_list is joined twice, the second time under the alias reply_user_list. The left
        // join keeps replies whose replymyid is empty or unknown, with null replyrealname,
        // replynickname and replyavatar. The inner join on myid drops replies whose author has no
        // user row.
        super.createview(
                "select `" + prefix + "_comment_reply_list`.`id` AS `id`," +
                        "`" + prefix + "_comment_reply_list`.`relationid` AS `relationid`," +
                        "`" + prefix + "_comment_reply_list`.`myid` AS `myid`," +
                        "`" + prefix + "_comment_reply_list`.`replymyid` AS `replymyid`," +
                        "`" + prefix + "_comment_reply_list`.`matter` AS `matter`," +
                        "`" + prefix + "_comment_reply_list`.`picture` AS `picture`," +
                        "`" + prefix + "_comment_reply_list`.`video` AS `video`," +
                        "`" + prefix + "_comment_reply_list`.`audio` AS `audio`," +
                        "`" + prefix + "_comment_reply_list`.`shijian` AS `shijian`," +
                        "`reply_user_list`.`realname` AS `replyrealname`," +
                        "`reply_user_list`.`nickname` AS `replynickname`," +
                        "`reply_user_list`.`avatar` AS `replyavatar`," +
                        "`user_list`.`realname` AS `realname`," +
                        "`user_list`.`nickname` AS `nickname`," +
                        "`user_list`.`avatar` AS `avatar` " +
                        "from ((`" + prefix + "_comment_reply_list` " +
                        "left join `user_list` `reply_user_list` on((`" + prefix + "_comment_reply_list`.`replymyid` = `reply_user_list`.`myid`))) " +
                        "join `user_list` on((`" + prefix + "_comment_reply_list`.`myid` = `user_list`.`myid`)))");
    }

    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
