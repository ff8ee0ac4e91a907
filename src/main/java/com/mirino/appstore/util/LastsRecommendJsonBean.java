/*
 * Models a response envelope for a paged list of recommended entries: message and success as text,
 * plus a result holding one page's data list and total_page. Each entry is a LastRecommendBean
 * with numeric counters, text fields such as title, URLs and tags, and two string lists. All
 * String fields start as the empty string and all list fields as Kotlin's read-only empty list,
 * and their setters reject null by throwing. The classes only store and return values, doing no
 * parsing or validation.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class LastsRecommendJsonBean {
    /**
     * The one field without a default; its setter accepts null, so getResult() can return null and
     * callers must check it before reaching data.
     */
    private ResultLastsRecommend result;
    private String message = "";
    private String success = "";

    public final String getMessage() {
        return message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    public final ResultLastsRecommend getResult() {
        return result;
    }

    public final void setResult(ResultLastsRecommend result) {
        this.result = result;
    }

    public final String getSuccess() {
        return success;
    }

    public final void setSuccess(String success) {
        Intrinsics.checkParameterIsNotNull(success, "<set-?>");
        this.success = success;
    }

    /**
     * Page payload nested inside the envelope; unlike FlagList it carries no count field and holds
     * LastRecommendBean entries instead of AppBean.
     */
    @Keep
    public static final class ResultLastsRecommend {
        /**
         * Read-only empty list until set, so an object never given data iterates as zero items
         * instead of failing on null.
         */
        private List<LastRecommendBean> data = CollectionsKt.emptyList();
        /**
         * Stays 0 until set; nothing here checks it against the size of data.
         */
        private int total_page;

        public final List<LastRecommendBean> getData() {
            return data;
        }

        public final void setData(List<LastRecommendBean> data) {
            Intrinsics.checkParameterIsNotNull(data, "<set-?>");
            this.data = data;
        }

        public final int getTotal_page() {
            return total_page;
        }

        public final void setTotal_page(int total_page) {
            this.total_page = total_page;
        }

        /**
         * One entry of the list; each field has a plain getter and setter, and the setters of
         * object-typed fields reject null.
         */
        @Keep
        public static final class LastRecommendBean {
            /**
             * Primitive counters default to 0; as ints, download_count and id can hold at most
             * Integer.MAX_VALUE, 2147483647.
             */
            private int download_count;
            private int id;
            /**
             * An int here, whereas DetailItem keeps its level as a float, so copying a DetailItem
             * level into this field needs a cast that drops the fraction, for example 4.5f becomes
             * 4.
             */
            private int level;
            /**
             * A long byte-style number here, while DetailItem stores size as a String, so any
             * conversion between the two happens outside these classes.
             */
            private long size;
            private String partner = "";
            /**
             * Kept as text; nothing here parses it.
             */
            private String search_weight = "";
            /**
             * tags and type both start as Kotlin's read-only empty list, so calling add on the
             * default throws UnsupportedOperationException; assign a new list through the setter
             * instead.
             */
            private List<String> tags = CollectionsKt.emptyList();
            private String icon_url = "";
            private String instruction = "";
            /**
             * This URL and quick_download_package_name are separate fields; nothing here keeps
             * them consistent with each other or with icon_url.
             */
            private String quick_download_download_url = "";
            /**
             * Held as one String; this class does not split or validate it.
             */
            private String platform_game_ids = "";
            /**
             * An id stored as text, unlike the int id field above.
             */
            private String icon_tag_id = "";
            private String quick_download_package_name = "";
            private String small_icon_url = "";
            private String title = "";
            private List<String> type = CollectionsKt.emptyList();
            private String icon_tag = "";

            public final String getPartner() {
                return partner;
            }

            public final void setPartner(String partner) {
                Intrinsics.checkParameterIsNotNull(partner, "<set-?>");
                this.partner = partner;
            }

            public final String getSearch_weight() {
                return search_weight;
            }

            public final void setSearch_weight(String search_weight) {
                Intrinsics.checkParameterIsNotNull(search_weight, "<set-?>");
                this.search_weight = search_weight;
            }

            /**
             * Returns the stored list itself, so a caller that changes it changes this entry, and
             * changing the default list throws.
             */
            public final List<String> getTags() {
                return tags;
            }

            public final void setTags(List<String> tags) {
                Intrinsics.checkParameterIsNotNull(tags, "<set-?>");
                this.tags = tags;
            }

            public final String getIcon_url() {
                return icon_url;
            }

            public final void setIcon_url(String icon_url) {
                Intrinsics.checkParameterIsNotNull(icon_url, "<set-?>");
                this.icon_url = icon_url;
            }

            public final String getInstruction() {
                return instruction;
            }

            public final void setInstruction(String instruction) {
                Intrinsics.checkParameterIsNotNull(instruction, "<set-?>");
                this.instruction = instruction;
            }

            public final String getQuick_download_download_url() {
                return quick_download_download_url;
            }

            public final void setQuick_download_download_url(String quick_download_download_url) {
                Intrinsics.checkParameterIsNotNull(quick_download_download_url, "<set-?>");
                this.quick_download_download_url = quick_download_download_url;
            }

            public final String getPlatform_game_ids() {
                return platform_game_ids;
            }

            public final void setPlatform_game_ids(String platform_game_ids) {
                Intrinsics.checkParameterIsNotNull(platform_game_ids, "<set-?>");
                this.platform_game_ids = platform_game_ids;
            }

            public final String getIcon_tag_id() {
                return icon_tag_id;
            }

            public final void setIcon_tag_id(String icon_tag_id) {
                Intrinsics.checkParameterIsNotNull(icon_tag_id, "<set-?>");
                this.icon_tag_id = icon_tag_id;
            }

            public final String getQuick_download_package_name() {
                return quick_download_package_name;
            }

            public final void setQuick_download_package_name(String quick_download_package_name) {
                Intrinsics.checkParameterIsNotNull(quick_download_package_name, "<set-?>");
                this.quick_download_package_name = quick_download_package_name;
            }

            public final String getSmall_icon_url() {
                return small_icon_url;
            }

            public final void setSmall_icon_url(String small_icon_url) {
                Intrinsics.checkParameterIsNotNull(small_icon_url, "<set-?>");
                this.small_icon_url = small_icon_url;
            }

            public final String getTitle() {
                return title;
            }

            public final void setTitle(String title) {
                Intrinsics.checkParameterIsNotNull(title, "<set-?>");
                this.title = title;
            }

            public final int getDownload_count() {
                return download_count;
            }

            public final void setDownload_count(int download_count) {
                this.download_count = download_count;
            }

            public final int getLevel() {
                return level;
            }

            public final void setLevel(int level) {
                this.level = level;
            }

            public final List<String> getType() {
                return type;
            }

            public final void setType(List<String> type) {
                Intrinsics.checkParameterIsNotNull(type, "<set-?>");
                this.type = type;
            }

            public final int getId() {
                return id;
            }

            public final void setId(int id) {
                this.id = id;
            }

            public final String getIcon_tag() {
                return icon_tag;
            }

            public final void setIcon_tag(String icon_tag) {
                Intrinsics.checkParameterIsNotNull(icon_tag, "<set-?>");
                this.icon_tag = icon_tag;
            }

            public final long getSize() {
                return size;
            }

            public final void setSize(long size) {
                this.size = size;
            }
        }
    }
}
