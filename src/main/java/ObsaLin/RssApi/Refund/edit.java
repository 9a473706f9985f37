/*
 * Creates or updates a refund row. Validated first checks myid and relationid. An empty id appends
 * a timestamped row and returns its autoid as {"id":...}. A given id updates only the row that
 * matches both id and myid and echoes that id back.
 */
package ObsaLin.RssApi.Refund;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.Core.Validated;
import ObsaLin.MySql.RssRefundList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/refund/edit/*" })
public class edit extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		new Validated(req).isMyID().isRelationid();
		RssRefundList entity = new RssRefundList(req.pageContext, prefix);
		entity.request();
		if (req.get("id").isEmpty())
		{
			entity.timestamp();
			entity.append().submit();
			req.print("{\"id\":" + entity.autoid + "}");
		}
		else
		{
			req.remove(new String[]{"id", "myid"});
			entity.update().where("id=? and myid=?", req.get("id"), req.get("myid")).submit();
			req.print("{\"id\":" + req.get("id") + "}");
		}
	}
}
