/*
 * Mutable holder for one game record, filled and read only through getters and setters, with a
 * toString that dumps every field. No method derives one field from another, validates input or
 * copies lists, so each setter simply replaces one field and leaves the rest alone. Unset strings
 * and lists stay null, ints stay 0 and the boolean stays false. Fields that look related are
 * stored independently and drift apart unless callers set them together.
 */
package com.mirino.appstore.util;

import java.util.List;

public class GameDataBs {

    /**
     * description, tags and instruction are free-standing strings; tags is a single string, not a
     * list, so nothing here splits it into separate values.
     */
    private String description;

    private String tags;

    /**
     * deleted and bs_deleted are two separate ints that default to 0; setting one never changes
     * the other.
     */
    private int deleted;
    /**
     * pinyin and initails_pinyin are set separately, so updating game_name refreshes neither of
     * them.
     */
    private String pinyin;
    private String platform_zh_name;
    /**
     * download_count and download_point are ints, so each holds at most 2147483647 and a larger
     * value cannot be stored.
     */
    private int download_count;
    /**
     * Its accessor is named isDaijinquan_flag, following the bean naming for booleans, while every
     * other getter here uses the get prefix.
     */
    private boolean daijinquan_flag;
    /**
     * platform_game_id, platformId and id are three independent ints; none is derived from
     * another.
     */
    private int platform_game_id;
    /**
     * game_name_lower is not computed from game_name; a caller that changes game_name must set it
     * too, or the two disagree, e.g. game_name "Chess" with game_name_lower still null.
     */
    private String game_name_lower;
    private int level;
    /**
     * The three daijinquan_paramter strings are separate fields with no ordering or count rule
     * among them.
     */
    private String daijinquan_paramter3;
    /**
     * screenshots_type is a separate string; nothing checks it against the contents of
     * screenshots.
     */
    private String screenshots_type;
    private String instruction;
    /**
     * daijinquan_date_string, modify_date and uptime are plain strings; nothing here parses them,
     * so any conversion is up to the caller.
     */
    private String daijinquan_date_string;
    /**
     * platform_name, platform_name_2 and platform_zh_name are three separate strings with no rule
     * linking them.
     */
    private String platform_name;
    private String game_name;
    private String modify_date;
    private String initails_pinyin;
    private String platform_name_2;
    private String package_name;
    /**
     * The only camel-case field name; its accessors and its toString label use platformId as
     * written.
     */
    private int platformId;
    private String partner;
    private int download_point;
    /**
     * size and version are strings, so nothing here converts or compares them as numbers.
     */
    private String size;
    private String uptime;
    private int bs_deleted;
    /**
     * icon_url, download_url and downloadqrcode_url are stored as given; no format check is made
     * on them.
     */
    private String icon_url;
    private String download_url;
    private int id;
    private String version;
    private String downloadqrcode_url;
    /**
     * Both lists, type and screenshots, are stored by reference: the setter keeps the caller's
     * list and the getter hands it back, so adding to a returned list changes this object.
     */
    private List<String> type;
    private String daijinquan_paramter2;
    private String daijinquan_paramter1;
    private List<String> screenshots;

    public String getPlatform_name_2() {
        return platform_name_2;
    }

