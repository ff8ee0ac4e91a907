/*
 * Holds one game record as a mutable bean of strings, ints, one boolean and two string lists, with
 * a getter and setter for each field and no logic linking fields. Every String field starts as an
 * empty string, each number as 0 and the flag as false, so a fresh instance has no null field. The
 * String and list setters reject null before storing. Getters hand back the stored reference, so
 * both lists are shared with callers rather than copied. Nothing else happens in the class: no
 * validation beyond the null checks, no derived values and no required call order.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * The support-library Keep annotation stops code shrinking from removing or renaming this class
 * and its members, so field and accessor names stay exactly as written.
 */
@Keep
public final class GameDataAll {
    /**
     * Every String field gets an empty-string initializer. Together with the null-rejecting
     * setters, this keeps each String field non-null for the life of the object.
     */
    private String platform_name_2 = "";
    private String package_name = "";
    /**
     * Numeric fields have no initializer and start at 0, so an unset value reads the same as a
     * value explicitly set to 0.
     */
    private int platformId;
    private String partner = "";
    /**
     * Starts as an empty ArrayList, so getScreenshots never returns null on a fresh object.
     */
    private ArrayList<String> screenshots = new ArrayList<>();
    private int download_point;
    private String size = "";
    private String uptime = "";
    private int bs_deleted;
    private String icon_url = "";
    private String download_url = "";
    private int id;
    private String version = "";
    private String downloadqrcode_url = "";
    /**
     * Unlike screenshots, this list does not start as a new ArrayList. Its initial value is
     * whatever CollectionsKt.emptyList() returns.
     */
    private List<String> type = CollectionsKt.emptyList();
    private String daijinquan_paramter2 = "";
    private String daijinquan_paramter1 = "";
    private String description = "";
    private String tags = "";
    private int deleted;
    private String pinyin = "";
    private String platform_zh_name = "";
    private int download_count;
    /**
     * The field shares its name with the getter isDaijinquan_flag, which Java allows. The setter
     * drops the "is" and is named setDaijinquan_flag. The field starts false.
     */
    private boolean isDaijinquan_flag;
    private int platform_game_id;
    private String game_name_lower = "";
    private int level;
    private String daijinquan_paramter3 = "";
    private String screenshots_type = "";
    private String instruction = "";
    private String daijinquan_date_string = "";
    private int order;
    private String platform_name = "";
    private String game_name = "";
    private String modify_date = "";
    private String initails_pinyin = "";

    /**
     * This is the only constructor, and it does nothing beyond the field initializers, so every
     * real value has to be filled in through the setters afterwards.
     */
    public GameDataAll() {
    }

    public final String getPlatform_name_2() {
        return this.platform_name_2;
    }

    /**
     * Each String and list setter passes the new value to Intrinsics.checkParameterIsNotNull before assigning it. The int and
     * boolean setters store their value with no prior call. The value is stored as given, with no
     * trimming or copying.
     */
    public final void setPlatform_name_2(String platform_name_2) {
        // The "<set-?>" text is the parameter name reported in the exception when the value is
        // null. On that path the assignment below never runs and the old value is kept.
        Intrinsics.checkParameterIsNotNull(platform_name_2, "<set-?>");
        this.platform_name_2 = platform_name_2;
    }

    public final String getPackage_name() {
        return this.package_name;
    }

    public final void setPackage_name(String package_name) {
        Intrinsics.checkParameterIsNotNull(package_name, "<set-?>");
        this.package_name = package_name;
    }

    public final int getPlatformId() {
        return this.platformId;
    }

    /**
     * Like every numeric setter here, it makes no range check, so zero and negative values such as
     * -1 are stored unchanged.
     */
    public final void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public final String getPartner() {
        return this.partner;
    }

    public final void setPartner(String partner) {
        Intrinsics.checkParameterIsNotNull(partner, "<set-?>");
        this.partner = partner;
    }

    /**
     * Returns the live list, so a caller that adds an entry, for example going from 0 to 1
     * element, changes this object's screenshots directly.
     */
    public final ArrayList<String> getScreenshots() {
        return this.screenshots;
    }

    /**
     * The list reference is replaced, not merged, and a null argument throws before the
     * assignment, leaving the previous list in place.
     */
    public final void setScreenshots(ArrayList<String> screenshots) {
        Intrinsics.checkParameterIsNotNull(screenshots, "<set-?>");
        this.screenshots = screenshots;
    }

    public final int getDownload_point() {
        return this.download_point;
    }

    public final void setDownload_point(int download_point) {
        this.download_point = download_point;
    }

    public final String getSize() {
        return this.size;
    }

    public final void setSize(String size) {
        Intrinsics.checkParameterIsNotNull(size, "<set-?>");
        this.size = size;
    }

    public final String getUptime() {
        return this.uptime;
    }

    public final void setUptime(String uptime) {
        Intrinsics.checkParameterIsNotNull(uptime, "<set-?>");
        this.uptime = uptime;
    }

    public final int getBs_deleted() {
        return this.bs_deleted;
    }

    public final void setBs_deleted(int bs_deleted) {
        this.bs_deleted = bs_deleted;
    }

    public final String getIcon_url() {
        return this.icon_url;
    }

    public final void setIcon_url(String icon_url) {
        Intrinsics.checkParameterIsNotNull(icon_url, "<set-?>");
        this.icon_url = icon_url;
    }

    public final String getDownload_url() {
        return this.download_url;
    }

    public final void setDownload_url(String download_url) {
        Intrinsics.checkParameterIsNotNull(download_url, "<set-?>");
        this.download_url = download_url;
    }

