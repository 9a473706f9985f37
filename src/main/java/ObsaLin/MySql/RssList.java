/*
 * Defines the main resource table of a prefix, the row that every comment, rating and hot mark
 * points at through relationid. Besides content and pricing, it holds counters that other classes
 * maintain: RssCommentList moves commentamount and RssGradeList sets gradeavg. Edits and deletions
 * are handed to DetailsExtPost and DetailsExtDelete together with the publisher's myid.
 */
package ObsaLin.MySql;

import ObsaLin.RssApi.ExtData.DetailsExtDelete;
import ObsaLin.RssApi.ExtData.DetailsExtPost;

import javax.servlet.jsp.PageContext;

/**
 * Content：资源/数据列表
 *
 *
 */
public class RssList extends RssTableFactory {

    public RssList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_list");
    }

    @Override
    public void create() throws Exception {
        // state runs 0 draft, 1 under review, 2 published, 3 rejected. repertory is signed because
        // -1 means unlimited stock. permission 1 means public, and price and integral are what
        // viewing costs in money and in points. commentamount and praiseamount are unsigned
        // smallint, so they top out at 65535.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'," +
                        "`classifyid` smallint(5) unsigned default '1' comment '分类id'," +
                        "`title` varchar(255) default null comment '标题'," +
                        "`keywords` varchar(255) default null," +
                        "`summary` varchar(255) default null comment '摘要'," +
                        "`matter` mediumtext comment '内容'," +
                        "`shijian` int(10) unsigned default null comment '增加时间'," +
                        "`ico` varchar(255) default null comment '标题图地址'," +
                        "`url` varchar(500) default null comment '地址（外部、或静态页地址）'," +
                        "`audio` varchar(1000) default null comment '单个音频地址'," +
                        "`audioduration` int(10) unsigned default null comment '音频时长'," +
                        "`video` varchar(1000) default null comment '单个视频地址'," +
                        "`videoduration` int(10) unsigned default null comment '视频时长'," +
                        "`videoamount` tinyint(3) unsigned default null comment '视频数量'," +
                        "`picture` varchar(255) default null comment '图片：多个之间使用\",\"分割'," +
                        "`originalprice` decimal(7,2) unsigned default null comment '原价'," +
                        "`price` decimal(7,2) unsigned default null comment '查看资料需要的支付的金额'," +
                        "`integral` smallint(5) unsigned default null comment '查看资源需要支付的积分数'," +
                        "`onlineamount` smallint(5) unsigned default null comment '同时在线人数'," +
                        "`viewamount` int(10) unsigned default '0' comment '总访问数（唯一、防刷新）'," +
                        "`commentamount` smallint(5) unsigned default '0' comment '评论数量'," +
                        "`myid` int(10) unsigned default null comment '发布人'," +
                        "`replymyid` int(10) unsigned default null comment '应答myid，此资源指定接收者作下一步操作（流程、审批等）'," +
                        "`state` tinyint(3) unsigned default '0' comment '0、草稿；1、审核；2、发布（生成静态页）；3、审核未通过'," +
                        "`auditremark` varchar(255) default null comment '审核说明'," +
                        "`remarks` varchar(255) default null comment '备注'," +
                        "`praiseamount` smallint(5) unsigned default '0' comment '点赞数'," +
                        "`iscomment` tinyint(3) unsigned default '1' comment '是否允许评论'," +
                        "`warehouseid` int(10) unsigned default null comment '仓库id'," +
                        "`repertory` int(11) default '-1' comment '库存总量，-1表示充足(不限）'," +
                        "`attentionamount` smallint(5) unsigned default '0' comment '被关注数'," +
                        "`permission` tinyint(3) unsigned default '1' comment '权限：1、公开'," +
                        "`buyamount` smallint(5) unsigned default '0' comment '购买总数'," +
                        "`refundamount` smallint(5) unsigned default '0' comment '退货总数'," +
                        "`collectamount` smallint(5) unsigned default '0' comment '收藏总数'," +
                        "`crowd` varchar(255) default null comment '适合人群'," +
                        "`crowdpicture` varchar(255) default null comment '适合人群图标'," +
                        "`gradeavg` decimal(3,1) unsigned default '0.0' comment '评价平均分'," +
                        "primary key (`id`),key `myid` (`myid`),key `classifyid` (`classifyid`),key `warehouseid` (`warehouseid`),key `replymyid` (`replymyid`)",
                "资源/数据列表");
    }

    /**
     * Returns a new object on each call, so callers never share row state through it.
     */
    public static RssList getInstance(PageContext pageContext, String prefix) {
        return new RssList(pageContext, prefix);
    }

    /**
     * The hook receives this object itself, so the extension sees the edited values; myid is read
     * from this object and must hold the publisher id when the hook fires.
     */
    @Override
    public void onedit() {
        //将编辑后的数据与发布者myid交给扩展接口处理
        DetailsExtPost.dynamicfactory(this, this.get("myid"));
    }

    //将删除的数据与发布者myid交给扩展接口处理
    @Override
    public void ondelete() {
        // The publisher id passed is whatever myid this object holds at deletion time, so it must
        // be present on this object when the hook runs.
        DetailsExtDelete.dynamicfactory(this, this.get("myid"));
    }
}
