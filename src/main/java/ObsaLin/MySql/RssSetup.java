/*
 * Installs and removes the tables and views of one content module, whose prefix comes from the
 * request's module parameter. Setup always builds the list, classify and list-view objects, then
 * adds an optional feature's table and view only when a matching request parameter is present,
 * while Drop ignores those flags. Each step builds a fresh RssTableFactory subclass sharing the
 * page context and prefix, so every name starts with that prefix. Both methods let the first
 * exception escape, leaving the steps already done in place.
 */
package ObsaLin.MySql;

import ObsaLin.Core.HttpRequestHelper;

public class RssSetup {
    //创建表
    public static void Setup(HttpRequestHelper req) throws Exception{
        // An empty module value ends the call before anything is built, so no table gets a bare
        // suffix name like _list.
        String prefix=req.get("module");
        if(prefix.isEmpty()) return;
        RssTableFactory factory;
        // The list and classify tables come first because the list view selects from both, and
        // MySQL refuses to create a view over a table that does not exist.
        factory=new RssList(req.pageContext,prefix);
        factory.create();
        factory=new RssClassifyList(req.pageContext,prefix);
        factory.create();
        factory=new RssListView(req.pageContext,prefix);
        factory.create();
        // Each flag is tested by presence only through has, and its value is not read. Each
        // feature's view is created after its own table, and views that join the list table rely
        // on it already existing.
        if(req.has("praise")){
            factory=new RssPraiseList(req.pageContext,prefix);
            factory.create();
            factory=new RssPraiseListView(req.pageContext,prefix);
            factory.create();
        }
        // The comment flag creates three tables and three views, and the comment and reply views
        // come last in this block.
        if(req.has("comment")){
            factory=new RssCommentList(req.pageContext,prefix);
            factory.create();
            factory=new RssCommentPraiseList(req.pageContext,prefix);
            factory.create();
            factory=new RssCommentPraiseListView(req.pageContext,prefix);
            factory.create();
            factory=new RssCommentReplyList(req.pageContext,prefix);
            factory.create();
            factory=new RssCommentListView(req.pageContext,prefix);
            factory.create();
            factory=new RssCommentReplyListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("attention")){
            factory=new RssAttentionList(req.pageContext,prefix);
            factory.create();
            factory=new RssAttentionListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("buy")){
            factory=new RssBuyList(req.pageContext,prefix);
            factory.create();
            factory=new RssBuyListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("visit")){
            factory=new RssVisitList(req.pageContext,prefix);
            factory.create();
            factory=new RssVisitListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("hot")){
            factory=new RssHotList(req.pageContext,prefix);
            factory.create();
            factory=new RssHotListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("top")){
            factory=new RssTopList(req.pageContext,prefix);
            factory.create();
            factory=new RssTopListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("top")){
            factory=new RssTopList(req.pageContext,prefix);
            factory.create();
            factory=new RssTopListView(req.pageContext,prefix);
            factory.create();
        }
        // The video flag installs two table-and-view pairs: the video list and the video play
        // list.
        if(req.has("video")){
            factory=new RssVideoList(req.pageContext,prefix);
            factory.create();
            factory=new RssVideoListView(req.pageContext,prefix);
            factory.create();
            
            factory=new RssVideoPlayList(req.pageContext,prefix);
            factory.create();
            factory=new RssVideoPlayListView(req.pageContext,prefix);
            factory.create();
        }
        // audio, userconfig and autotask install a table only, with no matching view.
        if(req.has("audio")){
            factory=new RssAudioList(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("userconfig")){
            factory=new RssUserConfigList(req.pageContext,prefix);
            factory.create();
        }
        // The grade flag adds a grade table and view plus a details table that has no view here.
        if(req.has("grade")){
            factory=new RssGradeList(req.pageContext,prefix);
            factory.create();
            factory=new RssGradeListView(req.pageContext,prefix);
            factory.create();
            
            factory=new RssGradeDetailsList(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("collect")){
            factory=new RssCollectList(req.pageContext,prefix);
            factory.create();
            factory=new RssCollectListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("autotask")){
            factory=new RssAutoTaskList(req.pageContext,prefix);
            factory.create();
        }
        // The refund and related views select refundamount and collectamount from the list table,
        // so that table must carry these columns for these creates to succeed.
        if(req.has("refund")){
            factory=new RssRefundList(req.pageContext,prefix);
            factory.create();
            factory=new RssRefundListView(req.pageContext,prefix);
            factory.create();
        }
        if(req.has("related")){
            factory=new RssRelatedList(req.pageContext,prefix);
            factory.create();
            factory=new RssRelatedListView(req.pageContext,prefix);
            factory.create();
        }
    }
    //删除表
    public static void Drop(HttpRequestHelper req) throws Exception{
        // Reads the same module prefix and, with no flag checks, calls drop for each kind of table
        // and view Setup can create, so it also reaches features that were never installed.
        String prefix=req.get("module");
        if(prefix.isEmpty()) return;
        RssTableFactory factory;
        // Base tables are dropped before the views over them. MySQL allows dropping a table a view
        // depends on, and the view is dropped later in the sequence.
        factory=new RssList(req.pageContext,prefix);
        factory.drop();
        factory=new RssClassifyList(req.pageContext,prefix);
        factory.drop();
        factory=new RssListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssPraiseList(req.pageContext,prefix);
        factory.drop();
        factory=new RssPraiseListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssCommentList(req.pageContext,prefix);
        factory.drop();
        factory=new RssCommentPraiseList(req.pageContext,prefix);
        factory.drop();
        factory=new RssCommentPraiseListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssCommentReplyList(req.pageContext,prefix);
        factory.drop();
        factory=new RssCommentListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssCommentReplyListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssAttentionList(req.pageContext,prefix);
        factory.drop();
        factory=new RssAttentionListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssAttentionList(req.pageContext,prefix);
        factory.drop();
        factory=new RssAttentionListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssBuyList(req.pageContext,prefix);
        factory.drop();
        factory=new RssBuyListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssVisitList(req.pageContext,prefix);
        factory.drop();
        factory=new RssVisitListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssHotList(req.pageContext,prefix);
        factory.drop();
        factory=new RssHotListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssTopList(req.pageContext,prefix);
        factory.drop();
        factory=new RssTopListView(req.pageContext,prefix);
        factory.drop();
        // The video objects are split: the video list is dropped here, and its view and the
        // play-list pair are dropped further down.
        factory=new RssVideoList(req.pageContext,prefix);
        factory.drop();
        factory=new RssAudioList(req.pageContext,prefix);
        factory.drop();
        factory=new RssUserConfigList(req.pageContext,prefix);
        factory.drop();
        factory=new RssGradeList(req.pageContext,prefix);
        factory.drop();
        factory=new RssGradeListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssGradeDetailsList(req.pageContext,prefix);
        factory.drop();
        factory=new RssCollectList(req.pageContext,prefix);
        factory.drop();
        factory=new RssCollectListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssVideoListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssVideoPlayList(req.pageContext,prefix);
        factory.drop();
        factory=new RssVideoPlayListView(req.pageContext,prefix);
        factory.drop();
        factory=new RssAutoTaskList(req.pageContext,prefix);
        factory.drop();
        factory=new RssRefundList(req.pageContext,prefix);
        factory.drop();
        factory=new RssRefundListView(req.pageContext,prefix);
        factory.drop();
        // RssRelatedList, like RssTopList, does not override drop and uses the one it inherits.
        factory=new RssRelatedList(req.pageContext,prefix);
        factory.drop();
        factory=new RssRelatedListView(req.pageContext,prefix);
        factory.drop();
    }
}
