/*
 * Holds the fields of one item's detail view as a mutable bean with one getter and one setter per
 * field and no other logic. Every String field starts as the empty string, and every String setter
 * rejects null by throwing, so a String set through this class is never null. The numeric fields
 * default to zero and the screenshot list starts empty. @Keep keeps the class and its members from
 * being removed or renamed by code shrinking.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class DetailItem {
    /**
     * Spelled tittle throughout; the field is private, so the field and its accessor names must
     * stay matched for other code to reach it.
     */
    private String tittle = "";
    private String name = "";
    private String iconUrl = "";
    /**
     * Stored as a float, while size, update and version are kept as text; nothing in this class
     * parses or formats any of them.
     */
    private float level;
    private String size = "";
    private String type = "";
    private String update = "";
    private String version = "";
    /**
     * A primitive double that defaults to 0.0; unlike the String fields it needs no null check
     * because it cannot be null.
     */
    private double count;
    /**
     * Starts as an empty mutable ArrayList, so callers may add to it directly without calling the
     * setter.
     */
    private ArrayList<String> screenShot = new ArrayList<>();
    private String orientation = "";
    private String description = "";
    private String apkUrl = "";
    private String packageName = "";
    private String platform = "";
    private String partner = "";

    public final String getTittle() {
        return tittle;
    }

    public final void setTittle(String tittle) {
        // The check runs before the assignment, so a null argument throws and leaves the previous
        // value in place.
        Intrinsics.checkParameterIsNotNull(tittle, "<set-?>");
        this.tittle = tittle;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final void setIconUrl(String iconUrl) {
        Intrinsics.checkParameterIsNotNull(iconUrl, "<set-?>");
        this.iconUrl = iconUrl;
    }

    public final float getLevel() {
        return level;
    }

    public final void setLevel(float level) {
        this.level = level;
    }

    public final String getSize() {
        return size;
    }

    public final void setSize(String size) {
        Intrinsics.checkParameterIsNotNull(size, "<set-?>");
        this.size = size;
    }

    public final String getType() {
        return type;
    }

    public final void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final String getUpdate() {
        return update;
    }

    public final void setUpdate(String update) {
        Intrinsics.checkParameterIsNotNull(update, "<set-?>");
        this.update = update;
    }

    public final String getVersion() {
        return version;
    }

    public final void setVersion(String version) {
        Intrinsics.checkParameterIsNotNull(version, "<set-?>");
        this.version = version;
    }

    public final double getCount() {
        return count;
    }

    public final void setCount(double count) {
        this.count = count;
    }

    /**
     * Returns the stored list itself, so changes the caller makes to it show up in this object.
     */
    public final ArrayList<String> getScreenShot() {
        return screenShot;
    }

    /**
     * Unlike the String setters this one has no null check, so after setScreenShot(null) the
     * getter returns null and callers must check.
     */
    public final void setScreenShot(ArrayList<String> screenShot) {
        this.screenShot = screenShot;
    }

    public final String getOrientation() {
        return orientation;
    }

    public final void setOrientation(String orientation) {
        Intrinsics.checkParameterIsNotNull(orientation, "<set-?>");
        this.orientation = orientation;
    }

    public final String getDescription() {
        return description;
    }

    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public final String getApkUrl() {
        return apkUrl;
    }

    public final void setApkUrl(String apkUrl) {
        Intrinsics.checkParameterIsNotNull(apkUrl, "<set-?>");
        this.apkUrl = apkUrl;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final void setPackageName(String packageName) {
        Intrinsics.checkParameterIsNotNull(packageName, "<set-?>");
        this.packageName = packageName;
    }

    public final String getPlatform() {
        return platform;
    }

    public final void setPlatform(String platform) {
        Intrinsics.checkParameterIsNotNull(platform, "<set-?>");
        this.platform = platform;
    }

    public final String getPartner() {
        return partner;
    }

    public final void setPartner(String partner) {
        Intrinsics.checkParameterIsNotNull(partner, "<set-?>");
        this.partner = partner;
    }
}
