/*
 * Static helpers that turn second or millisecond counts into zero-padded clock strings, parse an
 * "H:M:S" string back into seconds, and read the system clock. Each method stands alone and keeps
 * no state.
 */
package com.common.util;

public class TimeUtils {
    /**
     * Formats a count of seconds as minutes:seconds. Minutes are never carried into hours, so the
     * last two branches build the same string: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String getMinuteSecond(long value) {
        if (value < 10) {
            return "00:0" + value;
        } else if (value < 60) {
            return "00:" + value;
        } else if (value < 60 * 60) {
            //时间差为秒值
            long result = value / 60;//有多少分钟
            long remainTime = value - 60 * result;//剩余多少秒

            if (result < 10) {
                if (remainTime < 10) {
                    return "0" + result + ":0" + remainTime;
                } else {
                    return "0" + result + ":" + remainTime;
                }
            } else {
                if (remainTime < 10) {
                    return "" + result + ":0" + remainTime;
                } else {
                    return "" + result + ":" + remainTime;
                }
            }
        } else {
            //时间差为秒值
            long result = value / 60;//有多少分钟
            long remainTime = value - 60 * result;//剩余多少秒

            if (result < 10) {
                if (remainTime < 10) {
                    return "0" + result + ":0" + remainTime;
                } else {
                    return "0" + result + ":" + remainTime;
                }
            } else {
                if (remainTime < 10) {
                    return "" + result + ":0" + remainTime;
                } else {
                    return "" + result + ":" + remainTime;
                }
            }
        }

    }


    /**
     * Formats milliseconds as hh:mm:ss and drops the sub-second part. For example, 3725000 gives
     * sec 3725, h 1, m 2, ms 5, so "01:02:05". Hours are not capped, so 100 hours prints three
     * digits.
     */
    public static String formatTime(long millisTime) {
        long sec = millisTime / 1000;

        // The variable ms holds the leftover seconds, from 0 to 59.
        long ms = sec % 60;
        long m = sec / 60 % 60;
        long h = sec / 60 / 60;
        StringBuilder sb = new StringBuilder();
        if (h > 9) {
            sb.append(h).append(":");
        } else if (h > 0) {
            sb.append("0").append(h).append(":");
        } else {
            sb.append("00").append(":");
        }
        if (m > 9) {
            sb.append(m).append(":");

        } else if (m > 0) {
            sb.append("0").append(m).append(":");

        } else {
            sb.append("00:");
        }
        if (ms > 9) {
            sb.append(ms);
        } else if (ms > 0) {
            sb.append("0").append(ms);
        } else {
            sb.append("00");
        }

        return sb.toString();
    }


    /**
     * Parses "hours:minutes:seconds" into a total of seconds, not milliseconds, so "01:02:05"
     * gives 3725. Fewer than three parts throws ArrayIndexOutOfBoundsException, and a non-numeric
     * part throws NumberFormatException.
     */
    public static long formatStringTime(String time) {

        String[] split = time.split(":");
        String s = split[2];
        int s1 = Integer.valueOf(s);
        String min = split[1];
        int minInt = Integer.valueOf(min);
        String hour = split[0];
        int hourInt = Integer.valueOf(hour);
        return hourInt * 60 * 60 + minInt * 60 + s1;
    }


    public static long getTimeMillions() {
        return System.currentTimeMillis();
    }

    /**
     * 获得当前系统的时间秒
     */
    public static int currentTimeSecond() {
        // Integer division drops the millisecond remainder before the cast to int.
        return (int) (System.currentTimeMillis() / 1000);
    }
}
