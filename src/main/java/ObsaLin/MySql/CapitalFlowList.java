/*
 * Records money movements in capital_flow_list and keeps each user's totals in user_list in step
 * with the ledger. Income rows store a positive fee and leave typeid at its column default 0.
 * Expenditure rows store the negated fee with typeid 1. Each of those writes then re-sums the
 * user's rows of that type and rewrites the matching user_list columns. Pay rows use typeid 2 and
 * write only the ledger. String overloads parse the fee into a BigDecimal, and the short overloads
 * pass a null summary to the full versions.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import java.math.BigDecimal;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class CapitalFlowList extends MySqlHelper {

    public CapitalFlowList(PageContext pageContext) {
        super(pageContext, "capital_flow_list");
    }

    public CapitalFlowList(ServletContext servletContext) {
        super(servletContext, "capital_flow_list");
    }

    @Override
    public void create() throws Exception {
        super.create(
                "`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default '0' comment '用户编号。默认0、系统',"
                + "`typeid` tinyint(3) unsigned default '0' comment '0、收入；1、支出',"
                + "`fee` decimal(11,2) default null comment '支出为负',"
                + "`summary` varchar(255) default null comment '摘要',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`bizid` tinyint(3) unsigned default null comment '1、充值；',"
                + "`relationid` int(10) unsigned default null comment '相关id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`,`bizid`) using btree", "资金流水表"
        );
    }

    /**
     * 收入
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     * @param summary
     */
    public static void income(ServletContext servletContext, String myid, String fee, String bizid, String relationid, String summary) {
        // new BigDecimal runs before the target overload's try, so a malformed fee throws
        // NumberFormatException to the caller instead of being logged.
        income(servletContext, myid, new BigDecimal(fee), bizid, relationid, summary);
    }

    /**
     * 收入
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     * @param summary
     */
    public static void income(ServletContext servletContext, String myid, BigDecimal fee, String bizid, String relationid, String summary) {
        try {
            CapitalFlowList entity = new CapitalFlowList(servletContext);
            // typeid is not set here, so the row takes the column default 0 that marks income; the
            // totals query below selects on that value.
            entity.keyvalue("myid", myid).keyvalue("fee", fee).keyvalue("bizid", bizid).keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
            entity.append().submit();
            //更新账户金额
            if (entity.select("ifnull(sum(fee),0) as fee").where("myid=? and typeid=0", myid).get_first_rows()) {
                MySqlHelper user = new MySqlHelper(servletContext, "user_list");
                // balance and availablefunds are passed as expression strings, so the database
                // subtracts the row's current capitalexpenditure and frozencapital; with 150.50
                // earned and 30 spent, balance becomes 120.50. capitalincome is set to the fresh
                // total, not incremented, so each call rewrites it from the whole ledger.
                user.columnvalue("balance", entity.get("fee") + "-capitalexpenditure")
                        .columnvalue("availablefunds", entity.get("fee") + "-capitalexpenditure-frozencapital")
                        .keyvalue("capitalincome", entity.get("fee"));
                user.update().where("myid=?", myid).submit();
            }
        } catch (Exception ex) {
            // Database failures are logged and swallowed, so the caller gets no signal that the
            // ledger row or the user totals were not written.
            Logger.getLogger(CapitalFlowList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    /**
     * 收入
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     */
    public static void income(ServletContext servletContext, String myid, String fee, String bizid, String relationid) {
        income(servletContext, myid, new BigDecimal(fee), bizid, relationid, null);
    }

    /**
     * 收入
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     */
    public static void income(ServletContext servletContext, String myid, BigDecimal fee, String bizid, String relationid) {
        income(servletContext, myid, fee, bizid, relationid, null);
    }

    /**
     * 支出
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     * @param summary
     * @return
     */
    public static long expenditure(ServletContext servletContext, String myid, String fee, String bizid, String relationid, String summary) {
        return expenditure(servletContext, myid, new BigDecimal(fee), bizid, relationid, summary);
    }

    /**
     * 支出
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     * @param summary
     * @return
     */
    public static long expenditure(ServletContext servletContext, String myid, BigDecimal fee, String bizid, String relationid, String summary) {
        long flowid = 0L;
        try {
            CapitalFlowList entity = new CapitalFlowList(servletContext);
            // Spending is stored as a negative amount with typeid 1, so callers pass a positive
            // fee, and summing typeid 1 rows yields the total spent as a negative number.
            entity.keyvalue("myid", myid).keyvalue("fee", fee.negate()).keyvalue("bizid", bizid).keyvalue("typeid", 1).keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
            entity.append().submit();
            //获取流水id
            flowid = entity.autoid;
            //更新账户金额
            if (entity.select("ifnull(sum(fee),0) as fee").where("myid=? and typeid=1", myid).get_first_rows()) {
                MySqlHelper user = new MySqlHelper(servletContext, "user_list");
                // Strips the minus sign from the summed text and stores it back under fee for the
                // gets below. For example, spends of 30 and 20 sum to "-50.00", which becomes
                // "50.00", so the expression reads capitalincome-50.00.
                entity.keyvalue("fee", entity.get("fee").replace("-", ""));
                // Mirrors the income update: capitalexpenditure takes the new positive total, and
                // balance and availablefunds are recomputed from the row's capitalincome and
                // frozencapital.
                user.columnvalue("balance", "capitalincome-" + entity.get("fee"))
                        .columnvalue("availablefunds", "capitalincome-frozencapital-" + entity.get("fee"))
                        .keyvalue("capitalexpenditure", entity.get("fee"));
                user.update().where("myid=?", myid).submit();
            }
        } catch (Exception ex) {
            Logger.getLogger(CapitalFlowList.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Returns the new ledger id, or 0 when the insert failed before autoid was read.
        return flowid;
    }

    /**
     * 支出
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     */
    public static void expenditure(ServletContext servletContext, String myid, BigDecimal fee, String bizid, String relationid) {
        expenditure(servletContext, myid, fee, bizid, relationid, null);
    }

    /**
     * 支出
     *
     * @param servletContext
     * @param myid
     * @param fee
     * @param bizid
     * @param relationid
     * @param summary
     */
    public static void expenditurepay(ServletContext servletContext, String myid, BigDecimal fee, String bizid, String relationid, String summary) {
        try {
            CapitalFlowList entity = new CapitalFlowList(servletContext);
            // Rows with typeid 2 fall outside both the typeid 0 and typeid 1 sums, so this
            // negative entry changes no user_list total.
            entity.keyvalue("myid", myid).keyvalue("fee", fee.negate()).keyvalue("bizid", bizid).keyvalue("typeid", 2).keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
            entity.append().submit();
        } catch (Exception ex) {
            Logger.getLogger(CapitalFlowList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
