/*
 * Holds one appType string that starts empty and cannot be set to null; unlike the other beans it
 * is not final, so it can be subclassed.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public class ResultItem {
    private String appType = "";

    public final String getAppType() {
        return appType;
    }

    public final void setAppType(String appType) {
        Intrinsics.checkParameterIsNotNull(appType, "<set-?>");
        this.appType = appType;
    }
}
