/*
 * Builds a database view that joins each play record to its video row, and then that video to its
 * resource row in _list. One query then returns a user's watched position, the video details and
 * the resource title.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

public class RssVideoPlayListView extends RssTableFactory {

    public RssVideoPlayListView(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_video_play_list_view");
    }

    /**
     * The view chains two inner joins: play.relationid = video.id, then video.relationid =
     * list.id. A play row whose video or resource row is missing therefore drops out of the view.
     * For example, with prefix rss it reads rss_video_play_list, rss_video_list and rss_list. The
     * play duration is renamed playduration and the video title videotitle, so neither collides
     * with the video's duration or the list's title.
     */
    @Override
    public void create() throws Exception {
        super.createview(
                "select `" + prefix + "_video_play_list`.`id` AS `id`,`"
                + prefix + "_video_play_list`.`myid` AS `myid`,`"
                + prefix + "_video_play_list`.`relationid` AS `relationid`,`"
                + prefix + "_video_play_list`.`duration` AS `playduration`,`"
                + prefix + "_video_play_list`.`shijian` AS `shijian`,`"
                + prefix + "_video_list`.`section` AS `section`,`"
                + prefix + "_video_list`.`title` AS `videotitle`,`"
                + prefix + "_video_list`.`url` AS `url`,`"
                + prefix + "_video_list`.`duration` AS `duration`,`"
                + prefix + "_video_list`.`description` AS `description`,`"
                + prefix + "_video_list`.`summary` AS `summary`,`"
                + prefix + "_video_list`.`freetime` AS `freetime`,`"
                + prefix + "_list`.`title` AS `title`"
                + " from ((`"
                + prefix + "_video_play_list` join `"
                + prefix + "_video_list` on((`"
                + prefix + "_video_play_list`.`relationid` = `"
                + prefix + "_video_list`.`id`))) join `"
                + prefix + "_list` on((`"
                + prefix + "_video_list`.`relationid` = `"
                + prefix + "_list`.`id`)))");
    }

    /**
     * The object made by create is a view, so drop goes through dropview instead of the base table
     * drop.
     */
    @Override
    public void drop() throws Exception {
        super.dropview();
    }

}
