/*
 * An update check result: isNew and isUpdate are int flags read through needUpdate and
 * forceUpdate, beside the version text, description and URL.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;

/**
 * A version update offer: isNew is 1 when a newer version exists, isUpdate is 1 when it is forced.
 */
public class VersionUpdateEntity implements Serializable {
    private int isNew;
    private int isUpdate;
    private String versionNum;
    private String versionDesc;
    private String versionUrl;

    /**
     * Only exactly 1 counts. The two flags are independent: isUpdate 1 with isNew 0 makes
     * forceUpdate true while needUpdate stays false.
     */
    public boolean needUpdate() {
        return isNew == 1;
    }

    public boolean forceUpdate() {
        return isUpdate == 1;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public String getVersionUrl() {
        return versionUrl;
    }

    public void setVersionUrl(String versionUrl) {
        this.versionUrl = versionUrl;
    }
}
