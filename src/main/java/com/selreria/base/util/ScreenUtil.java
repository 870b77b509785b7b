/*
 * init stores the full display size, system bars included, in the static fields that UIUtil scales
 * with; dp2px turns density-independent units into pixels.
 */
package com.selreria.base.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * The real screen size in pixels, read once by init; 0 until then.
 */
public class ScreenUtil {
    public static int sRealPixelWidth;
    public static int sRealPixelHeight;

    public static void init(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getRealMetrics(metrics);
        sRealPixelWidth = metrics.widthPixels;
        sRealPixelHeight = metrics.heightPixels;
    }

    public static int dp2px(Context context, int dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 10 dp at density 2.75 gives
        // 27.5 + 0.5, which is 28 px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
