/*
 * Manages the category table for one prefix. On creation it seeds one default category, and after
 * every edit or delete it regenerates the category JSON through createclassifyjson.
 */
package ObsaLin.MySql;

import ObsaLin.Core.HttpExtend;

import javax.servlet.jsp.PageContext;

/**
 * 分类表
 *
 */
public class RssClassifyList extends RssTableFactory {

    public RssClassifyList(PageContext pageContext, String prefix) {
        super(pageContext, prefix, "_classify_list");
    }

    @Override
    public void create() throws Exception {
        super.createclassify("分类表");
        // The seed row's marker is getmarkerbyid("0") joined to the pinyin of its name, and its
        // querykey comes from createquerykey.
        keyvalue("name", "默认分类").
                keyvalue("marker", getmarkerbyid("0") + HttpExtend.getPinYin("默认分类")).
                keyvalue("querykey", createquerykey());
        append().submit();
    }

    @Override
    public void onedit() {
        createclassifyjson();
    }

    public void createclassifyjson() {
        createclassifyjson(prefix);
    }

    @Override
    public void ondelete() {
        createclassifyjson();
    }
}
