/*
 * Saves a user config keyed by myid. An existing row is updated from the client input; otherwise a
 * new timestamped row is appended. In both cases req.rsscode() writes the reply.
 */
package ObsaLin.RssApi.UserConfig;

import ObsaLin.Core.HttpRequestHelper;
import ObsaLin.Core.RssRequestHelper;
import ObsaLin.MySql.RssUserConfigList;

import javax.servlet.annotation.WebServlet;

@WebServlet(urlPatterns = "/api/rss/user/config/edit/*")
public class edit extends RssRequestHelper{
	/*
	用户配置
	*/
	protected void request(HttpRequestHelper req) throws Exception{
		super.request(req);
		// 服务器端编辑
		if(req.get("myid").isEmpty()){throw new Exception("997");} //编号不能为空，否则系统不识别
		RssUserConfigList entity = new RssUserConfigList(req.pageContext, this.prefix); // 用户配置
		entity.request(); // 获取客户端输入
		if (entity.select("myid").where("myid=?",req.get("myid")).get_first_rows()){
			// 更新数据
			req.remove(new String[]{"myid"}); // 去掉某些不更新的字段
			entity.update().where("myid=?",req.get("myid")).submit();
		}else{
			// 新增数据
			entity.request().timestamp();
			entity.append().submit();
		}
		req.rsscode();
	}
	
}
