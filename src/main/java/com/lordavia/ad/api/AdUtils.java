/*
 * Hashes the device's ANDROID_ID with MD5 into hex text, which NativeAdService registers as a
 * test-device id.
 */
package com.lordavia.ad.api;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AdUtils {

    public static String getHashedDeviceId(Context context) {
        String androidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // md5Hex builds lowercase hex, so this call turns the 32-character digest to uppercase.
        return md5Hex(androidID).toUpperCase();
    }

    public final static String md5Hex(String text) {
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes encodes the text with the platform default charset.
            md.update(text.getBytes());
            byte b[] = md.digest();

            int i;

            StringBuffer buf = new StringBuffer();
            for (int offset = 0; offset < b.length; offset++) {
                i = b[offset];
                // Java bytes are signed, so -1 becomes 255 here and prints as ff rather than
                // ffffffff.
                if (i < 0)
                    i += 256;
                // Values below 16 get a leading zero so each byte takes exactly two characters;
                // for example, 10 gives 0a.
                if (i < 16)
                    buf.append("0");
                buf.append(Integer.toHexString(i));
            }

            result = buf.toString();
        } catch (NoSuchAlgorithmException e) {
            Log.w("NativeAdViewUtils", "md5", e);
        }

        return result;
    }

}
