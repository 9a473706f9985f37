/*
 * Defines a view that joins each praise row to the unprefixed user_list table on myid, adding the
 * praiser's realname, nickname and avatar.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssPraiseListView extends RssTableFactory {

    public RssPraiseListView(PageContext pageContext,String prefix) {
        super(pageContext,prefix, "_praise_list_view");
    }
    
    @Override
    public void create() throws Exception {
        String prefix = this.prefix.replace("`", "``");
        // This is an inner join, so praises whose myid has no user_list row are left out.
        // user_list is shared by every module and is not created here.
        super.createview("select `" + prefix + "_praise_list`.`id` AS `id`,`" + prefix + "_praise_list`.`relationid` AS `relationid`,`" + prefix + "_praise_list`.`myid` AS `myid`,`user_list`.`realname` AS `realname`,`user_list`.`nickname` AS `nickname`,`user_list`.`avatar` AS `avatar` from (`" + prefix + "_praise_list` join `user_list` on((`" + prefix + "_praise_list`.`myid` = `user_list`.`myid`)))");
    }
    
    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
