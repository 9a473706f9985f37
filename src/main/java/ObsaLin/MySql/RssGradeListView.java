/*
 * Defines a view of ratings joined to the rated resource's title, keywords and summary, for
 * listing what a user has scored; drop removes it through dropview.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * Content：我的评分
 *
 *
 */
public class RssGradeListView extends RssTableFactory {

    public RssGradeListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_grade_list_view");
    }

    @Override
    public void create() throws Exception {
        // Both tables share the prefix, so prefix news joins news_grade_list.relationid to
        // news_list.id; the inner join hides ratings whose resource row is gone.
        super.createview("select `" + prefix + "_grade_list`.`id` AS `id`," +
                "`" + prefix + "_grade_list`.`relationid` AS `relationid`," +
                "`" + prefix + "_grade_list`.`grade` AS `grade`," +
                "`" + prefix + "_grade_list`.`shijian` AS `shijian`," +
                "`" + prefix + "_grade_list`.`myid` AS `myid`," +
                "`" + prefix + "_list`.`title` AS `title`," +
                "`" + prefix + "_list`.`keywords` AS `keywords`," +
                "`" + prefix + "_list`.`summary` AS `summary` " +
                "from (`" + prefix + "_grade_list` join `" + prefix + "_list` on((`" + prefix + "_grade_list`.`relationid` = `" + prefix + "_list`.`id`)))");
    }

    @Override
    public void drop() throws Exception {
        super.dropview();
    }
}
