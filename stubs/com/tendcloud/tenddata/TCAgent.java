/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent), which no package
 * registry serves. It has only the members BaseApplication calls and reports nothing.
 */
package com.tendcloud.tenddata;

import android.content.Context;

import org.xutils.common.util.LogUtil;

/**
 * Every call is accepted and dropped: setReportUncaughtExceptions ignores its flag, and init only
 * logs the channel id when LOG_ON is set.
 */
public final class TCAgent {
    public static boolean LOG_ON;

    private TCAgent() {
    }

    public static void init(Context context, String appId, String channelId) {
        if (LOG_ON) {
            LogUtil.i("TCAgent stand-in: init channel = " + channelId);
        }
    }

    public static void setReportUncaughtExceptions(boolean enabled) {
    }
}
