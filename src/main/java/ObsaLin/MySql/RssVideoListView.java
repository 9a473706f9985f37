/*
 * Declares a table under the _video_list_view suffix through create, not createview, so it is
 * built as a table. Its first eight columns match the video table, but it has no freetime, shijian
 * or myid columns. It overrides no append or delete hooks, so writing here leaves videoamount
 * alone.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssVideoListView extends RssTableFactory {

    public RssVideoListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_video_list_view");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`relationid` int(10) unsigned default null comment '相关资源id',"
                + "`section` tinyint(3) unsigned default null comment '节次',"
                + "`title` varchar(255) default null comment '名称',"
                + "`url` varchar(255) default null comment '视频地址',"
                + "`duration` int(10) unsigned default null comment '时长（秒）',"
                + "`description` text comment '描述',"
                + "`summary` varchar(255) default null comment '摘要',"
                + "primary key (`id`),"
                + "key `relationid` (`relationid`)", "视频列表");
    }
    
}
