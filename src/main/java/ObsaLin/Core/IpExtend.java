/*
 * Turns the client's dotted IPv4 address into its unsigned 32-bit value; anything else, such as an
 * IPv6 address, gives 0.
 */
package ObsaLin.Core;

import javax.servlet.http.HttpServletRequest;

public class IpExtend {

    /*客户端IPv4地址转为无符号32位数，非IPv4为0*/
    public static long convert(HttpServletRequest request) {
        String[] parts = String.valueOf(request.getRemoteAddr()).split("\\.");
        if (parts.length != 4) {
            return 0;
        }
        long ip = 0;
        for (String part : parts) {
            if (!part.matches("\\d{1,3}") || Integer.parseInt(part) > 255) {
                return 0;
            }
            ip = ip * 256 + Integer.parseInt(part);
        }
        return ip;
    }
}
