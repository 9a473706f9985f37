/*
 * Runs follow-up steps for a record after a request. post calls each comma-separated name from
 * extpost as a method with no arguments, logging any failure. dynamicfactory calls dynamic only
 * when the module prefix appears in rss_dynamic. visit and onlyvisit log the current user's visit
 * with a timestamp and client IP, and dynamic copies the record's display fields into the
 * user_dynamic feed, inserting or updating depending on autoid.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.Core.IpExtend;
import ObsaLin.MySql.RssList;
import ObsaLin.MySql.RssTableFactory;
import ObsaLin.MySql.RssVisitList;

import java.lang.reflect.Method;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DetailsExtPost{
	RssTableFactory rsstable;
	String[] ext;
	String myid;
	String userinfo;
	String replyer;

	public DetailsExtPost(RssTableFactory list,String userid,String extpost){
		rsstable=list;
		ext=extpost.isEmpty()?new String[]{}:extpost.split(",");
		myid=userid;
	}
	
	public void visit() throws Exception{
		// An empty myid records no visit.
		if(myid.isEmpty()){
			return;
		}
		RssVisitList entity=new RssVisitList(rsstable.pageContext,rsstable.prefix);
		entity.select("relationid").where("relationid=? and myid=?",rsstable.get("id"),myid).get_first_rows();
		// Removes any earlier visit rows for this user and record before appending, so the stored
		// row carries the latest time and IP.
		entity.delete().where("relationid=? and myid=?",rsstable.get("id"),myid).submit();
		entity.keyvalue("myid",myid).keyvalue("relationid",rsstable.get("id")).timestamp().keyvalue("ip",IpExtend.convert(rsstable.request)).append().submit();
	}
	public void onlyvisit() throws Exception{
		if(myid.isEmpty()){
			return;
		}
		RssVisitList entity=new RssVisitList(rsstable.pageContext,rsstable.prefix);
		// Unlike visit, appends only when no row exists yet, so the first visit is kept.
		if(!entity.select().where("relationid=? and myid=?",rsstable.get("id"),myid).get_first_rows()){
			entity.keyvalue("myid",myid).keyvalue("relationid",rsstable.get("id")).timestamp().keyvalue("ip",IpExtend.convert(rsstable.request)).append().submit();
		}
	}
	public void dynamic() throws Exception{
		RssList entity=new RssList(rsstable.pageContext, "user_dynamic");
		entity.keyvalue("title",rsstable.get("title")).keyvalue("keywords",rsstable.get("keywords")).keyvalue("summary",rsstable.get("summary")).keyvalue("ico",rsstable.get("ico")).keyvalue("audio",rsstable.get("audio")).keyvalue("audioduration",rsstable.get("audioduration")).keyvalue("video",rsstable.get("video")).keyvalue("picture",rsstable.get("picture")).keyvalue("price",rsstable.get("price")).keyvalue("integral",rsstable.get("integral")).keyvalue("myid",rsstable.get("myid")).keyvalue("replymyid",rsstable.get("replymyid")).timestamp();
		// When autoid is positive, the feed row links to autoid and the module. The acting user's
		// dynamicamount then rises by one in SQL.
		if(rsstable.autoid>0){
			entity.keyvalue("relationid",rsstable.autoid).keyvalue("module",rsstable.prefix).append().submit();
			RssList user=new RssList(rsstable.pageContext, "user");
			user.columnvalue("dynamicamount","dynamicamount+1").update().where("myid=?",myid).submit();
		}else{
			// only overwrite columns that carry a value
			entity.dict.entrySet().stream().filter((en) -> (en.getValue().isEmpty())).forEachOrdered((en) -> {
				entity.remove(en.getKey());
			});
			// If every field was blank, no update is issued.
			if(entity.fieldlist.size()>0){
				entity.update().where("module=? and relationid=?", rsstable.prefix,rsstable.get("id")).submit();
			}
		}
	}
	public void post(){
		//循环执行扩展操作
		for(String key : ext){
			try{
				Method method=this.getClass().getDeclaredMethod(key);
				method.invoke(this );
			}catch(Exception ex){
				Logger.getLogger(DetailsExtPost.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
	public static void dynamicfactory(RssTableFactory rsstable,String myid){
		if(rsstable.getParams("rss_dynamic").contains("|"+rsstable.prefix+"|")){
			try{
				DetailsExtPost post=new DetailsExtPost(rsstable,myid,"");
				post.dynamic();
			}catch(Exception ex){
				Logger.getLogger(DetailsExtPost.class.getName()).log(Level.SEVERE, null, ex);
			}
		}
	}
}
