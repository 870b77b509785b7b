/*
 * Throttles repeated actions by comparing each call against one shared timestamp of the previous
 * call.
 */
package com.selreria.shentucamp.util;

/**
 * 防止快速点击
 */

public class FastOperationUtil {

    private static long sCurrentTimeMillions;

    /**
     * 判断点击时间间隔,并拦截事件（默认2000毫秒）
     * @param intervalTime 两次点击时间间隔
     * @return true快速点击拦截事件
     */
    public static boolean isFastOperation(int intervalTime) {
        long currentTimeMillis = System.currentTimeMillis();
        long v = currentTimeMillis - sCurrentTimeMillions;
        // The time is stored on every call, including blocked ones, so a steady run of rapid taps
        // stays blocked; the first call compares against 0 and passes.
        sCurrentTimeMillions = currentTimeMillis;
        return v < intervalTime;
    }

    public static boolean isFastOperation() {
        return isFastOperation(2000);
    }
}
