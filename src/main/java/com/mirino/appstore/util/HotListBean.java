/*
 * Wraps a response envelope whose result nests one more level: getResult().getHot_list() yields a
 * FlagList carrying the count, page total and items.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class HotListBean {
    /**
     * No default and a setter without a null check, so both getResult() and the nested
     * getHot_list() may return null and must be checked before use.
     */
    private ResultBeanHotList result;
    private String message = "";
    /**
     * Kept as text, not as a boolean.
     */
    private String success = "";

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanHotList getResult() {
        return result;
    }

    public final void setResult(ResultBeanHotList result) {
        this.result = result;
    }

    public final String getSuccess() {
        return success;
    }

    public final void setSuccess(String success) {
        Intrinsics.checkParameterIsNotNull(success, "<set-?>");
        this.success = success;
    }

    @Keep
    public static final class ResultBeanHotList {
        private FlagList hot_list;

        public final FlagList getHot_list() {
            return hot_list;
        }

        public final void setHot_list(FlagList hot_list) {
            this.hot_list = hot_list;
        }
    }
}
