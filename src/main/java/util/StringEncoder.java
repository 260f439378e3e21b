/*
 * Hashes text with MD5 and writes the 16 digest bytes as 32 upper-case hex characters.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class StringEncoder {

    /**
     * MD5 of the UTF-8 text as upper-case hex.
     */
    public static String encode(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02X formats a byte as unsigned and pads it to two digits, so -1 becomes FF and
                // 10 becomes 0A.
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected.
            throw new IllegalStateException(e);
        }
    }
}
