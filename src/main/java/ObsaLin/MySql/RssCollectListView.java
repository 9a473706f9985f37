/*
 * Defines a view that lists each bookmark of one prefix with the item's title and ico, joined on
 * relationid = item id. Because the join is inner, bookmarks whose item row is missing do not
 * appear.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * 收藏列表
 *
 */
public class RssCollectListView extends RssTableFactory {

    public RssCollectListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_collect_list_view");
    }

    @Override
    public void create() throws Exception {
        super.createview("select "
                + "`" + prefix + "_collect_list`.`id` AS `id`,"
                + "`" + prefix + "_collect_list`.`myid` AS `myid`,"
                + "`" + prefix + "_collect_list`.`relationid` AS `relationid`,"
                + "`" + prefix + "_collect_list`.`shijian` AS `shijian`,"
                + "`" + prefix + "_collect_list`.`remarker` AS `remarker`,"
                + "`" + prefix + "_list`.`title` AS `title`,"
                + "`" + prefix + "_list`.`ico` AS `ico` "
                + "from ("
                + "`" + prefix + "_collect_list` join `" + prefix + "_list` on((`" + prefix + "_collect_list`.`relationid` = `" + prefix + "_list`.`id`)))");
    }

    /**
     * Dropped with dropview to match the view that create builds with createview.
     */
    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
