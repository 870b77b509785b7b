/*
 * Shared constants: a default interval and page size, a token-expired code of 8, and the key
 * strings used for result data, channel and ad ids, cookie, login token, server, user, item and
 * status fields.
 */
package com.common.config;

public interface CommonConfig {
    int DEFAULT_TIME_INTERVAL = 2000;
    int DEFAULT_PAGE_SIZE = 20;
    int TOKEN_OVERDUE = 8;//token已过期
    String RESULT = "result";
    //服务器渠道Id
    String CHANNELID = "ChannelId";
    //广告活动渠道id
    String AUCTIONADID = "AuctionadId";

    String STCOOKIE = "st-cookie";
    String LOGINTOKEN = "login_token";//登陆成功服务器返回的 token
    String GAMESERVERID = "GAMESERVERID";
    String GAMEOPERATORLD = "GAMEOPERATORLD";


    String DATA = "data";
    String USER_ID = "userId";
    String USER_NAME = "userName";

    String ID = "id";
    String TITLE = "title";

    String TYPE = "type";
    String CLIENTTYPE = "ClientType";
    /**
     * Holds the same string as CLIENTTYPE, so both names address one key.
     */
    String FLAG = "ClientType";
    String STATUS = "status";
    String POSITION = "position";

}
