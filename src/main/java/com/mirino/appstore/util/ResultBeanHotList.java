/*
 * Holds one FlagList as hot_list; the setter stores the reference given, and toString prints null
 * until it is set.
 */
package com.mirino.appstore.util;

public class ResultBeanHotList {
    private FlagList hot_list;

    public FlagList getHot_list() {
        return hot_list;
    }

    public void setHot_list(FlagList hot_list) {
        this.hot_list = hot_list;
    }

    @Override
    public String toString() {
        return "ResultBeanHotList{" +
                "hot_list=" + hot_list +
                '}';
    }
}
