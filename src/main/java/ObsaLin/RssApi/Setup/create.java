/*
 * Servlet endpoint for /api/rss/setup/create/ that runs the inherited request handling, then
 * RssSetup.Setup on the request, then req.rsscode().
 */
package ObsaLin.RssApi.Setup;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssSetup;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/setup/create/*" })
public class create extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssSetup.Setup(req);
		req.rsscode();
	}
}
