package com.zalvidor.shentu;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.zalvidor.shentu.util.Tools;

/**
 * Bridge between the platform (account, payment, anti-cheat, clipboard) and the running game.
 * accountInfo is the logged-in account as JSON {"user_name","token","platform"}.
 */
public class PlatformSDK {
    public static String accountInfo = "";
    public static int appVersion;
    private static Activity sGameActivity;

    public static String getAccountInfo() {
        return accountInfo;
    }

    /**
     * Called by the game's activity once it is up.
     */
    public static void init(Activity gameActivity) {
        sGameActivity = gameActivity;
        Tools.log("PlatformSDK init, version " + appVersion);
    }

    /**
     * A payment's outcome for the game.
     */
    public static void onPayResult(int code, String msg) {
        Tools.log("pay result " + code + " " + msg + (sGameActivity == null ? " (no game)" : ""));
    }

    /**
     * An anti-cheat heart-beat for the game: seed and the report's bytes.
     */
    public static void onBancleHeartBeat(int seed, int length, byte[] buffer) {
        Tools.log("bangcle heart beat seed = " + seed + " size = " + length);
    }

    public static void setPasteboardText(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