    public final int getId() {
        return this.id;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final String getVersion() {
        return this.version;
    }

    public final void setVersion(String version) {
        Intrinsics.checkParameterIsNotNull(version, "<set-?>");
        this.version = version;
    }

    public final String getDownloadqrcode_url() {
        return this.downloadqrcode_url;
    }

    public final void setDownloadqrcode_url(String downloadqrcode_url) {
        Intrinsics.checkParameterIsNotNull(downloadqrcode_url, "<set-?>");
        this.downloadqrcode_url = downloadqrcode_url;
    }

    /**
     * Returns whatever List setType last stored, or the initial empty list. Callers cannot assume
     * the returned list accepts additions.
     */
    public final List<String> getType() {
        return this.type;
    }

    /**
     * Accepts any List implementation, so whether the stored list can be modified depends entirely
     * on what the caller passes.
     */
    public final void setType(List<String> type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public final String getDaijinquan_paramter2() {
        return this.daijinquan_paramter2;
    }

    public final void setDaijinquan_paramter2(String daijinquan_paramter2) {
        Intrinsics.checkParameterIsNotNull(daijinquan_paramter2, "<set-?>");
        this.daijinquan_paramter2 = daijinquan_paramter2;
    }

    public final String getDaijinquan_paramter1() {
        return this.daijinquan_paramter1;
    }

    public final void setDaijinquan_paramter1(String daijinquan_paramter1) {
        Intrinsics.checkParameterIsNotNull(daijinquan_paramter1, "<set-?>");
        this.daijinquan_paramter1 = daijinquan_paramter1;
    }

    public final String getDescription() {
        return this.description;
    }

    public final void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public final String getTags() {
        return this.tags;
    }

    public final void setTags(String tags) {
        Intrinsics.checkParameterIsNotNull(tags, "<set-?>");
        this.tags = tags;
    }

    public final int getDeleted() {
        return this.deleted;
    }

    public final void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public final String getPinyin() {
        return this.pinyin;
    }

    public final void setPinyin(String pinyin) {
        Intrinsics.checkParameterIsNotNull(pinyin, "<set-?>");
        this.pinyin = pinyin;
    }

    public final String getPlatform_zh_name() {
        return this.platform_zh_name;
    }

    public final void setPlatform_zh_name(String platform_zh_name) {
        Intrinsics.checkParameterIsNotNull(platform_zh_name, "<set-?>");
        this.platform_zh_name = platform_zh_name;
    }

    public final int getDownload_count() {
        return this.download_count;
    }

    public final void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    /**
     * Reads the boolean field of the same name and returns false until setDaijinquan_flag(true) is
     * called.
     */
    public final boolean isDaijinquan_flag() {
        return this.isDaijinquan_flag;
    }

    public final void setDaijinquan_flag(boolean isDaijinquan_flag) {
        this.isDaijinquan_flag = isDaijinquan_flag;
    }

    public final int getPlatform_game_id() {
        return this.platform_game_id;
    }

    public final void setPlatform_game_id(int platform_game_id) {
        this.platform_game_id = platform_game_id;
    }

    public final String getGame_name_lower() {
        return this.game_name_lower;
    }

    public final void setGame_name_lower(String game_name_lower) {
        Intrinsics.checkParameterIsNotNull(game_name_lower, "<set-?>");
        this.game_name_lower = game_name_lower;
    }

    public final int getLevel() {
        return this.level;
    }

    public final void setLevel(int level) {
        this.level = level;
    }

    public final String getDaijinquan_paramter3() {
        return this.daijinquan_paramter3;
    }

    public final void setDaijinquan_paramter3(String daijinquan_paramter3) {
        Intrinsics.checkParameterIsNotNull(daijinquan_paramter3, "<set-?>");
        this.daijinquan_paramter3 = daijinquan_paramter3;
    }

    public final String getScreenshots_type() {
        return this.screenshots_type;
    }

    public final void setScreenshots_type(String screenshots_type) {
        Intrinsics.checkParameterIsNotNull(screenshots_type, "<set-?>");
        this.screenshots_type = screenshots_type;
    }

    public final String getInstruction() {
        return this.instruction;
    }

    public final void setInstruction(String instruction) {
        Intrinsics.checkParameterIsNotNull(instruction, "<set-?>");
        this.instruction = instruction;
    }

    public final String getDaijinquan_date_string() {
        return this.daijinquan_date_string;
    }

    public final void setDaijinquan_date_string(String daijinquan_date_string) {
        Intrinsics.checkParameterIsNotNull(daijinquan_date_string, "<set-?>");
        this.daijinquan_date_string = daijinquan_date_string;
    }

    public final int getOrder() {
        return this.order;
    }

    public final void setOrder(int order) {
        this.order = order;
    }

    public final String getPlatform_name() {
        return this.platform_name;
    }

    public final void setPlatform_name(String platform_name) {
        Intrinsics.checkParameterIsNotNull(platform_name, "<set-?>");
        this.platform_name = platform_name;
    }

    public final String getGame_name() {
        return this.game_name;
    }

    public final void setGame_name(String game_name) {
        Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
        this.game_name = game_name;
    }

    public final String getModify_date() {
        return this.modify_date;
    }

    public final void setModify_date(String modify_date) {
        Intrinsics.checkParameterIsNotNull(modify_date, "<set-?>");
        this.modify_date = modify_date;
    }

    public final String getInitails_pinyin() {
        return this.initails_pinyin;
    }

    public final void setInitails_pinyin(String initails_pinyin) {
        Intrinsics.checkParameterIsNotNull(initails_pinyin, "<set-?>");
        this.initails_pinyin = initails_pinyin;
    }
}
