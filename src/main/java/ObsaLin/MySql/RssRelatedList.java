/*
 * Defines the per-module related table, where each row links a resource (relationid) to a
 * recommended resource (recommendid), together with a user id, time and remark.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssRelatedList extends RssTableFactory {

    public RssRelatedList(PageContext pageContext,String prefix) {
        super(pageContext,prefix, "_related_list");
    }
    /**
     * Only myid and relationid are indexed, so lookups by source resource are covered but lookups
     * by recommendid are not. drop is inherited.
     */
    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"+
                "`myid` int(10) unsigned default null comment '用户id',"+
                "`relationid` int(10) unsigned default null comment '被关注资源id',"+
                "`recommendid` int(10) unsigned default null comment '推荐资源id',"+
                "`shijian` int(10) unsigned default null comment '增加时间',"+
                "`remark` varchar(255) default null comment '备注',"+
                "primary key (`id`),"+
                "key `myid` (`myid`),"+
                "key `relationid` (`relationid`)","关注列表");
    }
}
