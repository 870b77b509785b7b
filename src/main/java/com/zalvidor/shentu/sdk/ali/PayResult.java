/*
 * Keeps two entries of an Alipay pay result map; a null map, or a missing key, leaves that value
 * null.
 */
package com.zalvidor.shentu.sdk.ali;

import java.util.Map;

/**
 * Alipay's pay result map: "resultStatus" ("9000" is paid), "result" and "memo".
 */
public class PayResult {
    private final String resultStatus;
    private final String result;

    /**
     * The "memo" entry is not kept.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
        result = rawResult == null ? null : rawResult.get("result");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}
