/*
 * Holds the recently chosen agents as a list in memory that is loaded from SharedPreference on
 * first use. Callers change the list returned by getArrayList, and save writes it back as JSON.
 * The static load method is shared with FavoriteAgentList.
 */
package com.zalvidor.shentu.db;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.model.Agent;

import java.util.ArrayList;

/**
 * The agents the player last chose, newest first. Kept in SharedPreference; DataManager changes
 * it.
 */
public class RecentLoginAgentList {
    private static final String KEY = "recentAgents";
    private static RecentLoginAgentList instance;
    private final ArrayList<Agent> list;

    private RecentLoginAgentList() {
        // Loaded once per process. Later SharedPreference changes made outside save are not
        // reread.
        list = load(KEY);
    }

    /**
     * An empty stored string skips Gson. Gson gives null for the JSON text "null", and that also
     * becomes a new empty list. Malformed JSON makes Gson throw, and the exception is not caught
     * here.
     */
    static ArrayList<Agent> load(String key) {
        String json = SharedPreference.getInstance().getStringForKey(MainApplication.getInstance(), key, "");
        ArrayList<Agent> stored = json.isEmpty() ? null
                : new Gson().<ArrayList<Agent>>fromJson(json, new TypeToken<ArrayList<Agent>>() {}.getType());
        return stored == null ? new ArrayList<Agent>() : stored;
    }

    public static synchronized RecentLoginAgentList getInstance() {
        if (instance == null) {
            instance = new RecentLoginAgentList();
        }
        return instance;
    }

    public ArrayList<Agent> getArrayList() {
        // The live list, not a copy. Changes persist only when save is called.
        return list;
    }

    public void save() {
        // Serialises the whole list and overwrites the value under KEY.
        SharedPreference.getInstance().setStringForKey(MainApplication.getInstance(), KEY, new Gson().toJson(list));
    }
}
