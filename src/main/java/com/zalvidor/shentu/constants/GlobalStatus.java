package com.zalvidor.shentu.constants;

/**
 * What the player has chosen so far, shared by the launcher's screens.
 */
public class GlobalStatus {
    public static int sServerID;
    public static String sServerName = "";
    public static String sResourceType = "";
    public static String sGameID = "";
    public static String sGroupAppID = "";
    public static boolean sEnterGame;
    public static String sOfficialPath = "";
}
