/*
 * Adds extras to a page of rows. getJson collects across all rows the record keys (the prikey
 * column, "id" by default), user ids from myid, relationmyid and replymyid, and classifyid values.
 * For each extdata name it then calls the same-named method by reflection with one list. user,
 * attentionuser and classify get the user or classify ids and are skipped when that list is empty,
 * and every other method gets the record keys. Each method adds a fragment, mostly "<name>item",
 * to json, and getJson returns one object holding "data" and these fragments.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.Core.JsonExtend;
import ObsaLin.Core.RssLog;
import ObsaLin.MySql.RssAttentionList;
import ObsaLin.MySql.RssBuyList;
import ObsaLin.MySql.RssClassifyList;
import ObsaLin.MySql.RssCollectList;
import ObsaLin.MySql.RssCommentListView;
import ObsaLin.MySql.RssList;
import ObsaLin.MySql.RssPraiseList;
import ObsaLin.MySql.RssTableFactory;
import ObsaLin.MySql.RssVideoPlayList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;

public class ListExtParse{
	RssTableFactory rsstable;
	ArrayList<String> json=new ArrayList<>();
	String myid;

	public ListExtParse(RssTableFactory list,String userid){
		rsstable=list;
		myid=userid;
	}

	/**
	 * count 3 gives "?,?,?", one bind placeholder per value.
	 */
	private static String marks(int count){
		return String.join(",", Collections.nCopies(count, "?"));
	}
	/**
	 * Items come first, then any extra values such as the trailing myid, matching the order of the
	 * placeholders.
	 */
	private static String[] values(ArrayList<?> items,String... extra){
		ArrayList<String> all=new ArrayList<>();
		for (Object item : items) {
			all.add(String.valueOf(item));
		}
		all.addAll(Arrays.asList(extra));
		return all.toArray(new String[0]);
	}

	/**
	 * Keyed by column 0, which is myid. A row can add up to three ids, and the same id may repeat;
	 * the IN clause tolerates that.
	 */
	public void user(ArrayList parms) throws Exception{
		RssList user=new RssList(rsstable.pageContext,"user");
		user.select("distinct myid,realname,nickname,avatar,schoolid,eduid,label").where("myid in ("+marks(parms.size())+")",values(parms)).query();
		json.add("\"useritem\":"+JsonExtend.toKeyDict(user.result, 0));
	}
	/**
	 * One query per record: with a page size of 3 in descending id order, each record gets its
	 * three newest comments under "comment<id>", such as "comment7".
	 */
	public void comment(ArrayList parms) throws Exception{
		RssCommentListView list=new RssCommentListView(rsstable.pageContext,rsstable.prefix);
		list.pagesize=3;
		for(Object parm :parms){
			list.select().where("relationid=?",parm.toString()).get_page_desc("id");
			json.add("\"comment"+parm.toString()+"\":"+list.toKeyValue());
		}
	}
	public void attention(ArrayList parms) throws Exception{
		RssAttentionList attention=new RssAttentionList(rsstable.pageContext,rsstable.prefix);
		// Only the current user's rows count; buy, praise and collect check the same myid.
		attention.select("relationid").where("relationid in("+marks(parms.size())+") and myid=?",values(parms,myid)).query();
		json.add("\"attentionitem\":"+attention.toKeyValue(0,0));
	}
	public void attentionuser(ArrayList parms) throws Exception{
		RssAttentionList attention=new RssAttentionList(rsstable.pageContext,"user");
		attention.select("relationid").where("relationid in("+marks(parms.size())+") and myid=?",values(parms,myid)).query();
		json.add("\"attentionuseritem\":"+attention.toKeyValue(0,0));
	}
	public void buy(ArrayList parms) throws Exception{
		RssBuyList buy=new RssBuyList(rsstable.pageContext,rsstable.prefix);
		buy.select("distinct relationid").where("relationid in("+marks(parms.size())+") and myid=?",values(parms,myid)).query();
		json.add("\"buyitem\":"+buy.toKeyValue(0,0));
	}
	public void praise(ArrayList parms) throws Exception{
		RssPraiseList praise=new RssPraiseList(rsstable.pageContext,rsstable.prefix);
		praise.select("relationid").where("relationid in("+marks(parms.size())+") and myid=?",values(parms,myid)).query();
		json.add("\"praiseitem\":"+praise.toKeyValue(0,0));
	}
	public void collect(ArrayList parms) throws Exception{
		RssCollectList collect=new RssCollectList(rsstable.pageContext,rsstable.prefix);
		collect.select("relationid").where("relationid in("+marks(parms.size())+") and myid=?",values(parms,myid)).query();
		json.add("\"collectitem\":"+collect.toKeyValue(0,0));
	}
	public void videoplay(ArrayList parms) throws Exception{
		RssVideoPlayList videoplay=new RssVideoPlayList(rsstable.pageContext,rsstable.prefix);
		videoplay.select("relationid,duration").where("relationid in("+marks(parms.size())+") and myid=?",values(parms,myid)).query();
		// Maps each record to the current user's stored play duration.
		json.add("\"videoplayitem\":"+videoplay.toKeyValue(0,1));
	}
	public void classify(ArrayList parms) throws Exception{
		RssClassifyList classify=new RssClassifyList(rsstable.pageContext,rsstable.prefix);
		classify.select("id,name").where("id in("+marks(parms.size())+")",values(parms)).query();
		json.add("\"classifyitem\":"+classify.toKeyValue(0,1));
	}
	public String getJson() throws Exception{
		return getJson("id");
	}
	public String getJson(String prikey) throws Exception{
		// Without extdata or rows, the bare list is returned unwrapped.
		if (rsstable.get("extdata").isEmpty()||rsstable.pagerows==0) {
			return rsstable.toKeyValue();
		}
		String[] ext=rsstable.get("extdata").split(",");
		ArrayList<String> ids=new ArrayList<>();
		ArrayList<String> myids=new ArrayList<>();
		ArrayList<String> classifyids=new ArrayList<>();
		while (rsstable.for_in_rows()){
			// prikey lets a caller take the record keys from another column; empty values are
			// skipped.
			String value=rsstable.get(prikey);
			if(!value.isEmpty()){
				ids.add(value);
			}
			value=rsstable.get("myid");
			if(!value.isEmpty()){
				myids.add(value);
			}
			value=rsstable.get("relationmyid");
			if(!value.isEmpty()){
				myids.add(value);
			}
			value=rsstable.get("replymyid");
			if(!value.isEmpty()){
				myids.add(value);
			}
			value=rsstable.get("classifyid");
			if(!value.isEmpty()){
				classifyids.add(value);
			}
		}
		json.add("\"data\":"+rsstable.toKeyValue());
		HashMap<String,ArrayList<String>> params=new HashMap<>();
		params.put("user",myids);
		params.put("attentionuser",myids);
		params.put("classify",classifyids);
		for(String key : ext){
			try{
				Method method=this.getClass().getDeclaredMethod(key,ArrayList.class);
				if(params.containsKey(key)){
					// Empty user or classify lists skip the call, so no "in()" query is built.
					if(params.get(key).size()>0){
						method.invoke(this,params.get(key));
					}
				}else{
					method.invoke(this,ids);
				}
			}catch(Exception e){
				// Failures, including names that match no method, are logged with the key, and the
				// remaining extras still run.
				RssLog.log(rsstable.request,e,key);
			}
		}
		return "{"+String.join(",",json)+"}";
	}
}
