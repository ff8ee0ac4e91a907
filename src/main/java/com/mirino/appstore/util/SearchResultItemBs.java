/*
 * Stores another shape of result item as a mutable bean extending ResultItem, with one getter and
 * one setter per field and no cross-field logic. String fields start at "" and the two
 * List<String> fields start as an empty list, and their setters refuse null, so through these
 * accessors no getter returns null. The int fields start at 0 and accept any value. Several fields
 * look related, such as game_name and game_name_lower or deleted and bs_deleted, yet each is
 * stored independently and no method keeps them in step.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SearchResultItemBs extends ResultItem {

    /**
     * bs_deleted and deleted are two unrelated ints as far as this class goes. Each starts at 0,
     * and setting one never changes the other.
     */
    private int bs_deleted;

    private int deleted;

    private int download_count;

    private int platform_game_id;

    private int level;

    /**
     * platformId and platform_game_id are separate ints, and platform_name and platform_zh_name
     * are separate Strings; none is derived from another.
     */
    private int platformId;

    private int danji;

    private int id;

    /**
     * package_name and the other String fields begin as "", so an item that is only partly filled
     * still returns a non-null value from every String getter.
     */
    private String package_name = "";

    private String index_name = "";

    private String partner = "";

    /**
     * screenshots and type start from CollectionsKt.emptyList() rather than null. Here they are List<String>, while
     * SearchResultItemBaidu holds both as plain Strings.
     */
    private List<String> screenshots = CollectionsKt.emptyList();

    private String size = "";

    private String uptime = "";

    private String icon_url = "";

    private String download_url = "";

    private String version = "";

    private String downloadqrcode_url = "";

    /**
     * type, like screenshots, defaults to an empty list, so iterating it on a fresh item runs zero
     * times instead of failing.
     */
    private List<String> type = CollectionsKt.emptyList();

    private String description = "";

    private String data_type = "";

    private String tags = "";

    private String pinyin = "";

    private String platform_zh_name = "";

    /**
     * game_name_lower is stored on its own and is not derived from game_name. Setting game_name
     * leaves it as it was, which is "" on a fresh item.
     */
    private String game_name_lower = "";

    /**
     * screenshots_type is a plain String kept apart from the screenshots list, and nothing here
     * checks that the two agree.
     */
    private String screenshots_type = "";

    private String instruction = "";

    private String platform_name = "";

    private String game_name = "";

    private String modify_date = "";

    /**
     * initails_pinyin and pinyin are separate fields, and filling one does not fill the other.
     */
    private String initails_pinyin = "";

    public String getPackage_name() {
        return this.package_name;
    }

    public void setPackage_name(String package_name) {
        // The argument reaches Intrinsics.checkParameterIsNotNull before the assignment. If that call throws, the old value
        // stays. The same order holds in every reference setter below.
        Intrinsics.checkParameterIsNotNull(package_name, "<set-?>");
        this.package_name = package_name;
    }

    public String getIndex_name() {
        return this.index_name;
    }

    public void setIndex_name(String index_name) {
        Intrinsics.checkParameterIsNotNull(index_name, "<set-?>");
        this.index_name = index_name;
    }

    public String getPartner() {
        return this.partner;
    }

    public void setPartner(String partner) {
        Intrinsics.checkParameterIsNotNull(partner, "<set-?>");
        this.partner = partner;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller that changes it changes this
     * item. The empty default comes from emptyList, which does not support adding elements.
     */
    public List<String> getScreenshots() {
        return this.screenshots;
    }

    /**
     * Keeps the caller's list reference as is, so later changes the caller makes to that list show
     * through getScreenshots. The null check covers only the list, not its elements.
     */
    public void setScreenshots(List<String> screenshots) {
        Intrinsics.checkParameterIsNotNull(screenshots, "<set-?>");
        this.screenshots = screenshots;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSize() {
        return this.size;
    }

    public void setSize(String size) {
        Intrinsics.checkParameterIsNotNull(size, "<set-?>");
        this.size = size;
    }

    public String getUptime() {
        return this.uptime;
    }

    public void setUptime(String uptime) {
        Intrinsics.checkParameterIsNotNull(uptime, "<set-?>");
        this.uptime = uptime;
    }

    public int getBs_deleted() {
        return this.bs_deleted;
    }

    public void setBs_deleted(int bs_deleted) {
        this.bs_deleted = bs_deleted;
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

    public String getDownloadqrcode_url() {
        return this.downloadqrcode_url;
    }

    public void setDownloadqrcode_url(String downloadqrcode_url) {
        Intrinsics.checkParameterIsNotNull(downloadqrcode_url, "<set-?>");
        this.downloadqrcode_url = downloadqrcode_url;
    }

    public List<String> getType() {
        return this.type;
    }

    /**
     * Works like setScreenshots: the list is stored by reference, and only the list itself is
     * checked for null.
     */
    public void setType(List<String> type) {
        Intrinsics.checkParameterIsNotNull(type, "<set-?>");
        this.type = type;
    }

    public String getDescription() {
        return this.description;
    }

    public void setDescription(String description) {
        Intrinsics.checkParameterIsNotNull(description, "<set-?>");
        this.description = description;
    }

    public String getData_type() {
        return this.data_type;
    }

    public void setData_type(String data_type) {
        Intrinsics.checkParameterIsNotNull(data_type, "<set-?>");
        this.data_type = data_type;
    }

    public String getTags() {
        return this.tags;
    }

    public void setTags(String tags) {
        Intrinsics.checkParameterIsNotNull(tags, "<set-?>");
        this.tags = tags;
    }

    public int getDeleted() {
        return this.deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getPinyin() {
        return this.pinyin;
    }

    public void setPinyin(String pinyin) {
        Intrinsics.checkParameterIsNotNull(pinyin, "<set-?>");
        this.pinyin = pinyin;
    }

    public String getPlatform_zh_name() {
        return this.platform_zh_name;
    }

    public void setPlatform_zh_name(String platform_zh_name) {
        Intrinsics.checkParameterIsNotNull(platform_zh_name, "<set-?>");
        this.platform_zh_name = platform_zh_name;
    }

    public int getDownload_count() {
        return this.download_count;
    }

    /**
     * download_count has no lower bound, so negative values are stored unchanged.
     */
    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public int getPlatform_game_id() {
        return this.platform_game_id;
    }

    public void setPlatform_game_id(int platform_game_id) {
        this.platform_game_id = platform_game_id;
    }

    public String getGame_name_lower() {
        return this.game_name_lower;
    }

    public void setGame_name_lower(String game_name_lower) {
        Intrinsics.checkParameterIsNotNull(game_name_lower, "<set-?>");
        this.game_name_lower = game_name_lower;
    }

    /**
     * level is an int here, while SearchResultItemBaidu keeps level as a float, so the two
     * getLevel methods differ in return type.
     */
    public int getLevel() {
        return this.level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPlatformId() {
        return this.platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getScreenshots_type() {
        return this.screenshots_type;
    }

    public void setScreenshots_type(String screenshots_type) {
        Intrinsics.checkParameterIsNotNull(screenshots_type, "<set-?>");
        this.screenshots_type = screenshots_type;
    }

    public String getInstruction() {
        return this.instruction;
    }

    public void setInstruction(String instruction) {
        Intrinsics.checkParameterIsNotNull(instruction, "<set-?>");
        this.instruction = instruction;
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

    public void setModify_date(String modify_date) {
        Intrinsics.checkParameterIsNotNull(modify_date, "<set-?>");
        this.modify_date = modify_date;
    }

    public String getInitails_pinyin() {
        return this.initails_pinyin;
    }

    public void setInitails_pinyin(String initails_pinyin) {
        Intrinsics.checkParameterIsNotNull(initails_pinyin, "<set-?>");
        this.initails_pinyin = initails_pinyin;
    }

    public int getDanji() {
        return this.danji;
    }

    /**
     * Like every int setter here, this one has no check, so 0 (the default) and negatives are
     * stored as given.
     */
    public void setDanji(int danji) {
        this.danji = danji;
    }
}
