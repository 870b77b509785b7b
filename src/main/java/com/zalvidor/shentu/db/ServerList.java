package com.zalvidor.shentu.db;

import java.util.HashMap;
import java.util.Map;

/**
 * Values of the server the player chose, for the game, keyed "m_*" (e.g. "m_AgentID").
 */
public class ServerList {
    private static ServerList instance;
    private final Map<String, String> values = new HashMap<>();

    public static synchronized ServerList getInstance() {
        if (instance == null) {
            instance = new ServerList();
        }
        return instance;
    }

    public void setMapValue(String key, String value) {
        values.put(key, value);
    }

    /** "" when not set. */
    public String getMapValue(String key) {
        String value = values.get(key);
        return value == null ? "" : value;
    }
}
