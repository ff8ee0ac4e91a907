package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class AppDetailJsonBean360 extends AppDetailBean {
    /**
     * false until set. AppDetailJsonBeanAll carries the same flag as a String.
     */
    private boolean isSuccess;
    /**
     * null until set, so callers must check it before calling getGame_data().
     */
    private ResultAppDetail360 result;
    private String message = "";

    /**
     * One game entry. Every String field starts as "" and every number as 0, so an unset value
     * reads as empty rather than null. Setters still store a null they are passed.
     */
    @Keep
    public final static class GameData360 {
        private String apk_md5;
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
        private int platform_game_id;
        private String platform_name;
        /**
         * Each instance gets its own list. The getter returns this same list, so a caller's edits
         * change the bean, and setScreenshots keeps the reference it is given.
         */
        private ArrayList<String> screenshots = new ArrayList<>();
        private String screenshots_type;
        private String size;
        private String tags;
        private String icon_url = "";
        private int id = 0;
        private String version = "";
        private List<String> type = CollectionsKt.emptyList();
        private String modify_date = "";
        private String uptime = "";
        private String instruction = "";
        
        /**
         * Fills the String fields that have no initializer. Together with the declarations, every
         * String field starts non-null. deleted, platformId and download_point rely on Java's
         * default of 0.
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

        public final void setPackage_name(String str) {
            this.package_name = str;
        }

        public final int getPlatformId() {
            return this.platformId;
        }

        public final void setPlatformId(int i) {
            this.platformId = i;
        }

        public final ArrayList<String> getScreenshots() {
            return this.screenshots;
        }

        public final void setScreenshots(ArrayList<String> arrayList) {
            this.screenshots = arrayList;
        }

        public final int getDownload_point() {
            return this.download_point;
        }

        public final void setDownload_point(int i) {
            this.download_point = i;
        }

        public final String getSize() {
            return this.size;
        }

        public final void setSize(String str) {
            this.size = str;
        }

        public final String getUptime() {
            return this.uptime;
        }

        public final void setUptime(String str) {
            this.uptime = str;
        }

        public final String getIcon_url() {
            return this.icon_url;
        }

        public final void setIcon_url(String str) {
            this.icon_url = str;
        }

        public final String getDownload_url() {
            return this.download_url;
        }

        public final void setDownload_url(String str) {
            this.download_url = str;
        }

        public final int getId() {
            return this.id;
        }

        public final void setId(int i) {
            this.id = i;
        }

        public final String getVersion() {
            return this.version;
        }

        public final void setVersion(String str) {
            this.version = str;
        }

        public final String getDownloadqrcode_url() {
            return this.downloadqrcode_url;
        }

        public final void setDownloadqrcode_url(String str) {
            this.downloadqrcode_url = str;
        }

        public final List<String> getType() {
            return this.type;
        }

        public final void setType(List<String> list) {
            this.type = list;
        }

        public final String getApk_md5() {
            return this.apk_md5;
        }

        public final void setApk_md5(String str) {
            this.apk_md5 = str;
        }

        public final String getDescription() {
            return this.description;
        }

        public final void setDescription(String str) {
            this.description = str;
        }

        public final String getTags() {
            return this.tags;
        }

        public final void setTags(String str) {
            this.tags = str;
        }

        public final int getDeleted() {
            return this.deleted;
        }

        public final void setDeleted(int i) {
            this.deleted = i;
        }

        public final int getDownload_count() {
            return this.download_count;
        }

        public final void setDownload_count(int i) {
            this.download_count = i;
        }

        public final int getPlatform_game_id() {
            return this.platform_game_id;
        }

        public final void setPlatform_game_id(int i) {
            this.platform_game_id = i;
        }

        public final float getLevel() {
            return this.level;
        }

        public final void setLevel(float f) {
            this.level = f;
        }

        public final String getScreenshots_type() {
            return this.screenshots_type;
        }

        public final void setScreenshots_type(String str) {
            this.screenshots_type = str;
        }

        public final String getInstruction() {
            return this.instruction;
        }

        public final void setInstruction(String str) {
            this.instruction = str;
        }

        public final String getPlatform_name() {
            return this.platform_name;
        }

        public final void setPlatform_name(String str) {
            this.platform_name = str;
        }

        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String str) {
            this.game_name = str;
        }

        public final String getModify_date() {
            return this.modify_date;
        }

        public final void setModify_date(String str) {
            this.modify_date = str;
        }
    }

    /**
     * Holds the entry and its comments. Both fields are null until set.
     */
    @Keep
    public final static class ResultAppDetail360 {
        private GameData360 game_data;
        /**
         * The element type is not fixed, so callers must cast each element themselves.
         */
        private List<?> comments;

        public ResultAppDetail360() {
        }

        public final GameData360 getGame_data() {
            return this.game_data;
        }

        public final void setGame_data(GameData360 GameData360) {
            this.game_data = GameData360;
        }

        public final List<?> getComments() {
            return this.comments;
        }

        public final void setComments(List<?> list) {
            this.comments = list;
        }
    }

    /**
     * Leaves result null and isSuccess false; message is already "".
     */
    public AppDetailJsonBean360() {
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String str) {
        this.message = str;
    }

    public final ResultAppDetail360 getResult() {
        return this.result;
    }

    public final void setResult(ResultAppDetail360 resultAppDetail360) {
        this.result = resultAppDetail360;
    }

    /**
     * Named isSuccess so the boolean property reads as "success"; setSuccess is its setter.
     */
    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean z) {
        this.isSuccess = z;
    }
}
