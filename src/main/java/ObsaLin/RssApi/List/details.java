/*
 * Loads the first RssListView row that matches rsswhere and runs DetailsExtPost on it with the
 * extpost value. It then prints DetailsExtParse JSON built from the same entity plus extdata, so
 * the post step always runs before the output is produced.
 */
package ObsaLin.RssApi.List;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssListView;
import ObsaLin.RssApi.ExtData.DetailsExtParse;
import ObsaLin.RssApi.ExtData.DetailsExtPost;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = { "/api/rss/details/*" })
public class details extends RssRequestHelper
{
	protected void request(HttpRequestHelper req) throws Exception
	{
		super.request(req);
		RssListView entity = new RssListView(req.pageContext, prefix);
		entity.select().condition(req.rsswhere).get_first_rows();
		new DetailsExtPost(entity, req.get("myid"), req.get("extpost")).post();
		req.print(new DetailsExtParse(entity, req.get("myid"), req.get("extdata")).getJson());	
	}
}
