/*
 * Pads text with '0' characters up to a minimum length, on the right or left; text already that
 * long is returned unchanged.
 */
package ObsaLin.Core;

public class StringExtend {

    /*右补0至指定长度*/
    public static String PadRight(String text, int length) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            builder.append('0');
        }
        return builder.toString();
    }

    /*左补0至指定长度*/
    public static String PadLeft(String text, int length) {
        StringBuilder builder = new StringBuilder(text);
        while (builder.length() < length) {
            // PadLeft("7", 3) gives "007" and PadRight("7", 3) gives "700"; null text throws.
            builder.insert(0, '0');
        }
        return builder.toString();
    }
}
