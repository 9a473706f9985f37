/*
 * Stores one rating per user for a resource, with the overall score, the detail totals and a
 * satisfaction value. onedit averages grade across every rating of the same resource and writes
 * the result to gradeavg on the _list row, so relationid must be present on this object before it
 * runs.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * Content：评价列表
 *
 *
 */
public class RssGradeList extends RssTableFactory {

    public RssGradeList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_grade_list");
    }

    @Override
    public void create() throws Exception {
        // grade holds the average of the detail scores, totalgrade their sum and amount their
        // count, all filled by RssGradeDetailsList; decimal(3,1) keeps one decimal place up to
        // 99.9.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'," +
                        "`relationid` int(10) unsigned default null comment '相关资源id'," +
                        "`grade` decimal(3,1) unsigned default '5.0' comment '得分（平均分）'," +
                        "`totalgrade` decimal(5,1) unsigned default null comment '总评价分数'," +
                        "`amount` smallint(5) unsigned default '0' comment '总评价数量'," +
                        "`shijian` int(10) unsigned default null comment '评价时间'," +
                        "`myid` int(10) unsigned default null comment '评分者myid'," +
                        "`remark` varchar(255) default null," +
                        "`picture` varchar(1000) default null comment '多张图片使用'',''逗号分割'," +
                        "`appraise` tinyint(3) unsigned default '5' comment '评价。（满意度）'," +
                        "primary key (`id`),key `relationid` (`relationid`),key `myid` (`myid`)",
                "评分列表");
    }

    @Override
    public void onedit() {
        try {
            // relationid is read for the filter here and read again after the select to target the
            // resource row; ratings of 4.0 and 5.0 for one resource give a gradeavg of 4.5.
            this.select("avg(grade) as gradeavg")
                    .where("relationid=?", this.get("relationid")).get_first_rows();
            RssList entity = new RssList(pageContext, this.prefix);
            entity.columnvalue("gradeavg", this.get("gradeavg"))
                    .update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssGradeList.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
}
