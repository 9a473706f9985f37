/*
 * Defines the per-prefix user configuration table: each row holds a user id and an added time,
 * with a non-unique btree index on the user id.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssUserConfigList extends RssTableFactory {

    public RssUserConfigList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_user_config_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`myid` int(10) unsigned not null comment '用户id',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "key `myid` (`myid`) using btree", "用户配置表，每一个用户的在此模块中配置信息", false);
    }

}
