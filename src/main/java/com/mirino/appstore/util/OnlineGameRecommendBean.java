/*
 * Wraps a response envelope whose result nests a FlagList under online_game_recommend, reached
 * through getResult().getOnline_game_recommend(); message and success are text that start empty
 * and reject null.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class OnlineGameRecommendBean {
    /**
     * Null until set, and its setter accepts null, so check getResult() before reading the nested
     * list.
     */
    private ResultBeanOnlineGameRecommend result;
    private String message = "";
    private String success = "";

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanOnlineGameRecommend getResult() {
        return result;
    }

    public final void setResult(ResultBeanOnlineGameRecommend result) {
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
    public static final class ResultBeanOnlineGameRecommend {
        /**
         * Also unchecked and without a default; a result object never given this value returns
         * null from its getter.
         */
        private FlagList online_game_recommend;

        public final FlagList getOnline_game_recommend() {
            return online_game_recommend;
        }

        public final void setOnline_game_recommend(FlagList online_game_recommend) {
            this.online_game_recommend = online_game_recommend;
        }
    }
}
