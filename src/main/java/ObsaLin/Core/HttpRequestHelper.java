/*
 * Wraps one page request. The inherited dictionary holds the request parameters, rsswhere holds
 * the filter parsed from the JSON rsswhere parameter, and the print helpers write small JSON
 * replies to the page output. A caller builds it from a PageContext, then calls request() and
 * getRssWhere() before reading values; RssRequestHelper.service does this for each endpoint.
 * Output errors are logged, not thrown.
 */
package ObsaLin.Core;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.Enumeration;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.PageContext;

/**
 * 一次页面请求
 */
public class HttpRequestHelper extends DictionaryExtend {

    public PageContext pageContext;
    public HttpServletRequest request;
    public ServletContext servletContext;
    /**
     * Null when the rsswhere parameter is missing or blank; otherwise it holds each top-level JSON
     * member as a string.
     */
    public DictionaryExtend rsswhere;
    /**
     * Column list for queries; RssRequestHelper overwrites it from the rssfield parameter.
     */
    public String rssfield = "*";
    public String rssprefix = "rss";

    /**
     * Leaves request, pageContext and servletContext null, so request() and getParams() need the
     * PageContext constructor; getRssWhere() copes with a null request.
     */
    public HttpRequestHelper() {
    }

    public HttpRequestHelper(PageContext pageContext) {
        this.pageContext = pageContext;
        this.request = (HttpServletRequest) pageContext.getRequest();
        this.servletContext = pageContext.getServletContext();
    }

    /**
     * 读取所有请求参数；ext、rss开头的参数只读不写
     */
    public HttpRequestHelper request() {
        // Every parameter stays readable through get(). Names starting with ext or rss are taken
        // off fieldlist right after being added, so they are never written. getParameter keeps
        // only the first value of a repeated name.
        Enumeration<String> names = this.request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            this.keyvalue(name, this.request.getParameter(name));
            if (name.startsWith("ext") || name.startsWith("rss")) {
                this.remove(name);
            }
        }
        return this;
    }

    public String getParams(String name) {
        // Reads a context init parameter, not a request parameter; an unset one reads as "".
        String value = this.servletContext.getInitParameter(name);
        return value == null ? "" : value;
    }

    public HttpRequestHelper getRssWhere() {
        String json = this.request == null ? null : this.request.getParameter("rsswhere");
        // Each call rebuilds rsswhere, so a blank parameter resets it to null. Otherwise the text
        // must be a JSON object, or the parse throws and service() replies with the exception
        // message as the code.
        this.rsswhere = json == null || json.trim().isEmpty() ? null : new DictionaryExtend();
        if (this.rsswhere != null) {
            for (Map.Entry<String, JsonElement> entry : new JsonParser().parse(json).getAsJsonObject().entrySet()) {
                JsonElement value = entry.getValue();
                // Strings and numbers are stored by their plain text and nested values as JSON
                // text: {"myid":41,"ids":[1,2]} gives "41" and "[1,2]".
                this.rsswhere.keyvalue(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return this;
    }

    public void print(String text) {
        try {
            this.pageContext.getOut().print(text);
        } catch (Exception ex) {
            RssLog.log(this.request, ex, "print");
        }
    }

    public void rssresult(Long result) {
        // A null result prints {"result":null}.
        this.print("{\"result\":" + result + "}");
    }

    public void rssresult(String result) {
        // Gson escapes quotes and backslashes, so rssresult("1") prints {"result":"1"}.
        this.print("{\"result\":" + JsonExtend.toString(result) + "}");
    }

    public void rssid(long id) {
        this.print("{\"id\":" + id + "}");
    }

    public void rsscode() {
        // "0" is the success reply: {"code":"0"}.
        this.rsscode("0");
    }

    public void rsscode(String code) {
        this.print("{\"code\":" + JsonExtend.toString(code) + "}");
    }

    public void rsscode(Exception ex) {
        // Logs first, then replies with the exception's message as the code, so a Validated
        // failure with message 997 becomes {"code":"997"}.
        RssLog.log(this.request, ex, "rsscode");
        this.rsscode(ex.getMessage());
    }
}
