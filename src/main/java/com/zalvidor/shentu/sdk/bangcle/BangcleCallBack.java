/*
 * Receives risk reports from the Bangcle Everisk SDK and forwards them to
 * PlatformSDK.onBancleHeartBeat. Each handled report type (GAME_PLUGIN, SPEED, MODIFY, EMULATOR)
 * takes the same path. The code reads the Base64 "msg" and the "time" seed from the JSON payload,
 * decodes the bytes, and passes the seed, the length and the bytes on. Reports are dropped until
 * BangcleDelegate holds a non-zero guid. BangcleDelegate.setGuid stores the guid only after init,
 * so registration, init and setGuid must all come first.
 */
package com.zalvidor.shentu.sdk.bangcle;

import android.util.Base64;

import com.bangcle.everisk.core.CallBack;
import com.bangcle.everisk.core.Type;
import com.zalvidor.shentu.PlatformSDK;
import com.zalvidor.shentu.util.Tools;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class BangcleCallBack implements CallBack {

    @Override
    public void onResult(Type type, Object obj) {

        // The timestamp uses the default time zone and locale, and it is used only for the log
        // line.
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Tools.log("BangcleCallBack type = " +type +" time = "+time);
        // The payload is cast without a check, so the SDK is expected to deliver a JSONObject for
        // every registered type.
        JSONObject object = (JSONObject) obj;

        // Types without a case are ignored. The four cases are identical except for the log tag.
        switch (type) {
            case GAME_PLUGIN:
                try {
                    // guid stays 0 until setGuid runs after init, so reports that arrive earlier
                    // are discarded, not queued.
                    if(BangcleDelegate.getInstance().guid != 0) {
                        // getString throws JSONException when "msg" is absent; that skips the
                        // forward and only prints the stack trace.
                        String msg = object.getString("msg");
                        byte[] buffer = Base64.decode(msg, Base64.DEFAULT);
                        // optInt gives 0 when "time" is missing or not numeric, so the seed
                        // defaults to 0 instead of failing.
                        int seed = object.optInt("time");
                        Tools.log("GAME_PLUGIN seed = " + seed + " msg size = " + msg.length() + " buf size =" + buffer.length);
                        // The length is passed separately from the array, and here it always
                        // equals buffer.length.
                        PlatformSDK.onBancleHeartBeat(seed, buffer.length, buffer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case SPEED:
                try {
                    if(BangcleDelegate.getInstance().guid != 0) {
                        String msg = object.getString("msg");
                        byte[] buffer = Base64.decode(msg, Base64.DEFAULT);
                        int seed = object.optInt("time");
                        Tools.log("SPEED seed = " + seed + " msg size = " + msg.length() + " buf size =" + buffer.length);
                        PlatformSDK.onBancleHeartBeat(seed, buffer.length, buffer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case MODIFY:
                try {
                    if(BangcleDelegate.getInstance().guid != 0) {
                        String msg = object.getString("msg");
                        byte[] buffer = Base64.decode(msg, Base64.DEFAULT);
                        int seed = object.optInt("time");
                        Tools.log("MODIFY seed = " + seed + " msg size = " + msg.length() + " buf size =" + buffer.length);
                        PlatformSDK.onBancleHeartBeat(seed, buffer.length, buffer);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case EMULATOR:
                try {
                    if(BangcleDelegate.getInstance().guid != 0) {
                            String msg = object.getString("msg");
                            byte[] buffer = Base64.decode(msg, Base64.DEFAULT);
                            int seed = object.optInt("time");
                            Tools.log("EMULATOR seed = " + seed + " msg size = " + msg.length() + " buf size =" + buffer.length);
                            PlatformSDK.onBancleHeartBeat(seed, buffer.length, buffer);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    /**
     * Converts bytes to lowercase hex, two characters per byte, so 3 bytes give 6 characters. Null
     * or empty input returns null, not an empty string.
     */
    public static String bytesToHexString(byte[] src) {
        StringBuilder stringBuilder = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        for (int i = 0; i < src.length; i++) {
            // Masking with 0xFF turns a negative byte into 0..255. For example, -1 becomes 255 and
            // prints "ff" instead of "ffffffff".
            int v = src[i] & 0xFF;
            String hv = Integer.toHexString(v);
            // Values below 16 produce a single digit, for example 0x0A gives "a", so a leading 0
            // is added to make "0a".
            if (hv.length() < 2) {
                stringBuilder.append(0);
            }
            stringBuilder.append(hv);
        }
        return stringBuilder.toString();
    }

}
