/*
 * Holds a user-profile reply: a success flag, an error code, a message, and a PersonalInfoResult
 * with identity, contact, group and score fields for one account. The types have only getters and
 * setters, and the only check is the null rejection in the string setters. Numeric fields default
 * to 0 and string fields to the empty string, so an unset value reads as 0 or "" instead of
 * failing. The result itself starts null and must be checked before use.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class ResponsePersonalInfo {

   private boolean isSuccess;
   private int error_code;
   private String message = "";
   /**
    * Null until setResult is called, and setResult stores null as well.
    */
   private ResponsePersonalInfo.PersonalInfoResult result;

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
      // Throws when given null, so message is never null when it is written through this setter.
      Intrinsics.checkParameterIsNotNull(message, "<set-?>");
      this.message = message;
   }

   public final ResponsePersonalInfo.PersonalInfoResult getResult() {
      return this.result;
   }

   public final void setResult(ResponsePersonalInfo.PersonalInfoResult result) {
      this.result = result;
   }

   /**
    * Static nested class, so it can be created without an outer ResponsePersonalInfo instance.
    */
   @Keep
   public static final class PersonalInfoResult {
      /**
       * String fields here start empty and their setters reject null, so a field written only
       * through these setters is never null.
       */
      private String userPwd = "";
      private String userName = "";
      /**
       * sex and status are plain ints with no range check, and 0 is also the unset default, so a
       * sent 0 cannot be told apart from a missing value.
       */
      private int sex;
      private int status;
      private String phone = "";
      private String guid = "";
      private String occupation = "";
      private String game_type = "";
      private String real_name = "";
      private String id_number = "";
      private int register_type;
      private int rename_num;
      private int repwd_num;
      private String like_type = "";
      /**
       * exp and point are ints without bounds checks, so they hold values only up to
       * Integer.MAX_VALUE (2147483647).
       */
      private int exp;
      private int point;
      private String user_group_id = "";
      /**
       * Stored as an int rather than a boolean, and read and written through is_check_idcard() and
       * set_check_idcard(), so any number given is kept as it is.
       */
      private int is_check_idcard;
      private int ranks;
      /**
       * group_level is text while ranks is an int; PrivilegeInfoBean in ResponsePrivilegeInfo also
       * keeps group_level as a string.
       */
      private String group_level = "";

      public final int getStatus() {
         return this.status;
      }

      public final void setStatus(int status) {
         this.status = status;
      }

      public final String getUserPwd() {
         return this.userPwd;
      }

      public final void setUserPwd(String userPwd) {
         Intrinsics.checkParameterIsNotNull(userPwd, "<set-?>");
         this.userPwd = userPwd;
      }

      public final String getUserName() {
         return this.userName;
      }

      public final void setUserName(String userName) {
         Intrinsics.checkParameterIsNotNull(userName, "<set-?>");
         this.userName = userName;
      }

      public final int getSex() {
         return this.sex;
      }

      public final void setSex(int sex) {
         this.sex = sex;
      }

      public final String getPhone() {
         return this.phone;
      }

      public final void setPhone(String phone) {
         Intrinsics.checkParameterIsNotNull(phone, "<set-?>");
         this.phone = phone;
      }

      public final String getGuid() {
         return this.guid;
      }

      public final void setGuid(String guid) {
         Intrinsics.checkParameterIsNotNull(guid, "<set-?>");
         this.guid = guid;
      }

      public final String getOccupation() {
         return this.occupation;
      }

      public final void setOccupation(String occupation) {
         Intrinsics.checkParameterIsNotNull(occupation, "<set-?>");
         this.occupation = occupation;
      }

      public final String getGame_type() {
         return this.game_type;
      }

      public final void setGame_type(String game_type) {
         Intrinsics.checkParameterIsNotNull(game_type, "<set-?>");
         this.game_type = game_type;
      }

      public final String getReal_name() {
         return this.real_name;
      }

      public final void setReal_name(String real_name) {
         Intrinsics.checkParameterIsNotNull(real_name, "<set-?>");
         this.real_name = real_name;
      }

      public final String getId_number() {
         return this.id_number;
      }

      public final void setId_number(String id_number) {
         Intrinsics.checkParameterIsNotNull(id_number, "<set-?>");
         this.id_number = id_number;
      }

      public final int getRegister_type() {
         return this.register_type;
      }

      public final void setRegister_type(int register_type) {
         this.register_type = register_type;
      }

      public final int getRename_num() {
         return this.rename_num;
      }

      public final void setRename_num(int rename_num) {
         this.rename_num = rename_num;
      }

      public final int getRepwd_num() {
         return this.repwd_num;
      }

      public final void setRepwd_num(int repwd_num) {
         this.repwd_num = repwd_num;
      }

      public final String getLike_type() {
         return this.like_type;
      }

      public final void setLike_type(String like_type) {
         Intrinsics.checkParameterIsNotNull(like_type, "<set-?>");
         this.like_type = like_type;
      }

      public final int getExp() {
         return this.exp;
      }

      public final void setExp(int exp) {
         this.exp = exp;
      }

      public final int getPoint() {
         return this.point;
      }

      public final void setPoint(int point) {
         this.point = point;
      }

      public final String getUser_group_id() {
         return this.user_group_id;
      }

      public final void setUser_group_id(String user_group_id) {
         Intrinsics.checkParameterIsNotNull(user_group_id, "<set-?>");
         this.user_group_id = user_group_id;
      }

      public final int is_check_idcard() {
         return this.is_check_idcard;
      }

      public final void set_check_idcard(int is_check_idcard) {
         this.is_check_idcard = is_check_idcard;
      }

      public final int getRanks() {
         return this.ranks;
      }

      public final void setRanks(int ranks) {
         this.ranks = ranks;
      }

      public final String getGroup_level() {
         return this.group_level;
      }

      public final void setGroup_level(String group_level) {
         Intrinsics.checkParameterIsNotNull(group_level, "<set-?>");
         this.group_level = group_level;
      }
   }
}
