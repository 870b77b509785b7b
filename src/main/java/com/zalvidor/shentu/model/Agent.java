/*
 * A plain holder for one agent-list entry, filled field by field through setters; nothing checks
 * or derives values, so each getter returns exactly what was last set, or null (false for the
 * flags) before that.
 */
package com.zalvidor.shentu.model;

/**
 * One agent (game channel) of the agent list, with the address of its server list.
 */
public class Agent {
    /**
     * DataManager compares agents by this ID to find an agent's copy in the recent and favourite
     * lists, so it identifies one agent across lists.
     */
    private String id;
    private String name;
    private String startTime;
    private String startDate;
    private String startHour;
    /**
     * Stored through setGroupDir; no getter for it is declared here.
     */
    private String groupDir;
    private String oemUrl;
    private String desc;
    private String brief;
    /**
     * The three flags default to false until their setters run.
     */
    private boolean isNew;
    private boolean isTest;
    private boolean isHot;

    public String getID() {
        return id;
    }

    public void setID(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** "yyyy-MM-dd HH:mm:ss". */
    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartHour() {
        return startHour;
    }

    public void setStartHour(String startHour) {
        this.startHour = startHour;
    }

    public void setGroupDir(String groupDir) {
        this.groupDir = groupDir;
    }

    public String getOemUrl() {
        return oemUrl;
    }

    public void setOemUrl(String oemUrl) {
        this.oemUrl = oemUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    public void setIsTest(boolean isTest) {
        this.isTest = isTest;
    }

    public boolean getIsHot() {
        return isHot;
    }

    public void setIsHot(boolean isHot) {
        this.isHot = isHot;
    }
}
