/*
 * Holds one parsed app-detail reply in a three-level shape: AppDetailJsonBeanBaidu carries a
 * success flag, a message and a ResultAppDetailBaidu; that result holds a platform string and a
 * GameDataBaidu; and GameDataBaidu holds two counters plus a list of DatasBaidu records, one per
 * app. Unlike the single game_data record of the 360 variant, app details here sit in a list, so
 * callers walk getResult(), getGame_data(), then getDatas() and index into it. The result and
 * game_data links are null until set, while String fields start empty.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class AppDetailJsonBeanBaidu extends AppDetailBean {
    private ResultAppDetailBaidu result;
    private String message;
    private boolean isSuccess;

    /**
     * One app entry; its screenshots list and the five imageUrl fields are separate fields with no
     * code linking them.
     */
    @Keep
    public final static class DatasBaidu {
        /**
         * The only String field given a value inline; the other Strings are set to empty strings
         * in the constructor, which runs after inline initialisers.
         */
        private String imageUrl5 = "";
        private String modifyDate;
        private String iconUrl;
        /**
         * Each instance gets its own mutable list, and getScreenshots returns it directly, so a
         * caller's changes edit this record.
         */
        private ArrayList<String> screenshots = new ArrayList<>();
        private String imageUrl4;
        private String imageUrl3;
        private String imageUrl2;
        private String size;
        private String bigIconUrl;
        /**
         * cid, download_point and level are not touched by the constructor and start at 0 and
         * 0.0F.
         */
        private int cid;
        private int download_point;
        private float level;
        private String desc;
        private String version;
        private String apkUrl;
        /**
         * Held as a String, not a number, so comparing two values needs parsing first; as text
         * "10" sorts before "9".
         */
        private String versionCode;
        private String cpName;
        private String name;
        private String permissions;
        private String imageUrl1;
        /**
         * Read-only empty list from Kotlin's emptyList(); adding to what getType() returns throws
         * UnsupportedOperationException until setType stores a mutable list.
         */
        private List<String> type = CollectionsKt.emptyList();
        private String packageName;

        /**
         * Sets every String field except imageUrl5 to an empty string; no field is assigned both
         * inline and here.
         */
        public DatasBaidu() {
            this.modifyDate = "";
            this.iconUrl = "";
            this.imageUrl4 = "";
            this.imageUrl3 = "";
            this.imageUrl2 = "";
            this.size = "";
            this.imageUrl1 = "";
            this.version = "";
            this.versionCode = "";
            this.cpName = "";
            this.permissions = "";
            this.bigIconUrl = "";
            this.name = "";
            this.packageName = "";
            this.apkUrl = "";
            this.desc = "";
        }

        public final String getModifyDate() {
            return this.modifyDate;
        }

        public final void setModifyDate(String modifyDate) {
            this.modifyDate = modifyDate;
        }

        public final String getIconUrl() {
            return this.iconUrl;
        }

        public final void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public final String getImageUrl5() {
            return this.imageUrl5;
        }

        public final void setImageUrl5(String imageUrl5) {
            this.imageUrl5 = imageUrl5;
        }

        public final String getImageUrl4() {
            return this.imageUrl4;
        }

        public final void setImageUrl4(String imageUrl4) {
            this.imageUrl4 = imageUrl4;
        }

        public final ArrayList<String> getScreenshots() {
            return this.screenshots;
        }

        /**
         * Stores the given reference, null included, instead of copying into the existing list.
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

        public final String getImageUrl1() {
            return this.imageUrl1;
        }

        public final void setImageUrl1(String imageUrl1) {
            this.imageUrl1 = imageUrl1;
        }

        public final String getSize() {
            return this.size;
        }

        public final void setSize(String size) {
            this.size = size;
        }

        public final String getImageUrl3() {
            return this.imageUrl3;
        }

        public final void setImageUrl3(String imageUrl3) {
            this.imageUrl3 = imageUrl3;
        }

        public final String getImageUrl2() {
            return this.imageUrl2;
        }

        public final void setImageUrl2(String imageUrl2) {
            this.imageUrl2 = imageUrl2;
        }

        public final String getVersion() {
            return this.version;
        }

        public final void setVersion(String version) {
            this.version = version;
        }

        public final String getVersionCode() {
            return this.versionCode;
        }

        public final void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public final String getDesc() {
            return this.desc;
        }

        public final void setDesc(String desc) {
            this.desc = desc;
        }

        public final List<String> getType() {
            return this.type;
        }

        public final void setType(List<String> type) {
            this.type = type;
        }

        public final String getBigIconUrl() {
            return this.bigIconUrl;
        }

        public final void setBigIconUrl(String bigIconUrl) {
            this.bigIconUrl = bigIconUrl;
        }

        public final String getCpName() {
            return this.cpName;
        }

        public final void setCpName(String cpName) {
            this.cpName = cpName;
        }

        public final String getPermissions() {
            return this.permissions;
        }

        public final void setPermissions(String permissions) {
            this.permissions = permissions;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }

        public final int getCid() {
            return this.cid;
        }

        public final void setCid(int cid) {
            this.cid = cid;
        }

        public final String getPackageName() {
            return this.packageName;
        }

        public final void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public final float getLevel() {
            return this.level;
        }

        public final void setLevel(float level) {
            this.level = level;
        }

        public final String getApkUrl() {
            return this.apkUrl;
        }

        public final void setApkUrl(String apkUrl) {
            this.apkUrl = apkUrl;
        }
    }

    /**
     * Wraps the list of app entries with two integer counters, both 0 until set.
     */
    @Keep
    public final static class GameDataBaidu {
        /**
         * Set independently of datas; nothing here keeps it equal to the list's size.
         */
        private int resultCount;
        private int transCode;

        /**
         * Starts from CollectionsKt.emptyList(). setDatas stores the list as passed, including
         * null.
         */
        private List<DatasBaidu> datas = CollectionsKt.emptyList();

        public GameDataBaidu() {
        }

        public final int getResultCount() {
            return this.resultCount;
        }

        public final void setResultCount(int resultCount) {
            this.resultCount = resultCount;
        }

        public final int getTransCode() {
            return this.transCode;
        }

        public final void setTransCode(int transCode) {
            this.transCode = transCode;
        }

        /**
         * Returns the stored list itself, without a copy; on a fresh instance that list is empty
         * and read-only.
         */
        public final List<DatasBaidu> getDatas() {
            return this.datas;
        }

        public final void setDatas(List<DatasBaidu> datas) {
            this.datas = datas;
        }
    }

    /**
     * Pairs a platform name, empty by default, with the GameDataBaidu block, which stays null
     * until setGame_data.
     */
    @Keep
    public final static class ResultAppDetailBaidu {
        private String platform;
        private GameDataBaidu game_data;

        public ResultAppDetailBaidu() {
            this.platform = "";
        }

        public final String getPlatform() {
            return this.platform;
        }

        public final void setPlatform(String platform) {
            this.platform = platform;
        }

        /**
         * Null on a fresh instance, so getGame_data().getDatas() needs a null check first.
         */
        public final GameDataBaidu getGame_data() {
            return this.game_data;
        }

        public final void setGame_data(GameDataBaidu game_data) {
            this.game_data = game_data;
        }
    }

    /**
     * Only message is initialised; result stays null and isSuccess false.
     */
    public AppDetailJsonBeanBaidu() {
        this.message = "";
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null until setResult is called; the walk to the first entry is
     * getResult().getGame_data().getDatas().get(0), where each step can fail: null at either of
     * the first two links, or IndexOutOfBoundsException when datas is empty.
     */
    public final ResultAppDetailBaidu getResult() {
        return this.result;
    }

    public final void setResult(ResultAppDetailBaidu result) {
        this.result = result;
    }

    /**
     * Reads isSuccess, false until setSuccess(true); as a bean pair these expose a property named
     * success.
     */
    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }
}
