/*
 * JUnit tests for praise, collect, comment and reply endpoints. They check the replies, the
 * counters on the news and comment rows, and the extdata maps that lists and details return next
 * to their rows. Toggle endpoints reply {"result":1} when they add and {"result":0} when they
 * remove.
 */
package ObsaLin;

import static ObsaLin.RssServer.*;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** Praise, collect, comments and replies. */
public class InteractionTest {

    @BeforeClass
    public static void start() throws Exception {
        RssServer.start();
    }

    @Test
    public void praiseToggles() throws Exception {
        String id = addNews("31", "title", "Liked");
        // The first praise from user 32 raises praiseamount from 0 to 1.
        assertEquals("{\"result\":1}", post("/api/rss/praise/news", "myid", "32", "relationid", id));
        assertEquals("1", news(id, "praiseamount"));
        // With extdata=praise and myid, the list reply is an object whose praiseitem maps each
        // praised id to itself, e.g. {"7":"7"}; details instead give ispraise 1.
        JsonObject list = obj(post("/api/rss/list/news", "rsswhere", where("id", id), "myid", "32", "extdata", "praise"));
        assertEquals("{\"" + id + "\":\"" + id + "\"}", list.get("praiseitem").toString());
        assertEquals(1, obj(post("/api/rss/details/news", "rsswhere", where("id", id), "myid", "32", "extdata", "praise")).get("ispraise").getAsInt());
        // Praising again removes the praise and praiseamount returns to 0.
        assertEquals("{\"result\":0}", post("/api/rss/praise/news", "myid", "32", "relationid", id));
        assertEquals("0", news(id, "praiseamount"));
        // Without relationid the reply is 220.
        assertEquals("{\"code\":\"220\"}", post("/api/rss/praise/news", "myid", "32"));
    }

    @Test
    public void collectToggles() throws Exception {
        String id = addNews("33", "title", "Kept");
        // Collecting toggles the same way praise does, here tracked in collectamount.
        assertEquals("{\"result\":1}", post("/api/rss/collect/edit/news", "myid", "34", "relationid", id));
        assertEquals("1", news(id, "collectamount"));
        // With extdata=collect the list is an object: data holds the rows and collectitem maps
        // each collected id to itself.
        JsonObject list = obj(post("/api/rss/collect/list/news", "rsswhere", where("myid", "34"), "myid", "34", "extdata", "collect"));
        assertEquals("Kept", list.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
        assertEquals("{\"" + id + "\":\"" + id + "\"}", list.get("collectitem").toString());
        assertEquals("{\"result\":0}", post("/api/rss/collect/edit/news", "myid", "34", "relationid", id));
        assertEquals("0", news(id, "collectamount"));
        // Once the only collect is removed, the list replies with a bare empty array.
        assertEquals("[]", post("/api/rss/collect/list/news", "rsswhere", where("myid", "34")));
    }

    /**
     * Reads one comment's replyamount column directly with RssCommentList in a page and returns it
     * as text.
     */
    static String replyamount(String comment) throws Exception {
        return obj(page((page) -> {
            ObsaLin.MySql.RssCommentList comments = new ObsaLin.MySql.RssCommentList(page, "news");
            comments.select("replyamount").where("id=?", comment).get_first_rows();
            page.getOut().print(comments.toJson());
        })).get("replyamount").getAsString();
    }

    @Test
    public void commentsRepliesAndTheirPraise() throws Exception {
        addUser("35", "Hana");
        addUser("36", "Ivan");
        String id = addNews("35", "title", "Talked");
        // Two comments on one news item raise its commentamount to 2.
        String first = obj(post("/api/rss/comment/append/news", "myid", "36", "relationid", id, "matter", "nice")).get("id").getAsString();
        String second = obj(post("/api/rss/comment/append/news", "myid", "35", "relationid", id, "matter", "thanks")).get("id").getAsString();
        assertEquals("2", news(id, "commentamount"));
        // User 35 replies to the first comment, addressed to user 36.
        String reply = obj(post("/api/rss/comment/reply/append/news", "myid", "35", "relationid", first, "replymyid", "36", "matter", "re")).get("id").getAsString();
        assertEquals("{\"result\":1}", post("/api/rss/comment/praise/news", "myid", "35", "relationid", first));
        // extdata=user attaches useritem holding the commenter's realname: Ivan for user 36.
        JsonObject comment = obj(post("/api/rss/comment/details/news", "rsswhere", where("id", first), "extdata", "user"));
        assertEquals("1", comment.get("praiseamount").getAsString());
        assertEquals("Ivan", comment.getAsJsonObject("useritem").get("realname").getAsString());

        // Several extdata names may be joined by commas. data comes back with the second comment
        // first. praiseitem keys the comments myid 35 praised. praiseditem lists who praised each
        // comment, and replyitem lists each comment's replies with the replied-to user's realname.
        JsonObject list = obj(post("/api/rss/comment/list/news", "rsswhere", where("relationid", id), "myid", "35", "extdata", "praise,praised,reply"));
        assertEquals(second, list.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString());
        assertEquals(true, list.getAsJsonObject("praiseitem").has(first));
        assertEquals("Hana", list.getAsJsonObject("praiseditem").getAsJsonArray(first).get(0).getAsJsonObject().get("realname").getAsString());
        JsonObject replied = list.getAsJsonObject("replyitem").getAsJsonArray(first).get(0).getAsJsonObject();
        assertEquals("Ivan", replied.get("replyrealname").getAsString());
        // A relationid without comments replies [] even when extdata is asked for.
        assertEquals("[]", post("/api/rss/comment/list/news", "rsswhere", where("relationid", "0"), "extdata", "reply"));

        // A second praise removes it and praiseamount drops to 0, while replyamount still reads 1.
        assertEquals("{\"result\":0}", post("/api/rss/comment/praise/news", "myid", "35", "relationid", first));
        assertEquals("0", obj(post("/api/rss/comment/details/news", "rsswhere", where("id", first))).get("praiseamount").getAsString());
        assertEquals("1", replyamount(first));
        // Both deletes reply with the string "1". Removing the reply lowers replyamount to 0, and
        // removing the second comment lowers commentamount to 1.
        assertEquals("{\"result\":\"1\"}", post("/api/rss/comment/reply/delete/news", "rsswhere", where("id", reply)));
        assertEquals("{\"result\":\"1\"}", post("/api/rss/comment/delete/news", "rsswhere", where("id", second)));
        assertEquals("1", news(id, "commentamount"));
        JsonArray left = obj(post("/api/rss/comment/list/news", "rsswhere", where("relationid", id), "extdata", "reply")).getAsJsonArray("data");
        assertEquals(1, left.size());
        assertEquals("0", replyamount(first));
        // Appending without myid replies with code 220.
        assertEquals("{\"code\":\"220\"}", post("/api/rss/comment/append/news", "relationid", id));
    }
}
