/*
 * Holds a paged coupon-list reply: a success flag, an error code, a message, and a
 * ResponseCouponsResult that carries page counters and a list of CouponsBean entries. Each type is
 * a plain holder with getters and setters and no other logic. Callers read the flag and error code
 * first, then reach into the result. String fields start as empty strings and their setters reject
 * null. The result starts null and its setter accepts null, so the result is the one part that
 * needs a null check.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ResponseCoupons {

   private boolean isSuccess;
   private int error_code;
   private String message = "";
   /**
    * Null until setResult is called, because no default object is built, so readers must check it
    * before reaching the page data.
    */
   private ResponseCoupons.ResponseCouponsResult result;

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
      // checkParameterIsNotNull throws when given null, which keeps message non-null from
      // construction onward.
      Intrinsics.checkParameterIsNotNull(message, "<set-?>");
      this.message = message;
   }

   public final ResponseCoupons.ResponseCouponsResult getResult() {
      return this.result;
   }

   /**
    * Unlike the string setters, this setter has no null check, so a null result can be stored even
    * after a real one.
    */
   public final void setResult(ResponseCoupons.ResponseCouponsResult result) {
      this.result = result;
   }

   /**
    * Static nested class, so an entry can be created without a ResponseCoupons instance; it is the
    * element type of ResponseCouponsResult.data.
    */
   @Keep
   public static final class CouponsBean {

      /**
       * Every string field here starts empty, so a getter returns "" rather than null when nothing
       * was set.
       */
      private String add_time = "";
      private String id = "";
      private String final_game_id = "";
      private String end_time = "";
      private String value = "";
      private String is_userd = "";
      private String is_close = "";
      private String tikect_type = "";
      private String game_name = "";
      private String statusDesc = "";

      public final String getAdd_time() {
         return this.add_time;
      }

      public final void setAdd_time(String add_time) {
         Intrinsics.checkParameterIsNotNull(add_time, "<set-?>");
         this.add_time = add_time;
      }

      public final String getId() {
         return this.id;
      }

      public final void setId(String id) {
         Intrinsics.checkParameterIsNotNull(id, "<set-?>");
         this.id = id;
      }

      public final String getFinal_game_id() {
         return this.final_game_id;
      }

      public final void setFinal_game_id(String final_game_id) {
         Intrinsics.checkParameterIsNotNull(final_game_id, "<set-?>");
         this.final_game_id = final_game_id;
      }

      public final String getEnd_time() {
         return this.end_time;
      }

      public final void setEnd_time(String end_time) {
         Intrinsics.checkParameterIsNotNull(end_time, "<set-?>");
         this.end_time = end_time;
      }

      public final String getValue() {
         return this.value;
      }

      public final void setValue(String value) {
         Intrinsics.checkParameterIsNotNull(value, "<set-?>");
         this.value = value;
      }

      /**
       * This accessor pair has no get prefix: is_userd() reads and set_userd() writes the is_userd
       * field, and is_close follows the same pattern.
       */
      public final String is_userd() {
         return this.is_userd;
      }

      public final void set_userd(String is_userd) {
         Intrinsics.checkParameterIsNotNull(is_userd, "<set-?>");
         this.is_userd = is_userd;
      }

      public final String is_close() {
         return this.is_close;
      }

      public final void set_close(String is_close) {
         Intrinsics.checkParameterIsNotNull(is_close, "<set-?>");
         this.is_close = is_close;
      }

      public final String getTikect_type() {
         return this.tikect_type;
      }

      public final void setTikect_type(String tikect_type) {
         Intrinsics.checkParameterIsNotNull(tikect_type, "<set-?>");
         this.tikect_type = tikect_type;
      }

      public final String getGame_name() {
         return this.game_name;
      }

      public final void setGame_name(String game_name) {
         Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
         this.game_name = game_name;
      }

      public final String getStatusDesc() {
         return this.statusDesc;
      }

      public final void setStatusDesc(String statusDesc) {
         Intrinsics.checkParameterIsNotNull(statusDesc, "<set-?>");
         this.statusDesc = statusDesc;
      }
   }

   @Keep
   public static final class ResponseCouponsResult {

      /**
       * Both page counters read 0 until set, and nothing here checks that currentPage stays within
       * totalPage.
       */
      private int totalPage;
      private int currentPage;
      /**
       * Starts as an empty mutable ArrayList, so callers can iterate or add to it without a null
       * check.
       */
      private ArrayList<CouponsBean> data = new ArrayList<>();

      public final int getTotalPage() {
         return this.totalPage;
      }

      public final void setTotalPage(int totalPage) {
         this.totalPage = totalPage;
      }

      public final int getCurrentPage() {
         return this.currentPage;
      }

      public final void setCurrentPage(int currentPage) {
         this.currentPage = currentPage;
      }

      public final ArrayList<CouponsBean> getData() {
         // Returns the held list itself, not a copy, so adding to or removing from it changes this
         // result.
         return this.data;
      }

      public final void setData(ArrayList<CouponsBean> data) {
         Intrinsics.checkParameterIsNotNull(data, "<set-?>");
         this.data = data;
      }
   }
}
