/*
 * Sets up process-wide state at app start: onCreate copies DebugFlags.enabled into the static
 * debug flags and then configures xUtils and the TCAgent agent. The ready flag changes only
 * through setReady, and Companion forwards to the static methods, so both access paths share the
 * same fields.
 */
package com.mirino.appstore;

import android.app.Application;

import com.tendcloud.tenddata.TCAgent;

import javax.net.ssl.HttpsURLConnection;

import org.xutils.x;

import unnamed.DebugFlags;

public final class BaseApplication extends Application {
    private static boolean debug;
    /**
     * Public and writable from anywhere, unlike debug; both stay false until onCreate runs.
     */
    public static boolean isDebug;
    private static boolean ready;
    public static final Companion Companion = new Companion();

    public static final void setReady(boolean ready) {
        BaseApplication.ready = ready;
    }

    public static final boolean isReady() {
        return ready;
    }

    public static final boolean isDebug() {
        return debug;
    }

    public final static class Companion {
        private Companion() {
        }

        public final void setReady(boolean ready) {
            BaseApplication.setReady(ready);
        }

        public final boolean isReady() {
            return BaseApplication.isReady();
        }

        public final boolean isDebug() {
            return BaseApplication.isDebug();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        isDebug = debug = DebugFlags.enabled;
        // init comes first; the later x.Ext calls adjust the runtime it sets up.
        x.Ext.init(this);
        x.Ext.setDebug(DebugFlags.enabled);
        TCAgent.LOG_ON = DebugFlags.enabled;
        TCAgent.init(this, "YOUR_TALKINGDATA_APP_ID", "bs");
        TCAgent.setReportUncaughtExceptions(true);
        // Hands xUtils the platform's default HttpsURLConnection hostname verifier.
        x.Ext.setDefaultHostnameVerifier(HttpsURLConnection.getDefaultHostnameVerifier());
    }
}
