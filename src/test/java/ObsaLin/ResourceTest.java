/*
 * Tests the news resource endpoints against the shared embedded server that RssServer starts. The
 * tests cover module setup and drop, adding a row and updating it only by its owner, paged and
 * unpaged lists, visit counting on details, and deletes that also remove the resource's dynamic
 * and lower the owner's dynamicamount. Each test writes rows under its own myid (11, 13, 14, 17),
 * which keeps one test's rows out of another test's filters.
 */
package ObsaLin;

import static ObsaLin.RssServer.*;
import static org.junit.Assert.assertEquals;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;

/** Setup, add and update, paged and unpaged lists, details, delete, drop. */
public class ResourceTest {

    /**
     * RssServer.start returns at once after its first run, so every test class can call it while
     * the server and tables are built only once per JVM.
     */
    @BeforeClass
    public static void start() throws Exception {
        RssServer.start();
    }

    /** Every table as name:comment (VIEW for a view), through MySqlHelper.getTables. */
    static String tables() throws Exception {
        // MySqlHelper needs a PageContext, so this runs inside a page of the web app. Each table
        // prints as name:comment plus a space, so callers can match an exact name by including the
        // colon.
        return page((page) -> {
            ObsaLin.DAL.MySqlHelper helper = new ObsaLin.DAL.MySqlHelper(page, "news_list");
            helper.getTables();
            while (helper.for_in_rows()) {
                page.getOut().print(helper.get("Name") + ":" + helper.get("Comment") + " ");
            }
        });
    }

    @Test
    public void setupMakesEveryViewAndDropRemovesTheTables() throws Exception {
        // newsSetup is the answer of setup create news, taken in RssServer.start before any test
        // runs.
        assertEquals("{\"code\":\"0\"}", newsSetup);
        String tables = tables();
        for (String view : ("list,praise_list,comment_list,comment_praise_list,comment_reply_list,attention_list,buy_list,visit_list,"
                + "hot_list,top_list,video_play_list,grade_list,collect_list,refund_list,related_list").split(",")) {
            // Each listed name gets the news_ prefix and _view suffix and must carry the comment
            // VIEW.
            assertEquals(view, true, tables.contains("news_" + view + "_view:VIEW"));
        }
        // A throwaway module tmp is created with every option and then dropped, so the drop is
        // tested without touching news.
        assertEquals("{\"code\":\"0\"}", setup("create", "tmp"));
        assertEquals("{\"code\":\"0\"}", setup("drop", "tmp"));
        tables = tables();
        for (String table : ("list,classify_list,list_view,praise_list,comment_list,attention_list,buy_list,visit_list,hot_list,grade_list,collect_list,collect_list_view,"
                + "video_list_view,video_play_list,video_play_list_view,auto_task_list,refund_list,refund_list_view,related_list,related_list_view").split(",")) {
            // The trailing colon keeps tmp_list from matching tmp_list_view or tmp_list_classify
            // entries that may legitimately still differ.
            assertEquals(table, false, tables.contains("tmp_" + table + ":"));
        }
    }

    @Test
    public void addThenUpdate() throws Exception {
        String id = addNews("11", "title", "Hello");
        // An edit that carries id updates the row, and the answer echoes the id as a bare number.
        assertEquals("{\"id\":" + id + "}", post("/api/rss/edit/news", "id", id, "myid", "11", "title", "Hello2"));
        assertEquals("Hello2", news(id, "title"));
        assertEquals("{\"id\":" + id + "}", post("/api/rss/table/edit/news", "id", id, "myid", "11", "summary", "s"));
        assertEquals("s", news(id, "summary"));
        // an update by another user changes nothing
        post("/api/rss/edit/news", "id", id, "myid", "12", "title", "Other");
        assertEquals("Hello2", news(id, "title"));
        // An edit without myid, or with the non-numeric myid a1, is refused with code 997.
        assertEquals("{\"code\":\"997\"}", post("/api/rss/edit/news", "title", "x"));
        assertEquals("{\"code\":\"997\"}", post("/api/rss/table/edit/news", "myid", "a1", "title", "x"));
    }

