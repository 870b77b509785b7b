/*
 * Key names for custom event attributes that StatisticsUtil.GioBuilder writes into its event
 * payload. All keys except USERID end in "_var".
 */
package com.zalvidor.shentu.statistic;

public interface StatisticCinfig {

    /**
     * 订单金额
     */
    String ORDERMONEY = "orderMoney_var";

    /**
     * 订单ID
     */
    String ORDERID = "orderId_var";

    /**
     * 设备唯一标志
     */
    String DEVICEID = "deviceId_var";

    /**
     * 游戏内用户ID
     */
    String USERID = "userId";


    /**
     * 注册类型
     */
    String REGISTTYPE = "registType_var";

    /**
     * 登陆类型
     */
    String LOGINTYPE = "loginType_var";

}
