package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * 关注列表
 *
 */
public class RssAttentionListView extends RssTableFactory {

    public RssAttentionListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_attention_list_view");
    }

    @Override
    public void create() throws Exception {
        // Joins each follow to the followed item through relationid = id (for prefix "user", the
        // followed user's myid), then to the item owner's user_list row by myid. Inner joins leave
        // out follows whose item or owner row is missing.
        String key = prefix.equals("user") ? "myid" : "id";
        super.createview(
                "select "
                + "`" + prefix + "_attention_list`.`id` AS `id`,"
                + "`" + prefix + "_attention_list`.`myid` AS `myid`,"
                + "`" + prefix + "_attention_list`.`relationid` AS `relationid`,"
                + "`" + prefix + "_attention_list`.`shijian` AS `shijian`,"
                + "`" + prefix + "_attention_list`.`remark` AS `remark`,"
                + "`" + prefix + "_list`.`title` AS `title`,"
                + "`owner`.`realname` AS `realname`,"
                + "`owner`.`nickname` AS `nickname`,"
                + "`owner`.`avatar` AS `avatar`,"
                + "`" + prefix + "_list`.`attentionamount` AS `attentionamount` "
                + "from "
                + "((`" + prefix + "_attention_list` join `" + prefix + "_list` on((`" + prefix + "_attention_list`.`relationid` = `" + prefix + "_list`.`" + key + "`))) "
                + "join `user_list` `owner` on((`" + prefix + "_list`.`myid` = `owner`.`myid`)))"
        );
    }

    /**
     * This object is a view, so drop removes the view rather than a table.
     */
    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
