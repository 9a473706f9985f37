/*
 * Builds a view that inner-joins visit rows to their resource rows in _list on relationid = id. It
 * shows the visit fields together with the resource's classifyid, title, summary and ico. drop is
 * overridden to remove the view rather than a table.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssVisitListView extends RssTableFactory {

    public RssVisitListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_visit_list_view");
    }

    @Override
    public void create() throws Exception {
        // The visit's myid is renamed visitmyid in the view, so filters on the visitor must use
        // that name. Visits whose resource row no longer exists do not appear.
        super.createview("select `" + prefix + "_visit_list`.`id` AS `id`,`"
                + prefix + "_visit_list`.`relationid` AS `relationid`,`"
                + prefix + "_visit_list`.`myid` AS `visitmyid`,`"
                + prefix + "_visit_list`.`shijian` AS `shijian`,`"
                + prefix + "_visit_list`.`ip` AS `ip`,`"
                + prefix + "_list`.`classifyid` AS `classifyid`,`"
                + prefix + "_list`.`title` AS `title`,`"
                + prefix + "_list`.`summary` AS `summary`,`"
                + prefix + "_list`.`ico` AS `ico`"
                + " from (`"
                + prefix + "_visit_list` join `"
                + prefix + "_list` on((`"
                + prefix + "_visit_list`.`relationid` = `"
                + prefix + "_list`.`id`)))");
    }

    @Override
    public void drop() throws Exception {
        super.dropview();
    }
    
}
