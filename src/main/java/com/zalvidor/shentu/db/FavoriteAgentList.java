/*
 * Holds the starred agents as a list in memory that is loaded from SharedPreference when the
 * singleton is created. Callers change the list returned by getArrayList, and only save writes it
 * back as JSON.
 */
package com.zalvidor.shentu.db;

import com.google.gson.Gson;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

/**
 * The agents the player starred. Kept in SharedPreference; DataManager changes it.
 */
public class FavoriteAgentList {
    private static final String KEY = "favoriteAgents";
    private static FavoriteAgentList instance;
    /**
     * Reuses RecentLoginAgentList's loader under its own key. An empty or "null" stored value
     * gives an empty list.
     */
    private final ArrayList<Agent> list = RecentLoginAgentList.load(KEY);

    public static synchronized FavoriteAgentList getInstance() {
        if (instance == null) {
            instance = new FavoriteAgentList();
        }
        return instance;
    }

    public ArrayList<Agent> getArrayList() {
        // Returns the live list, not a copy, so callers' edits change this object and persist only
        // after save.
        return list;
    }

    public void save() {
        // Writes the whole list as JSON under KEY and replaces the previous value.
        SharedPreference.getInstance().setStringForKey(MainApplication.getInstance(), KEY, new Gson().toJson(list));
    }
}