    @Test
    public void pagedAndUnpagedLists() throws Exception {
        // The three rows are added in order, and the lists return the newest first, so last is row
        // 0 and first is the one left for page 2.
        String first = addNews("13", "title", "paged one");
        addNews("13", "title", "paged two");
        String last = addNews("13", "title", "paged three");
        String where = where("myid", "13", "title", "{likeall~paged}");
        for (String path : new String[]{"list", "table/list", "view/list", "reply"}) {
            // All four list paths must honour pagesize 2 and the same newest-first order.
            JsonArray rows = array(post("/api/rss/" + path + "/news", "rsswhere", where, "pagesize", "2"));
            assertEquals(path, 2, rows.size());
            assertEquals(path, last, rows.get(0).getAsJsonObject().get("id").getAsString());
        }
        // Three rows at pagesize 2 give page 1 with two rows and page 2 with one, the oldest. Here
        // rssfield limits the row to id and title, and id comes back quoted.
        JsonArray page2 = array(post("/api/rss/list/news", "rsswhere", where, "pagesize", "2", "curpage", "2", "rssfield", "id,title"));
        assertEquals(1, page2.size());
        assertEquals("{\"id\":\"" + first + "\",\"title\":\"paged one\"}", page2.get(0).toString());
        for (String path : new String[]{"table/list/all", "view/list/all"}) {
            // The list/all paths ignore paging and return all three matches.
            assertEquals(path, 3, array(post("/api/rss/" + path + "/news", "rsswhere", where)).size());
        }
    }

    @Test
    public void detailsWithVisits() throws Exception {
        String id = addNews("14", "title", "Visited");
        // extpost visit on a details call records a visit by myid 15 as well as answering the row.
        JsonObject details = obj(post("/api/rss/details/news", "rsswhere", where("id", id), "myid", "15", "extpost", "visit"));
        assertEquals("Visited", details.get("title").getAsString());
        post("/api/rss/table/details/news", "rsswhere", where("id", id), "myid", "15", "extpost", "visit");
        // Two visit calls by the same myid 15 leave viewamount at 1, so repeats by one user count
        // once.
        assertEquals("1", news(id, "viewamount"));
        post("/api/rss/view/details/news", "rsswhere", where("id", id), "myid", "15", "extpost", "onlyvisit");
        assertEquals("1", news(id, "viewamount"));
        post("/api/rss/view/details/news", "rsswhere", where("id", id), "myid", "16", "extpost", "onlyvisit");
        // Only a new myid, 16, raises the count to 2.
        assertEquals("2", news(id, "viewamount"));
        // The visit row is read straight from news_visit_list to check the ip stored for the local
        // test client.
        JsonObject visit = obj(page((page) -> {
            ObsaLin.DAL.MySqlHelper helper = new ObsaLin.DAL.MySqlHelper(page, "news_visit_list");
            helper.select("ip").where("relationid=? and myid=?", id, "16").get_first_rows();
            page.getOut().print(helper.toJson());
        }));
        assertEquals("2130706433", visit.get("ip").getAsString());
    }

    @Test
    public void deleteRemovesTheResourceAndItsDynamic() throws Exception {
        // The user row must exist before the adds, since each added news raises its dynamicamount,
        // giving 2 after two adds.
        addUser("17", "Dora");
        String id = addNews("17", "title", "Gone");
        String kept = addNews("17", "title", "Kept");
        assertEquals("2", user("17", "dynamicamount"));
        assertEquals("{\"code\":\"0\"}", post("/api/rss/delete/news", "rsswhere", where("id", id)));
        assertEquals("{}", post("/api/rss/table/details/news", "rsswhere", where("id", id)));
        // A table list of dynamic answers an object whose data array must be empty once the
        // resource is gone.
        assertEquals(0, obj(post("/api/rss/table/list/dynamic", "rsswhere", where("module", "news", "relationid", id))).getAsJsonArray("data").size());
        assertEquals("1", user("17", "dynamicamount"));
        // table/delete behaves like delete: code 0, details become {} and dynamicamount drops from
        // 1 to 0.
        assertEquals("{\"code\":\"0\"}", post("/api/rss/table/delete/news", "rsswhere", where("id", kept)));
        assertEquals("{}", post("/api/rss/table/details/news", "rsswhere", where("id", kept)));
        assertEquals("0", user("17", "dynamicamount"));
    }
}
