/*
 * Holds one download's state, shared by reference between MainActivity.downloadItems and
 * DownloadService. The service fills the text fields from its start intent, sets filepath and
 * cancelable when the transfer starts, and moves btnState and the two progress fields as xUtils
 * reports. Every field except cancelable starts non-null, so a new item reads as empty strings,
 * state 1 and progress 0.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import org.xutils.common.Callback;

/**
 * One entry of the download map, saved with Gson under "downloadsMap". btnState: 1 not yet
 * downloaded, 2 downloading, 3 paused, 4 downloaded (install), 5 installed (open), 7 waiting,
 * 8 waiting for Wi-Fi. The setters return the item, so Java can chain them.
 */
@Keep
public final class DownloadItem {
    private String packageName = "";
    private String name = "";
    private String iconUrl = "";
    private String description = "";
    private String apkUrl = "";
    /**
     * DownloadService sets this to getDownloadDir() + packageName + ".apk" before the transfer
     * starts; it stays empty until then.
     */
    private String filepath = "";
    /**
     * DownloadService moves it to 7 while waiting, 2 while loading and 4 on success.
     */
    private int btnState = 1;
    /**
     * Public so that Kotlin reads them as cProgress and sProgress.
     */
    public int cProgress;
    public String sProgress = "";
    /**
     * The running transfer. Transient, so the saved map never holds it.
     */
    private transient Callback.Cancelable cancelable;

    public final String getPackageName() {
        return this.packageName;
    }

    public final DownloadItem setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public final String getName() {
        return this.name;
    }

    public final DownloadItem setName(String name) {
        this.name = name;
        return this;
    }

    public final String getIconUrl() {
        return this.iconUrl;
    }

    public final DownloadItem setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
        return this;
    }

    public final String getDescription() {
        return this.description;
    }

    public final DownloadItem setDescription(String description) {
        this.description = description;
        return this;
    }

    public final String getApkUrl() {
        return this.apkUrl;
    }

    public final DownloadItem setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public final String getFilepath() {
        return this.filepath;
    }

    public final DownloadItem setFilepath(String filepath) {
        this.filepath = filepath;
        return this;
    }

    public final int getBtnState() {
        return this.btnState;
    }

    public final DownloadItem setBtnState(int btnState) {
        this.btnState = btnState;
        return this;
    }

    public final int getcProgress() {
        return this.cProgress;
    }

    public final DownloadItem setcProgress(int cProgress) {
        this.cProgress = cProgress;
        return this;
    }

    public final String getsProgress() {
        return this.sProgress;
    }

    public final DownloadItem setsProgress(String sProgress) {
        this.sProgress = sProgress;
        return this;
    }

    /**
     * This is null until DownloadService stores the transfer handle, and again on any item rebuilt
     * from the saved JSON.
     */
    public final Callback.Cancelable getCancelable() {
        return this.cancelable;
    }

    public final DownloadItem setCancelable(Callback.Cancelable cancelable) {
        this.cancelable = cancelable;
        return this;
    }
}
