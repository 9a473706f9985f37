/*
 * Holds the per-category scores for one grade record and rolls them up onto that record after each
 * insert. relationid points at a _grade_list row, classifyid names the scored aspect, and grade
 * defaults to 5.0. onappend aggregates all detail rows of that grade and writes the average, sum
 * and count back to the grade row. Errors are logged at SEVERE and not rethrown.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

/**
 * Content：评价评分明细列表
 *
 *
 */
public class RssGradeDetailsList extends RssTableFactory {

    public RssGradeDetailsList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_grade_details_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号'," +
                        "`relationid` int(10) unsigned default null comment '评价主表id'," +
                        "`classifyid` tinyint(3) unsigned default '1' comment '评价分类id'," +
                        "`grade` decimal(3,1) unsigned default '5.0' comment '评价得分'," +
                        "`shijian` int(10) unsigned default null comment '评价时间'," +
                        "`remark` varchar(255) default null," +
                        "`picture` varchar(1000) default null comment '多第图片之间使用'',''分割'," +
                        "primary key (`id`),key `relationid` (`relationid`)",
                "评价评分明细列表");
    }

    @Override
    public void onappend() {
        try {
            // Grades 4.0, 5.0 and 3.0 under one relationid give gradeavg 4.0, totalgrade 12.0 and
            // amount 3, which become the grade row's grade, totalgrade and amount.
            RssGradeDetailsList total = new RssGradeDetailsList(pageContext, this.prefix);
            total.select("avg(grade) as gradeavg,sum(grade) as totalgrade,count(*) as amount")
                    .where("relationid=?", this.get("relationid")).get_first_rows();
            RssGradeList entity = new RssGradeList(pageContext, this.prefix);
            // The grade row's relationid is loaded first, so its onedit can average the resource.
            entity.select("relationid").where("id=?", this.get("relationid")).get_first_rows();
            // The update is keyed on the same id as the select above, so entity still holds that
            // grade row's relationid while its three columns are replaced.
            entity.columnvalue("grade", total.get("gradeavg")).
                    columnvalue("totalgrade", total.get("totalgrade")).
                    columnvalue("amount", total.get("amount")).
                    update().where("id=?", this.get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssGradeDetailsList.class.getName()).
                    log(Level.SEVERE, null, ex);
        }
    }
}
