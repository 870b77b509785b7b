/*
 * Stores the launcher's settings in one private SharedPreferences file through a lazily created
 * singleton. Each getter and setter opens the file from the Context it is passed, so no Context is
 * held between calls. Typed keys go through the named methods, while setStringForKey and
 * getStringForKey also accept any key, which DownloadManager uses for its own engine keys. Writes
 * use apply(), so they return before the value reaches disk, though later reads in the same
 * process already see it.
 */
package com.zalvidor.shentu.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The launcher's stored settings: cached account, installed engine, the accepted user protocol
 * and the notices already read.
 */
public class SharedPreference {
    /**
     * Name of the preferences file; changing it would leave every value stored under the old name
     * unread.
     */
    private static final String NAME = "shentu_launcher";
    private static final String SO_VERSION = "soVersion";
    private static final String SO_NAME = "soName";
    private static final String ACCEPT_USER_PROTOCOL = "acceptUserProtocol";
    private static final String NOTICE_MD5 = "noticeMD5";
    /**
     * A prefix, not a whole key: the edition key "3-1" is stored as "editionMD5-3-1", one entry
     * per edition.
     */
    private static final String EDITION_MD5 = "editionMD5-";
    /**
     * Created on the first getInstance call; the method is synchronized so that two threads cannot
     * each create one.
     */
    private static SharedPreference instance;

    public static synchronized SharedPreference getInstance() {
        if (instance == null) {
            instance = new SharedPreference();
        }
        return instance;
    }

    /**
     * Android keeps one SharedPreferences object per file name in a process, so looking it up on
     * every call is cheap.
     */
    private SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public void setStringForKey(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public String getStringForKey(Context context, String key, String defaultValue) {
        return prefs(context).getString(key, defaultValue);
    }

    /** MD5 of the installed engine file, "0" when none. */
    public void setSoVersion(Context context, String version) {
        // DownloadManager also writes this same "soVersion" key directly, with the engine's MD5,
        // after a successful engine download.
        setStringForKey(context, SO_VERSION, version);
    }

    public String getSoVersion(Context context) {
        // DownloadManager reads this key with the same "0" default, so with nothing stored the
        // engine file's MD5 never matches and the engine is fetched.
        return getStringForKey(context, SO_VERSION, "0");
    }

    /** Version name of the installed engine, "0" when none. */
    public void setSoName(Context context, String name) {
        setStringForKey(context, SO_NAME, name);
    }

    public String getSoName(Context context) {
        return getStringForKey(context, SO_NAME, "0");
    }

    public boolean getAccptUserProtocol(Context context) {
        // False until setAcceptUserProtocol(true) has run, so a fresh install counts as not having
        // accepted.
        return prefs(context).getBoolean(ACCEPT_USER_PROTOCOL, false);
    }

    public void setAcceptUserProtocol(Context context, boolean accept) {
        prefs(context).edit().putBoolean(ACCEPT_USER_PROTOCOL, accept).apply();
    }

    public String getNoticeMD5(Context context) {
        return getStringForKey(context, NOTICE_MD5, "");
    }

    public void setNoticeMD5(Context context, String md5) {
        setStringForKey(context, NOTICE_MD5, md5);
    }

    /** MD5 of the edition content last opened under key ("groupId-index"), "" when never. */
    public String getEditionMd5(Context context, String key) {
        return getStringForKey(context, EDITION_MD5 + key, "");
    }

    public void setEditionMD5(Context context, String key, String md5) {
        setStringForKey(context, EDITION_MD5 + key, md5);
    }
}
