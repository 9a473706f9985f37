/*
 * Runs clean-up steps after a record is removed. post calls each comma-separated name from
 * extdelete as a method with no arguments, logging a failure and going on to the next.
 * dynamicfactory runs dynamic only for modules listed in the rss_dynamic parameter. dynamic
 * deletes the user_dynamic entry for this module and record id, then decrements dynamicamount for
 * the acting user.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.MySql.RssList;
import ObsaLin.MySql.RssTableFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DetailsExtDelete{
	RssTableFactory rsstable;
	String[] ext;
	String myid;
	ArrayList<String> json=new ArrayList<>();

	public DetailsExtDelete(RssTableFactory list,String userid,String extdelete){
		rsstable=list;
		ext=extdelete.isEmpty()?new String[]{}:extdelete.split(",");
		myid=userid;
	}

	public void dynamic() throws Exception{
		RssList entity=new RssList(rsstable.pageContext, "user_dynamic");
		entity.delete().where("module=? and relationid=?", rsstable.prefix,rsstable.get("id")).submit();
		RssList user=new RssList(rsstable.pageContext, "user");
		// The column value is an SQL expression, so the decrement happens in the database. It
		// applies to the user passed in, not to the record's own myid column.
		user.columnvalue("dynamicamount","dynamicamount-1").update().where("myid=?",myid).submit();
	}
	public void post(){
		for (String key : ext) {
			try{
				Method method=this.getClass().getDeclaredMethod(key);
				method.invoke(this );
			} catch (Exception ex) {
				Logger.getLogger(DetailsExtDelete.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
	public static void dynamicfactory(RssTableFactory rsstable,String myid){
		// The parameter must wrap each module name in pipes; "|"+prefix+"|" keeps a prefix from
		// matching part of a longer name.
		if (rsstable.getParams("rss_dynamic").contains("|"+rsstable.prefix+"|")) {
			try{
				DetailsExtDelete post=new DetailsExtDelete(rsstable,myid,"");
				post.dynamic();
			} catch (Exception ex) {
				Logger.getLogger(DetailsExtDelete.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
}
