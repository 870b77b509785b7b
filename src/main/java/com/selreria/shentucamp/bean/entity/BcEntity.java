/*
 * Has setters only, so its values are read from the fields themselves when it is turned into the
 * launcher's JSON extra. Renaming a field would therefore change that JSON. Any field left unset
 * goes out as null for strings and 0 for ints.
 */
package com.selreria.shentucamp.bean.entity;

/**
 * What the camp hands to the game launcher, as the JSON "token" extra that LogoActivity reads.
 */
public class BcEntity {
    private String platform;
    private String token;
    private String resType;
    private String oemUrl;
    private int serverId;
    private String soVersion;
    private String userName;
    private int userId;
    private int appver;
    private String adid;
    private int adtype;
    private String cid;

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public void setOemUrl(String oemUrl) {
        this.oemUrl = oemUrl;
    }

    public void setServerId(int serverId) {
        this.serverId = serverId;
    }

    public void setSoVersion(String soVersion) {
        this.soVersion = soVersion;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setAppver(int appver) {
        this.appver = appver;
    }

    public void setAdid(String adid) {
        this.adid = adid;
    }

    public void setAdtype(int adtype) {
        this.adtype = adtype;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }
}
