package Decoder;

import android.util.Base64;

import java.io.IOException;

/**
 * Stand-in for the old Decoder BASE64 library (not served by any registry), on Android's Base64.
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String text) throws IOException {
        try {
            return Base64.decode(text, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
