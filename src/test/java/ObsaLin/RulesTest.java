/*
 * Checks the query rules shared by the API on three news rows of myid 71 made once before the
 * tests: w1 and w2 with summary s, w3 without, and prices 1, 2 and 3. titles returns the sorted,
 * joined titles of an unpaged list filtered by myid 71 plus extra conditions, so its checks don't
 * depend on row order. Further tests cover paging counters, the extra objects that extdata adds to
 * lists and details, and error codes, including the connection pool staying usable after failed
 * transactions.
 */
package ObsaLin;

import static ObsaLin.RssServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ObsaLin.DAL.MySqlHelper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

/** The rules the API rests on: rsswhere forms, paging, extdata branches, error codes. */
public class RulesTest {

    @BeforeClass
    public static void start() throws Exception {
        RssServer.start();
        addNews("71", "title", "w1", "price", "1", "summary", "s");
        addNews("71", "title", "w2", "price", "2", "summary", "s");
        // w3 is left without a summary so {isnull} has exactly one match.
        addNews("71", "title", "w3", "price", "3");
    }

    static String titles(String... condition) throws Exception {
        // myid 71 always comes first, so titles("price","{in~1~3}") sends
        // {"myid":"71","price":"{in~1~3}"} and yields "w1,w3".
        String[] pairs = new String[condition.length + 2];
        pairs[0] = "myid";
        pairs[1] = "71";
        System.arraycopy(condition, 0, pairs, 2, condition.length);
        List<String> titles = new ArrayList<>();
        for (JsonElement row : array(post("/api/rss/table/list/all/news", "rsswhere", where(pairs), "rssfield", "title"))) {
            titles.add(row.getAsJsonObject().get("title").getAsString());
        }
        Collections.sort(titles);
        return String.join(",", titles);
    }

    @Test
    public void whereForms() throws Exception {
        assertEquals("w1,w2,w3", titles());
        assertEquals("w2", titles("title", "{eq~w2}"));
        assertEquals("w1,w3", titles("price", "{in~1~3}"));
        assertEquals("w2", titles("price", "{notin~1~3}"));
        assertEquals("w2,w3", titles("price", "{between~2~3}"));
        assertEquals("w3", titles("title", "{likeall~3}"));
        assertEquals("w3", titles("summary", "{isnull}"));
        // rssor joins column~value parts with ||, and a row matching either part counts.
        assertEquals("w1,w3", titles("rssor", "price~1||title~w3"));
        // Every part of rssand must match: w1 fails the title part and w3 the price part, which
        // leaves w2.
        assertEquals("w2", titles("rssand", "price~1~2||title~w2~w3"));
        // An unknown operator, or a column name with a hyphen in plain, rssor or rssand form, is
        // answered with a code object instead of rows.
        for (String bad : new String[]{where("title", "{nosuch~1}"), where("rssor", "price-0~1"), where("rssand", "price-0~1"), where("price-0", "1")}) {
            assertTrue(bad, post("/api/rss/table/list/all/news", "rsswhere", bad).startsWith("{\"code\":"));
        }
    }

    @Test
    public void paging() throws Exception {
        String where = where("myid", "71");
        // curpage 0 still yields the first page, whose one row is the newest, w3.
        assertEquals("w3", array(post("/api/rss/list/news", "rsswhere", where, "pagesize", "1", "curpage", "0")).get(0).getAsJsonObject().get("title").getAsString());
        // Three rows at pagesize 2 make two pages, so page 3 is an empty array.
        assertEquals("[]", post("/api/rss/list/news", "rsswhere", where, "pagesize", "2", "curpage", "3"));
        // distinct over the single field myid collapses the three rows into one.
        assertEquals(1, array(post("/api/rss/list/news", "rsswhere", where, "rssfield", "myid", "distinct", "1")).size());
        String totals = page((page) -> {
            MySqlHelper list = new MySqlHelper(page, "news_list");
            // request reads distinct=1 and pagesize=2 from the page's query string. The counters
            // then reflect the one distinct myid, not the three rows, giving "1 1 1".
            list.request();
            list.select("myid").where("myid=?", "71").get_page_desc("myid");
            page.getOut().print(list.totalrows + " " + list.totalpage + " " + list.pagerows);
        }, "distinct", "1", "pagesize", "2");
        assertEquals("1 1 1", totals);
    }

