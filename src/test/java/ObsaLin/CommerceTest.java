/*
 * JUnit tests that call the commerce endpoints through RssServer's post() and check both the JSON
 * replies and the stored rows, read directly with MySqlHelper. The server starts once per class.
 * Each test uses its own myid values, so its filters don't pick up rows from other tests. Replies
 * are compared as exact text, so key order, quoting and number formats all matter.
 */
package ObsaLin;

import static ObsaLin.RssServer.*;
import static org.junit.Assert.assertEquals;

import ObsaLin.DAL.MySqlHelper;
import ObsaLin.MySql.CapitalFlowList;
import ObsaLin.MySql.CurrencyTokenList;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

import org.junit.BeforeClass;
import org.junit.Test;

/** Purchases, grades, refunds, auto tasks, user config, videos, ledgers. */
public class CommerceTest {

    @BeforeClass
    public static void start() throws Exception {
        RssServer.start();
    }

    /**
     * Opens a MySqlHelper on a table with the running server's servlet context, for direct inserts
     * and checks that skip the endpoints.
     */
    static MySqlHelper row(String table) {
        return new MySqlHelper(servletContext(), table);
    }

    /**
     * Buyer 41 sees the item as bought, while user 42 does not.
     */
    @Test
    public void purchasesShowTheBuyer() throws Exception {
        addUser("41", "Alice");
        String id = addNews("42", "title", "Bought");
        // The purchase row is inserted directly, so only the read endpoints are under test.
        row("news_buy_list").keyvalue("myid", 41).keyvalue("relationid", id).timestamp().append().submit();
        // isbuy comes back as a quoted string, "1" or "0", not a number.
        assertEquals("{\"isbuy\":\"1\"}", post("/api/rss/buy/verify/news", "myid", "41", "relationid", id));
        assertEquals("{\"isbuy\":\"0\"}", post("/api/rss/buy/verify/news", "myid", "42", "relationid", id));
        // The plain and view routes must agree: one row for buyer 41, carrying the realname Alice
        // given by addUser.
        for (String path : new String[]{"buy/list", "view/buy/list"}) {
            JsonArray rows = array(post("/api/rss/" + path + "/news", "rsswhere", where("myid", "41")));
            assertEquals(path, 1, rows.size());
            assertEquals(path, "Alice", rows.get(0).getAsJsonObject().get("realname").getAsString());
        }
        for (String path : new String[]{"buy/details", "view/buy/details"}) {
            // The details routes, filtered by relationid, return one object that carries the news
            // title.
            JsonObject buy = obj(post("/api/rss/" + path + "/news", "rsswhere", where("relationid", id)));
            assertEquals(path, "Bought", buy.get("title").getAsString());
        }
    }

    /**
     * Covers grade/append with detail grades and grade/edit with a single grade.
     */
    @Test
    public void gradesAverageTheirDetails() throws Exception {
        String id = addNews("43", "title", "Graded");
        // Details 4 and 5 give totalgrade 9.0, amount 2 and grade 9.0 / 2 = 4.5; result is the id
        // of that grade row.
        String grade = obj(post("/api/rss/grade/append/news", "myid", "44", "relationid", id,
                "details", "[{\"classifyid\":1,\"grade\":4},{\"classifyid\":2,\"grade\":5}]")).get("result").getAsString();
        MySqlHelper row = row("news_grade_list");
        row.select("grade,totalgrade,amount").where("id=?", grade).get_first_rows();
        assertEquals("4.5 9.0 2", row.get("grade") + " " + row.get("totalgrade") + " " + row.get("amount"));
        MySqlHelper details = row("news_grade_details_list");
        details.select("grade").where("relationid=?", grade).orderby("id").query();
        // Each detail is its own row, in insertion order, stored with one decimal place.
        assertEquals("[[\"4.0\"],[\"5.0\"]]", details.toArray());
        // The news row's gradeavg follows the only grade on it: 4.5.
        assertEquals("4.5", news(id, "gradeavg"));
        // An empty details array is rejected with code 311.
        assertEquals("{\"code\":\"311\"}", post("/api/rss/grade/append/news", "myid", "44", "relationid", id, "details", "[]"));

        String other = addNews("43", "title", "Edited grade");
        // The first edit from user 45 creates a grade with a positive id. A second edit with grade
        // 4 replies 0, and gradeavg stays 3.0, so the second value is not counted.
        JsonObject first = obj(post("/api/rss/grade/edit/news", "myid", "45", "relationid", other, "grade", "3"));
        assertEquals(true, first.get("result").getAsLong() > 0);
        assertEquals("{\"result\":0}", post("/api/rss/grade/edit/news", "myid", "45", "relationid", other, "grade", "4"));
        assertEquals("3.0", news(other, "gradeavg"));
        // Without relationid the reply is 220, the code Validated.isRelationid throws.
        assertEquals("{\"code\":\"220\"}", post("/api/rss/grade/edit/news", "myid", "45"));
    }

