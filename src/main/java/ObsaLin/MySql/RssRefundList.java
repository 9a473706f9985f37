/*
 * Defines the per-module refund table, which holds a cause code, remark, state and time for a
 * refund against a resource. It raises the list table's refundamount when a refund row is updated
 * with state "1".
 */
package ObsaLin.MySql;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.jsp.PageContext;

public class RssRefundList extends RssTableFactory {

    public RssRefundList(PageContext pageContext,String prefix) {
        super(pageContext,prefix, "_refund_list");
    }
    
    @Override
    public void create() throws Exception {
        super.create("`id` int(10) unsigned not null auto_increment comment '自动编号',"+
                "`relationid` int(10) unsigned default null comment '资源关联id',"+
                "`myid` int(10) unsigned default null comment '操作者id',"+
                "`causeid` tinyint(3) unsigned default null,"+
                "`remark` varchar(2000) default null,"+
                "`state` tinyint(3) unsigned default null comment '状态',"+
                "`shijian` int(10) unsigned default null comment '增加时间',"+
                "primary key (`id`),"+
                "key `relationid` (`relationid`)","资源/数据退货列表");
    }
    
    /**
     * Runs on every update whose state equals the string "1", so each such update adds one, and
     * the count grows per update rather than only on the first change into that state. The target
     * is the list row whose id equals relationid. Exceptions are logged at SEVERE and not
     * rethrown.
     */
    @Override
    public void onupdate() {
        try {
            if(get("state").equals("1")){
                RssList entity=new RssList(pageContext,prefix);
                entity.columnvalue("refundamount","refundamount+1");
                entity.update().where("id=?",get("relationid")).submit();
            }
        } catch (Exception ex) {
            Logger.getLogger(RssRefundList.class.getName()).log(Level.SEVERE, null, ex);
        }
    }
}
