/*
 * Holds the paging state for one open-server list. The date mode is fixed when the object is
 * built, the page size is always 20, and the page index and refresh tag change as pages load.
 */
package com.selreria.shentucamp.bean.requestbean;

/**
 * Paging state of one open-server list: dateMode 1 today, 2 history, 3 future; pages of 20.
 */
public class OpenServerReq {
    private final int dateMode;
    private final int pageSize = 20;
    /**
     * Starts at page 1. addPageIndex and minusPageIndex step it by one and have no bounds check,
     * so the caller must keep it at 1 or above.
     */
    private int pageIndex = 1;
    /**
     * Stays null until setNextRefreshTag is called.
     */
    private String nextRefreshTag;

    public OpenServerReq(int dateMode) {
        this.dateMode = dateMode;
    }

    public int getDateMode() {
        return dateMode;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void addPageIndex() {
        pageIndex++;
    }

    public void minusPageIndex() {
        pageIndex--;
    }

    public String getNextRefreshTag() {
        return nextRefreshTag;
    }

    public void setNextRefreshTag(String nextRefreshTag) {
        this.nextRefreshTag = nextRefreshTag;
    }
}
