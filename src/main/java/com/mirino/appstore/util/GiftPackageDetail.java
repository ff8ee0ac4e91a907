/*
 * Models a single-gift response made of a success flag, a message and one GiftPackage record of
 * string fields. Unlike the list responses, result is private and has a plain getter and setter
 * that neither check for null nor throw. Callers therefore get null back until a package is set,
 * and they can also set it back to null. GiftPackage is a static nested class, so packages can be
 * created without an outer instance. The String setters throw on null, and every getter returns
 * the stored value as is.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keep stops shrinking from removing or renaming the class and its accessors. The nested
 * GiftPackage is annotated separately.
 */
@Keep
public final class GiftPackageDetail {
    /**
     * Named success rather than isSuccess, so its accessors are getSuccess and setSuccess, which
     * differs from the list response classes. It is false until set.
     */
    private boolean success;
    /**
     * Starts empty and can only be replaced by a non-null string, so getMessage never returns
     * null.
     */
    private String message = "";
    /**
     * No initializer, so result is null until set. setResult makes no Intrinsics.checkParameterIsNotNull call, so it also
     * accepts null.
     */
    private GiftPackage result;

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    /**
     * Returns null until setResult is called with a package, so callers must check for null before
     * reading any GiftPackage field.
     */
    public final GiftPackage getResult() {
        return this.result;
    }

    /**
     * Stores the reference as given, including null, which puts the object back into its initial
     * no-package state.
     */
    public final void setResult(GiftPackage result) {
        this.result = result;
    }

    @Keep
    public static final class GiftPackage {
        /**
         * Every field here, including ids, levels and percentages, is a String that starts empty,
         * so any numeric use requires parsing by the caller.
         */
        private String game_library_id = "";
        private String giftsort = "";
        private String platform_id = "";
        private String id = "";
        private String name = "";
        private String rule = "";
        private String con = "";
        private String user_privilege_id = "";
        private String exp_min_time = "";
        private String exp_max_time = "";
        private String platform_zh_name = "";
        private String game_name = "";
        private String app_icon = "";
        private String app_type = "";
        private String instruction = "";
        private String download_url = "";
        private String package_name = "";
        private String app_desp = "";
        private String percent = "";
        /**
         * Kept as a String here, while GiftPackageList.GiftPackageResult stores int_percent as an
         * int, so carrying a value across means converting, for example "45" to 45.
         */
        private String int_percent = "";
        /**
         * open_level is a String here but an int in GiftPackageList.GiftPackageResult, so the same
         * conversion applies.
         */
        private String open_level = "";
        private String show_level = "";
        /**
         * The getter is named is_can_lq and the setter set_can_lq, so callers use those exact
         * names rather than a get prefix. The value is a String, not a boolean.
         */
        private String is_can_lq = "";
        private String nums = "";
        private String status = "";

        public final String getGame_library_id() {
            return this.game_library_id;
        }

        public final void setGame_library_id(String game_library_id) {
            Intrinsics.checkParameterIsNotNull(game_library_id, "<set-?>");
            this.game_library_id = game_library_id;
        }

        public final String getGiftsort() {
            return this.giftsort;
        }

        public final void setGiftsort(String giftsort) {
            Intrinsics.checkParameterIsNotNull(giftsort, "<set-?>");
            this.giftsort = giftsort;
        }

        public final String getPlatform_id() {
            return this.platform_id;
        }

        public final void setPlatform_id(String platform_id) {
            Intrinsics.checkParameterIsNotNull(platform_id, "<set-?>");
            this.platform_id = platform_id;
        }

        public final String getId() {
            return this.id;
        }

        public final void setId(String id) {
            Intrinsics.checkParameterIsNotNull(id, "<set-?>");
            this.id = id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            Intrinsics.checkParameterIsNotNull(name, "<set-?>");
            this.name = name;
        }

        public final String getRule() {
            return this.rule;
        }

        public final void setRule(String rule) {
            Intrinsics.checkParameterIsNotNull(rule, "<set-?>");
            this.rule = rule;
        }

        public final String getCon() {
            return this.con;
        }

        public final void setCon(String con) {
            Intrinsics.checkParameterIsNotNull(con, "<set-?>");
            this.con = con;
        }

        public final String getUser_privilege_id() {
            return this.user_privilege_id;
        }

