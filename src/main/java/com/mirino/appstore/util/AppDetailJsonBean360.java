/*
 * Holds one parsed app-detail reply: AppDetailJsonBean360 carries a success flag, a message and a
 * ResultAppDetail360, which in turn holds one GameData360 plus an untyped comments list. Callers
 * read getResult(), then getGame_data(), then its fields, and both of those first two links are
 * null until set. String fields start as empty strings and numbers at zero, but every setter
 * stores its argument as given, so null can still arrive through a setter.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class AppDetailJsonBean360 extends AppDetailBean {
    private boolean isSuccess;
    private ResultAppDetail360 result;
    /**
     * Starts as an empty string, so getMessage returns "" rather than null when no message was
     * set.
     */
    private String message = "";

    /**
     * Flat record of one app's details; its type list is unrelated to the type string the outer
     * class inherits from AppDetailBean.
     */
    @Keep
    public final static class GameData360 {
        private String apk_md5;
        /**
         * deleted, download_point and platformId are set neither inline nor in the constructor, so
         * each starts at the int default 0.
         */
        private int deleted;
        private String description;
        private String downloadqrcode_url;
        private int download_count;
        private String download_url;
        private int download_point;
        private String game_name;
        private float level;
        private String package_name;
        private int platformId;
        /**
         * Set to 0 in the constructor, which equals the int default anyway.
         */
        private int platform_game_id;
        private String platform_name;
        /**
         * A fresh, mutable list per instance; getScreenshots returns this same object, so changes
         * made by a caller show up here.
         */
        private ArrayList<String> screenshots = new ArrayList<>();
        private String screenshots_type;
        private String size;
        private String tags;
        /**
         * This and the other inline initialisers below run before the constructor body, which
         * handles a disjoint set of fields, so no field is assigned twice.
         */
        private String icon_url = "";
        private int id = 0;
        private String version = "";
        /**
         * Kotlin's emptyList() is read-only, so adding through getType() throws
         * UnsupportedOperationException until setType supplies a mutable list.
         */
        private List<String> type = CollectionsKt.emptyList();
        private String modify_date = "";
        private String uptime = "";
        private String instruction = "";
        
        /**
         * Sets the remaining String fields to empty strings and the counters and level to zero.
         */
        public GameData360() {
            download_count = 0;
            platform_game_id = 0;
            level = 0.0F;
            description = "";
            tags = "";
            download_url = "";
            downloadqrcode_url = "";
            apk_md5 = "";
            platform_name = "";
            package_name = "";
            game_name = "";
            size = "";
            screenshots_type = "";
        }

        public final String getPackage_name() {
            return this.package_name;
        }

        public final void setPackage_name(String package_name) {
            this.package_name = package_name;
        }

        public final int getPlatformId() {
            return this.platformId;
        }

        public final void setPlatformId(int platformId) {
            this.platformId = platformId;
        }

        public final ArrayList<String> getScreenshots() {
            return this.screenshots;
        }

        /**
         * Replaces the list reference rather than copying into it, so a null argument makes
         * getScreenshots return null.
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
            this.size = size;
        }

        public final String getUptime() {
            return this.uptime;
        }

        public final void setUptime(String uptime) {
            this.uptime = uptime;
        }

        public final String getIcon_url() {
            return this.icon_url;
        }

        public final void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }

        public final String getDownload_url() {
            return this.download_url;
        }

        public final void setDownload_url(String download_url) {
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
            this.version = version;
        }

        public final String getDownloadqrcode_url() {
            return this.downloadqrcode_url;
        }

        public final void setDownloadqrcode_url(String downloadqrcode_url) {
            this.downloadqrcode_url = downloadqrcode_url;
        }

        /**
         * Returns the stored list itself, which is the read-only empty list on a fresh instance.
         */
        public final List<String> getType() {
            return this.type;
        }

        public final void setType(List<String> type) {
            this.type = type;
        }

        public final String getApk_md5() {
            return this.apk_md5;
        }

        public final void setApk_md5(String apk_md5) {
            this.apk_md5 = apk_md5;
        }

        public final String getDescription() {
            return this.description;
        }

        public final void setDescription(String description) {
            this.description = description;
        }

        public final String getTags() {
            return this.tags;
        }

        public final void setTags(String tags) {
            this.tags = tags;
        }

        public final int getDeleted() {
            return this.deleted;
        }

        public final void setDeleted(int deleted) {
            this.deleted = deleted;
        }

        public final int getDownload_count() {
            return this.download_count;
        }

        public final void setDownload_count(int download_count) {
            this.download_count = download_count;
        }

        public final int getPlatform_game_id() {
            return this.platform_game_id;
        }

        public final void setPlatform_game_id(int platform_game_id) {
            this.platform_game_id = platform_game_id;
        }

        /**
         * Returns 0.0F until setLevel is called.
         */
        public final float getLevel() {
            return this.level;
        }

        public final void setLevel(float level) {
            this.level = level;
        }

        public final String getScreenshots_type() {
            return this.screenshots_type;
        }

        public final void setScreenshots_type(String screenshots_type) {
            this.screenshots_type = screenshots_type;
        }

        public final String getInstruction() {
            return this.instruction;
        }

        public final void setInstruction(String instruction) {
            this.instruction = instruction;
        }

        public final String getPlatform_name() {
            return this.platform_name;
        }

        public final void setPlatform_name(String platform_name) {
            this.platform_name = platform_name;
        }

        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String game_name) {
            this.game_name = game_name;
        }

        public final String getModify_date() {
            return this.modify_date;
        }

        public final void setModify_date(String modify_date) {
            this.modify_date = modify_date;
        }
    }

    @Keep
    public final static class ResultAppDetail360 {
        /**
         * Null until setGame_data is called; the constructor leaves both fields unset.
         */
        private GameData360 game_data;
        /**
         * Element type is left open, so readers must cast each entry themselves.
         */
        private List<?> comments;

        public ResultAppDetail360() {
        }

        public final GameData360 getGame_data() {
            return this.game_data;
        }

        public final void setGame_data(GameData360 game_data) {
            this.game_data = game_data;
        }

        public final List<?> getComments() {
            return this.comments;
        }

        public final void setComments(List<?> comments) {
            this.comments = comments;
        }
    }

    /**
     * Leaves result null and isSuccess false; only message gets its empty-string default, from its
     * initialiser.
     */
    public AppDetailJsonBean360() {
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null on a fresh instance, so chaining getResult().getGame_data() throws NullPointerException
     * unless a result was set first.
     */
    public final ResultAppDetail360 getResult() {
        return this.result;
    }

    public final void setResult(ResultAppDetail360 result) {
        this.result = result;
    }

    /**
     * Reports the isSuccess field, false until setSuccess(true); as a bean getter and setter pair
     * they expose a property named success.
     */
    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
