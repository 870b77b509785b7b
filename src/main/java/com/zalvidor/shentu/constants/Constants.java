package com.zalvidor.shentu.constants;

/**
 * The launcher's fixed choices.
 */
public class Constants {
    /**
     * Which server-list screen to show; NO hides it (the game is being entered).
     */
    public enum LayoutType {
        NO,
        AGNET_LIST,
        SINGLE_SELECT_SERVER,
        SINGLE_SELECT_SERVER2,
        SINGLE_SELECT_SERVER3,
        SINGLE_SELECT_SERVER5,
        SINGLE_SELECT_SERVER6,
        MULTI_SERVER_LIST,
        MULTI_SERVER_LIST_BAICHUN,
        SINGLE_SELECT_SERVER_SKIN
    }

    /**
     * What DownloadManager fetches: the server list, or the files needed to enter the game.
     */
    public enum DownloadStep {
        OEMSERVERLIST,
        UPDATEINFO
    }

    /**
     * What CustomAlertDialog's buttons do, through DialogManager.
     */
    public enum AlertDialogType {
        NULL,
        GO_BCAPP,
        GO_DOWNlOAD_BCAPP,
        OK_EXIT,
        RESTART_APP,
        RETRY_DOWNLOAD
    }

    /**
     * Failures shown to the user by their ordinal.
     */
    public enum ErrorCode {
        NONE,
        DOWNLOAD_FAILED,
        SO_NOT_EXIST
    }
}
