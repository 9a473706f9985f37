/*
 * Makes a fresh 32-character lowercase hex token by MD5-hashing a random UUID string.
 */
package ObsaLin.Core;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class Encrypt {

    /*新的32位小写md5串*/
    public static String Md532() {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(UUID.randomUUID().toString().getBytes("UTF-8"));
            // Signum 1 keeps the digest positive, and %032x left-pads with zeros so a digest with
            // leading zero bits still gives 32 characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }
}
