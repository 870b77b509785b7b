package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.constants.Constants;
import com.zalvidor.shentu.ui.activity.MainActivity;

/**
 * What the alert dialog's buttons do, by the alert's type.
 */
public class DialogManager {
    private static DialogManager instance;
    private MainActivity activity;

    public static synchronized DialogManager getInstance() {
        if (instance == null) {
            instance = new DialogManager();
        }
        return instance;
    }

    public void setActivity(MainActivity activity) {
        this.activity = activity;
    }

    public void clickAlertDialogOK(Constants.AlertDialogType type) {
        switch (type) {
            case OK_EXIT:
                MainApplication.getInstance().exitApp();
                break;
            case RESTART_APP:
                MainApplication.getInstance().restartApp();
                break;
            case RETRY_DOWNLOAD:
                DownloadManager.getInstance().retry();
                break;
            default:
                break;
        }
    }

    /**
     * Declining a restart goes back to the game already running; declining a retry leaves the app,
     * since nothing can go on without the files.
     */
    public void clickAlertDialogCancel(Constants.AlertDialogType type) {
        switch (type) {
            case RESTART_APP:
                if (activity != null) {
                    activity.enterToGameActivity();
                }
                break;
            case RETRY_DOWNLOAD:
                MainApplication.getInstance().exitApp();
                break;
            default:
                break;
        }
    }
}
