/*
 * Defines the per-prefix play-position table. A row ties a user id to a video row through
 * relationid and stores the watched duration in seconds with an added time. It has separate
 * indexes on myid and relationid for lookups by user or by video.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * 视频播放列表
 */
public class RssVideoPlayList extends RssTableFactory {
    
    public RssVideoPlayList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_video_play_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`relationid` int(10) unsigned default null comment '资源关联地址',"
                + "`duration` int(10) unsigned default null comment '时长（秒）',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `relationid` (`relationid`)", "视频观看记录位置列表");
    }
    
}
