/*
 * Defines a view that turns each related row into the full list record of the recommended
 * resource, tagged with the source resource's id. Filtering it by relationid gives the
 * recommendations for one resource.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssRelatedListView extends RssTableFactory {

    public RssRelatedListView(PageContext pageContext,String prefix) {
        super(pageContext,prefix, "_related_list_view");
    }
    
    @Override
    public void create() throws Exception {
        String prefix = this.prefix.replace("`", "``");
        // The join is on recommendid, not relationid, so id, title, price and the other list
        // columns describe the recommended resource, and id is the list row's id rather than the
        // related row's. myid, state and shijian also come from the list table, and the related
        // row's own myid, shijian and remark are not exposed. Because it is an inner join, a
        // recommendid with no list row yields nothing.
        super.createview("select `" + prefix + "_list`.`id` AS `id`,`" + prefix + "_list`.`classifyid` AS `classifyid`,`" + prefix + "_list`.`title` AS `title`,`" + prefix + "_list`.`keywords` AS `keywords`,`" + prefix + "_list`.`summary` AS `summary`,`" + prefix +
                "_list`.`shijian` AS `shijian`,`" + prefix + "_list`.`ico` AS `ico`,`" + prefix + "_list`.`url` AS `url`,`" + prefix + "_list`.`audio` AS `audio`,`" + prefix + "_list`.`audioduration` AS `audioduration`,`" + prefix +
                "_list`.`video` AS `video`,`" + prefix + "_list`.`videoduration` AS `videoduration`,`" + prefix + "_list`.`videoamount` AS `videoamount`,`" + prefix + "_list`.`picture` AS `picture`,`" + prefix +
                "_list`.`originalprice` AS `originalprice`,`" + prefix + "_list`.`price` AS `price`,`" + prefix + "_list`.`integral` AS `integral`,`" + prefix + "_list`.`onlineamount` AS `onlineamount`,`" + prefix +
                "_list`.`viewamount` AS `viewamount`,`" + prefix + "_list`.`commentamount` AS `commentamount`,`" + prefix + "_list`.`myid` AS `myid`,`" + prefix + "_list`.`replymyid` AS `replymyid`,`" + prefix +
                "_list`.`state` AS `state`,`" + prefix + "_list`.`auditremark` AS `auditremark`,`" + prefix + "_list`.`remarks` AS `remarks`,`" + prefix + "_list`.`praiseamount` AS `praiseamount`,`" + prefix +
                "_list`.`iscomment` AS `iscomment`,`" + prefix + "_list`.`warehouseid` AS `warehouseid`,`" + prefix + "_list`.`repertory` AS `repertory`,`" + prefix + "_list`.`attentionamount` AS `attentionamount`,`" + prefix +
                "_list`.`permission` AS `permission`,`" + prefix + "_list`.`buyamount` AS `buyamount`,`" + prefix + "_list`.`refundamount` AS `refundamount`,`" + prefix + "_list`.`crowd` AS `crowd`,`" + prefix +
                "_list`.`crowdpicture` AS `crowdpicture`,`" + prefix + "_list`.`gradeavg` AS `gradeavg`,`" + prefix + "_list`.`collectamount` AS `collectamount`,`" + prefix + "_related_list`.`relationid` AS `relationid` from (`" + prefix +
                "_related_list` join `" + prefix + "_list` on((`" + prefix + "_related_list`.`recommendid` = `" + prefix + "_list`.`id`)))"
        );
    }
    
    /**
     * Removes the view only, and the related table is dropped through RssRelatedList.
     */
    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
