/*
 * Builds and sends GrowingIO custom events. newGioBuilder creates a GioBuilder for one event name.
 * The add methods store their values as strings under the StatisticCinfig keys in the builder's
 * JSONObject and return the builder, so calls can be chained. build() then calls GrowingIO's
 * track, either with the collected properties or with the name alone.
 */
package com.common.statistic;


import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: GrowingIO管理器
 */
public class StatisticsUtil {
    /**
     * 初始化监听
     * @param eventName 监听ID
     */
    public static GioBuilder newGioBuilder(String eventName) {
        return new GioBuilder(eventName);
    }

    /**
     * 数据Build
     */
    public static class GioBuilder {
        private String eventName;//监听name
        /**
         * Public and mutable, so callers can also add to it directly. It is never cleared, so
         * calling build() again on the same builder resends every earlier property.
         */
        public JSONObject mJSONObject = new JSONObject();

        public GioBuilder(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }

        public void setEventName(String eventName) {
            this.eventName = eventName;
        }

        /**
         * 实付金额
         * @param orderMoney
         */
        public GioBuilder addOrderMoney(String orderMoney) {
            addEvent(StatisticCinfig.ORDERMONEY, orderMoney);
            return this;
        }

        /**
         * 订单号
         * @param orderId
         */
        public GioBuilder addOrderId(String orderId) {
            addEvent(StatisticCinfig.ORDERID, orderId);
            return this;
        }

        /**
         * 设备号
         * @param deviceId
         */
        public GioBuilder addDeviceId(String deviceId) {
            addEvent(StatisticCinfig.DEVICEID, deviceId);
            return this;
        }

        /**
         * 注册方式
         * @param registType
         */
        public GioBuilder addRegistType(String registType) {
            addEvent(StatisticCinfig.REGISTTYPE, registType);
            return this;
        }

        /**
         * 登录方式
         * @param loginType
         */
        public GioBuilder addLoginType(String loginType) {
            addEvent(StatisticCinfig.LOGINTYPE, loginType);
            return this;
        }

        /**
         * The value is stored as value + "", so null becomes the text "null" and a number becomes
         * its decimal text. A repeated key replaces the earlier value. A JSONException is only
         * printed, and the builder is still returned.
         */
        public GioBuilder addEvent(String key, Object value) {
            try {
                mJSONObject.put(key, value + "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        public void build() {
            // With no properties the event is tracked by name only; for example,
            // newGioBuilder("pay").build() sends just "pay".
            if (mJSONObject.length() == 0) {
                GrowingIO.getInstance().track(eventName);
            } else {
                GrowingIO.getInstance().track(eventName, mJSONObject);
            }
        }
    }
}
