/*
 * Wraps a weekly list response: a message, an isSuccess flag, and a ResultBeanAppWeekly whose one
 * field, app_weekly, holds a FlagList. Only message is guarded against null. result and app_weekly
 * stay null until set and can be set to null, so a reader checks getResult() and then
 * getApp_weekly() in that order.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class AppWeeklyBean {
    private String message = "";
    private ResultBeanAppWeekly result;
    private boolean isSuccess;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanAppWeekly getResult() {
        return this.result;
    }

    public final void setResult(ResultBeanAppWeekly result) {
        this.result = result;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Keep
    public static final class ResultBeanAppWeekly {
        private FlagList app_weekly;

        public final FlagList getApp_weekly() {
            return this.app_weekly;
        }

        public final void setApp_weekly(FlagList app_weekly) {
            this.app_weekly = app_weekly;
        }
    }
}
