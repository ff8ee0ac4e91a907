/*
 * Holds one app-detail response in three layers. The outer object carries a message, a success
 * flag and a ResultAppDetailBs, which in turn holds a GameDataBs record and a comment list. None
 * of the three classes has logic of its own: each only stores values and returns them through
 * getters and setters, and the only checks are for null. String fields start as empty strings and
 * numbers start at zero, while result and game_data stay null until set. Readers therefore walk
 * getResult() and then getGame_data(), checking each for null on the way. @Keep on every class
 * marks it to be left as declared by code shrinking.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Extends AppDetailBean, so an instance can be passed wherever that type is expected; the three
 * fields below are declared on top of whatever it inherits.
 */
@Keep
public final class AppDetailJsonBeanBs extends AppDetailBean {
    /**
     * Starts as an empty string, and setMessage rejects null, so through these accessors message
     * stays non-null.
     */
    private String message = "";
    /**
     * Null until setResult runs, and that setter takes null as well, so callers test it before
     * reaching game_data or comments.
     */
    private ResultAppDetailBs result;
    /**
     * Defaults to false; it is read with isSuccess() and written with setSuccess(), so the getter
     * keeps the field's name and the setter drops the is prefix.
     */
    private boolean isSuccess;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        // checkNotNullParameter throws before the assignment when message is null, so a failed
        // call leaves the previous value in place.
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final ResultAppDetailBs getResult() {
        return this.result;
    }

