package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

/**
 * Stand-in for the ipaynow payment plug-in's result callback (the plug-in is not served by any
 * registry).
 */
public interface ReceivePayResult {
    void onIpaynowTransResult(ResponseParams params);
}