    /**
     * A refund added without an id leaves refundamount at 0; accepting it with state 1 raises it
     * to 1.
     */
    @Test
    public void refundAddThenAccept() throws Exception {
        String id = addNews("46", "title", "Returned");
        String refund = obj(post("/api/rss/refund/edit/news", "myid", "47", "relationid", id, "remark", "broken")).get("id").getAsString();
        assertEquals("0", news(id, "refundamount"));
        // Posting the same id again replies with that same id, so the existing refund is updated.
        assertEquals("{\"id\":" + refund + "}", post("/api/rss/refund/edit/news", "id", refund, "myid", "47", "relationid", id, "state", "1"));
        assertEquals("1", news(id, "refundamount"));
        // A missing relationid gives 220 and a missing myid gives 997, matching Validated's codes.
        assertEquals("{\"code\":\"220\"}", post("/api/rss/refund/edit/news", "myid", "47"));
        assertEquals("{\"code\":\"997\"}", post("/api/rss/refund/edit/news", "relationid", id));
    }

    @Test
    public void autoTasksToggleAndDelete() throws Exception {
        // The first edit for user 48 and relationid 1 replies with a positive result; the same
        // pair again replies 0.
        JsonObject task = obj(post("/api/rss/autotask/edit/news", "myid", "48", "relationid", "1", "marker", "m", "period", "0"));
        assertEquals(true, task.get("result").getAsLong() > 0);
        assertEquals("{\"result\":0}", post("/api/rss/autotask/edit/news", "myid", "48", "relationid", "1"));
        post("/api/rss/autotask/edit/news", "myid", "48", "relationid", "2", "marker", "m2");
        // Deleting by the filter myid 48 replies {"result":0}, and afterwards no task row for user
        // 48 is left.
        assertEquals("{\"result\":0}", post("/api/rss/autotask/delete/news", "rsswhere", where("myid", "48")));
        assertEquals(false, row("news_auto_task_list").select().where("myid=?", "48").get_first_rows());
    }

    @Test
    public void userConfigAddThenUpdate() throws Exception {
        // An edit with only myid replies code 0 and stores a row whose shijian is not empty.
        assertEquals("{\"code\":\"0\"}", post("/api/rss/user/config/edit/news", "myid", "49"));
        String added = obj(post("/api/rss/user/config/details/news", "rsswhere", where("myid", "49"))).get("shijian").getAsString();
        assertEquals(false, added.isEmpty());
        // A second edit with shijian 5 shows up in details, so edit changes the same user's row.
        assertEquals("{\"code\":\"0\"}", post("/api/rss/user/config/edit/news", "myid", "49", "shijian", "5"));
        assertEquals("5", obj(post("/api/rss/user/config/details/news", "rsswhere", where("myid", "49"))).get("shijian").getAsString());
        // With no myid at all the reply is 997.
        assertEquals("{\"code\":\"997\"}", post("/api/rss/user/config/edit/news"));
    }

