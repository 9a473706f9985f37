/*
 * Defines a view over the purchases of one prefix that adds the bought item's details and the
 * buyer's names and avatar, so pages can list purchases without writing these joins themselves.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssBuyListView extends RssTableFactory {

    public RssBuyListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_buy_list_view");
    }

    @Override
    public void create() throws Exception {
        // Pairs each purchase with the item's title, ico and classifyid. Buyer fields come from
        // user_list, matched on myid. Inner joins hide purchases with no
        // matching item or user.
        super.createview("select "
                + "`user_list`.`realname` AS `realname`,"
                + "`user_list`.`avatar` AS `avatar`,"
                + "`" + prefix + "_list`.`classifyid` AS `classifyid`,"
                + "`user_list`.`nickname` AS `nickname`,"
                + "`" + prefix + "_list`.`title` AS `title`,"
                + "`" + prefix + "_list`.`ico` AS `ico`,"
                + "`" + prefix + "_buy_list`.`id` AS `id`,"
                + "`" + prefix + "_buy_list`.`myid` AS `myid`,"
                + "`" + prefix + "_buy_list`.`relationid` AS `relationid`,"
                + "`" + prefix + "_buy_list`.`shijian` AS `shijian`,"
                + "`" + prefix + "_buy_list`.`orderdetailid` AS `orderdetailid` "
                + "from (("
                + "`" + prefix + "_buy_list` join `" + prefix + "_list` on((`" + prefix + "_buy_list`.`relationid` = `" + prefix + "_list`.`id`))) "
                + "join `user_list` on((`" + prefix + "_buy_list`.`myid` = `user_list`.`myid`)))");
    }

    /**
     * The object made by createview has to be dropped as a view, so drop is routed to dropview to
     * match create.
     */
    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
