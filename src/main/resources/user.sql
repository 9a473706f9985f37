-- The plainest working schema of the user system, which belongs to the larger program: the columns
-- of user_list that only the user system adds, its follows of users, and the users' dynamics.
-- Order: set up module user first (setup/create with module=user&hot=1 makes user_list as an
-- RssList), then load this file (mariadb -urss -prss rss < src/main/resources/user.sql), then set
-- up the content modules.
alter table `user_list`
    add column `realname` varchar(255) default null comment '姓名',
    add column `nickname` varchar(255) default null comment '昵称',
    add column `avatar` varchar(255) default null comment '头像',
    add column `schoolid` int(10) unsigned default null comment '学校id',
    add column `eduid` int(10) unsigned default null comment '学历id',
    add column `label` varchar(255) default null comment '标签',
    add column `myattentionamount` smallint(5) unsigned default '0' comment '我关注的用户数',
    add column `dynamicamount` int(10) unsigned default '0' comment '动态数',
    add column `balance` decimal(11,2) default '0.00' comment '余额',
    add column `capitalincome` decimal(11,2) default '0.00' comment '总收入',
    add column `capitalexpenditure` decimal(11,2) default '0.00' comment '总支出',
    add column `availablefunds` decimal(11,2) default '0.00' comment '可用金额',
    add column `frozencapital` decimal(11,2) default '0.00' comment '冻结金额',
    add column `currencytoken` int(11) default '0' comment '代币';

drop table if exists `user_attention_list`;
create table `user_attention_list` (
    `id` int(10) unsigned not null auto_increment comment '自动编号',
    `myid` int(10) unsigned default null comment '用户id',
    `relationid` int(10) unsigned default null comment '被关注用户myid',
    `shijian` int(10) unsigned default null comment '增加时间',
    `remark` varchar(255) default null comment '备注',
    primary key (`id`), key `myid` (`myid`), key `relationid` (`relationid`)
) engine=innodb default charset=utf8mb4 comment='关注用户列表';

drop table if exists `user_dynamic_list`;
create table `user_dynamic_list` (
    `id` int(10) unsigned not null auto_increment comment '自动编号',
    `module` varchar(50) default null comment '资源模块',
    `relationid` int(10) unsigned default null comment '资源id',
    `title` varchar(255) default null,
    `keywords` varchar(255) default null,
    `summary` varchar(255) default null,
    `ico` varchar(255) default null,
    `audio` varchar(1000) default null,
    `audioduration` int(10) unsigned default null,
    `video` varchar(1000) default null,
    `picture` varchar(255) default null,
    `price` decimal(7,2) unsigned default null,
    `integral` smallint(5) unsigned default null,
    `myid` int(10) unsigned default null comment '发布人',
    `replymyid` int(10) unsigned default null,
    `shijian` int(10) unsigned default null,
    primary key (`id`), key `myid` (`myid`), key `relation` (`module`, `relationid`)
) engine=innodb default charset=utf8mb4 comment='用户动态列表';

create or replace view `user_dynamic_list_view` as
select `user_dynamic_list`.*, `user_list`.`realname` AS `realname`, `user_list`.`nickname` AS `nickname`, `user_list`.`avatar` AS `avatar`
from `user_dynamic_list` left join `user_list` on `user_dynamic_list`.`myid` = `user_list`.`myid`;

create or replace view `user_attention_dynamic_list_view` as
select `user_dynamic_list_view`.*, `user_attention_list`.`myid` AS `attentionmyid`
from `user_attention_list` join `user_dynamic_list_view` on `user_dynamic_list_view`.`myid` = `user_attention_list`.`relationid`;
