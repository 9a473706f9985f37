/*
 * Logs an exception at SEVERE level through java.util.logging, tagged with the request URI (empty
 * without a request) and a bracketed key naming the caller.
 */
package ObsaLin.Core;

import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.http.HttpServletRequest;

public class RssLog {

    public static void log(HttpServletRequest request, Exception ex, String key) {
        Logger.getLogger(RssLog.class.getName()).log(Level.SEVERE, (request == null ? "" : request.getRequestURI()) + " [" + key + "]", ex);
    }
}
