/*
 * Creates or updates an RssList row owned by myid. Validated checks myid, then the request fields
 * are loaded into the entity. An empty id appends a timestamped row, runs DetailsExtPost and
 * returns the new autoid. A given id updates only the row that matches both id and myid and echoes
 * that id.
 */
package ObsaLin.RssApi.List;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.Core.Validated;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.DetailsExtPost;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/edit/*" })
public class edit extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		new Validated(req).isMyID("myid");
		RssList entity = new RssList(req.pageContext, prefix);
		entity.request();

		if (req.get("id").isEmpty())
		{
			entity.timestamp();
			entity.append().submit();
			new DetailsExtPost(entity, req.get("myid"), req.get("extpost")).post();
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
