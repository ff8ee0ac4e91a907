/*
 * Wraps a bestseller list response: a message, an isSuccess flag, and a ResultBeanBestseller whose
 * only field, sell_well_list, holds a FlagList. Readers reach the list through
 * getSell_well_list(). result and sell_well_list stay null until set, and their setters accept
 * null, so each needs a check before use.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class BestsellerBean {
    private String message = "";
    private ResultBeanBestseller result;
    private boolean isSuccess;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final ResultBeanBestseller getResult() {
        return this.result;
    }

    public final void setResult(ResultBeanBestseller result) {
        this.result = result;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Keep
    public static final class ResultBeanBestseller {
        private FlagList sell_well_list;

        public final FlagList getSell_well_list() {
            return this.sell_well_list;
        }

        public final void setSell_well_list(FlagList sell_well_list) {
            this.sell_well_list = sell_well_list;
        }
    }
}
