/*
 * Serializable holder for a login token together with the user id, user name and platform string
 * it belongs to. All four are plain string fields with getters and setters and take part in
 * serialization.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;

public class GameTokenEntity implements Serializable {

    private String LoginToken;
    private String UserID;
    private String UserName;
    private String Platform;

    public String getPlatform() {
        return Platform;
    }

    public void setPlatform(String platform) {
        Platform = platform;
    }

    public String getLoginToken() {
        return LoginToken;
    }

    public void setLoginToken(String loginToken) {
        LoginToken = loginToken;
    }

    public String getUserID() {
        return UserID;
    }

    public void setUserID(String userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }
}
