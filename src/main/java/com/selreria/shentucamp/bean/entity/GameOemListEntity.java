/*
 * Serializable pair of a list address and a group name, both plain strings with getters and
 * setters.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;

public class GameOemListEntity implements Serializable {
    private String ListAddr;
    private String GroupName;

    public String getListAddr() {
        return ListAddr;
    }

    public void setListAddr(String listAddr) {
        ListAddr = listAddr;
    }

    public String getGroupName() {
        return GroupName;
    }

    public void setGroupName(String groupName) {
        GroupName = groupName;
    }
}
