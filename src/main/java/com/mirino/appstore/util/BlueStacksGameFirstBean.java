/*
 * Wraps one list response as a message, a String success value and a nested result whose single
 * field holds a FlagList. success is text that starts empty, not a boolean, so callers compare its
 * contents rather than test a flag; setSuccess rejects null. result and the nested list start null
 * and accept null, so each needs a check before use.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class BlueStacksGameFirstBean {
    private String message = "";
    private ResultBeanBlueStacksGameFirst result;
    private String success = "";

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanBlueStacksGameFirst getResult() {
        return this.result;
    }

    public final void setResult(ResultBeanBlueStacksGameFirst result) {
        this.result = result;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final void setSuccess(String success) {
        Intrinsics.checkNotNullParameter(success, "<set-?>");
        this.success = success;
    }

    @Keep
    public static final class ResultBeanBlueStacksGameFirst {
        private FlagList bluestacks_game_first;

        public final FlagList getBluestacks_game_first() {
            return this.bluestacks_game_first;
        }

        public final void setBluestacks_game_first(FlagList bluestacks_game_first) {
            this.bluestacks_game_first = bluestacks_game_first;
        }
    }
}
