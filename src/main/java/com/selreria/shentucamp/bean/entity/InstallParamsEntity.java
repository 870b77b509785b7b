/*
 * Parameters for an install event: ad id and type, source and event type, operator, server and
 * group ids, auction ad id and game name. Unlike the other entities it is not Serializable, and
 * every value sits in a plain field with a getter and setter.
 */
package com.selreria.shentucamp.bean.entity;

/**
 * 安装参数
 */
public class InstallParamsEntity {

    private String AdId;
    private int Source;
    private int EventType;
    private int GameOperatorId; //平台id
    private int GameServerId;
    private int AdType;

    /**
     * Read and written through getGroupId and setGroupId, so the accessor names do not match this
     * field.
     */
    private int GameGroupId;

    private int AuctionadId;
    private String GameName;

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        AdId = adId;
    }

    public int getSource() {
        return Source;
    }

    public void setSource(int source) {
        Source = source;
    }

    public int getEventType() {
        return EventType;
    }

    public void setEventType(int eventType) {
        EventType = eventType;
    }

    public int getGameOperatorId() {
        return GameOperatorId;
    }

    public void setGameOperatorId(int gameOperatorId) {
        GameOperatorId = gameOperatorId;
    }

    public int getGameServerId() {
        return GameServerId;
    }

    public void setGameServerId(int gameServerId) {
        GameServerId = gameServerId;
    }

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        AdType = adType;
    }

    /**
     * Returns GameGroupId; code that maps by field name sees GameGroupId, while code using bean
     * accessors sees groupId.
     */
    public int getGroupId() {
        return GameGroupId;
    }

    public void setGroupId(int groupId) {
        GameGroupId = groupId;
    }

    public int getAuctionadId() {
        return AuctionadId;
    }

    public void setAuctionadId(int auctionadId) {
        AuctionadId = auctionadId;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }
}
