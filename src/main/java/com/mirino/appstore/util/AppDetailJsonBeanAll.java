/*
 * Holds a parsed reply with a message, an AllResult and a success value; unlike the 360 and Baidu
 * beans, success is a String and the class does not extend AppDetailBean.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

@Keep
public final class AppDetailJsonBeanAll {

    private String message;
    /**
     * Null until setResult is called; the constructor sets only the two strings.
     */
    private AllResult result;
    private String success;

    public AppDetailJsonBeanAll() {
        this.message = "";
        this.success = "";
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    public final AllResult getResult() {
        return this.result;
    }

    public final void setResult(AllResult result) {
        this.result = result;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final void setSuccess(String success) {
        this.success = success;
    }
}
