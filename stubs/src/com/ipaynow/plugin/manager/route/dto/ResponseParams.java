package com.ipaynow.plugin.manager.route.dto;

/**
 * Stand-in for the ipaynow payment plug-in's result (the plug-in is not served by any registry).
 */
public class ResponseParams {
    public String respCode;
    public String errorCode;
    public String respMsg;
}
