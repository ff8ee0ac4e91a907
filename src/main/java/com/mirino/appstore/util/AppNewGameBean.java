/*
 * Has the same three-part shape as AppListBean, here wrapping a FlagList named app_newgame. Its
 * flag is a field called success, read through getSuccess() rather than isSuccess() as in the
 * sibling beans. result and app_newgame start null and have unchecked setters, so callers test
 * both before use.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class AppNewGameBean {
    private String message = "";
    private ResultBeanAppNewGame result;
    /**
     * Defaults to false until setSuccess runs.
     */
    private boolean success;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanAppNewGame getResult() {
        return this.result;
    }

    public final void setResult(ResultBeanAppNewGame result) {
        this.result = result;
    }

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    @Keep
    public static final class ResultBeanAppNewGame {
        private FlagList app_newgame;

        public final FlagList getApp_newgame() {
            return this.app_newgame;
        }

        public final void setApp_newgame(FlagList app_newgame) {
            this.app_newgame = app_newgame;
        }
    }
}
