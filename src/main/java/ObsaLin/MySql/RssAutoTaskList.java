/*
 * Defines the scheduled-task table for one prefix. Each row names a task by marker, carries its
 * payload as JSON text of up to 1000 characters, and has a period and a runtime that say when it
 * runs. Only create is overridden.
 */
package ObsaLin.MySql;

import javax.servlet.jsp.PageContext;

/**
 * 自动任务列表
 *
 */
public class RssAutoTaskList extends RssTableFactory {

    public RssAutoTaskList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_auto_task_list");
    }

    @Override
    public void create() throws Exception {
        // The composite (period, runtime) index serves scans of tasks by period and run time;
        // relationid is indexed for per-resource lookups.
        super.create("`id` int(10) unsigned not null auto_increment,"
                + "`relationid` int(10) unsigned default null comment '相关资源id',"
                + "`myid` int(10) unsigned default null comment '用户id',"
                + "`marker` varchar(255) default null comment '任务标识',"
                + "`name` varchar(255) default null,"
                + "`period` tinyint(3) unsigned default null comment '周期。0、一次性，执行完毕后删除',"
                + "`runtime` int(10) unsigned default null comment '运行时间',"
                + "`json` varchar(1000) default null comment '执行任务内容',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "primary key (`id`),"
                + "key `period` (`period`,`runtime`),"
                + "key `relationid` (`relationid`)",
                "自动任务列表"
        );
    }
}
