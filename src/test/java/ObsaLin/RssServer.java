/*
 * Runs the web app in an embedded Jetty and gives tests helpers to call its API over HTTP, or to
 * run code inside a request with a real PageContext. start builds everything once: server, module
 * user, user.sql executed directly on the database, then module news, whose answer is kept in
 * newsSetup. post sends the name/value pairs as a form body. page stores a task in a static field
 * that PageServlet runs on the next request to /test/page, so page and start are synchronized. The
 * remaining helpers wrap post for common reads and writes.
 */
package ObsaLin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

import org.eclipse.jetty.annotations.AnnotationConfiguration;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletHolder;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.JettyWebXmlConfiguration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * Serves src/main/webapp with the compiled classes in an embedded Jetty, on a free port, once for all
 * tests, and readies the tables as the README orders it: module user, user.sql, module news.
 */
public class RssServer {

    /**
     * Code to run with the page's context; anything it throws is wrapped by PageServlet and fails
     * that request.
     */
    public interface PageTask {
        void run(PageContext page) throws Exception;
    }

    /**
     * Every option flag; setup sends each with value 1.
     */
    public static final String ALL_OPTIONS = "praise,comment,attention,buy,visit,hot,top,video,audio,userconfig,grade,collect,autotask,refund,related";
    /**
     * Written once by start; ResourceTest checks it.
     */
    public static String newsSetup;
    /**
     * Stays null until start has bound the server, and so doubles as the started flag.
     */
    static String base;
    static WebAppContext context;
    /**
     * The single pending task, shared by page and PageServlet; it is replaced on every page call.
     */
    static PageTask task;

    /** A page of the web app that runs a task with its PageContext, as a JSP page would. */
    public static class PageServlet extends HttpServlet {
        @Override
        protected void service(HttpServletRequest request, HttpServletResponse response) {
            // The content type is set before the page context is made, so what the task prints
            // through getOut goes out as UTF-8.
            response.setContentType("text/html;charset=UTF-8");
            JspFactory factory = JspFactory.getDefaultFactory();
            // The arguments ask for no error page, no session, an 8192-byte buffer and autoflush.
            PageContext page = factory.getPageContext(this, request, response, null, false, 8192, true);
            try {
                task.run(page);
            } catch (Exception ex) {
                // Wrapping the checked exception fails the request with an error status, whose
                // body post then reads from the error stream.
                throw new IllegalStateException(ex);
            } finally {
                // The context is released in finally, also when the task throws.
                factory.releasePageContext(page);
            }
        }
    }

    public static synchronized void start() throws Exception {
        // A second call returns here, so the server and tables are set up only once.
        if (base != null) {
            return;
        }
        // Port 0 lets the system pick a free port; the real one is read from the connector once
        // the server has started.
        Server server = new Server(0);
        // Annotation scanning is placed before the jetty-web.xml step, so annotated components of
        // the web app are found.
        Configuration.ClassList.setServerDefault(server).addBefore(JettyWebXmlConfiguration.class.getName(), AnnotationConfiguration.class.getName());
        context = new WebAppContext("src/main/webapp", "/");
        // The web app loads the compiled main classes, and parent-first loading makes the web app
        // and the tests share the same classes, such as MySqlHelper used inside page tasks.
        context.setExtraClasspath("target/classes");
        context.setParentLoaderPriority(true);
        context.addServlet(new ServletHolder(new PageServlet()), "/test/page");
        server.setHandler(context);
        server.start();
        base = "http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort();
        // The order matters: module user first, then user.sql, then module news. The database URL
        // comes from the rss_db_url init parameter, and allowMultiQueries lets the whole SQL file
        // run as one statement.
        post("/api/rss/setup/create", "module", "user", "hot", "1");
        try (Connection conn = DriverManager.getConnection(servletContext().getInitParameter("rss_db_url") + "?allowMultiQueries=true", "rss", "rss");
             Statement statement = conn.createStatement()) {
            statement.execute(new String(Files.readAllBytes(Paths.get("src/main/resources/user.sql")), StandardCharsets.UTF_8));
        }
        newsSetup = setup("create", "news");
    }

    public static ServletContext servletContext() {
        return context.getServletContext();
    }

    /** setup/create or setup/drop of a module with every option flag. */
    public static String setup(String action, String module) throws Exception {
        // With module tmp and options praise,comment, this builds module,tmp,praise,1,comment,1,
        // that is, each option followed by value 1.
        String[] params = ("module," + module + "," + ALL_OPTIONS.replace(",", ",1,") + ",1").split(",");
        return post("/api/rss/setup/" + action, params);
    }

    /**
     * Params alternate name and value. Only values are URL-encoded, so ("q","a b") gives q=a+b,
     * and an odd count fails on the missing value. page also uses this for the query string.
     */
    static String query(String... params) throws Exception {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < params.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
        }
        return body.toString();
    }

    /**
     * Every call is a POST with a form body, even an empty one.
     */
    public static String post(String path, String... params) throws Exception {
        String body = query(params);
        HttpURLConnection conn = (HttpURLConnection) new URL(base + path).openConnection();
        conn.setDoOutput(true);
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and up the error stream is read, so error bodies come back as text rather
        // than as an exception.
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        // The body is trimmed, so trailing whitespace the page prints doesn't disturb exact
        // comparisons.
        return new String(bytes.toByteArray(), StandardCharsets.UTF_8).trim();
    }

    /** Runs the task in a page of the web app, its query string carrying params, and answers what the page printed. */
    public static synchronized String page(PageTask pageTask, String... params) throws Exception {
        // The task must be in place before the request reaches PageServlet; synchronized keeps a
        // concurrent call from swapping it in between.
        task = pageTask;
        return post("/test/page?" + query(params));
    }

    /** Strict JSON: a stray comma fails. */
    public static JsonElement json(String text) throws Exception {
        return new Gson().getAdapter(JsonElement.class).fromJson(text);
    }

    public static JsonObject obj(String text) throws Exception {
        return json(text).getAsJsonObject();
    }

    public static JsonArray array(String text) throws Exception {
        return json(text).getAsJsonArray();
    }

    /** A rsswhere of column, condition pairs. */
    public static String where(String... pairs) {
        // Values are stored as JSON strings, so where("id","5") gives {"id":"5"}, and a repeated
        // column keeps only its last value.
        JsonObject where = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            where.addProperty(pairs[i], pairs[i + 1]);
        }
        return where.toString();
    }

    /** Adds a resource of module news through edit/news and answers its id. */
    public static String addNews(String myid, String... params) throws Exception {
        // myid is put in front of the caller's pairs, so addNews("11","title","x") posts
        // myid=11&title=x; the answer has the form {"id":N}.
        String[] all = new String[params.length + 2];
        all[0] = "myid";
        all[1] = myid;
        System.arraycopy(params, 0, all, 2, params.length);
        return obj(post("/api/rss/edit/news", all)).get("id").getAsString();
    }

    public static void addUser(String myid, String realname) throws Exception {
        post("/api/rss/edit/user", "myid", myid, "realname", realname, "nickname", realname.toLowerCase());
    }

    /** One column of the resource, read through table/details/news. */
    public static String news(String id, String column) throws Exception {
        // A column absent from the answer, as with {} for a missing row, makes get return null and
        // the call fail.
        return obj(post("/api/rss/table/details/news", "rsswhere", where("id", id))).get(column).getAsString();
    }

    /** One column of the user, read through details/user. */
    public static String user(String myid, String column) throws Exception {
        return obj(post("/api/rss/details/user", "rsswhere", where("myid", myid))).get(column).getAsString();
    }
}
