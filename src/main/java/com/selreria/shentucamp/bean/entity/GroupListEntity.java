/*
 * Serializable description of one server group: its id, directory, list address, name, last login
 * time and its server list. A second, transient list of ServerGroup objects is kept beside the
 * server list and is filled only through setOemServerList.
 */
package com.selreria.shentucamp.bean.entity;

import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GroupListEntity implements Serializable {

    private String LastLoginTime;
    private int GroupID;
    private String GroupDir;
    private String ListAddr;
    private String GroupName;
    private List<Server> ServerList;
    /**
     * Transient, so Java deserialization leaves it null because field initializers do not run, and
     * Gson skips it by default.
     */
    public transient List<ServerGroup> mOemServerList = new ArrayList<>();


    public String getLastLoginTime() {
        return LastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        LastLoginTime = lastLoginTime;
    }

    /**
     * Clears and refills the same list instance, so code already holding mOemServerList sees the
     * new contents; passing null makes addAll throw NullPointerException.
     */
    public void setOemServerList(List<ServerGroup> oemServerList) {
        this.mOemServerList.clear();
        this.mOemServerList.addAll(oemServerList);
    }


    public int getGroupID() {
        return GroupID;
    }

    public void setGroupID(int GroupID) {
        this.GroupID = GroupID;
    }

    public String getGroupDir() {
        return GroupDir;
    }

    public void setGroupDir(String GroupDir) {
        this.GroupDir = GroupDir;
    }

    public String getListAddr() {
        return ListAddr;
    }

    public void setListAddr(String ListAddr) {
        this.ListAddr = ListAddr;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }

    public List<Server> getServerList() {
        return ServerList;
    }

    /**
     * Stores the given list by reference into ServerList, separate from mOemServerList.
     */
    public void setServerList(List<Server> oemServerList) {
        this.ServerList = oemServerList;
    }
}
