/*
 * Holds the recently entered servers as string maps loaded from SharedPreference on first use.
 * Callers change the list from getArrayList and call save to store it again as JSON.
 * hasRecentServer reports whether anything has been stored or added so far.
 */
package com.zalvidor.shentu.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.shentu.MainApplication;

import java.util.ArrayList;
import java.util.Map;

/**
 * The servers the player last entered, newest first, each as {"ServerID", "ServerName", "Res"}.
 * Kept in SharedPreference, so it survives a restart; DataManager changes it.
 */
public class RecentLoginServerList {
    /**
     * Package-private, so other classes in this package can use the same preference key.
     */
    static final String KEY = "recentServers";
    private static RecentLoginServerList instance;
    private final ArrayList<Map<String, String>> list;

    private RecentLoginServerList() {
        // Read once, when the singleton is built. An empty string means nothing is stored yet.
        String json = SharedPreference.getInstance().getStringForKey(MainApplication.getInstance(), KEY, "");
        ArrayList<Map<String, String>> stored = json.isEmpty() ? null
                : new Gson().<ArrayList<Map<String, String>>>fromJson(json, new TypeToken<ArrayList<Map<String, String>>>() {}.getType());
        // Both a missing value and the JSON text "null" give an empty list, so callers never get
        // null.
        list = stored == null ? new ArrayList<Map<String, String>>() : stored;
    }

    public static synchronized RecentLoginServerList getInstance() {
        if (instance == null) {
            instance = new RecentLoginServerList();
        }
        return instance;
    }

    public ArrayList<Map<String, String>> getArrayList() {
        // The live list, not a copy. Edits are in memory until save runs.
        return list;
    }

    public boolean hasRecentServer() {
        // True as soon as the list has an entry, whether or not it has been saved yet.
        return !list.isEmpty();
    }

    public void save() {
        // Writes the current list, in its current order, as JSON under KEY and replaces the stored
        // value.
        SharedPreference.getInstance().setStringForKey(MainApplication.getInstance(), KEY, new Gson().toJson(list));
    }
}
