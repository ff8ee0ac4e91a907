/*
 * Holds a response envelope whose result is a single string rather than a list or nested object;
 * message, result and success all start empty and their setters reject null.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SearchBarKeywordBean {
    private String message = "";
    /**
     * One String, unlike the list result in HotKeywordsBean, so no splitting is done here.
     */
    private String result = "";
    private String success = "";

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final String getResult() {
        return result;
    }

    public final void setResult(String result) {
        Intrinsics.checkParameterIsNotNull(result, "<set-?>");
        this.result = result;
    }

    public final String getSuccess() {
        return success;
    }

    public final void setSuccess(String success) {
        Intrinsics.checkParameterIsNotNull(success, "<set-?>");
        this.success = success;
    }
}
