/*
 * Holds timeout code 14, and getErrorMsg returns the same network-failure message whatever code is
 * passed in.
 */
package com.common.config;

public class ErrorCodeConfig {

    public static  int OUT_TIME_REQUEST=14;

    public static String getErrorMsg(int code){
        return "网络连接失败,请重试";

    }
}
