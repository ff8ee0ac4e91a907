/*
 * Wraps a response envelope whose result nests a FlagList under app_download_recommend, with
 * message text and a boolean success flag.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class RecommendAppBean {
    private String message = "";
    /**
     * Both this field and the nested app_download_recommend have no default and unchecked setters,
     * so either getter may return null.
     */
    private ResultBeanRecommendApp result;
    private boolean isSuccess;

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanRecommendApp getResult() {
        return result;
    }

    public final void setResult(ResultBeanRecommendApp result) {
        this.result = result;
    }

    /**
     * The field is named isSuccess but its accessors are isSuccess() and setSuccess(boolean), the
     * usual pair for a boolean property named success; it stays false until set.
     */
    public final boolean isSuccess() {
        return isSuccess;
    }

    public final void setSuccess(boolean success) {
        isSuccess = success;
    }

    @Keep
    public static final class ResultBeanRecommendApp {
        private FlagList app_download_recommend;

        public final FlagList getApp_download_recommend() {
            return app_download_recommend;
        }

        public final void setApp_download_recommend(FlagList app_download_recommend) {
            this.app_download_recommend = app_download_recommend;
        }
    }
}
