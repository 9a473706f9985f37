/*
 * Marks resources as hot by storing their _list id in relationid, one row per mark; relationid is
 * required and only indexed, not unique, so the same resource can be marked twice.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * Content；热门列表（记录被加入热门的主键）
 *
 *
 */
public class RssHotList extends RssTableFactory {

    public RssHotList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_hot_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'," +
                "`relationid` int(10) unsigned not null comment '相关资源id'," +
                "primary key (`id`),key `relationid` (`relationid`)",
                "热门列表");
    }
}
