package com.selreria.shentucamp.bean.requestbean;

import com.selreria.shentucamp.statistic.AppReportUtil;

/**
 * Body of an app usage report: its type (AppReportUtil.REPORT_*) and the trace id of this run.
 */
public class AppReportReq {
    private final int Type;
    private final String TraceId = AppReportUtil.getTraceId();

    public AppReportReq() {
        this(AppReportUtil.REPORT_START);
    }

    public AppReportReq(int type) {
        Type = type;
    }
}
