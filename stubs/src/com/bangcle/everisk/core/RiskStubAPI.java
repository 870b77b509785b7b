package com.bangcle.everisk.core;

import android.content.Context;
import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Bangcle anti-cheat SDK (not served by any registry). It detects nothing. Once
 * started and given the player's guid it sends one heart-beat report, {"msg": the guid in Base64,
 * "time": seconds}, to the callbacks registered for GAME_PLUGIN, the way the SDK reports to the
 * game; the other types never report.
 */
public class RiskStubAPI {
    private static final List<CallBack> sHeartBeatCallBacks = new ArrayList<>();
    private static boolean sStarted;

    public static void registerService(CallBack callBack, Type type) {
        if (type == Type.GAME_PLUGIN) {
            sHeartBeatCallBacks.add(callBack);
        }
    }

    public static boolean initBangcleEverisk(Context context, String appKey) {
        sStarted = context != null && appKey != null && !appKey.isEmpty();
        return sStarted;
    }

    public static void bangcleSetGuid(long guid) {
        if (!sStarted) {
            return;
        }
        try {
            JSONObject report = new JSONObject();
            report.put("msg", Base64.encodeToString(String.valueOf(guid).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
            report.put("time", (int) (System.currentTimeMillis() / 1000));
            for (CallBack callBack : new ArrayList<>(sHeartBeatCallBacks)) {
                callBack.onResult(Type.GAME_PLUGIN, report);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
