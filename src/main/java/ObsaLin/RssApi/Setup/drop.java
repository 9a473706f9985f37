/*
 * Servlet endpoint for /api/rss/setup/drop/ with the same call order as create, but calling
 * RssSetup.Drop instead of RssSetup.Setup.
 */
package ObsaLin.RssApi.Setup;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssSetup;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/setup/drop/*" })
public class drop extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssSetup.Drop(req);
		req.rsscode();
	}
}
