/*
 * Serializable record for one game entry: display strings, the ids that GameListAdapter passes to
 * GameDetailActivity, and up to several version labels. All state is held in plain fields with
 * getters and setters, except the transient isCps flag, which lives only on the instance and is
 * set outside parsing. GameListAdapter reads the name, description, server name, open time and
 * labels to fill a row.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;
import java.util.List;

public class GameListInfoEntity implements Serializable {

    /**
     * Transient, so Java serialization skips it and Gson ignores it by default; it stays false
     * unless set in code, and when true the hot list hides the hot icon.
     */
    public transient boolean isCps;

    /**
     * Exposed through the pair isShow and setShow rather than getter names matching the field.
     */
    private boolean IsShow;
    private int AdType;
    private String AdId;
    private int ChannelId;
    private String ServerName;
    private String BannerPic;
    private int AuctionadId;
    private int OperatorId;
    private String GameName;
    private String GameDesc;
    private int GameServerId;
    private int GroupId;
    /**
     * Kept as a raw string; the adapter appends a fixed suffix without parsing it.
     */
    private String OpenTime;
    /**
     * May be null or empty; the adapter treats both as no labels and shows at most the first
     * three.
     */
    private List<String> GameVerLabels;

    public boolean isShow() {
        return IsShow;
    }

    public int getAdType() {
        return AdType;
    }

    public void setAdType(int adType) {
        AdType = adType;
    }

    public String getAdId() {
        return AdId;
    }

    public void setAdId(String adId) {
        AdId = adId;
    }

    public void setShow(boolean show) {
        IsShow = show;
    }

    public int getChannelId() {
        return ChannelId;
    }

    public void setChannelId(int channelId) {
        ChannelId = channelId;
    }

    public String getServerName() {
        return ServerName;
    }

    public void setServerName(String serverName) {
        ServerName = serverName;
    }

    public String getBannerPic() {
        return BannerPic;
    }

    public void setBannerPic(String bannerPic) {
        BannerPic = bannerPic;
    }

    public int getAuctionadId() {
        return AuctionadId;
    }

    public void setAuctionadId(int auctionadId) {
        AuctionadId = auctionadId;
    }

    public int getOperatorId() {
        return OperatorId;
    }

    public void setOperatorId(int operatorId) {
        OperatorId = operatorId;
    }

    public String getGameName() {
        return GameName;
    }

    public void setGameName(String gameName) {
        GameName = gameName;
    }

    public String getGameDesc() {
        return GameDesc;
    }

    public void setGameDesc(String gameDesc) {
        GameDesc = gameDesc;
    }

    public int getGameServerId() {
        return GameServerId;
    }

    public void setGameServerId(int gameServerId) {
        GameServerId = gameServerId;
    }

    public int getGroupId() {
        return GroupId;
    }

    public void setGroupId(int groupId) {
        GroupId = groupId;
    }

    public String getOpenTime() {
        return OpenTime;
    }

    public void setOpenTime(String openTime) {
        OpenTime = openTime;
    }

    public List<String> getGameVerLabels() {
        return GameVerLabels;
    }

    public void setGameVerLabels(List<String> gameVerLabels) {
        GameVerLabels = gameVerLabels;
    }
}
