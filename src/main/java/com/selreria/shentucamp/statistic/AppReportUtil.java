/*
 * Sends app event reports (start, login, register) to the report service and logs each response as
 * JSON. It also holds a process-wide trace id that is created lazily and can be replaced by
 * callers.
 */
package com.selreria.shentucamp.statistic;

import android.text.TextUtils;

import androidx.annotation.IntDef;

import com.common.fixed.SimpleObservable;
import com.common.util.Convert;
import com.common.util.TransformUtil;
import com.selreria.shentucamp.bean.requestbean.AppReportReq;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.socks.library.KLog;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.UUID;

public final class AppReportUtil {

    public static final int REPORT_START = 0;
    public static final int REPORT_LOGIN = 1;
    public static final int REPORT_REGISTER = 2;

    private static String sTraceId;

    public static String getTraceId() {
        // A null or empty id, including one set through setTraceId, is replaced by a random UUID
        // with its hyphens stripped, giving 32 hex characters.
        if (TextUtils.isEmpty(sTraceId)) {
            sTraceId = UUID.randomUUID().toString();
            sTraceId = sTraceId.replaceAll("-", "");
        }
        return sTraceId;
    }

    public static void setTraceId(String traceId) {
        sTraceId = traceId;
    }

    public static void report(@ReportType int type) {
        // Start, and any value not above it, uses the no-argument request; login (1) and register
        // (2) pass their type.
        AppReportReq request = type > REPORT_START ?
                new AppReportReq(type) : new AppReportReq();
        ApiServiceFactory.createCommonServiceByReportUrl().appReport(request)
                .compose(TransformUtil.defaultSchedulers())
                .subscribe(new SimpleObservable<Object>() {
                    @Override
                    public void onResult(Object data) {
                        KLog.i(Convert.toJson(data));
                    }
                });
    }

    @IntDef({REPORT_START,REPORT_LOGIN,REPORT_REGISTER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ReportType {
    }
}
