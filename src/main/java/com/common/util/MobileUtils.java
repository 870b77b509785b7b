/*
 * Checks user-entered strings against fixed regular expressions; each check returns false on null
 * or empty input, then calls isCompare, which needs the whole string to match.
 */
package com.common.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MobileUtils {
    public static boolean isMobile(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) {
            return false;
        }
        // Eleven digits: a 1, then 3 to 9, then nine more. For example, 13812345678 passes and
        // 12812345678 fails.
        return isCompare(mobiles, "^(1[3-9][0-9])\\d{8}$");
    }

    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        return isCompare(email, "^\\w+((-\\w+)|(\\.\\w+))*\\@[A-Za-z0-9]+((\\.|-)[A-Za-z0-9]+)*\\.[A-Za-z0-9]+$");
    }

    public static boolean isQQ(String qq) {
        if (TextUtils.isEmpty(qq)) {
            return false;
        }
        // No anchors are needed because matches() covers the whole string: 5 to 15 digits with no
        // leading zero.
        return isCompare(qq, "[1-9][0-9]{4,14}");
    }

    public static boolean isNikName(String nikName) {
        if (TextUtils.isEmpty(nikName)){
            return false;
        }
        return isCompare(nikName, "^[A-Za-z0-9_\\-\\u4e00-\\u9fa5./!?%=#*。，！？、]+$");
    }

    public static boolean isPassword(String password) {
        if (TextUtils.isEmpty(password)) {
            return false;
        }
        // Only ASCII letters and digits, 6 to 20 characters, so any symbol fails.
        return isCompare(password, "^[a-zA-Z0-9]{6,20}");
    }

    public static boolean isCompare(String s, String pattern) {
        // The pattern is compiled again on every call.
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(s);
        return m.matches();
    }

}
