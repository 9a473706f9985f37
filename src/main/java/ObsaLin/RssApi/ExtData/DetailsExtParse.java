/*
 * Builds the JSON for one record plus optional extras named in extdata. Each extra method queries
 * one related table and either appends a "key":value fragment to json or, in the case of classify,
 * adds a field to the record itself. getJson calls each named method by reflection with one
 * String: user, attentionuser, replyer and classify get a column of the record, and the rest get
 * its id. The fragments are then spliced in front of the record's own fields to form one flat
 * object, and an extra that fails is logged and skipped.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.Core.RssLog;
import ObsaLin.MySql.RssAttentionList;
import ObsaLin.MySql.RssAudioList;
import ObsaLin.MySql.RssBuyList;
import ObsaLin.MySql.RssClassifyList;
import ObsaLin.MySql.RssCollectList;
import ObsaLin.MySql.RssList;
import ObsaLin.MySql.RssPraiseList;
import ObsaLin.MySql.RssRelatedListView;
import ObsaLin.MySql.RssTableFactory;
import ObsaLin.MySql.RssVideoList;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

public class DetailsExtParse{
	RssTableFactory rsstable;
	String[] ext;
	/**
	 * The requesting user, used by the "is..." checks; it is a different value from the record's
	 * own myid column.
	 */
	String myid;
	ArrayList<String> json=new ArrayList<>();
	String userinfo;
	String replyer;

	public DetailsExtParse(RssTableFactory list,String userid,String extdata){
		rsstable=list;
		ext=extdata.isEmpty()?new String[]{}:extdata.split(",");
		myid=userid;
	}

	public void user(String userid) throws Exception{
		RssList user=new RssList(rsstable.pageContext, "user");
		user.select("distinct myid,realname,nickname,avatar,schoolid,eduid,label").where("myid=?",userid).get_first_rows();
		json.add("\"useritem\":"+user.toJson());
	}
	public void replyer(String userid) throws Exception{
		RssList user=new RssList(rsstable.pageContext,"user");
		user.select("distinct myid,realname,nickname,avatar,schoolid,eduid,label").where("myid=?",userid).get_first_rows();
		json.add("\"replyitem\":"+user.toJson());
	}
	public void attention(String id) throws Exception{
		RssAttentionList attention=new RssAttentionList(rsstable.pageContext,rsstable.prefix);
		// Yields 1 when the user has a matching attention row and 0 otherwise; collect, buy and
		// praise follow the same pattern.
		json.add("\"isattention\":"+((attention.select("relationid").where("relationid=? and myid=?",id,myid).get_first_rows())?1:0));
	}
	public void attentionuser(String usermyid) throws Exception{
		RssAttentionList attention=new RssAttentionList(rsstable.pageContext,"user");
		json.add("\"isattentionuser\":"+((attention.select("relationid").where("relationid=? and myid=?",usermyid,myid).get_first_rows())?1:0));
	}
	public void collect(String id) throws Exception{
		RssCollectList collect=new RssCollectList(rsstable.pageContext,rsstable.prefix);
		json.add("\"iscollect\":"+((collect.select("relationid").where("relationid=? and myid=?",id,myid).get_first_rows())?1:0));
	}
	public void related(String id) throws Exception{
		RssRelatedListView list=new RssRelatedListView(rsstable.pageContext,rsstable.prefix);
		list.select().where("relationid=?",id).query();
		json.add("\"relateditem\":"+list.toKeyValue());
	}
	public void buy(String id) throws Exception{
		RssBuyList buy=new RssBuyList(rsstable.pageContext,rsstable.prefix);
		buy.select("relationid").where("relationid=? and myid=?",id,rsstable.get("myid")).get_first_rows();
		json.add("\"isbuy\":"+(buy.select("distinct relationid").where("relationid=? and myid=?",id,myid).get_first_rows()?1:0));
	}
	public void praise(String id) throws Exception{
		RssPraiseList praise=new RssPraiseList(rsstable.pageContext,rsstable.prefix);
		json.add("\"ispraise\":"+(praise.select("distinct relationid").where("relationid=? and myid=?",id,myid).get_first_rows()?1:0));
	}
	public void video(String id) throws Exception{
		RssVideoList list=new RssVideoList(rsstable.pageContext,rsstable.prefix);
		list.select().where("relationid=?",id).query();
		json.add("\"videoitem\":"+list.toKeyValue());
	}
	public void audio(String id) throws Exception{
		RssAudioList list=new RssAudioList(rsstable.pageContext,rsstable.prefix);
		list.select().where("relationid=?",id).query();
		json.add("\"audioitem\":"+list.toKeyValue());
	}
	public void classify(String id) throws Exception{
		RssClassifyList classify=new RssClassifyList(rsstable.pageContext,rsstable.prefix);
		classify.select("id,name").where("id=?",id).get_first_rows();
		// Writes into the record itself, not into json, so classifyname shows up among the
		// record's fields. Because getJson serializes the record only after the loop, the place of
		// classify within extdata does not matter.
		rsstable.keyvalue("classifyname",classify.get("name"));
	}
	public String getJson() throws Exception{
		// Without extras, the record's JSON is returned unchanged.
		if (ext.length==0) {
			return rsstable.toJson();
		}
		HashMap<String,String> params=new HashMap<>();
		params.put("user",rsstable.get("myid"));
		params.put("attentionuser",rsstable.get("myid"));
		params.put("replyer",rsstable.get("replymyid"));
		params.put("classify",rsstable.get("classifyid"));
		String id=rsstable.get("id");
		for (String key : ext) {
			try {
				// Every extra takes one String. A name with no such method throws
				// NoSuchMethodException, which the catch below logs before moving on.
				Method method=this.getClass().getDeclaredMethod(key,String.class);
				if (params.containsKey(key)) {
					method.invoke(this,params.get(key));
				}else{
					method.invoke(this, id);
				}
			} catch (Exception e) {
				RssLog.log(rsstable.request,e, key);
			}
		}
		// Drops the record JSON's leading "{" so the fragments can go in front. For example, json
		// ["\"isbuy\":1"] and a record {"id":"5"} give {"isbuy":1,"id":"5"}. An empty record
		// leaves row as "}", and then no comma is added.
		String row=rsstable.toJson().substring(1);
		return "{"+String.join(",", json)+(json.isEmpty()||row.equals("}")?"":",")+row;
	}
}
