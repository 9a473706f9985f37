/*
 * Tests module user and how it links to news. It covers user rows found by myid, the dynamic made
 * when a news resource is added, and follow toggles between users and of a resource, checked
 * through counters read back by the user and news helpers. Each test works under its own myids, 21
 * to 26, and adds its users first so the counters have a row to change.
 */
package ObsaLin;

import static ObsaLin.RssServer.*;
import static org.junit.Assert.assertEquals;

import ObsaLin.MySql.RssAttentionListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** User records, dynamics, follows. */
public class UserTest {

    @BeforeClass
    public static void start() throws Exception {
        RssServer.start();
    }

    @Test
    public void userRecordsKeyedByMyid() throws Exception {
        addUser("21", "Carol");
        addUser("22", "Dave");
        for (String path : new String[]{"list/user", "table/list/user"}) {
            JsonArray rows = array(post("/api/rss/" + path, "rsswhere", where("myid", "{in~21~22}")));
            // Dave, added after Carol, comes first, since lists return the newest row first.
            assertEquals(path, "22", rows.get(0).getAsJsonObject().get("myid").getAsString());
            assertEquals(path, "Carol", rows.get(1).getAsJsonObject().get("realname").getAsString());
        }
        for (String path : new String[]{"details/user", "table/details/user", "view/details/user"}) {
            JsonObject user = obj(post("/api/rss/" + path, "rsswhere", where("myid", "21")));
            // All three details paths answer an id equal to the myid asked for.
            assertEquals(path, "21", user.get("id").getAsString());
        }
        assertEquals("Carol", user("21", "realname"));
    }

    @Test
    public void dynamicsFollowTheResource() throws Exception {
        addUser("23", "Erin");
        // Adding news with a video creates exactly one dynamic that carries the video and raises
        // the owner's dynamicamount to 1.
        String id = addNews("23", "title", "Clip", "video", "clip.mp4");
        JsonArray dynamics = obj(post("/api/rss/table/list/dynamic", "rsswhere", where("module", "news", "relationid", id))).getAsJsonArray("data");
        assertEquals(1, dynamics.size());
        assertEquals("clip.mp4", dynamics.get(0).getAsJsonObject().get("video").getAsString());
        assertEquals("1", user("23", "dynamicamount"));
        // Editing the resource's title carries over to its dynamic.
        post("/api/rss/edit/news", "id", id, "myid", "23", "title", "Clip2");
        JsonObject feed = obj(post("/api/rss/table/list/dynamic", "rsswhere", where("myid", "23"), "myid", "23"));
        assertEquals("Clip2", feed.getAsJsonArray("data").get(0).getAsJsonObject().get("title").getAsString());
        // Passing a myid adds newspraise, mapping each listed resource id to a value, 0 here.
        assertEquals("{\"" + id + "\":\"0\"}", feed.get("newspraise").toString());
        // An empty dynamic list answers an object with empty data, unlike the plain [] of the news
        // lists.
        assertEquals("{\"data\":[]}", post("/api/rss/table/list/dynamic", "rsswhere", where("myid", "99999")));
        // a follower sees the dynamic in the feed of followed users
        post("/api/rss/attention/edit/user", "myid", "24", "relationid", "23");
        JsonArray followed = obj(post("/api/rss/table/list/dynamicattention", "rsswhere", where("attentionmyid", "24"))).getAsJsonArray("data");
        assertEquals(1, followed.size());
        assertEquals(id, followed.get(0).getAsJsonObject().get("relationid").getAsString());
    }

    @Test
    public void followUserAndResource() throws Exception {
        addUser("25", "Finn");
        addUser("26", "Gina");
        // The same call toggles the follow: the first answers result 1 and raises both counters,
        // and the repeat answers 0 and lowers them. Module user quotes the result, while news
        // answers a bare number.
        assertEquals("{\"result\":\"1\"}", post("/api/rss/attention/edit/user", "myid", "26", "relationid", "25"));
        assertEquals("1", user("25", "attentionamount"));
        assertEquals("1", user("26", "myattentionamount"));
        // The attention view for module user is created inside a page before the attention list is
        // read.
        page((page) -> new RssAttentionListView(page, "user").create());
        assertEquals("Finn", array(post("/api/rss/attention/list/user", "rsswhere", where("myid", "26"))).get(0).getAsJsonObject().get("realname").getAsString());
        assertEquals("{\"result\":\"0\"}", post("/api/rss/attention/edit/user", "myid", "26", "relationid", "25"));
        assertEquals("0", user("25", "attentionamount"));
        assertEquals("0", user("26", "myattentionamount"));

        String id = addNews("25", "title", "Followed");
        assertEquals("{\"result\":1}", post("/api/rss/attention/edit/news", "myid", "26", "relationid", id));
        assertEquals("1", news(id, "attentionamount"));
        JsonArray follows = array(post("/api/rss/attention/list/news", "rsswhere", where("myid", "26")));
        assertEquals("Followed", follows.get(0).getAsJsonObject().get("title").getAsString());
        // attention/details looks the follow up by relationid and joins in the followed user's
        // fields, such as realname.
        JsonObject details = obj(post("/api/rss/attention/details/news", "rsswhere", where("relationid", id), "myid", "25", "extdata", "attentionuser"));
        assertEquals("Finn", details.get("realname").getAsString());
        assertEquals(0, details.get("isattentionuser").getAsInt());
        assertEquals("{\"result\":0}", post("/api/rss/attention/edit/news", "myid", "26", "relationid", id));
        assertEquals("0", news(id, "attentionamount"));
        // Without relationid the follow is refused with 220.
        assertEquals("{\"code\":\"220\"}", post("/api/rss/attention/edit/news", "myid", "26"));
    }
}
