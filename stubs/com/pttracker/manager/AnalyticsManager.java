// Stand-in for the pttracker SDK's com.pttracker.manager.AnalyticsManager, written for this
// project, with only the members the app calls. No network: each report is logged, with its type
// and the user fields, under the tag "AnalyticsManager", and recorded in standin.Events.
package com.pttracker.manager;

import android.util.Log;

public class AnalyticsManager {
    private static final String TAG = "AnalyticsManager";

    public static class GameUserInfo {
        public String gameUserName;
        public String gameUserId;
        public String serverId;
        public String userId;
        public String registTime;
        public String channelId;
        public String firstexperienceStep;
    }

    public void analyticsUser(int type, GameUserInfo info) {
        Log.d(TAG, "analyticsUser: type=" + type + " " + describe(info));
        standin.Events.add("pttracker", "analyticsUser type=" + type + " " + describe(info));
    }

    public void analyticsBI(int type, GameUserInfo info) {
        Log.d(TAG, "analyticsBI: type=" + type + " " + describe(info));
        standin.Events.add("pttracker", "analyticsBI type=" + type + " " + describe(info));
    }

    private static String describe(GameUserInfo info) {
        if (info == null) {
            return "null";
        }
        return "gameUserName=" + info.gameUserName
                + " gameUserId=" + info.gameUserId
                + " serverId=" + info.serverId
                + " userId=" + info.userId
                + " registTime=" + info.registTime
                + " channelId=" + info.channelId
                + " firstexperienceStep=" + info.firstexperienceStep;
    }
}
