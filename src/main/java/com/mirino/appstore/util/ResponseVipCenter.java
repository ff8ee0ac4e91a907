/*
 * Holds a reply with a success flag, an error code, a message, and a list of VipCenterBean
 * entries. Each entry has a name, two icon fields, a title, a description and an open_level
 * string. The result starts as an empty read-only list rather than null, and setResult rejects
 * null, so iterating it needs no null check. The entry type is an inner class that holds only
 * string fields with empty defaults.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ResponseVipCenter {

   private boolean isSuccess;
   private int error_code;
   private String message = "";
   private List<VipCenterBean> result;

   public ResponseVipCenter() {
      // Kotlin's emptyList() is read-only, so calling add on this default throws; replace the list
      // through setResult instead.
      this.result = CollectionsKt.emptyList();
   }

   public final boolean isSuccess() {
      return this.isSuccess;
   }

   public final void setSuccess(boolean isSuccess) {
      this.isSuccess = isSuccess;
   }

   public final int getError_code() {
      return this.error_code;
   }

   public final void setError_code(int error_code) {
      this.error_code = error_code;
   }

   public final String getMessage() {
      return this.message;
   }

   public final void setMessage(String message) {
      Intrinsics.checkParameterIsNotNull(message, "<set-?>");
      this.message = message;
   }

   public final List<VipCenterBean> getResult() {
      return this.result;
   }

   public final void setResult(List<VipCenterBean> result) {
      Intrinsics.checkParameterIsNotNull(result, "<set-?>");
      this.result = result;
   }

   /**
    * Inner class, so constructing an entry needs an enclosing ResponseVipCenter instance.
    */
   @Keep
   public final class VipCenterBean {
      private String id = "";
      private String name = "";
      /**
       * Each entry carries two icon strings, and nothing in this class chooses between vip_icon
       * and vip_hui_icon.
       */
      private String vip_icon = "";
      private String vip_hui_icon = "";
      private String desc = "";
      private String title = "";
      /**
       * open_level is a string, so comparing it with a numeric level needs parsing, and the empty
       * default does not parse as a number.
       */
      private String open_level = "";

      public final String getId() {
         return this.id;
      }

      public final void setId(String id) {
         Intrinsics.checkParameterIsNotNull(id, "<set-?>");
         this.id = id;
      }

      public final String getName() {
         return this.name;
      }

      public final void setName(String name) {
         Intrinsics.checkParameterIsNotNull(name, "<set-?>");
         this.name = name;
      }

      public final String getVip_icon() {
         return this.vip_icon;
      }

      public final void setVip_icon(String vip_icon) {
         Intrinsics.checkParameterIsNotNull(vip_icon, "<set-?>");
         this.vip_icon = vip_icon;
      }

      public final String getVip_hui_icon() {
         return this.vip_hui_icon;
      }

      public final void setVip_hui_icon(String vip_hui_icon) {
         Intrinsics.checkParameterIsNotNull(vip_hui_icon, "<set-?>");
         this.vip_hui_icon = vip_hui_icon;
      }

      public final String getDesc() {
         return this.desc;
      }

      public final void setDesc(String desc) {
         Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
         this.desc = desc;
      }

      public final String getTitle() {
         return this.title;
      }

      public final void setTitle(String title) {
         Intrinsics.checkParameterIsNotNull(title, "<set-?>");
         this.title = title;
      }

      public final String getOpen_level() {
         return this.open_level;
      }

      public final void setOpen_level(String open_level) {
         Intrinsics.checkParameterIsNotNull(open_level, "<set-?>");
         this.open_level = open_level;
      }
   }
}
