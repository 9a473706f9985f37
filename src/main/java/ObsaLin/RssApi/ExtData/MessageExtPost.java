/*
 * When the request has an extmsg parameter, looks up the matter column of the message_template row
 * whose id equals it. Any exception is only logged, so the caller's request carries on.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.MySql.RssList;

import java.util.logging.Level;
import java.util.logging.Logger;

public class MessageExtPost {
    public static void factory(HttpRequestHelper req,String myid){
		if(req.has("extmsg")){
			try {
				RssList msgtemp=new RssList(req.pageContext, "message_template");
				if (msgtemp.select("matter").where("id=?",req.get("extmsg")).get_first_rows()) {
					RssList msg=new RssList(req.pageContext,"user_message");
				}
			} catch (Exception ex) {
                Logger.getLogger(MessageExtPost.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
    }
}