    @Test
    public void extdataBranches() throws Exception {
        addUser("71", "Lena");
        // With extdata the list answer becomes an object holding data plus one item map per known
        // name; the unknown nosuch adds nothing.
        JsonObject list = obj(post("/api/rss/list/news", "rsswhere", where("myid", "71"), "myid", "72", "extdata", "user,classify,nosuch,buy"));
        assertEquals(3, list.getAsJsonArray("data").size());
        // useritem is keyed by the owner's myid.
        assertEquals("Lena", list.getAsJsonObject("useritem").getAsJsonObject("71").get("realname").getAsString());
        assertEquals("{\"1\":\"默认分类\"}", list.get("classifyitem").toString());
        assertEquals("{}", list.get("buyitem").toString());
        // With no matching rows the answer stays a plain empty array, even when extdata is asked
        // for.
        assertEquals("[]", post("/api/rss/list/news", "rsswhere", where("myid", "79"), "extdata", "user"));
        JsonObject users = obj(post("/api/rss/list/user", "rsswhere", where("myid", "71"), "myid", "72", "extdata", "attentionuser"));
        assertEquals("{}", users.get("attentionuseritem").toString());

        String id = list.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // On details, extdata classify adds classifyname to the row itself rather than a separate
        // map.
        JsonObject details = obj(post("/api/rss/details/news", "rsswhere", where("id", id), "extdata", "classify"));
        assertEquals("默认分类 " + id, details.get("classifyname").getAsString() + " " + details.get("id").getAsString());
        details = obj(post("/api/rss/table/details/news", "rsswhere", where("id", id), "extdata", "nosuch,user,video,audio,related"));
        // table/details returns useritem as one object, while video, audio and related come back
        // as arrays, empty for this row.
        assertEquals("Lena 0 0 0", details.getAsJsonObject("useritem").get("realname").getAsString() + " "
                + details.getAsJsonArray("videoitem").size() + " " + details.getAsJsonArray("audioitem").size() + " " + details.getAsJsonArray("relateditem").size());
        // For a missing row only an empty useritem remains.
        assertEquals("{\"useritem\":{}}", post("/api/rss/table/details/news", "rsswhere", where("id", "0"), "extdata", "user"));
    }

    @Test
    public void errorCodes() throws Exception {
        for (String path : new String[]{"collect/edit/news", "autotask/edit/news", "comment/praise/news", "comment/reply/append/news", "attention/edit/user"}) {
            // Each path is refused with code 220 whether relationid or myid is the one left out.
            assertEquals(path, "{\"code\":\"220\"}", post("/api/rss/" + path, "myid", "73"));
            assertEquals(path, "{\"code\":\"220\"}", post("/api/rss/" + path, "relationid", "1"));
        }
        // A delete without rsswhere is refused with 253, and the three rows survive.
        assertEquals("{\"code\":\"253\"}", post("/api/rss/delete/news", "myid", "71"));
        assertEquals("w1,w2,w3", titles());
        // a failed transaction throws and hands its connection back, so the pool stays usable
        assertEquals("true", page((page) -> {
            // The loop runs rss_pool_active plus one times, one more than that parameter. The
            // final select then only prints true if connections were handed back after each
            // failure.
            for (int i = 0; i <= Integer.parseInt(page.getServletContext().getInitParameter("rss_pool_active")); i++) {
                try {
                    new MySqlHelper(page, "news_list").keyvalue("nosuch", "1").append().submitTrans();
                    page.getOut().print("committed ");
                } catch (Exception expected) {
                }
            }
            page.getOut().print(new MySqlHelper(page, "news_list").select("id").get_first_rows());
        }));
    }
}
