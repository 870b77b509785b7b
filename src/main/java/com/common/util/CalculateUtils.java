/*
 * Numeric helpers for map code. They cover two-decimal rounding and scaled division, and Web
 * Mercator tile column and row for a zoom level. They also pick the largest or smallest numeric
 * field across comma-separated strings and run a ray-casting point-in-polygon test in double and
 * int variants.
 */
package com.common.util;

import java.math.BigDecimal;
import java.util.Collections;
import java.util.List;

/**
 * @description 几何学运算工具类
 */
public class CalculateUtils {
    /**
     * 保留两位小数
     * @param numValue
     */
    public static double saveTwoDecimal(double numValue) {
        // Rounds the value times 100 to the nearest long, then scales it back; for example,
        // 3.14159 becomes 314.159, then 314, then 3.14.
        return Math.round(numValue * 100) / 100.00d;
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1
     * @param v2
     * @param scale 表示表示需要精确到小数点以后几位。
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        // Double.toString gives the shortest decimal text, so 0.1 is treated as exactly 0.1 and
        // not as its binary expansion. For example, div(10, 3, 2) returns 3.33. A zero v2 makes
        // divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static int calculateY(int level, double lat) {
        // n is the number of tiles along each axis at this zoom, 2^level.
        double n = Math.pow(2, level);

        double latRad = Math.toRadians(lat);
        double tanRad = Math.tan(latRad);
        double cosRad = 1 / Math.cos(latRad);
        // log(tan φ + sec φ) is the Mercator y of the latitude. Row 0 is the north edge and the
        // equator lands at n/2; for example, level 1 at lat 0 gives 2*(1-0)/2 = 1.
        double logRad = Math.log(tanRad + cosRad);

        return (int) (n * (1 - (logRad / Math.PI)) / 2);

    }

    public static int calculateX(int level, double lon) {
        double n = Math.pow(2, level);

        // Longitude is shifted from -180..180 to 0..360 and scaled to 0..1. For example, level 2
        // at lon 0 gives 4*0.5 = 2, while lon 180 gives n, one past the last column.
        double xRange = lon + 180;
        double xNormal = xRange / 360;

        return (int) (n * xNormal);
    }

    public static Double getMaxLatLng(List<String> strings, int index) {
        // The comparator parses field index of each string and reports the first one as greater
        // whenever it is at least as large, so it never returns 0. An empty list makes
        // Collections.max throw NoSuchElementException.
        String maxString = Collections.max(strings, (s1, s2) -> {
            String[] s1Split = s1.split(",");
            String[] s2Split = s2.split(",");

            String s1y = s1Split[index];
            String s2y = s2Split[index];

            double maxS = Math.max(Double.parseDouble(s1y), Double.parseDouble(s2y));

            if (maxS == Double.parseDouble(s1y)) {
                return 1;
            } else {
                return -1;
            }
        });

        return Double.parseDouble(maxString.split(",")[index]);
    }

    public static Double getMinLatLng(List<String> strings, int index) {
        // Uses the same comparator as getMaxLatLng, so Collections.min picks the smallest field;
        // for example, ["1,5","2,3"] with index 1 gives 3.0.
        String minString = Collections.min(strings, (s1, s2) -> {
            String[] s1Split = s1.split(",");
            String[] s2Split = s2.split(",");

            String s1y = s1Split[index];
            String s2y = s2Split[index];

            double maxS = Math.max(Double.parseDouble(s1y), Double.parseDouble(s2y));

            if (maxS == Double.parseDouble(s1y)) {
                return 1;
            } else {
                return -1;
            }
        });

        return Double.parseDouble(minString.split(",")[index]);
    }

    /**
     * Ray casting: an edge (j,i) counts when it straddles the vertical line at x and the point
     * lies below the edge's y at x. Each counted edge flips the flag, so an odd count means
     * inside. The straddle test also rules out division by zero. An empty polygon returns false.
     */
    public static boolean isInAccurateArea(double x, double y, double[] xList, double[] yList){
        boolean isInArea = false;
        int j = xList.length - 1;
        for (int i = 0; i < xList.length; i++){
            if (((xList[i] > x) != (xList[j] > x)) && (y < ((yList[j] - yList[i]) * (x -xList[i])
                    /(xList[j] - xList[i]) + yList[i]))){
                isInArea = !isInArea;
            }
            j = i;
        }

        return isInArea;
    }

    public static boolean isInAccurateArea(int x, int y, int[] xList, int[] yList){
        boolean isInArea = false;
        int j = xList.length - 1;
        for (int i = 0; i < xList.length; i++){
            // The cast to double stops integer division from truncating the slope.
            if (((xList[i] > x) != (xList[j] > x)) && (y < ((double) (yList[j] - yList[i]) * (x -xList[i])
                    /(xList[j] - xList[i]) + yList[i]))){
                isInArea = !isInArea;
            }
            j = i;
        }

        return isInArea;
    }
}
