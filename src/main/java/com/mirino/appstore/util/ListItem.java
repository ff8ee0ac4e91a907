/*
 * Mutable record for one list entry, and the type FragmentInteractionListener delivers to its
 * callback. Every field is public and also has a getter and setter, so code may write fields
 * directly or through setters; both reach the same storage, and no setter checks its input.
 * toString prints every field for logging.
 */
package com.mirino.appstore.util;

import java.util.List;

public class ListItem {

    /**
     * id, level, order and download_count are ints that start at 0, so an unset value reads as 0
     * rather than as missing.
     */
    public int id;
    public int level;
    public int order;
    /**
     * search_weight is held as a string, so nothing here compares or sorts it numerically.
     */
    public String search_weight;
    public String icon_url;
    public String title;
    public String quick_download_download_url;
    /**
     * platform_game_ids is one string; nothing in this class splits it into parts.
     */
    public String platform_game_ids;
    /**
     * icon_tag_id is a string while id is an int, and icon_tag is stored separately from it, with
     * nothing keeping the two in step.
     */
    public String icon_tag_id;
    public String quick_download_package_name;
    public String small_icon_url;
    public String partner;
    /**
     * Public list field: the setter keeps the given list and the getter returns it, so callers
     * share one list with this object.
     */
    public List<String> type;
    /**
     * int, so it holds at most 2147483647.
     */
    public int download_count;
    public String icon_tag;
    public String size;

    public String getSearch_weight() {
        return search_weight;
    }

    public void setSearch_weight(String search_weight) {
        this.search_weight = search_weight;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQuick_download_download_url() {
        return quick_download_download_url;
    }

    public void setQuick_download_download_url(String quick_download_download_url) {
        this.quick_download_download_url = quick_download_download_url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPlatform_game_ids() {
        return platform_game_ids;
    }

    public void setPlatform_game_ids(String platform_game_ids) {
        this.platform_game_ids = platform_game_ids;
    }

    public String getIcon_tag_id() {
        return icon_tag_id;
    }

    public void setIcon_tag_id(String icon_tag_id) {
        this.icon_tag_id = icon_tag_id;
    }

    public String getQuick_download_package_name() {
        return quick_download_package_name;
    }

    public void setQuick_download_package_name(String quick_download_package_name) {
        this.quick_download_package_name = quick_download_package_name;
    }

    public String getSmall_icon_url() {
        return small_icon_url;
    }

    public void setSmall_icon_url(String small_icon_url) {
        this.small_icon_url = small_icon_url;
    }

    public String getPartner() {
        return partner;
    }

    public void setPartner(String partner) {
        this.partner = partner;
    }

    public int getDownload_count() {
        return download_count;
    }

    public void setDownload_count(int download_count) {
        this.download_count = download_count;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public String getIcon_tag() {
        return icon_tag;
    }

    public void setIcon_tag(String icon_tag) {
        this.icon_tag = icon_tag;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public List<String> getType() {
        return type;
    }

    public void setType(List<String> type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Output starts with search_weight rather than following declaration order; an unset title
        // shows as title='null', and with only id set to 5 the output includes id=5, level=0,
        // type=null.
        return "ListItem{" +
                "search_weight='" + search_weight + '\'' +
                ", level=" + level +
                ", icon_url='" + icon_url + '\'' +
                ", title='" + title + '\'' +
                ", quick_download_download_url='" + quick_download_download_url + '\'' +
                ", id=" + id +
                ", platform_game_ids='" + platform_game_ids + '\'' +
                ", icon_tag_id='" + icon_tag_id + '\'' +
                ", quick_download_package_name='" + quick_download_package_name + '\'' +
                ", small_icon_url='" + small_icon_url + '\'' +
                ", partner='" + partner + '\'' +
                ", type=" + type +
                ", download_count=" + download_count +
                ", order=" + order +
                ", icon_tag='" + icon_tag + '\'' +
                ", size=" + size +
                '}';
    }
}
