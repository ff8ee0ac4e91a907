/*
 * Base bean holding a type string, which starts empty but is set without null checks.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

@Keep
public class AppDetailBean {
    private String type;

    public AppDetailBean() {
        this.type = "";
    }

    public final String getType() {
        return this.type;
    }

    public final void setType(String type) {
        this.type = type;
    }
}
