/*
 * Mutable holder for three lists, read and written only through plain getters and setters; nothing
 * is computed, copied or checked. Each setter keeps the very list passed in, so later changes to
 * that list show through the matching getter.
 */
package com.mirino.appstore.util;

import java.util.List;

public class Attach {
    /**
     * Raw List fields: elements come back as Object, and a field that was never set prints as null
     * in toString.
     */
    private List appcenter_chongfan;
    private List appcenter_activity;
    private List appcenter_message;

    public List getAppcenter_chongfan() {
        return appcenter_chongfan;
    }

    public void setAppcenter_chongfan(List appcenter_chongfan) {
        this.appcenter_chongfan = appcenter_chongfan;
    }

    public List getAppcenter_activity() {
        return appcenter_activity;
    }

    public void setAppcenter_activity(List appcenter_activity) {
        this.appcenter_activity = appcenter_activity;
    }

    public List getAppcenter_message() {
        return appcenter_message;
    }

    public void setAppcenter_message(List appcenter_message) {
        this.appcenter_message = appcenter_message;
    }

    @Override
    public String toString() {
        return "Attach{" +
                "appcenter_chongfan=" + appcenter_chongfan +
                ", appcenter_activity=" + appcenter_activity +
                ", appcenter_message=" + appcenter_message +
                '}';
    }
}
