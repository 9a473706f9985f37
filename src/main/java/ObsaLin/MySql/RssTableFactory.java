/*
 * Base for module tables and views: the helper gets prefix plus suffix as its name, and the bare
 * prefix is kept for building sibling names.
 */
package ObsaLin.MySql;

import ObsaLin.DAL.MySqlHelper;

import javax.servlet.jsp.PageContext;

public class RssTableFactory extends MySqlHelper {
    public String prefix;
    public RssTableFactory(PageContext pageContext,String prefix,String suffix) {
        super(pageContext,prefix+suffix);
        this.prefix=prefix;
    }
}
