/*
 * Holds screen size and density values that init reads once and other code uses to scale against a
 * 1794x1080, density-2 base, and builds a device identifier. Until init runs with a non-null
 * context, the fields keep their defaults: 1280x720 pixels, scale factors of 1 and a density of
 * zero. getGameDeviceId computes the identifier on demand and caches it in a static field. It
 * tries the telephony device ID, then the Android ID, then a UUID derived from build properties.
 */
package com.zalvidor.shentu.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.util.UUID;

public class DeviceUtil {
    // base density 2
    public static final float sBaseDestiny = 2;
    // base width height 1794x1080
    private static final int sBaseWidth = 1794;
    private static final int sBaseHeight = 1080;
    private static float sScaleWidth;
    private static float sScaleHeight;
    
    public static int sPixelWidth = 1280;
    public static int sPixelHeight = 720;
    private static float sDestiny;
    public static float sScaleDestiny = 1.0f;
    public static String sGameDeviceId;

    static {
        sScaleWidth = 1.0f;
        sScaleHeight = 1.0f;
    }

    public static void init(Context context) {
        if (null != context) {
            DisplayMetrics metrics = context.getResources()
                    .getDisplayMetrics();
            sPixelWidth = metrics.widthPixels;
            sPixelHeight = metrics.heightPixels;
            sDestiny = metrics.density;
            // Example: a density of 3 gives a scale of 3 / 2 = 1.5.
            sScaleDestiny = sDestiny / sBaseDestiny;
            // Example: a 1080x1920 screen gives 1080 / 1794 ≈ 0.602 for width and 1920 / 1080 ≈
            // 1.778 for height.
            sScaleWidth = (float) metrics.widthPixels / sBaseWidth;
            sScaleHeight = (float) metrics.heightPixels / sBaseHeight;
            Tools.log("sDestiny = " + sDestiny + " pixel width = " + sPixelWidth
                    + " pixel height = " + sPixelHeight);
        }
    }

    public static float getScaleWidth() {
        return sScaleWidth;
    }

    public static float getScaleHeight() {
        return sScaleHeight;
    }

    public static float pxTodp(int px) {
        return px / sDestiny;
    }

    public static String getGameDeviceId(Context context) {
        // A null or empty cache triggers the lookup. setGameDeviceId never returns null, so after
        // the first call the cached value is reused.
        if (TextUtils.isEmpty(sGameDeviceId)) {
            sGameDeviceId = setGameDeviceId(context);
        }
        return sGameDeviceId;
    }

    /**
     * Tries three sources in order, moving to the next only when the previous one left deviceId
     * null: the telephony device ID, the Android ID, then a build-derived UUID.
     */
    public static String setGameDeviceId(Context context) {
        /*
         * 获取手机的唯一ID
         */
        String deviceId = null;
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager == null) {
            // 尝试读取AndroidID
            deviceId = getAndroidID(context);

        } else {

            // Any exception here, such as one caused by a missing permission, is printed and
            // leaves deviceId null, so the Android ID is tried next.
            try {
                deviceId = telephonyManager.getDeviceId();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (deviceId == null) {
                // 尝试读取AndroidID
                deviceId = getAndroidID(context);

            }

        }

        if (deviceId == null) {
            deviceId = generateUUIDbyBuildInfo();
        }

        return deviceId == null ? "unknown" : deviceId;
    }

    /**
     * The high 64 bits of the UUID come from hashing a digit string: the prefix 35 followed by the
     * last decimal digit of the length of each of thirteen Build fields. For example, a
     * 6-character BRAND adds 6 and a 12-character HOST adds 2.
     */
    public static String generateUUIDbyBuildInfo() {

        StringBuilder devIdBuilder = new StringBuilder();

        devIdBuilder.append("35")
                .append(Build.BOARD.length() % 10)
                .append(Build.BRAND.length() % 10)
                .append(Build.CPU_ABI.length() % 10)
                .append(Build.DEVICE.length() % 10)
                .append(Build.DISPLAY.length() % 10)
                .append(Build.HOST.length() % 10)
                .append(Build.ID.length() % 10)
                .append(Build.MANUFACTURER.length() % 10)
                .append(Build.MODEL.length() % 10)
                .append(Build.PRODUCT.length() % 10)
                .append(Build.TAGS.length() % 10)
                .append(Build.TYPE.length() % 10)
                .append(Build.USER.length() % 10);

        // The literal stapp is kept when getSerial throws on API 26 and above, so the low half is
        // still filled with a fixed hash.
        String serial = "stapp";
        if (android.os.Build.VERSION.SDK_INT >= 26){
            try {
                serial = Build.getSerial();
            }catch (Exception e){
                // 无权限时保留默认值
            }
        }else {
            serial = android.os.Build.SERIAL;
        }
        // Both int hash codes are widened to long by sign extension, so a negative hash sets the
        // upper 32 bits of its half to ones.
        UUID uuid = new UUID(devIdBuilder.toString().hashCode(), serial.hashCode());

        return uuid.toString();
    }

    public static String getAndroidID(Context context) {
        /*
         * 读取ANDROID_ID，忽略固定值9774d56d682e549c
         */
        String str = null;
        try {
            String androidId = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // One fixed Android ID value is treated as no ID. That case and any exception both
            // return null, so the caller falls through to the build-derived UUID.
            if (!"9774d56d682e549c".equals(androidId)) {
                str = androidId;
            }
        } catch (Exception e) {
        }
        return str;
    }
}
