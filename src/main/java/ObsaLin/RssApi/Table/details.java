/*
 * Loads the first RssList row that matches rsswhere and runs DetailsExtPost on it with extpost. It
 * then prints DetailsExtParse JSON built from that same entity with extdata, so the post step
 * always happens before the output is built.
 */
package ObsaLin.RssApi.Table;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.DetailsExtParse;
import ObsaLin.RssApi.ExtData.DetailsExtPost;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/table/details/*" })
public class details extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssList entity = new RssList(req.pageContext, prefix);
		entity.select().condition(req.rsswhere).get_first_rows();
		new DetailsExtPost(entity, req.get("myid"), req.get("extpost")).post();
		req.print(new DetailsExtParse(entity, req.get("myid"), req.get("extdata")).getJson());
	}
}
