/*
 * Stores the fields of one result item as a mutable bean extending ResultItem, with one getter and
 * one setter per field and no logic linking fields. Reference fields start as the empty string, so
 * a fresh item reads "" rather than null, and the String setters keep it that way because they
 * reject null. The int and float fields start at zero, and their setters store any value
 * unchecked. No method reads or writes more than its own field, so the order in which setters are
 * called does not matter.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SearchResultItemBaidu extends ResultItem {

    private String instruction = "";

    /**
     * modifyDate and modify_date further down are two separate fields with separate accessors.
     * Writing one leaves the other unchanged, so a caller that fills one and reads the other gets
     * the empty default.
     */
    private String modifyDate = "";

    /**
     * iconUrl, icon_url and bigIconUrl are three independent fields, and none falls back to
     * another when left empty.
     */
    private String iconUrl = "";

    /**
     * imageUrl5 down to imageUrl1 are five fixed slots rather than a collection; an unset slot
     * reads as the empty string, not null.
     */
    private String imageUrl5 = "";

    private String imageUrl4 = "";

    private String imageUrl3 = "";

    private String imageUrl2 = "";

    private String imageUrl1 = "";

    private String size = "";

    /**
     * versionCode stays 0 until setVersionCode runs, so 0 cannot be told apart from a value that
     * was never set.
     */
    private int versionCode;

    private String icon_url = "";

    private String download_url = "";

    private String version = "";

    private String desc = "";

    private String type = "";

    private String bigIconUrl = "";

    private String cpName = "";

    private String permissions = "";

    private String name = "";

    /**
     * cid starts at 0 and setCid stores any int unchecked, so 0 also stands for a cid that was
     * never set.
     */
    private int cid;

    private String packageName = "";

    /**
     * level is a float here, whereas SearchResultItemBs declares its level as an int, so the two
     * getLevel methods return different types.
     */
    private float level;

    /**
     * screenshots is held as one String, and nothing in this class splits it into parts.
     */
    private String screenshots = "";

    private String platform_name = "";

    private String game_name = "";

    private String modify_date = "";

    /**
     * apkUrl and download_url are separate fields; nothing here copies one into the other.
     */
    private String apkUrl = "";

    public String getInstruction() {
        return this.instruction;
    }

    public void setInstruction(String instruction) {
        // The argument goes to Intrinsics.checkParameterIsNotNull before the field is written. If that call throws, the field
        // keeps its previous value. Every String setter below follows the same order.
        Intrinsics.checkParameterIsNotNull(instruction, "<set-?>");
        this.instruction = instruction;
    }

    public String getModifyDate() {
        return this.modifyDate;
    }

    public void setModifyDate(String modifyDate) {
        Intrinsics.checkParameterIsNotNull(modifyDate, "<set-?>");
        this.modifyDate = modifyDate;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        Intrinsics.checkParameterIsNotNull(iconUrl, "<set-?>");
        this.iconUrl = iconUrl;
    }

    public String getImageUrl5() {
        return this.imageUrl5;
    }

    public void setImageUrl5(String imageUrl5) {
        Intrinsics.checkParameterIsNotNull(imageUrl5, "<set-?>");
        this.imageUrl5 = imageUrl5;
    }

    public String getImageUrl4() {
        return this.imageUrl4;
    }

    public void setImageUrl4(String imageUrl4) {
        Intrinsics.checkParameterIsNotNull(imageUrl4, "<set-?>");
        this.imageUrl4 = imageUrl4;
    }

    public String getImageUrl3() {
        return this.imageUrl3;
    }

    public void setImageUrl3(String imageUrl3) {
        Intrinsics.checkParameterIsNotNull(imageUrl3, "<set-?>");
        this.imageUrl3 = imageUrl3;
    }

    public String getImageUrl2() {
        return this.imageUrl2;
    }

    public void setImageUrl2(String imageUrl2) {
        Intrinsics.checkParameterIsNotNull(imageUrl2, "<set-?>");
        this.imageUrl2 = imageUrl2;
    }

    public String getImageUrl1() {
        return this.imageUrl1;
    }

    public void setImageUrl1(String imageUrl1) {
        Intrinsics.checkParameterIsNotNull(imageUrl1, "<set-?>");
        this.imageUrl1 = imageUrl1;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        Intrinsics.checkParameterIsNotNull(size, "<set-?>");
        this.size = size;
    }

    public String getIcon_url() {
        return this.icon_url;
    }

    public void setIcon_url(String icon_url) {
        Intrinsics.checkParameterIsNotNull(icon_url, "<set-?>");
        this.icon_url = icon_url;
    }

    public String getDownload_url() {
        return this.download_url;
    }

    public void setDownload_url(String download_url) {
        Intrinsics.checkParameterIsNotNull(download_url, "<set-?>");
        this.download_url = download_url;
    }

    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        Intrinsics.checkParameterIsNotNull(version, "<set-?>");
        this.version = version;
    }

    public int getVersionCode() {
        return this.versionCode;
    }

    /**
     * Primitive setters such as this one skip the null check because an int cannot be null, and
     * they store zero and negatives as given.
     */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
        this.desc = desc;
    }

    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public String getBigIconUrl() {
        return this.bigIconUrl;
    }

    public void setBigIconUrl(String bigIconUrl) {
        Intrinsics.checkParameterIsNotNull(bigIconUrl, "<set-?>");
        this.bigIconUrl = bigIconUrl;
    }

    public String getCpName() {
        return this.cpName;
    }

    public void setCpName(String cpName) {
        Intrinsics.checkParameterIsNotNull(cpName, "<set-?>");
        this.cpName = cpName;
    }

    public String getPermissions() {
        return this.permissions;
    }

    public void setPermissions(String permissions) {
        Intrinsics.checkParameterIsNotNull(permissions, "<set-?>");
        this.permissions = permissions;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        Intrinsics.checkParameterIsNotNull(name, "<set-?>");
        this.name = name;
    }

    public int getCid() {
        return this.cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public void setPackageName(String packageName) {
        Intrinsics.checkParameterIsNotNull(packageName, "<set-?>");
        this.packageName = packageName;
    }

    public float getLevel() {
        return this.level;
    }

    /**
     * Any float is stored, including negatives, NaN and infinity, because no range is enforced.
     */
    public void setLevel(float level) {
        this.level = level;
    }

    public String getScreenshots() {
        return this.screenshots;
    }

    public void setScreenshots(String screenshots) {
        Intrinsics.checkParameterIsNotNull(screenshots, "<set-?>");
        this.screenshots = screenshots;
    }

    public String getPlatform_name() {
        return this.platform_name;
    }

    public void setPlatform_name(String platform_name) {
        Intrinsics.checkParameterIsNotNull(platform_name, "<set-?>");
        this.platform_name = platform_name;
    }

    public String getGame_name() {
        return this.game_name;
    }

    public void setGame_name(String game_name) {
        Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
        this.game_name = game_name;
    }

    public String getModify_date() {
        return this.modify_date;
    }

    /**
     * Writes only modify_date. getModifyDate still returns whatever setModifyDate last stored, or
     * "" if it never ran.
     */
    public void setModify_date(String modify_date) {
        Intrinsics.checkParameterIsNotNull(modify_date, "<set-?>");
        this.modify_date = modify_date;
    }

    public String getApkUrl() {
        return this.apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        Intrinsics.checkParameterIsNotNull(apkUrl, "<set-?>");
        this.apkUrl = apkUrl;
    }
}
