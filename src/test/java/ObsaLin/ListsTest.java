/*
 * JUnit tests for the hot, top and classify list endpoints, and for helper features used inside a
 * page. page() runs a block with a page context, optionally given request parameters as name/value
 * pairs, and the test compares the text it returns. These helpers cover querykey rebuilding, page
 * links, table schema and MsSqlHelper paging.
 */
package ObsaLin;

import static ObsaLin.RssServer.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import ObsaLin.DAL.MsSqlHelper;
import ObsaLin.DAL.MySqlHelper;
import ObsaLin.DAL.Pagination;
import ObsaLin.MySql.RssClassifyList;

import com.google.gson.JsonArray;

import javax.servlet.http.HttpServletRequest;

import org.junit.BeforeClass;
import org.junit.Test;

/** Hot and top lists, classify list, page links, table schema; MsSqlHelper's pages. */
public class ListsTest {

    @BeforeClass
    public static void start() throws Exception {
        RssServer.start();
    }

    @Test
    public void hotAndTopLists() throws Exception {
        String hot = addNews("61", "title", "Hot one");
        String top = addNews("61", "title", "Top one");
        // Rows go straight into the hot and top tables with only relationid; the endpoints' rows
        // then also carry the news title.
        new MySqlHelper(servletContext(), "news_hot_list").keyvalue("relationid", hot).append().submit();
        new MySqlHelper(servletContext(), "news_top_list").keyvalue("relationid", top).append().submit();
        addUser("62", "Kim");
        // The user's id comes from list/user so the user hot row can point at it.
        String user = array(post("/api/rss/list/user", "rsswhere", where("myid", "62"))).get(0).getAsJsonObject().get("id").getAsString();
        new MySqlHelper(servletContext(), "user_hot_list").keyvalue("relationid", user).append().submit();
        JsonArray hots = array(post("/api/rss/hot/news", "rsswhere", where("relationid", hot)));
        assertEquals("Hot one", hots.get(0).getAsJsonObject().get("title").getAsString());
        // hot/user filtered by myid 62 returns the hot row whose relationid is that user's id.
        JsonArray users = array(post("/api/rss/hot/user", "rsswhere", where("myid", "62")));
        assertEquals(user, users.get(0).getAsJsonObject().get("relationid").getAsString());
        // The plain top route and the view route must return the same title.
        for (String path : new String[]{"top/news", "view/top/list/news"}) {
            JsonArray tops = array(post("/api/rss/" + path, "rsswhere", where("relationid", top)));
            assertEquals(path, "Top one", tops.get(0).getAsJsonObject().get("title").getAsString());
        }
        assertEquals("Top one", obj(post("/api/rss/view/top/details/news", "rsswhere", where("relationid", top))).get("title").getAsString());
    }

    @Test
    public void classifyList() throws Exception {
        // The classify endpoint answers as an id-to-name object holding category 1, and a filter
        // that matches nothing gives {}.
        assertEquals("{\"1\":\"默认分类\"}", post("/api/rss/classify/list/news", "rsswhere", "{}"));
        assertEquals("{}", post("/api/rss/classify/list/news", "rsswhere", where("id", "9")));
        // MySqlHelper.toKeyValue(0) nests the remaining columns under each id, unlike the
        // endpoint's id-to-name map.
        assertEquals("{\"1\":{\"name\":\"默认分类\"}}", page((page) -> {
            MySqlHelper list = new MySqlHelper(page, "news_classify_list");
            list.select("id,name").query();
            page.getOut().print(list.toKeyValue(0));
        }));
    }

