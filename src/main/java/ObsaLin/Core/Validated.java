/*
 * Checks request values and throws an Exception whose message is a numeric code, which the servlet
 * base replies as {"code":...}. Checks chain, and the first failure stops the chain.
 */
package ObsaLin.Core;

/**
 * 参数校验
 */
public class Validated {

    private final HttpRequestHelper req;

    public Validated(HttpRequestHelper req) {
        this.req = req;
    }

    public Validated isMyID() throws Exception {
        return this.isMyID("myid");
    }

    public Validated isMyID(String name) throws Exception {
        // Only one or more digits pass: "41" passes, while "", "-1" or " 41" fail.
        if (!this.req.get(name).matches("\\d+")) {
            throw new Exception("997");
        }
        return this;
    }

    public Validated isRelationid() throws Exception {
        if (!this.req.get("relationid").matches("\\d+")) {
            throw new Exception("220");
        }
        return this;
    }
}
