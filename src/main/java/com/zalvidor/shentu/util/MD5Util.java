package com.zalvidor.shentu.util;

import com.common.util.MD5Utils;

public class MD5Util {
    /**
     * Lower-case hex MD5 of the text's UTF-8 bytes; null counts as "".
     */
    public static String getStrMD5(String text) {
        return MD5Utils.getMD5(text == null ? "" : text);
    }
}