    public void setPlatform_name_2(String platform_name_2) {
        this.platform_name_2 = platform_name_2;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public int getPlatformId() {
        return platformId;
    }

    public void setPlatformId(int platformId) {
        this.platformId = platformId;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public List<String> getScreenshots() {
        return screenshots;
    }

    /**
     * Passing null clears the list; toString then prints screenshots=null.
     */
    public void setScreenshots(List<String> screenshots) {
        this.screenshots = screenshots;
    }

    public int getDownload_point() {
        return download_point;
    }

    public void setDownload_point(int download_point) {
        this.download_point = download_point;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public int getBs_deleted() {
        return bs_deleted;
    }

    public void setBs_deleted(int bs_deleted) {
        this.bs_deleted = bs_deleted;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownloadqrcode_url() {
        return downloadqrcode_url;
    }

    public void setDownloadqrcode_url(String downloadqrcode_url) {
        this.downloadqrcode_url = downloadqrcode_url;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    public String getDaijinquan_paramter2() {
        return daijinquan_paramter2;
    }

    public void setDaijinquan_paramter2(String daijinquan_paramter2) {
        this.daijinquan_paramter2 = daijinquan_paramter2;
    }

    public String getDaijinquan_paramter1() {
        return daijinquan_paramter1;
    }

    public void setDaijinquan_paramter1(String daijinquan_paramter1) {
        this.daijinquan_paramter1 = daijinquan_paramter1;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public int getDeleted() {
        return deleted;
    }

    public void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getPlatform_zh_name() {
        return platform_zh_name;
    }

    public void setPlatform_zh_name(String platform_zh_name) {
        this.platform_zh_name = platform_zh_name;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public boolean isDaijinquan_flag() {
        return daijinquan_flag;
    }

    public void setDaijinquan_flag(boolean daijinquan_flag) {
        this.daijinquan_flag = daijinquan_flag;
    }

    public int getPlatform_game_id() {
        return platform_game_id;
    }

    public void setPlatform_game_id(int platform_game_id) {
        this.platform_game_id = platform_game_id;
    }

    public String getGame_name_lower() {
        return game_name_lower;
    }

    public void setGame_name_lower(String game_name_lower) {
        this.game_name_lower = game_name_lower;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getDaijinquan_paramter3() {
        return daijinquan_paramter3;
    }

    public void setDaijinquan_paramter3(String daijinquan_paramter3) {
        this.daijinquan_paramter3 = daijinquan_paramter3;
    }

    public String getScreenshots_type() {
        return screenshots_type;
    }

    public void setScreenshots_type(String screenshots_type) {
        this.screenshots_type = screenshots_type;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getDaijinquan_date_string() {
        return daijinquan_date_string;
    }

    public void setDaijinquan_date_string(String daijinquan_date_string) {
        this.daijinquan_date_string = daijinquan_date_string;
    }

    public String getPlatform_name() {
        return platform_name;
    }

    public void setPlatform_name(String platform_name) {
        this.platform_name = platform_name;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getModify_date() {
        return modify_date;
    }

    public void setModify_date(String modify_date) {
        this.modify_date = modify_date;
    }

    public String getInitails_pinyin() {
        return initails_pinyin;
    }

    public void setInitails_pinyin(String initails_pinyin) {
        this.initails_pinyin = initails_pinyin;
    }

    @Override
    public String toString() {
        // Fields appear in getter order, beginning with platform_name_2, not in declaration order.
        // Strings are wrapped in single quotes while ints, the boolean and the lists are not, so a
        // new object with only game_name set to "Chess" prints game_name='Chess', id=0,
        // daijinquan_flag=false, type=null, and its other strings as 'null'.
        return "GameDataBs{" +
                "platform_name_2='" + platform_name_2 + '\'' +
                ", package_name='" + package_name + '\'' +
                ", platformId=" + platformId +
                ", partner='" + partner + '\'' +
                ", screenshots=" + screenshots +
                ", download_point=" + download_point +
                ", size='" + size + '\'' +
                ", uptime='" + uptime + '\'' +
                ", bs_deleted=" + bs_deleted +
                ", icon_url='" + icon_url + '\'' +
                ", download_url='" + download_url + '\'' +
                ", id=" + id +
                ", version='" + version + '\'' +
                ", downloadqrcode_url='" + downloadqrcode_url + '\'' +
                ", type=" + type +
                ", daijinquan_paramter2='" + daijinquan_paramter2 + '\'' +
                ", daijinquan_paramter1='" + daijinquan_paramter1 + '\'' +
                ", description='" + description + '\'' +
                ", tags='" + tags + '\'' +
                ", deleted=" + deleted +
                ", pinyin='" + pinyin + '\'' +
                ", platform_zh_name='" + platform_zh_name + '\'' +
                ", download_count=" + download_count +
                ", daijinquan_flag=" + daijinquan_flag +
                ", platform_game_id=" + platform_game_id +
                ", game_name_lower='" + game_name_lower + '\'' +
                ", level=" + level +
                ", daijinquan_paramter3='" + daijinquan_paramter3 + '\'' +
                ", screenshots_type='" + screenshots_type + '\'' +
                ", instruction='" + instruction + '\'' +
                ", daijinquan_date_string='" + daijinquan_date_string + '\'' +
                ", platform_name='" + platform_name + '\'' +
                ", game_name='" + game_name + '\'' +
                ", modify_date='" + modify_date + '\'' +
                ", initails_pinyin='" + initails_pinyin + '\'' +
                '}';
    }
}
