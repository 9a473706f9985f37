/*
 * Keeps an integer token ledger in currency_token_list and mirrors each user's net token count
 * into user_list.currencytoken. Income adds a positive row and leaves typeid at its default 0.
 * Expenditure adds a negated row with typeid 1 and returns its id. Unlike the capital ledger, the
 * balance update sits in the onappend override rather than in income or expenditure, and it sums
 * every row for the user whatever the typeid. String overloads parse with Integer.parseInt, and
 * the short overloads pass a null summary.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletContext;
import javax.servlet.jsp.PageContext;

public class CurrencyTokenList extends MySqlHelper {

    public CurrencyTokenList(PageContext pageContext) {
        super(pageContext, "currency_token_list");
    }

    public CurrencyTokenList(ServletContext servletContext) {
        super(servletContext, "currency_token_list");
    }

    @Override
    public void create() throws Exception {
        // Same layout as capital_flow_list, except that fee is a whole-number int, so token
        // amounts carry no fraction.
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"
                + "`myid` int(10) unsigned default '0' comment '用户编号。默认0、系统',"
                + "`typeid` tinyint(3) unsigned default '0' comment '0、收入；1、支出',"
                + "`fee` int default null comment '支出为负',"
                + "`summary` varchar(255) default null comment '摘要',"
                + "`shijian` int(10) unsigned default null comment '增加时间',"
                + "`bizid` tinyint(3) unsigned default null comment '1、充值；',"
                + "`relationid` int(10) unsigned default null comment '相关id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`,`bizid`) using btree", "资金流水表");
    }

    /**
     * Recomputes the token balance from the whole ledger instead of adding the new row's amount,
     * so the stored value is the net sum at that moment.
     */
    @Override
    public void onappend() {
        try {
            //更新账户金额
            select("ifnull(sum(fee),0) as fee").where("myid=?", get("myid")).get_first_rows();
            MySqlHelper user = new MySqlHelper(servletContext, "user_list");
            // The fee read here is the summed alias from the query above, not the amount just
            // appended.
            user.keyvalue("currencytoken", get("fee"));
            user.update().where("myid=?", get("myid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(CurrencyTokenList.class.getName()).log(Level.SEVERE, null, ex);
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
     * @param summary
     */
    public static void income(ServletContext servletContext, String myid, String fee, String bizid, String relationid, String summary) {
        // Integer.parseInt runs before the target overload's try, so a non-numeric fee throws
        // NumberFormatException to the caller.
        income(servletContext, myid, Integer.parseInt(fee), bizid, relationid, summary);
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
    public static void income(ServletContext servletContext, String myid, int fee, String bizid, String relationid, String summary) {
        try {
            CurrencyTokenList entity = new CurrencyTokenList(servletContext);
            entity.keyvalue("myid", myid).keyvalue("fee", fee).keyvalue("bizid", bizid)
                    .keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
            // No user_list update is made here; the token count is recomputed in the onappend
            // override.
            entity.append().submit();
        } catch (Exception ex) {
            Logger.getLogger(CurrencyTokenList.class.getName()).log(Level.SEVERE, null, ex);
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
        income(servletContext, myid, Integer.parseInt(fee), bizid, relationid, null);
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
    public static void income(ServletContext servletContext, String myid, int fee, String bizid, String relationid) {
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
        return expenditure(servletContext, myid, Integer.parseInt(fee), bizid, relationid, summary);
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
    public static long expenditure(ServletContext servletContext, String myid, int fee, String bizid, String relationid, String summary) {
        long flowid = 0L;
        try {
            CurrencyTokenList entity = new CurrencyTokenList(servletContext);
            // Negates the positive amount so that the plain sum in onappend subtracts spending;
            // typeid 1 marks the row as an expenditure.
            entity.keyvalue("myid", myid).keyvalue("fee", -fee).keyvalue("bizid", bizid).keyvalue("typeid", 1)
                    .keyvalue("relationid", relationid).keyvalue("summary", summary).timestamp();
            entity.append().submit();
            //获取流水id
            flowid = entity.autoid;
        } catch (Exception ex) {
            Logger.getLogger(CurrencyTokenList.class.getName()).log(Level.SEVERE, null, ex);
        }
        // Holds the inserted row's autoid, or 0 if the insert threw.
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
    public static void expenditure(ServletContext servletContext, String myid, int fee, String bizid, String relationid) {
        // Drops the ledger id returned by the full overload.
        expenditure(servletContext, myid, fee, bizid, relationid, null);
    }
}
