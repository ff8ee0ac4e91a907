/*
 * Same shape as the other ResultBean wrappers: one FlagList, here app_weekly, with a getter, a
 * setter and a toString that nests it.
 */
package com.mirino.appstore.util;

public class ResultBeanAppWeekly {

    private FlagList app_weekly;

    public FlagList getApp_weekly() {
        return app_weekly;
    }

    public void setApp_weekly(FlagList app_weekly) {
        this.app_weekly = app_weekly;
    }

    @Override
    public String toString() {
        return "ResultBeanAppWeekly{" +
                "app_weekly=" + app_weekly +
                '}';
    }
}
