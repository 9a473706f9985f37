/*
 * Resolves the web application's root directory on disk from a request.
 */
package ObsaLin.Core;

import javax.servlet.ServletRequest;

public class DirectoryExtend {

    /*网站根目录*/
    public static String Root(ServletRequest request) {
        return request.getServletContext().getRealPath("/");
    }
}
