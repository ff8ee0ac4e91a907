/*
 * Holds a response envelope whose result is a plain list of keyword strings, alongside message and
 * success kept as text.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class HotKeywordsBean {
    private String message = "";
    /**
     * Read-only empty list until set; because the setter rejects null, a result set through it can
     * be iterated without a null check.
     */
    private List<String> result = CollectionsKt.emptyList();
    private String success = "";

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final List<String> getResult() {
        return result;
    }

    public final void setResult(List<String> result) {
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
