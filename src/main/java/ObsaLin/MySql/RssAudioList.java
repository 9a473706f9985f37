/*
 * Defines the table of audio entries for one prefix. Each row belongs to a resource through
 * relationid and holds a section number, link, duration in seconds and the adding user's myid.
 * Only create is overridden, so inserts and deletes use the base behaviour.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssAudioList extends RssTableFactory {

    public RssAudioList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_audio_list");
    }

    @Override
    public void create() throws Exception {
        // The relationid index serves fetching all entries of one resource.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`relationid` int(10) unsigned default null comment '相关资源id',"
                + "`section` tinyint(3) unsigned default null comment '节次',"
                + "`name` varchar(255) default null comment '名称',"
                + "`url` varchar(255) default null comment '视频地址',"
                + "`duration` int(10) unsigned default null comment '时长（秒）',"
                + "`description` text comment '描述',"
                + "`summary` varchar(255) default null comment '摘要',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`myid` int(10) unsigned default null comment '增加者id',"
                + "primary key (`id`),"
                + "key `relationid` (`relationid`)", "相关视频列表");
    }
}
