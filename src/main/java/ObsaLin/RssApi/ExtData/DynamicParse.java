/*
 * Enriches a page of feed rows in which each row points, through module and relationid, at a
 * record in that module's table. getJson groups relationids by module. For each module it then
 * gets the praise counts, the current user's praises and purchases, and the three newest comments
 * per record, each added to json under a key prefixed with the module name. The output is either
 * the page with these fragments, or, when the row has extdata, these fragments merged with
 * ListExtParse output.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.MySql.RssBuyList;
import ObsaLin.MySql.RssCommentListView;
import ObsaLin.MySql.RssList;
import ObsaLin.MySql.RssPraiseList;
import ObsaLin.MySql.RssTableFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DynamicParse{
	RssTableFactory list;
	ArrayList<String> json=new ArrayList<>();
	String myid;

	public DynamicParse(RssTableFactory rsstable,String userid){
		list=rsstable;
		myid=userid;
	}
	private static String marks(int count){
		return String.join(",", Collections.nCopies(count, "?"));
	}
	private static String[] values(ArrayList<?> items,String... extra){
		ArrayList<String> all=new ArrayList<>();
		for (Object item : items) {
			all.add(String.valueOf(item));
		}
		all.addAll(Arrays.asList(extra));
		return all.toArray(new String[0]);
	}
	public String getJson() throws Exception{
		// group the related ids by module
		HashMap<String,ArrayList<String>> modulemap=new HashMap<>();
		while (list.for_in_rows()) {
			String module=list.get("module");
			// Rows without a module are left out of the lookups.
			if (module.isEmpty()) {
				continue;
			}
			ArrayList<String> ids=modulemap.get(module);
			if(null==ids) {
				ids=new ArrayList<>();
			}
			ids.add(list.get("relationid"));
			modulemap.put(module,ids);
		}
		modulemap.entrySet().forEach((entry) -> {
			String key=entry.getKey();
			ArrayList<String> value=entry.getValue();
			RssList rss=new RssList(list.pageContext,key);
			try{
				// For a module "post" the keys are "postpraise", "postmypraise" and "postmybuy",
				// and the comments for record 12 go under "post12".
				rss.select("id,praiseamount").where("id in("+marks(value.size())+")",values(value)).query();
				json.add("\""+key+"praise"+"\":"+rss.toKeyValue(0,1));
				RssPraiseList mypraise=new RssPraiseList(list.pageContext,key);
				mypraise.select("relationid").where("relationid in("+marks(value.size())+") and myid=?",values(value,myid)).query();
				json.add("\""+key+"mypraise"+"\":"+mypraise.toKeyValue(0,0));
				RssBuyList mybuy=new RssBuyList(list.pageContext,key);
				mybuy.select("relationid").where("relationid in("+marks(value.size())+") and myid=?",values(value,myid)).query();
				json.add("\""+key+"mybuy"+"\":"+mybuy.toKeyValue(0,0));
			}catch(Exception ex){
				Logger.getLogger(DynamicParse.class.getName()).log(Level.SEVERE, null, ex);
			}
			RssCommentListView comment=new RssCommentListView(list.pageContext,key);
			// A page size of 3 with descending id order keeps only the three newest comments per
			// record.
			comment.pagesize=3;
			try {
				for (String id : value) {
					comment.select().where("relationid=?",id).get_page_desc("id");
					json.add("\""+key+id+"\":"+comment.toKeyValue());
				}
			} catch (Exception ex) {
				Logger.getLogger(DynamicParse.class.getName()).log(Level.SEVERE, null, ex);
			}
		});
		// ListExtParse output starts with "{", which substring(1) drops, so its "data" and extras
		// join this module data in one object.
		if (!list.get("extdata").isEmpty()&&list.pagerows!=0) {
			return "{"+String.join(",", json)+(json.isEmpty()?"":",")+(new ListExtParse(list,myid)).getJson().substring(1);
		}
		// Without extras, the page goes under "data", followed by the per-module fragments.
		return "{\"data\":"+list.toKeyValue()+(json.isEmpty()?"":",")+String.join(",", json)+"}";
	}
}