    public final void setResult(ResultAppDetailBs result) {
        // Stored without a null check, unlike setMessage, so passing null here clears any earlier
        // result.
        this.result = result;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Middle layer of the response: it pairs one GameDataBs with a comment list. comments has no
     * starting value and is public, so it can be filled directly as well as through setComments.
     */
    @Keep
    public static final class ResultAppDetailBs {
        /**
         * No initializer and an unchecked setter, so getGame_data can return null both on a fresh
         * instance and after setGame_data(null).
         */
        private GameDataBs game_data;
        /**
         * The element type is left open as List<?>, and nothing here reads the elements. Because
         * the field is public, code can write null to it directly, and getComments then turns that
         * null into an exception.
         */
        public List<?> comments;

        public final GameDataBs getGame_data() {
            return this.game_data;
        }

        public final void setGame_data(GameDataBs game_data) {
            this.game_data = game_data;
        }

        public final List<?> getComments() {
            // Read once into a local, so the null test and the return act on the same reference
            // even if the public field is reassigned between them.
            List<?> comments = this.comments;
            if (comments == null) {
                // Throws UninitializedPropertyAccessException naming comments instead of returning
                // null, so comments must be assigned before the first getComments call on a new
                // instance.
                Intrinsics.throwUninitializedPropertyAccessException("comments");
            }

            return comments;
        }

        public final void setComments(List<?> comments) {
            // Rejects null, so after a successful call comments can become null again only through
            // a direct write to the public field.
            Intrinsics.checkNotNullParameter(comments, "<set-?>");
            this.comments = comments;
        }
    }

    /**
     * Flat record of one game's detail. Every String setter rejects null. The setters for
     * screenshots and type take null without a check, and the int and boolean setters cannot
     * receive null.
     */
    @Keep
    public static final class GameDataBs {
        private String platform_name_2 = "";
        private String package_name = "";
        /**
         * Spelled platformId in camelCase, unlike its snake_case neighbours such as
         * platform_game_id; the two are separate fields with separate accessors.
         */
        private int platformId;
        private String partner = "";
        /**
         * Starts as an empty mutable ArrayList. Because getScreenshots returns this same list,
         * items added through it show up here; after setScreenshots(null), though, the getter
         * returns null.
         */
        private ArrayList<String> screenshots = new ArrayList<>();
        private int download_point;
        /**
         * Held as a String here, while DailyBean in DailyRecommendBean keeps its size as a long.
         */
        private String size = "";
        private String uptime = "";
        /**
         * bs_deleted and deleted (further down) are two separate ints, both 0 until set; neither
         * setter touches the other.
         */
        private int bs_deleted;
        private String icon_url = "";
        /**
         * download_url and downloadqrcode_url are independent strings, and nothing here derives
         * one from the other.
         */
        private String download_url = "";
        /**
         * Defaults to 0, so an id that was never set cannot be told apart here from a real id of
         * 0.
         */
        private int id;
        private String version = "";
        private String downloadqrcode_url = "";
        /**
         * Has no initializer; the constructor fills it with an empty list before any setter can
         * run.
         */
        private List<String> type;
        private String daijinquan_paramter2 = "";
        private String daijinquan_paramter1 = "";
        private String description = "";
        /**
         * A single String here, whereas DailyBean holds its tags as a List<String>.
         */
        private String tags = "";
        private int deleted;
        private String pinyin = "";
        private String platform_zh_name = "";
        private int download_count;
        /**
         * Defaults to false; its accessors are isDaijinquan_flag() and setDaijinquan_flag(), the
         * setter dropping the is prefix.
         */
        private boolean isDaijinquan_flag;
        private int platform_game_id;
        private String game_name_lower = "";
        private int level;
        private String daijinquan_paramter3 = "";
        private String screenshots_type = "";
        private String instruction = "";
        private String daijinquan_date_string = "";
        private String platform_name = "";
        private String game_name = "";
        private String modify_date = "";
        private String initails_pinyin = "";

        public final String getPlatform_name_2() {
            return this.platform_name_2;
        }

        public final void setPlatform_name_2(String platform_name_2) {
            Intrinsics.checkNotNullParameter(platform_name_2, "<set-?>");
            this.platform_name_2 = platform_name_2;
        }

        public final String getPackage_name() {
            return this.package_name;
        }

        public final void setPackage_name(String package_name) {
            Intrinsics.checkNotNullParameter(package_name, "<set-?>");
            this.package_name = package_name;
        }

        public final int getPlatformId() {
            return this.platformId;
        }

        public final void setPlatformId(int platformId) {
            this.platformId = platformId;
        }

        public final String getPartner() {
            return this.partner;
        }

        public final void setPartner(String partner) {
            Intrinsics.checkNotNullParameter(partner, "<set-?>");
            this.partner = partner;
        }

        /**
         * Returns the stored list itself, not a copy, so changes made through the result affect
         * this object.
         */
        public final ArrayList<String> getScreenshots() {
            return this.screenshots;
        }

        /**
         * No null check here, unlike the String setters, so screenshots can be replaced with null.
         */
        public final void setScreenshots(ArrayList<String> screenshots) {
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
            Intrinsics.checkNotNullParameter(size, "<set-?>");
            this.size = size;
        }

        public final String getUptime() {
            return this.uptime;
        }

        public final void setUptime(String uptime) {
            Intrinsics.checkNotNullParameter(uptime, "<set-?>");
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
            Intrinsics.checkNotNullParameter(icon_url, "<set-?>");
            this.icon_url = icon_url;
        }

        public final String getDownload_url() {
            return this.download_url;
        }

        public final void setDownload_url(String download_url) {
            Intrinsics.checkNotNullParameter(download_url, "<set-?>");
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
            Intrinsics.checkNotNullParameter(version, "<set-?>");
            this.version = version;
        }

        public final String getDownloadqrcode_url() {
            return this.downloadqrcode_url;
        }

        public final void setDownloadqrcode_url(String downloadqrcode_url) {
            Intrinsics.checkNotNullParameter(downloadqrcode_url, "<set-?>");
            this.downloadqrcode_url = downloadqrcode_url;
        }

        public final List<String> getType() {
            return this.type;
        }

        /**
         * Accepts null without a check, so getType can return null after this call even though the
         * constructor started it as an empty list.
         */
        public final void setType(List<String> type) {
            this.type = type;
        }

        public final String getDaijinquan_paramter2() {
            return this.daijinquan_paramter2;
        }

        public final void setDaijinquan_paramter2(String daijinquan_paramter2) {
            Intrinsics.checkNotNullParameter(daijinquan_paramter2, "<set-?>");
            this.daijinquan_paramter2 = daijinquan_paramter2;
        }

        public final String getDaijinquan_paramter1() {
            return this.daijinquan_paramter1;
        }

        public final void setDaijinquan_paramter1(String daijinquan_paramter1) {
            Intrinsics.checkNotNullParameter(daijinquan_paramter1, "<set-?>");
            this.daijinquan_paramter1 = daijinquan_paramter1;
        }

        public final String getDescription() {
            return this.description;
        }

        public final void setDescription(String description) {
            Intrinsics.checkNotNullParameter(description, "<set-?>");
            this.description = description;
        }

        public final String getTags() {
            return this.tags;
        }

        public final void setTags(String tags) {
            Intrinsics.checkNotNullParameter(tags, "<set-?>");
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
            Intrinsics.checkNotNullParameter(pinyin, "<set-?>");
            this.pinyin = pinyin;
        }

        public final String getPlatform_zh_name() {
            return this.platform_zh_name;
        }

        public final void setPlatform_zh_name(String platform_zh_name) {
            Intrinsics.checkNotNullParameter(platform_zh_name, "<set-?>");
            this.platform_zh_name = platform_zh_name;
        }

        public final int getDownload_count() {
            return this.download_count;
        }

        public final void setDownload_count(int download_count) {
            this.download_count = download_count;
        }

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
            Intrinsics.checkNotNullParameter(game_name_lower, "<set-?>");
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
            Intrinsics.checkNotNullParameter(daijinquan_paramter3, "<set-?>");
            this.daijinquan_paramter3 = daijinquan_paramter3;
        }

        public final String getScreenshots_type() {
            return this.screenshots_type;
        }

        public final void setScreenshots_type(String screenshots_type) {
            Intrinsics.checkNotNullParameter(screenshots_type, "<set-?>");
            this.screenshots_type = screenshots_type;
        }

        public final String getInstruction() {
            return this.instruction;
        }

        public final void setInstruction(String instruction) {
            Intrinsics.checkNotNullParameter(instruction, "<set-?>");
            this.instruction = instruction;
        }

        public final String getDaijinquan_date_string() {
            return this.daijinquan_date_string;
        }

        public final void setDaijinquan_date_string(String daijinquan_date_string) {
            Intrinsics.checkNotNullParameter(daijinquan_date_string, "<set-?>");
            this.daijinquan_date_string = daijinquan_date_string;
        }

        public final String getPlatform_name() {
            return this.platform_name;
        }

        public final void setPlatform_name(String platform_name) {
            Intrinsics.checkNotNullParameter(platform_name, "<set-?>");
            this.platform_name = platform_name;
        }

        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String game_name) {
            Intrinsics.checkNotNullParameter(game_name, "<set-?>");
            this.game_name = game_name;
        }

        public final String getModify_date() {
            return this.modify_date;
        }

        public final void setModify_date(String modify_date) {
            Intrinsics.checkNotNullParameter(modify_date, "<set-?>");
            this.modify_date = modify_date;
        }

        public final String getInitails_pinyin() {
            return this.initails_pinyin;
        }

        public final void setInitails_pinyin(String initails_pinyin) {
            Intrinsics.checkNotNullParameter(initails_pinyin, "<set-?>");
            this.initails_pinyin = initails_pinyin;
        }

        /**
         * The only constructor; its one job is giving type a starting value.
         * CollectionsKt.emptyList() is read-only, so a fresh instance's list must be replaced
         * through setType rather than added to.
         */
        public GameDataBs() {
            this.type = CollectionsKt.emptyList();
        }
    }
}
