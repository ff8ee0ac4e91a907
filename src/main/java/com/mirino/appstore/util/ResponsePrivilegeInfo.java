/*
 * Holds a reply whose result is a list of PrivilegeInfoBean entries, each a group tier with a
 * name, a level, two icons, an experience range and an award value, all kept as text. A success
 * flag, an error code and a message sit alongside the list. Unlike the coupon and profile replies,
 * the result never starts null: the constructor sets an empty list, and setResult rejects null.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ResponsePrivilegeInfo {

   private boolean isSuccess;
   private int error_code;
   private String message = "";
   /**
    * The constructor sets this to Kotlin's read-only empty list, so adding to the default throws;
    * new entries go in through setResult with a mutable list.
    */
   private List<PrivilegeInfoBean> result;

   public ResponsePrivilegeInfo() {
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

   public final List<PrivilegeInfoBean> getResult() {
      // Returns the stored list itself, so whether callers can change it depends on which list was
      // last set.
      return this.result;
   }

   public final void setResult(List<PrivilegeInfoBean> result) {
      Intrinsics.checkParameterIsNotNull(result, "<set-?>");
      this.result = result;
   }

   /**
    * Inner class rather than static, so each entry needs an enclosing ResponsePrivilegeInfo to be
    * created.
    */
   @Keep
   public final class PrivilegeInfoBean {
      private String id = "";
      private String group_name = "";
      private String group_level = "";
      private String group_icon = "";
      private String group_icon1 = "";
      /**
       * minexp and maxexp are strings, so comparing a user's exp against them needs parsing by the
       * caller, and the empty default makes Integer.parseInt throw NumberFormatException.
       */
      private String minexp = "";
      private String maxexp = "";
      private String award_value = "";

      public final String getId() {
         return this.id;
      }

      public final void setId(String id) {
         Intrinsics.checkParameterIsNotNull(id, "<set-?>");
         this.id = id;
      }

      public final String getGroup_name() {
         return this.group_name;
      }

      public final void setGroup_name(String group_name) {
         Intrinsics.checkParameterIsNotNull(group_name, "<set-?>");
         this.group_name = group_name;
      }

      public final String getGroup_level() {
         return this.group_level;
      }

      public final void setGroup_level(String group_level) {
         Intrinsics.checkParameterIsNotNull(group_level, "<set-?>");
         this.group_level = group_level;
      }

      public final String getGroup_icon() {
         return this.group_icon;
      }

      public final void setGroup_icon(String group_icon) {
         Intrinsics.checkParameterIsNotNull(group_icon, "<set-?>");
         this.group_icon = group_icon;
      }

      public final String getGroup_icon1() {
         return this.group_icon1;
      }

      public final void setGroup_icon1(String group_icon1) {
         Intrinsics.checkParameterIsNotNull(group_icon1, "<set-?>");
         this.group_icon1 = group_icon1;
      }

      public final String getMinexp() {
         return this.minexp;
      }

      public final void setMinexp(String minexp) {
         Intrinsics.checkParameterIsNotNull(minexp, "<set-?>");
         this.minexp = minexp;
      }

      public final String getMaxexp() {
         return this.maxexp;
      }

      public final void setMaxexp(String maxexp) {
         Intrinsics.checkParameterIsNotNull(maxexp, "<set-?>");
         this.maxexp = maxexp;
      }

      public final String getAward_value() {
         return this.award_value;
      }

      public final void setAward_value(String award_value) {
         Intrinsics.checkParameterIsNotNull(award_value, "<set-?>");
         this.award_value = award_value;
      }
   }
}
