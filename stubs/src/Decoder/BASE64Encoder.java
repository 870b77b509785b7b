package Decoder;

import android.util.Base64;

/**
 * Stand-in for the old Decoder BASE64 library (not served by any registry), on Android's Base64.
 */
public class BASE64Encoder {
    public String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.DEFAULT);
    }
}
