package com.zalvidor.shentu.manager;

import com.zalvidor.shentu.constants.GlobalStatus;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.model.Agent;
import com.zalvidor.shentu.util.FileUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Keeps the player's choices: the resource folder of the chosen server, and the recent servers,
 * recent agents and favourite agents.
 */
public class DataManager {
    private static final int MAX_RECENT = 5;
    private static DataManager instance;

    public static synchronized DataManager getInstance() {
        if (instance == null) {
            instance = new DataManager();
        }
        return instance;
    }

    /**
     * Points the game at the resource folder of the chosen server's resource type: type "1" (or
     * none) uses res/resource, type n uses res/resource{n}.
     */
    public void initResourcePath() {
        String type = GlobalStatus.sResourceType;
        String folder = type == null || type.isEmpty() || type.equals("1") ? "resource" : "resource" + type;
        String path = GlobalStatus.sOfficialPath + folder;
        FileUtil.createDir(path);
        ServerList.getInstance().setMapValue("m_ResPath", path);
    }

    /**
     * Puts the chosen server first in the recent servers.
     */
    public void saveRecentServer() {
        ArrayList<Map<String, String>> list = RecentLoginServerList.getInstance().getArrayList();
        removeServer(list, GlobalStatus.sServerID);
        Map<String, String> entry = new HashMap<>();
        entry.put("ServerID", String.valueOf(GlobalStatus.sServerID));
        entry.put("ServerName", GlobalStatus.sServerName);
        entry.put("Res", GlobalStatus.sResourceType);
        list.add(0, entry);
        trim(list);
        RecentLoginServerList.getInstance().save();
    }

    /**
     * Takes the chosen server out of the recent servers.
     */
    public void deleteRecentServer() {
        removeServer(RecentLoginServerList.getInstance().getArrayList(), GlobalStatus.sServerID);
        RecentLoginServerList.getInstance().save();
    }

    private static void removeServer(List<Map<String, String>> list, int serverId) {
        Iterator<Map<String, String>> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (String.valueOf(serverId).equals(iterator.next().get("ServerID"))) {
                iterator.remove();
            }
        }
    }

    /**
     * Puts the chosen agent (GlobalStatus.sGameID) first in the recent agents.
     */
    public void saveRecentAgent() {
        Agent agent = AgentList.getInstance().getAgentObjByAgentID(GlobalStatus.sGameID);
        if (agent == null) {
            return;
        }
        ArrayList<Agent> list = RecentLoginAgentList.getInstance().getArrayList();
        removeAgent(list, agent.getID());
        list.add(0, agent);
        trim(list);
        RecentLoginAgentList.getInstance().save();
    }

    /**
     * Stars the agent at index of the group, or unstars it when already starred.
     */
    public void updateFavoriteAgentList(int groupIndex, int index) {
        ArrayList<Agent> group = AgentList.getInstance().getArrayList(groupIndex);
        if (group == null || index < 0 || index >= group.size()) {
            return;
        }
        Agent agent = group.get(index);
        ArrayList<Agent> favorites = FavoriteAgentList.getInstance().getArrayList();
        if (!removeAgent(favorites, agent.getID())) {
            favorites.add(agent);
        }
        FavoriteAgentList.getInstance().save();
    }

    private static boolean removeAgent(List<Agent> list, String id) {
        Iterator<Agent> iterator = list.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getID().equals(id)) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private static void trim(List<?> list) {
        while (list.size() > MAX_RECENT) {
            list.remove(list.size() - 1);
        }
    }
}
