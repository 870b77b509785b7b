/*
 * An event report body that starts with every int at 0 and AdId at null. The constructor that
 * takes a client type presets ClientType, and the setters fill the rest one by one.
 */
package com.selreria.shentucamp.bean.requestbean;

/**
 * Body of a game event report; EventType 1 is an app start, 3 a game launch.
 */
public class GameReportReq {
    private int ClientType;
    private int EventType;
    private int AuctionadId;
    private int Source;
    private int AdType;
    private int GameServerId;
    private int Groupid;
    private int GameOperatorId;
    /**
     * AdId is the only string field, so when left unset it stays null while every unset int stays
     * 0.
     */
    private String AdId;

    public GameReportReq() {
    }

    public GameReportReq(int clientType) {
        ClientType = clientType;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }

    public void setAuctionadId(int auctionadId) {
        AuctionadId = auctionadId;
    }

    public void setSource(int source) {
        Source = source;
    }

    public void setAdType(int adType) {
        AdType = adType;
    }

    public void setGameServerId(int gameServerId) {
        GameServerId = gameServerId;
    }

    public void setGroupid(int groupid) {
        Groupid = groupid;
    }

    public void setGameOperatorId(int gameOperatorId) {
        GameOperatorId = gameOperatorId;
    }

    public void setAdId(String adId) {
        AdId = adId;
    }
}
