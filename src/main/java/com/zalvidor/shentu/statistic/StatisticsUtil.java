/*
 * Builds and sends GrowingIO custom events. newGioBuilder fixes the event name, and the add
 * methods put attributes into the builder's JSONObject and return the same builder for chaining.
 * build then sends the event with whatever attributes have been collected.
 */
package com.zalvidor.shentu.statistic;


import com.growingio.android.sdk.collection.GrowingIO;

import org.json.JSONException;
import org.json.JSONObject;

public class StatisticsUtil {

    public static GioBuilder newGioBuilder(String eventName) {
        return new GioBuilder(eventName);
    }

    public static class GioBuilder {
        private String eventName;

        /**
         * Public, so callers can add or change attributes directly before build.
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
         * 订单金额
         */
        public GioBuilder addOrderMoney(String orderMoney) {
            addEvent(StatisticCinfig.ORDERMONEY, orderMoney);
            return this;
        }

        /**
         * 订单ID
         */
        public GioBuilder addOrderId(String orderId) {
            addEvent(StatisticCinfig.ORDERID, orderId);
            return this;
        }

        /**
         * 设备唯一标志
         */
        public GioBuilder addDeviceId(String deviceId) {
            addEvent(StatisticCinfig.DEVICEID, deviceId);
            return this;
        }

        /**
         * 游戏内用户ID
         */
        public GioBuilder addUserId(int userId) {
            addEvent(StatisticCinfig.USERID, userId);
            return this;
        }


        /**
         * 注册类型
         */
        public GioBuilder addRegistType(String registType) {
            addEvent(StatisticCinfig.REGISTTYPE, registType);
            return this;
        }

        /**
         * 登陆类型
         */
        public GioBuilder addLoginType(String loginType) {
            addEvent(StatisticCinfig.LOGINTYPE, loginType);
            return this;
        }

        /**
         * Stores every value as a string: value+"" turns 42 into "42" and null into "null". A
         * repeated key replaces the earlier value.
         */
        public GioBuilder addEvent(String key, Object value) {
            try {
                mJSONObject.put(key, value+"");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return this;
        }

        /**
         * Sending does not clear the attributes, so a second build sends the same payload again.
         */
        public void build() {
            // With no attributes, the event is tracked by name alone rather than with an empty
            // object.
            if(mJSONObject.length() == 0) {
                GrowingIO.getInstance().track(this.eventName);
            }else {
                GrowingIO.getInstance().track(this.eventName, mJSONObject);
            }
        }
    }
}
