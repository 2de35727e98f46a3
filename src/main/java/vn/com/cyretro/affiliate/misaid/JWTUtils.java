/*
 * Extracts the JSON payload segment from a JWT string.
 */
package vn.com.cyretro.affiliate.misaid;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class JWTUtils {

    /**
     * Giải mã token
     */
    public static String decoded(String JWTEncoded) throws Exception {
        // For "a.b.c" this decodes "b". Input with no dot throws ArrayIndexOutOfBoundsException,
        // because index 1 then does not exist.
        String[] split = JWTEncoded.split("\\.");
        return getJson(split[1]);
    }

    private static String getJson(String strEncoded) throws UnsupportedEncodingException {
        byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
        return new String(decodedBytes, "UTF-8");
    }
}