    @Test
    public void videosAndPlayRecords() throws Exception {
        String id = addNews("50", "title", "Course");
        // A row goes into news_video_list_view and another into news_video_list. The second row's
        // autoid is the video id that the play records point at.
        row("news_video_list_view").keyvalue("relationid", id).keyvalue("title", "part 1").keyvalue("url", "p1.mp4").append().submit();
        MySqlHelper video = row("news_video_list");
        video.keyvalue("relationid", id).keyvalue("title", "part 1").keyvalue("url", "p1.mp4").keyvalue("duration", 90).append().submit();
        JsonArray videos = array(post("/api/rss/video/list/news", "rsswhere", where("relationid", id)));
        assertEquals("part 1", videos.get(0).getAsJsonObject().get("title").getAsString());
        String videoid = String.valueOf(video.autoid);
        String play = obj(post("/api/rss/video/play/edit/news", "myid", "51", "relationid", videoid, "duration", "30")).get("result").getAsString();
        // A second play by user 51 on the same video returns the same record id as the first, so
        // the record is updated, not duplicated.
        assertEquals("{\"result\":\"" + play + "\"}", post("/api/rss/video/play/edit/news", "myid", "51", "relationid", videoid, "duration", "60"));
        JsonArray plays = array(post("/api/rss/video/play/list/news", "rsswhere", where("myid", "51")));
        assertEquals(1, plays.size());
        JsonObject record = plays.get(0).getAsJsonObject();
        // The one play record joins playduration 60 (the later value), the video duration 90 and
        // the news title Course.
        assertEquals("60 90 Course", record.get("playduration").getAsString() + " " + record.get("duration").getAsString() + " " + record.get("title").getAsString());
    }

    /**
     * Income and expenditure keep the user's money totals and the flow rows in step; the token
     * ledger does the same for currencytoken.
     */
    @Test
    public void ledgersRefreshTheUsersTotals() throws Exception {
        // Both ledger tables are created before any flow is written.
        new CapitalFlowList(servletContext()).create();
        new CurrencyTokenList(servletContext()).create();
        addUser("52", "Jack");
        CapitalFlowList.income(servletContext(), "52", "150.00", "1", "0", "top up");
        // An income of 150.00 sets capitalincome, balance and availablefunds all to 150.00.
        assertEquals("150.00 150.00 150.00", user("52", "capitalincome") + " " + user("52", "balance") + " " + user("52", "availablefunds"));
        long flow = CapitalFlowList.expenditure(servletContext(), "52", "30.00", "2", "0", "order");
        assertEquals(true, flow > 0);
        // An expenditure of 30.00 gives capitalexpenditure 30.00, and balance and availablefunds
        // 150.00 - 30.00 = 120.00.
        assertEquals("30.00 120.00 120.00", user("52", "capitalexpenditure") + " " + user("52", "balance") + " " + user("52", "availablefunds"));
        CapitalFlowList.expenditurepay(servletContext(), "52", new BigDecimal("10.00"), "3", "0", "paid outside");
        // expenditurepay still writes a flow row of -10.00 but leaves balance at 120.00.
        assertEquals("120.00", user("52", "balance"));
        MySqlHelper flows = row("capital_flow_list");
        flows.select("typeid,fee").where("myid=?", "52").orderby("id").query();
        // Flows are listed in insertion order with typeid 0, 1, 2; the income is positive and both
        // expenditures are negative.
        assertEquals("[[\"0\",\"150.00\"],[\"1\",\"-30.00\"],[\"2\",\"-10.00\"]]", flows.toArray());

        CurrencyTokenList.income(servletContext(), "52", "100", "1", "0");
        // Tokens are whole numbers: 100 earned, then 30 spent, leaves 70.
        assertEquals("100", user("52", "currencytoken"));
        CurrencyTokenList.expenditure(servletContext(), "52", 30, "2", "0");
        assertEquals("70", user("52", "currencytoken"));
    }
}
