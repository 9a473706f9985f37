/*
 * Adds per-comment extras to a page of comment rows. getJson collects every row's id, then for
 * each comma-separated name in the row's extdata field calls the same-named method by reflection
 * with that id list. Each method runs one batched IN query and returns JSON, which is stored
 * beside the page under the key "<name>item". praise maps each comment the current user praised to
 * that praise row's id, praised groups all praisers by comment, and reply groups replies by the
 * comment they answer.
 */
package ObsaLin.RssApi.ExtData;

import ObsaLin.Core.JsonExtend;
import ObsaLin.MySql.RssCommentPraiseList;
import ObsaLin.MySql.RssCommentPraiseListView;
import ObsaLin.MySql.RssCommentReplyListView;
import ObsaLin.MySql.RssTableFactory;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class CommentListExtParse{
	RssTableFactory rsstable;
	String myid;

	public CommentListExtParse(RssTableFactory list,String userid){
		rsstable=list;
		myid=userid;
	}
	/**
	 * Builds one bind placeholder per id, so a count of 3 gives "?,?,?"; the ids are never
	 * concatenated into the SQL.
	 */
	private static String marks(int count){
		return String.join(",", Collections.nCopies(count, "?"));
	}
	/**
	 * Returns the bind values in placeholder order: the items first, then any extra values such as
	 * the trailing myid for "and myid=?".
	 */
	private static String[] values(ArrayList<?> items,String... extra){
		ArrayList<String> all=new ArrayList<>();
		for (Object item : items) {
			all.add(String.valueOf(item));
		}
		all.addAll(Arrays.asList(extra));
		return all.toArray(new String[0]);
	}
	String praise(ArrayList<String> ids) throws Exception{
		RssCommentPraiseList praise=new RssCommentPraiseList(rsstable.pageContext,rsstable.prefix);
		praise.select("relationid,id").where("relationid in("+marks(ids.size())+") and myid=?",values(ids,myid)).query();
		return praise.toKeyValue(0,1);
	}
	String praised(ArrayList<String> ids) throws Exception{
		RssCommentPraiseListView praise=new RssCommentPraiseListView(rsstable.pageContext,rsstable.prefix);
		praise.select("relationid,myid,nickname,avatar,realname").where("relationid in("+marks(ids.size())+")",values(ids)).query();
		return JsonExtend.toKeyGroup(praise.result,0);
	}
	String reply(ArrayList<String> ids) throws Exception{
		RssCommentReplyListView reply=new RssCommentReplyListView(rsstable.pageContext,rsstable.prefix);
		reply.select("id,relationid,myid,replymyid,matter,picture,video,audio,replyrealname,replynickname,replyavatar,realname,nickname,avatar")
		.where("relationid in ("+marks(ids.size())+")",values(ids)).query();
		return JsonExtend.toKeyGroup(reply.result,1);
	}
	public String getJson() throws Exception{
		// With no extdata or an empty page, the plain row list is returned and not wrapped in an
		// object.
		if (rsstable.get("extdata").isEmpty()||rsstable.pagerows==0) {
			return rsstable.toKeyValue();
		}
		ArrayList<String> item=new ArrayList<>();
		item.add("\"data\":"+rsstable.toKeyValue());
		ArrayList<String> ids=new ArrayList<>();
		while (rsstable.for_in_rows()) {
			ids.add(rsstable.get("id"));
		}
		// each extdata entry names one of the methods above
		String[] exts=rsstable.get("extdata").split(",");
		for (String ext : exts) {
			// The method must take exactly one ArrayList. An unknown name throws
			// NoSuchMethodException, which is not caught here, so the whole call fails.
			Method method=this.getClass().getDeclaredMethod(ext,ArrayList.class);
			// The key is the name plus "item": for example, "reply" is stored under "replyitem".
			item.add("\""+ext+"item\":"+method.invoke(this , ids));
		}
		return "{"+String.join(",",item)+"}";
	}
}
