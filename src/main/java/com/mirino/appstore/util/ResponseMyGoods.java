/*
 * Holds a reply that lists owned goods: a success value kept as a string, a message, and a
 * ResultMyGoods that wraps a list of MyGoodsBean entries. The types are plain holders with no
 * logic. Both nested classes are inner (non-static) classes, so each instance is tied to an
 * enclosing ResponseMyGoods and is created through one. String fields start empty and their
 * setters reject null, while result starts null.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ResponseMyGoods {
   /**
    * Success is stored as a string rather than a boolean, so callers compare text, and the unset
    * value is the empty string.
    */
   private String success = "";
   private String message = "";
   /**
    * Null until set, and setResult also accepts null, so check it before reading goods_info_list.
    */
   private ResponseMyGoods.ResultMyGoods result;

   public final String getMessage() {
      return this.message;
   }

   public final void setMessage(String message) {
      Intrinsics.checkParameterIsNotNull(message, "<set-?>");
      this.message = message;
   }

   public final ResponseMyGoods.ResultMyGoods getResult() {
      return this.result;
   }

   public final void setResult(ResponseMyGoods.ResultMyGoods result) {
      this.result = result;
   }

   public final String getSuccess() {
      return this.success;
   }

   public final void setSuccess(String success) {
      Intrinsics.checkParameterIsNotNull(success, "<set-?>");
      this.success = success;
   }

   /**
    * Not static, so creating an entry needs an enclosing ResponseMyGoods instance, for example
    * outer.new MyGoodsBean().
    */
   @Keep
   public final class MyGoodsBean {
      /**
       * All eight fields are strings that start empty, including the two times, so any date or
       * number parsing falls to the caller.
       */
      private String goods_id = "";
      private String got_time = "";
      private String goods_title = "";
      private String coupon_code = "";
      private String goods_description = "";
      private String goods_type = "";
      private String goods_image = "";
      private String start_time = "";

      public final String getGoods_id() {
         return this.goods_id;
      }

      public final void setGoods_id(String goods_id) {
         Intrinsics.checkParameterIsNotNull(goods_id, "<set-?>");
         this.goods_id = goods_id;
      }

      public final String getGot_time() {
         return this.got_time;
      }

      public final void setGot_time(String got_time) {
         Intrinsics.checkParameterIsNotNull(got_time, "<set-?>");
         this.got_time = got_time;
      }

      public final String getGoods_title() {
         return this.goods_title;
      }

      public final void setGoods_title(String goods_title) {
         Intrinsics.checkParameterIsNotNull(goods_title, "<set-?>");
         this.goods_title = goods_title;
      }

      public final String getCoupon_code() {
         return this.coupon_code;
      }

      public final void setCoupon_code(String coupon_code) {
         Intrinsics.checkParameterIsNotNull(coupon_code, "<set-?>");
         this.coupon_code = coupon_code;
      }

      public final String getGoods_description() {
         return this.goods_description;
      }

      public final void setGoods_description(String goods_description) {
         Intrinsics.checkParameterIsNotNull(goods_description, "<set-?>");
         this.goods_description = goods_description;
      }

      public final String getGoods_type() {
         return this.goods_type;
      }

      public final void setGoods_type(String goods_type) {
         Intrinsics.checkParameterIsNotNull(goods_type, "<set-?>");
         this.goods_type = goods_type;
      }

      public final String getGoods_image() {
         return this.goods_image;
      }

      public final void setGoods_image(String goods_image) {
         Intrinsics.checkParameterIsNotNull(goods_image, "<set-?>");
         this.goods_image = goods_image;
      }

      public final String getStart_time() {
         return this.start_time;
      }

      public final void setStart_time(String start_time) {
         Intrinsics.checkParameterIsNotNull(start_time, "<set-?>");
         this.start_time = start_time;
      }
   }

   @Keep
   public final class ResultMyGoods {
      /**
       * Declared as a List, but the constructor fills it with a mutable ArrayList, so callers may
       * add items until a setter swaps in another list.
       */
      private List<MyGoodsBean> goods_info_list;

      public ResultMyGoods() {
         this.goods_info_list = new ArrayList<MyGoodsBean>();
      }

      public final List<MyGoodsBean> getGoods_info_list() {
         // Hands back the stored list itself, not a copy.
         return this.goods_info_list;
      }

      public final void setGoods_info_list(List<MyGoodsBean> goods_info_list) {
         Intrinsics.checkParameterIsNotNull(goods_info_list, "<set-?>");
         this.goods_info_list = goods_info_list;
      }
   }
}
