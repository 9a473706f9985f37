/*
 * Base servlet for the JSON endpoints. service() sets UTF-8 on both sides, makes a JSP
 * PageContext, loads the parameters and the rsswhere filter into an HttpRequestHelper, and then
 * calls the subclass's request(). Any exception, parse errors included, becomes a {"code":...}
 * reply, and the PageContext is released in every case.
 */
package ObsaLin.Core;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.servlet.jsp.PageContext;

/**
 * 所有接口(@WebServlet)的基类
 */
public class RssRequestHelper extends HttpServlet {

    /*模块：请求路径的最后一段*/
    protected String prefix;

    /**
     * Subclasses call this first; it sets prefix to the text after the last slash, so
     * /api/rss/setup/create/news gives news.
     */
    protected void request(HttpRequestHelper req) throws Exception {
        String uri = req.request.getRequestURI();
        this.prefix = uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Override
    protected void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Must run before req.request() reads parameters, because the servlet encoding no longer
        // applies once parameters are parsed.
        request.setCharacterEncoding("UTF-8");
        response.setContentType("application/json;charset=UTF-8");
        JspFactory factory = JspFactory.getDefaultFactory();
        // No session is needed; output goes through an 8 KB buffer that flushes itself when full.
        PageContext pageContext = factory.getPageContext(this, request, response, null, false, 8192, true);
        HttpRequestHelper req = new HttpRequestHelper(pageContext);
        try {
            req.request();
            req.getRssWhere();
            // An empty rssfield parameter falls back to all columns.
            req.rssfield = req.get("rssfield").isEmpty() ? "*" : req.get("rssfield");
            this.request(req);
        } catch (Exception e) {
            req.rsscode(e);
        } finally {
            factory.releasePageContext(pageContext);
        }
    }
}
