/*
 * Holds one app's fields behind getters only, with no setters, so the values can only be filled by
 * reflection-based parsing, which @Keep shields from shrinking and renaming. Every field starts
 * non-null: the strings are empty, the type list is empty, and size and id are zero. An app
 * missing any of these fields therefore reads as empty or zero rather than null.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * One app of a FlagList page (the "data" array of the home and category lists).
 */
@Keep
public final class AppBean {
    private String icon_url = "";
    private String title = "";
    private String instruction = "";
    private List<String> type = new ArrayList<String>();
    private long size;
    private int id;
    private String quick_download_package_name = "";
    private String quick_download_download_url = "";

    public final String getIcon_url() {
        return this.icon_url;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getInstruction() {
        return this.instruction;
    }

    public final List<String> getType() {
        return this.type;
    }

    public final long getSize() {
        return this.size;
    }

    public final int getId() {
        return this.id;
    }

    public final String getQuick_download_package_name() {
        return this.quick_download_package_name;
    }

    public final String getQuick_download_download_url() {
        return this.quick_download_download_url;
    }
}
