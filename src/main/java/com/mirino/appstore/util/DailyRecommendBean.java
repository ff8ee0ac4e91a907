/*
 * Holds a daily recommendation response as a message, a String success value and a list of
 * DailyBean entries, each a flat record of one recommended item. The outer list and the two lists
 * inside each DailyBean all start empty, and their setters reject null. Through these accessors, a
 * reader can loop over getResult() and over each entry's getTags() and getType() without null
 * checks. Strings start empty and numbers start at zero. Nothing here filters, sorts or converts
 * values: they are stored and returned as given.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * result is a list of DailyBean held directly and starting from CollectionsKt.emptyList(). success
 * is a String, as in CheckUpdateBean, rather than a boolean.
 */
@Keep
public final class DailyRecommendBean {
    private String message = "";
    /**
     * setResult rejects null, so this list is replaced whole rather than cleared. The starting
     * CollectionsKt.emptyList() is read-only and cannot be added to in place.
     */
    private List<DailyBean> result = CollectionsKt.emptyList();
    /**
     * Starts as an empty string, so an unset success reads as blank text rather than as false.
     */
    private String success = "";

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final List<DailyBean> getResult() {
        return this.result;
    }

    public final void setResult(List<DailyBean> result) {
        Intrinsics.checkNotNullParameter(result, "<set-?>");
        this.result = result;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final void setSuccess(String success) {
        Intrinsics.checkNotNullParameter(success, "<set-?>");
        this.success = success;
    }

    /**
     * One recommended item. Unlike in GameDataBs, every setter here that takes an object rejects
     * null, including the ones for the two lists, and size is a long.
     */
    @Keep
    public static final class DailyBean {
        /**
         * A String rather than a number, so comparing two values as text puts "10" before "9";
         * numeric ordering needs parsing first.
         */
        private String search_weight = "";
        /**
         * No initializer here; the constructor assigns CollectionsKt.emptyList() before any setter
         * can run.
         */
        private List<String> tags;
        private String icon_url = "";
        private String instruction = "";
        private String title = "";
        private String quick_download_download_url = "";
        /**
         * A single String despite its plural name; nothing here splits it into separate ids.
         */
        private String platform_game_ids = "";
        private String icon_tag_id = "";
        private String quick_download_package_name = "";
        private String small_icon_url = "";
        private String partner = "";
        private int download_count;
        private int level;
        /**
         * Like tags, it has no initializer and is filled by the constructor.
         */
        private List<String> type;
        private int id;
        private String icon_tag = "";
        /**
         * A long, so it can hold values past the int limit of 2147483647, for example 3000000000;
         * GameDataBs keeps its size as a String instead.
         */
        private long size;

        public final String getSearch_weight() {
            return this.search_weight;
        }

        public final void setSearch_weight(String search_weight) {
            Intrinsics.checkNotNullParameter(search_weight, "<set-?>");
            this.search_weight = search_weight;
        }

        public final List<String> getTags() {
            return this.tags;
        }

        public final void setTags(List<String> tags) {
            // Throws before assigning when tags is null, so the list already stored survives a
            // failed call.
            Intrinsics.checkNotNullParameter(tags, "<set-?>");
            this.tags = tags;
        }

        public final String getIcon_url() {
            return this.icon_url;
        }

        public final void setIcon_url(String icon_url) {
            Intrinsics.checkNotNullParameter(icon_url, "<set-?>");
            this.icon_url = icon_url;
        }

        public final String getInstruction() {
            return this.instruction;
        }

        public final void setInstruction(String instruction) {
            Intrinsics.checkNotNullParameter(instruction, "<set-?>");
            this.instruction = instruction;
        }

        public final String getTitle() {
            return this.title;
        }

        public final void setTitle(String title) {
            Intrinsics.checkNotNullParameter(title, "<set-?>");
            this.title = title;
        }

        public final String getQuick_download_download_url() {
            return this.quick_download_download_url;
        }

        public final void setQuick_download_download_url(String quick_download_download_url) {
            Intrinsics.checkNotNullParameter(quick_download_download_url, "<set-?>");
            this.quick_download_download_url = quick_download_download_url;
        }

        public final String getPlatform_game_ids() {
            return this.platform_game_ids;
        }

        public final void setPlatform_game_ids(String platform_game_ids) {
            Intrinsics.checkNotNullParameter(platform_game_ids, "<set-?>");
            this.platform_game_ids = platform_game_ids;
        }

        public final String getIcon_tag_id() {
            return this.icon_tag_id;
        }

        public final void setIcon_tag_id(String icon_tag_id) {
            Intrinsics.checkNotNullParameter(icon_tag_id, "<set-?>");
            this.icon_tag_id = icon_tag_id;
        }

        public final String getQuick_download_package_name() {
            return this.quick_download_package_name;
        }

        public final void setQuick_download_package_name(String quick_download_package_name) {
            Intrinsics.checkNotNullParameter(quick_download_package_name, "<set-?>");
            this.quick_download_package_name = quick_download_package_name;
        }

        public final String getSmall_icon_url() {
            return this.small_icon_url;
        }

        public final void setSmall_icon_url(String small_icon_url) {
            Intrinsics.checkNotNullParameter(small_icon_url, "<set-?>");
            this.small_icon_url = small_icon_url;
        }

        public final String getPartner() {
            return this.partner;
        }

        public final void setPartner(String partner) {
            Intrinsics.checkNotNullParameter(partner, "<set-?>");
            this.partner = partner;
        }

        public final int getDownload_count() {
            return this.download_count;
        }

        public final void setDownload_count(int download_count) {
            this.download_count = download_count;
        }

        public final int getLevel() {
            return this.level;
        }

        public final void setLevel(int level) {
            this.level = level;
        }

        public final List<String> getType() {
            return this.type;
        }

        public final void setType(List<String> type) {
            // The null check keeps getType non-null for the object's whole life, matching the
            // starting value the constructor gives it.
            Intrinsics.checkNotNullParameter(type, "<set-?>");
            this.type = type;
        }

        public final int getId() {
            return this.id;
        }

        public final void setId(int id) {
            this.id = id;
        }

        public final String getIcon_tag() {
            return this.icon_tag;
        }

        public final void setIcon_tag(String icon_tag) {
            Intrinsics.checkNotNullParameter(icon_tag, "<set-?>");
            this.icon_tag = icon_tag;
        }

        public final long getSize() {
            return this.size;
        }

        public final void setSize(long size) {
            this.size = size;
        }

        /**
         * Each list field gets its own call to CollectionsKt.emptyList(), so both tags and type
         * start non-null before any setter runs.
         */
        public DailyBean() {
            this.tags = CollectionsKt.emptyList();
            this.type = CollectionsKt.emptyList();
        }
    }
}
