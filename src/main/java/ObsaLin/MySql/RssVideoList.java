/*
 * Defines the per-prefix video table, where each video row points through relationid at a resource
 * row in the same prefix's _list table. It keeps that resource's videoamount counter in step:
 * appending a video raises it by one, and deleting one lowers it by one.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssVideoList extends RssTableFactory {

    public RssVideoList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_video_list");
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
                + "`freetime` int(10) unsigned default '0' comment '免费时间，以分为单位，0为不免费',"
                + "`shijian` int(10) unsigned default null,"
                + "`myid` int(10) unsigned default null,"
                + "primary key (`id`),"
                + "key `relationid` (`relationid`)", "相关视频列表");
    }

    /**
     * Adds one to videoamount on the _list row whose id equals this video's relationid. The new
     * value is written as the expression videoamount+1, so the current stored count is the base.
     * relationid must already be set on this entity. Failures go to rsscode and are not rethrown.
     */
    @Override
    public void onappend() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            entity.columnvalue("videoamount", "videoamount+1");
            entity.update().where("id=?", get("relationid")).submit();
        } catch (Exception ex) {
            this.rsscode(ex);
        }
    }

    /**
     * Mirror of onappend. It lowers the same counter by one for the row named by relationid, and
     * passes errors to rsscode.
     */
    @Override
    public void ondelete() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            entity.columnvalue("videoamount", "videoamount-1");
            entity.update().where("id=?", get("relationid")).submit();
        } catch (Exception ex) {
            this.rsscode(ex);
        }
    }
    
}
