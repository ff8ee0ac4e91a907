/*
 * Wraps a response envelope whose nested result holds a FlagList under latest_game_first; callers
 * reach the items through getResult().getLatest_game_first().getData().
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class LatestGameFirstBean {
    private String message = "";
    /**
     * No default and no null check on its setter, so getResult() and the nested getter can both
     * return null.
     */
    private ResultBeanLatestGameFirst result;
    /**
     * A boolean here, while several other envelopes keep success as a String; it stays false until
     * set.
     */
    private boolean success;

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanLatestGameFirst getResult() {
        return result;
    }

    public final void setResult(ResultBeanLatestGameFirst result) {
        this.result = result;
    }

    public final boolean getSuccess() {
        return success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    @Keep
    public static final class ResultBeanLatestGameFirst {
        private FlagList latest_game_first;

        public final FlagList getLatest_game_first() {
            return latest_game_first;
        }

        public final void setLatest_game_first(FlagList latest_game_first) {
            this.latest_game_first = latest_game_first;
        }
    }
}
