/*
 * Records purchases for one prefix, linking a buyer's myid to a resource and the order detail
 * behind it. The append hook adds one to the buyamount counter on the RssList row whose id equals
 * the purchase's relationid, and the delete hook subtracts one.
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

public class RssBuyList extends RssTableFactory {

    public RssBuyList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_buy_list");
    }

    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment,"
                + "`myid` int(10) unsigned default null comment '购买者用户id',"
                + "`relationid` int(10) unsigned default null comment '资源id',"
                + "`shijian` int(10) unsigned default null comment '购买时间',"
                + "`orderdetailid` int(10) unsigned default null comment '订单详情id',"
                + "primary key (`id`),"
                + "key `myid` (`myid`),"
                + "key `relationid` (`relationid`)", "购买列表");
    }

    @Override
    public void onappend() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            // The increment is the expression buyamount+1, so the database applies it to the row's
            // current value rather than to a value read earlier in Java.
            entity.columnvalue("buyamount", "buyamount+1").
                    update().
                    where("id=?", get("relationid")).
                    submit();
        } catch (Exception ex) {
            Logger.getLogger(RssBuyList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    @Override
    public void ondelete() {
        try {
            RssList entity = new RssList(pageContext, prefix);
            // Undoes onappend for the purchase's relationid; a relationid with no matching item
            // row updates nothing.
            entity.columnvalue("buyamount", "buyamount-1").
                    update().
                    where("id=?", get("relationid")).submit();
        } catch (Exception ex) {
            Logger.getLogger(RssBuyList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