        public final void setUser_privilege_id(String user_privilege_id) {
            Intrinsics.checkParameterIsNotNull(user_privilege_id, "<set-?>");
            this.user_privilege_id = user_privilege_id;
        }

        public final String getExp_min_time() {
            return this.exp_min_time;
        }

        public final void setExp_min_time(String exp_min_time) {
            Intrinsics.checkParameterIsNotNull(exp_min_time, "<set-?>");
            this.exp_min_time = exp_min_time;
        }

        public final String getExp_max_time() {
            return this.exp_max_time;
        }

        public final void setExp_max_time(String exp_max_time) {
            Intrinsics.checkParameterIsNotNull(exp_max_time, "<set-?>");
            this.exp_max_time = exp_max_time;
        }

        public final String getPlatform_zh_name() {
            return this.platform_zh_name;
        }

        public final void setPlatform_zh_name(String platform_zh_name) {
            Intrinsics.checkParameterIsNotNull(platform_zh_name, "<set-?>");
            this.platform_zh_name = platform_zh_name;
        }

        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String game_name) {
            Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
            this.game_name = game_name;
        }

        public final String getApp_icon() {
            return this.app_icon;
        }

        public final void setApp_icon(String app_icon) {
            Intrinsics.checkParameterIsNotNull(app_icon, "<set-?>");
            this.app_icon = app_icon;
        }

        public final String getApp_type() {
            return this.app_type;
        }

        public final void setApp_type(String app_type) {
            Intrinsics.checkParameterIsNotNull(app_type, "<set-?>");
            this.app_type = app_type;
        }

        public final String getInstruction() {
            return this.instruction;
        }

        public final void setInstruction(String instruction) {
            Intrinsics.checkParameterIsNotNull(instruction, "<set-?>");
            this.instruction = instruction;
        }

        public final String getDownload_url() {
            return this.download_url;
        }

        public final void setDownload_url(String download_url) {
            Intrinsics.checkParameterIsNotNull(download_url, "<set-?>");
            this.download_url = download_url;
        }

        public final String getPackage_name() {
            return this.package_name;
        }

        public final void setPackage_name(String package_name) {
            Intrinsics.checkParameterIsNotNull(package_name, "<set-?>");
            this.package_name = package_name;
        }

        public final String getApp_desp() {
            return this.app_desp;
        }

        public final void setApp_desp(String app_desp) {
            Intrinsics.checkParameterIsNotNull(app_desp, "<set-?>");
            this.app_desp = app_desp;
        }

        public final String getPercent() {
            return this.percent;
        }

        public final void setPercent(String percent) {
            Intrinsics.checkParameterIsNotNull(percent, "<set-?>");
            this.percent = percent;
        }

        public final String getInt_percent() {
            return this.int_percent;
        }

        public final void setInt_percent(String int_percent) {
            Intrinsics.checkParameterIsNotNull(int_percent, "<set-?>");
            this.int_percent = int_percent;
        }

        public final String getOpen_level() {
            return this.open_level;
        }

        public final void setOpen_level(String open_level) {
            Intrinsics.checkParameterIsNotNull(open_level, "<set-?>");
            this.open_level = open_level;
        }

        public final String getShow_level() {
            return this.show_level;
        }

        public final void setShow_level(String show_level) {
            Intrinsics.checkParameterIsNotNull(show_level, "<set-?>");
            this.show_level = show_level;
        }

        public final String is_can_lq() {
            return this.is_can_lq;
        }

        /**
         * Like the other setters, it rejects null before assigning, so is_can_lq returns "" until
         * a non-null value is set.
         */
        public final void set_can_lq(String is_can_lq) {
            Intrinsics.checkParameterIsNotNull(is_can_lq, "<set-?>");
            this.is_can_lq = is_can_lq;
        }

        public final String getNums() {
            return this.nums;
        }

        public final void setNums(String nums) {
            Intrinsics.checkParameterIsNotNull(nums, "<set-?>");
            this.nums = nums;
        }

        public final String getStatus() {
            return this.status;
        }

        /**
         * A null status throws before the assignment, so the field keeps its previous non-null
         * value.
         */
        public final void setStatus(String status) {
            Intrinsics.checkParameterIsNotNull(status, "<set-?>");
            this.status = status;
        }
    }
}