    @Test
    public void resetquerykeyKeepsTheKeysOfSiblingsAndDeepLevels() throws Exception {
        String keys = page((page) -> {
            RssClassifyList classify = new RssClassifyList(page, "sort");
            classify.drop();
            classify.create();
            // two siblings under the root, then a chain six levels deep under the second
            for (String pid : new String[]{"1", "1", "3", "4", "5", "6"}) {
                RssClassifyList child = new RssClassifyList(page, "sort");
                child.keyvalue("name", "child of " + pid).keyvalue("pid", pid);
                // Each child gets a querykey from createquerykey() before insert, and
                // resetquerykey() then rebuilds every key.
                child.keyvalue("querykey", child.createquerykey()).append().submit();
            }
            classify.resetquerykey();
            MySqlHelper list = new MySqlHelper(page, "sort_classify_list");
            list.select("querykey").orderby("id asc").query();
            while (list.for_in_rows()) {
                page.getOut().print(list.get("querykey") + " ");
            }
        });
        // Keys have 18 digits, two per level. The first row, 11, has id 1, the pid of the two
        // siblings, which become 1101 and 1102 in insertion order. Each deeper level adds 01, down
        // to 110201010101, and every key is zero-padded to 18 digits.
        assertEquals("110000000000000000 110100000000000000 110200000000000000 110201000000000000 110201010000000000 110201010100000000 110201010101000000", keys);
    }

    @Test
    public void pageLinks() throws Exception {
        for (int i = 0; i < 3; i++) {
            addNews("63", "title", "linked " + i);
        }
        String html = page((page) -> {
            MySqlHelper list = new MySqlHelper(page, "news_list");
            list.request();
            // get_page_desc pages by id, highest first, using curpage 2 and pagesize 1 given to
            // page().
            list.select().where("myid=?", "63").get_page_desc("id");
            new Pagination(list, (HttpServletRequest) page.getRequest()).pageinfo().firstpage().looppage().lastpage().display(page.getOut());
        }, "curpage", "2", "pagesize", "1");
        // Three items at one per page give total 3 and page 2/3; the first-page link keeps both
        // query parameters.
        assertTrue(html, html.startsWith("<span class=\"pagination\">共3条 每页1条 第2/3页<a href=\"?curpage=1&pagesize=1\">首页</a>"));
        // The current page's link is marked selected.
        assertTrue(html, html.contains("<a href=\"?curpage=2&pagesize=1\" class='selected'>2</a>"));
        assertTrue(html, html.endsWith("<a href=\"?curpage=3&pagesize=1\">末页</a></span>"));
    }

    @Test
    public void tablesAndSchema() throws Exception {
        String text = page((page) -> {
            MySqlHelper tables = new MySqlHelper(page, "news_list");
            // getTables lists tables in a Name column; tablesStructure prints the matched table's
            // HTML heading row.
            tables.getTables();
            while (tables.for_in_rows()) {
                if (tables.get("Name").equals("news_list")) {
                    tables.tablesStructure();
                }
            }
            MySqlHelper schema = new MySqlHelper(page, "news_list");
            // getSchema lists the columns in a Field column in table order, from id to gradeavg.
            schema.getSchema();
            while (schema.for_in_rows()) {
                page.getResponse().getWriter().print(" " + schema.get("Field"));
            }
        });
        assertTrue(text, text.startsWith("<tr class=\"tablename\"><td colspan=\"5\">表名：news_list(资源/数据列表)</td></tr> id classifyid title"));
        assertTrue(text, text.endsWith(" collectamount crowd crowdpicture gradeavg"));
    }

    @Test
    public void msSqlHelperPagesThroughTheProcedure() throws Exception {
        String first = addNews("64", "title", "ms 1");
        addNews("64", "title", "ms 2");
        addNews("64", "title", "ms 3");
        String text = page((page) -> {
            MsSqlHelper helper = new MsSqlHelper(page, "news_list");
            helper.request();
            // Three items for user 64, at page 2 and size 2, give totalrows 3 and totalpage 2,
            // which is 3 / 2 rounded up.
            helper.select("id,title").where("myid=64").get_page_desc("id");
            page.getOut().print(helper.totalrows + " " + helper.totalpage + " " + helper.toArray());
        }, "curpage", "2", "pagesize", "2");
        // Paging by id, highest first, leaves the oldest item, ms 1, alone on page 2.
        assertEquals("3 2 [[\"" + first + "\",\"ms 1\"]]", text);
    }
}
