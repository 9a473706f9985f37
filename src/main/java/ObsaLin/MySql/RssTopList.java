/*
 * Defines the per-module pinned table, with one row per pinned resource id. relationid is not null
 * here, unlike the nullable ids in sibling tables.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssTopList extends RssTableFactory {

    public RssTopList(PageContext pageContext,String prefix) {
        super(pageContext,prefix, "_top_list");
    }
    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"+
                "`relationid` int(10) unsigned not null comment '相关资源id',"+
                "primary key (`id`),"+
                "key `relationid` (`relationid`)","置顶列表");
    }
}
