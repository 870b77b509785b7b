/*
 * Property keys that StatisticsUtil's builder methods attach to GrowingIO events, one key per
 * tracked order or account attribute.
 */
package com.common.statistic;

public interface StatisticCinfig {
    String ORDERID = "orderId_var";//订单号
    String ORDERMONEY = "orderMoney_var";//实付金额
    String DEVICEID = "deviceId_var";//用户设备id
    String REGISTTYPE = "registType_var";//注册方式
    String LOGINTYPE = "loginType_var";//登录方式
}
