/*
 * Holds one search result item as a subtype of ResultItem, so it can be used wherever a ResultItem
 * is expected. It carries package and display names; download, icon and QR-code URLs; size and
 * version text; an MD5 string; lists of screenshots and types; platform identifiers; a download
 * count; a float level; and a long modify_date. The class has only getters and setters. Strings
 * start empty, the two lists start as read-only empty lists, and numbers start at 0. The string
 * and list setters reject null, so these fields hold null only if they are written by some other
 * means.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class SearchResultItem360 extends ResultItem {
   private String package_name = "";
   private String index_name = "";
   /**
    * screenshots and type start as Kotlin read-only empty lists, so nothing can be added to the
    * defaults; supply a new list through the setter instead.
    */
   private List<String> screenshots;
   private int id;
   /**
    * size is text, not a number, so sorting or summing sizes needs parsing by the caller.
    */
   private String size = "";
   private String icon_url = "";
   private String download_url = "";
   private String version = "";
   private String downloadqrcode_url = "";
   private List<String> type;
   /**
    * Held as a string with no format or length check, and since String.equals is case-sensitive,
    * comparing it with a computed digest must match its letter case.
    */
   private String apk_md5 = "";
   private String description = "";
   private String data_type = "";
   private String tags = "";
   private String platform_zh_name = "";
   /**
    * An int, so download counts above Integer.MAX_VALUE (2147483647) cannot be stored.
    */
   private int download_count;
   private int platform_game_id;
   /**
    * The only fractional field in this class, and 0.0 is also what an unset level reads as.
    */
   private float level;
   private int platformid;
   private String screenshots_type = "";
   private String instruction = "";
   private String platform_name = "";
   private String game_name = "";
   /**
    * A long whose unit the code does not state; 0 is also the default when it was never set.
    */
   private long modify_date;

   public SearchResultItem360() {
      this.screenshots = CollectionsKt.emptyList();
      this.type = CollectionsKt.emptyList();
   }

   public final String getPackage_name() {
      return this.package_name;
   }

   public final void setPackage_name(String package_name) {
      Intrinsics.checkParameterIsNotNull(package_name, "<set-?>");
      this.package_name = package_name;
   }

   public final String getIndex_name() {
      return this.index_name;
   }

   public final void setIndex_name(String index_name) {
      Intrinsics.checkParameterIsNotNull(index_name, "<set-?>");
      this.index_name = index_name;
   }

   public final List<String> getScreenshots() {
      // Returns the stored list itself, not a copy, so changes made by callers show up here.
      return this.screenshots;
   }

   public final void setScreenshots(List<String> screenshots) {
      // Throws on null, so after any call to this setter screenshots is still a list, possibly an
      // empty one.
      Intrinsics.checkParameterIsNotNull(screenshots, "<set-?>");
      this.screenshots = screenshots;
   }

   public final int getId() {
      return this.id;
   }

   public final void setId(int id) {
      this.id = id;
   }

   public final String getSize() {
      return this.size;
   }

   public final void setSize(String size) {
      Intrinsics.checkParameterIsNotNull(size, "<set-?>");
      this.size = size;
   }

   public final String getIcon_url() {
      return this.icon_url;
   }

   public final void setIcon_url(String icon_url) {
      Intrinsics.checkParameterIsNotNull(icon_url, "<set-?>");
      this.icon_url = icon_url;
   }

   public final String getDownload_url() {
      return this.download_url;
   }

   public final void setDownload_url(String download_url) {
      Intrinsics.checkParameterIsNotNull(download_url, "<set-?>");
      this.download_url = download_url;
   }

   public final String getVersion() {
      return this.version;
   }

   public final void setVersion(String version) {
      Intrinsics.checkParameterIsNotNull(version, "<set-?>");
      this.version = version;
   }

   public final String getDownloadqrcode_url() {
      return this.downloadqrcode_url;
   }

   public final void setDownloadqrcode_url(String downloadqrcode_url) {
      Intrinsics.checkParameterIsNotNull(downloadqrcode_url, "<set-?>");
      this.downloadqrcode_url = downloadqrcode_url;
   }

   public final List<String> getType() {
      return this.type;
   }

   public final void setType(List<String> type) {
      Intrinsics.checkParameterIsNotNull(type, "<set-?>");
      this.type = type;
   }

   public final String getApk_md5() {
      return this.apk_md5;
   }

   public final void setApk_md5(String apk_md5) {
      Intrinsics.checkParameterIsNotNull(apk_md5, "<set-?>");
      this.apk_md5 = apk_md5;
   }

   public final String getDescription() {
      return this.description;
   }

   public final void setDescription(String description) {
      Intrinsics.checkParameterIsNotNull(description, "<set-?>");
      this.description = description;
   }

   public final String getData_type() {
      return this.data_type;
   }

   public final void setData_type(String data_type) {
      Intrinsics.checkParameterIsNotNull(data_type, "<set-?>");
      this.data_type = data_type;
   }

   public final String getTags() {
      return this.tags;
   }

   public final void setTags(String tags) {
      Intrinsics.checkParameterIsNotNull(tags, "<set-?>");
      this.tags = tags;
   }

   public final String getPlatform_zh_name() {
      return this.platform_zh_name;
   }

   public final void setPlatform_zh_name(String platform_zh_name) {
      Intrinsics.checkParameterIsNotNull(platform_zh_name, "<set-?>");
      this.platform_zh_name = platform_zh_name;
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

   public final float getLevel() {
      return this.level;
   }

   public final void setLevel(float level) {
      this.level = level;
   }

   public final int getPlatformid() {
      return this.platformid;
   }

   public final void setPlatformid(int platformid) {
      this.platformid = platformid;
   }

   public final String getScreenshots_type() {
      return this.screenshots_type;
   }

   public final void setScreenshots_type(String screenshots_type) {
      Intrinsics.checkParameterIsNotNull(screenshots_type, "<set-?>");
      this.screenshots_type = screenshots_type;
   }

   public final String getInstruction() {
      return this.instruction;
   }

   public final void setInstruction(String instruction) {
      Intrinsics.checkParameterIsNotNull(instruction, "<set-?>");
      this.instruction = instruction;
   }

   public final String getPlatform_name() {
      return this.platform_name;
   }

   public final void setPlatform_name(String platform_name) {
      Intrinsics.checkParameterIsNotNull(platform_name, "<set-?>");
      this.platform_name = platform_name;
   }

   public final String getGame_name() {
      return this.game_name;
   }

   public final void setGame_name(String game_name) {
      Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
      this.game_name = game_name;
   }

   public final long getModify_date() {
      return this.modify_date;
   }

   public final void setModify_date(long modify_date) {
      this.modify_date = modify_date;
   }
}
