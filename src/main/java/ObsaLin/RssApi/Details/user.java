/*
 * Prints the JSON details of the first record that matches the request's rss condition, with
 * extras from DetailsExtParse chosen by the request's extdata and evaluated for the requesting
 * user's myid.
 */
package ObsaLin.RssApi.Details;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssList;
import ObsaLin.RssApi.ExtData.DetailsExtParse;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = {"/api/rss/details/user"})
public class user extends RssRequestHelper{
	@Override
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		RssList entity=new RssList(req.pageContext, prefix);
		entity.select().condition(req.rsswhere).get_first_rows();
		// Sets the record's id to its own myid, so DetailsExtParse extras that take the id
		// (attention, collect, praise and so on) look up by that myid and not by the row's primary
		// key.
		entity.keyvalue("id", entity.get("myid"));
		req.print(new DetailsExtParse(entity, req.get("myid"), req.get("extdata")).getJson());
	}
}
