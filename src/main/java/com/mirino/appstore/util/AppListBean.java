/*
 * Holds an app list response as a message, a boolean success flag and a ResultBeanAppList whose
 * only field, app_list, is a FlagList. result and app_list both start null and their setters
 * accept null. message starts empty and setMessage rejects null. A reader therefore checks
 * getResult() and then getApp_list() before use.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class AppListBean {
    private String message = "";
    private ResultBeanAppList result;
    private boolean isSuccess;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanAppList getResult() {
        return this.result;
    }

    public final void setResult(ResultBeanAppList result) {
        this.result = result;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Keep
    public static final class ResultBeanAppList {
        private FlagList app_list;

        public final FlagList getApp_list() {
            return this.app_list;
        }

        public final void setApp_list(FlagList app_list) {
            this.app_list = app_list;
        }
    }
}
