/*
 * Wraps a response holding a success flag, an int code, a message and a list of subscription
 * items, where each item is a mutable record of string fields. The message starts empty and the
 * result list starts null, so getResult only yields a list after setResult, or a direct write to
 * the public field, has supplied one. GameSubscriptionItem is a non-static inner class, so every
 * item is tied to one enclosing GameSubscriptionList instance. Setters for String and list values
 * reject null, and every getter returns the stored reference without copying.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keep prevents shrinking from removing or renaming this class and its members. The inner item
 * class carries its own Keep annotation as well.
 */
@Keep
public final class GameSubscriptionList {
    /**
     * The field and the getter share the name isSuccess, and the setter is setSuccess. The flag
     * stays false until it is set.
     */
    private boolean isSuccess;
    /**
     * Defaults to 0, and setCode stores any int, so 0 means both "never set" and "set to 0".
     */
    private int code;
    /**
     * Starts empty so that getMessage returns "" rather than null on a fresh object.
     */
    private String message = "";
    /**
     * Public and without an initializer, so it is null until assigned. Assigning this field
     * directly skips the Intrinsics.checkParameterIsNotNull call that setResult makes.
     */
    public List<GameSubscriptionItem> result;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final int getCode() {
        return this.code;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    /**
     * When result is still null, this calls Intrinsics.throwUninitializedPropertyAccessException with the field name. If that call returns
     * normally, null is returned to the caller. Otherwise the stored list itself is returned, not
     * a copy.
     */
    public final List<GameSubscriptionItem> getResult() {
        // Reads the public field once into a local variable, so the null check and the return act
        // on the same reference even if the field is reassigned between them.
        List<GameSubscriptionItem> result = this.result;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
        }

        return result;
    }

    /**
     * Passes the list to Intrinsics.checkParameterIsNotNull before storing the reference.
     */
    public final void setResult(List<GameSubscriptionItem> result) {
        Intrinsics.checkParameterIsNotNull(result, "<set-?>");
        this.result = result;
    }

    /**
     * Because it is an inner class without static, an item can only be created through an existing
     * list object, as in list.new GameSubscriptionItem(), and each item keeps a reference to that
     * list.
     */
    @Keep
    public final class GameSubscriptionItem {
        /**
         * Every item field is a String that starts empty, including the id, count and time fields,
         * so any conversion to numbers or dates falls to the caller, which must also handle the
         * empty default.
         */
        private String game_name = "";
        private String start_time = "";
        private String end_time = "";
        private String channel_id = "";
        private String gimg = "";
        private String desc = "";
        /**
         * Held as a String here, unlike the int id in GameDataAll, so matching the two needs a
         * conversion, such as parsing "42" to 42.
         */
        private String id = "";
        private String beizhu = "";
        /**
         * game_id is also text, so the caller has to parse it before comparing it with an int game
         * id.
         */
        private String game_id = "";
        private String img_type = "";
        private String img_path = "";
        private String img_url = "";
        private String user_group = "";
        private String user_app_id = "";
        private String ticket_val = "";
        private String activity_url = "";
        private String ticket_end_time = "";
        private String ticket_start_time = "";
        private String ticket_type = "";
        private String ticket_show = "";
        private String gift_show = "";
        private String activity_show = "";
        private String appointment_count = "";
        private String appointment_status = "";
        private String game_title = "";
        private String game_img = "";
        private String game_desc = "";

        public final String getGame_name() {
            return this.game_name;
        }

        /**
         * Each item setter rejects null before assigning, so an item's empty-string defaults can
         * only be replaced by non-null values.
         */
        public final void setGame_name(String game_name) {
            Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
            this.game_name = game_name;
        }

        public final String getStart_time() {
            return this.start_time;
        }

        public final void setStart_time(String start_time) {
            Intrinsics.checkParameterIsNotNull(start_time, "<set-?>");
            this.start_time = start_time;
        }

        public final String getEnd_time() {
            return this.end_time;
        }

        public final void setEnd_time(String end_time) {
            Intrinsics.checkParameterIsNotNull(end_time, "<set-?>");
            this.end_time = end_time;
        }

        public final String getChannel_id() {
            return this.channel_id;
        }

        public final void setChannel_id(String channel_id) {
            Intrinsics.checkParameterIsNotNull(channel_id, "<set-?>");
            this.channel_id = channel_id;
        }

        public final String getGimg() {
            return this.gimg;
        }

        public final void setGimg(String gimg) {
            Intrinsics.checkParameterIsNotNull(gimg, "<set-?>");
            this.gimg = gimg;
        }

        public final String getDesc() {
            return this.desc;
        }

        public final void setDesc(String desc) {
            Intrinsics.checkParameterIsNotNull(desc, "<set-?>");
            this.desc = desc;
        }

        public final String getId() {
            return this.id;
        }

        public final void setId(String id) {
            Intrinsics.checkParameterIsNotNull(id, "<set-?>");
            this.id = id;
        }

        public final String getBeizhu() {
            return this.beizhu;
        }

        public final void setBeizhu(String beizhu) {
            Intrinsics.checkParameterIsNotNull(beizhu, "<set-?>");
            this.beizhu = beizhu;
        }

        public final String getGame_id() {
            return this.game_id;
        }

        public final void setGame_id(String game_id) {
            Intrinsics.checkParameterIsNotNull(game_id, "<set-?>");
            this.game_id = game_id;
        }

        public final String getImg_type() {
            return this.img_type;
        }

        public final void setImg_type(String img_type) {
            Intrinsics.checkParameterIsNotNull(img_type, "<set-?>");
            this.img_type = img_type;
        }

        public final String getImg_path() {
            return this.img_path;
        }

        public final void setImg_path(String img_path) {
            Intrinsics.checkParameterIsNotNull(img_path, "<set-?>");
            this.img_path = img_path;
        }

        public final String getImg_url() {
            return this.img_url;
        }

        public final void setImg_url(String img_url) {
            Intrinsics.checkParameterIsNotNull(img_url, "<set-?>");
            this.img_url = img_url;
        }

        public final String getUser_group() {
            return this.user_group;
        }

        public final void setUser_group(String user_group) {
            Intrinsics.checkParameterIsNotNull(user_group, "<set-?>");
            this.user_group = user_group;
        }

        public final String getUser_app_id() {
            return this.user_app_id;
        }

        public final void setUser_app_id(String user_app_id) {
            Intrinsics.checkParameterIsNotNull(user_app_id, "<set-?>");
            this.user_app_id = user_app_id;
        }

        public final String getTicket_val() {
            return this.ticket_val;
        }

        public final void setTicket_val(String ticket_val) {
            Intrinsics.checkParameterIsNotNull(ticket_val, "<set-?>");
            this.ticket_val = ticket_val;
        }

        public final String getActivity_url() {
            return this.activity_url;
        }

        public final void setActivity_url(String activity_url) {
            Intrinsics.checkParameterIsNotNull(activity_url, "<set-?>");
            this.activity_url = activity_url;
        }

        public final String getTicket_end_time() {
            return this.ticket_end_time;
        }

        public final void setTicket_end_time(String ticket_end_time) {
            Intrinsics.checkParameterIsNotNull(ticket_end_time, "<set-?>");
            this.ticket_end_time = ticket_end_time;
        }

        public final String getTicket_start_time() {
            return this.ticket_start_time;
        }

        public final void setTicket_start_time(String ticket_start_time) {
            Intrinsics.checkParameterIsNotNull(ticket_start_time, "<set-?>");
            this.ticket_start_time = ticket_start_time;
        }

        public final String getTicket_type() {
            return this.ticket_type;
        }

        public final void setTicket_type(String ticket_type) {
            Intrinsics.checkParameterIsNotNull(ticket_type, "<set-?>");
            this.ticket_type = ticket_type;
        }

        public final String getTicket_show() {
            return this.ticket_show;
        }

        public final void setTicket_show(String ticket_show) {
            Intrinsics.checkParameterIsNotNull(ticket_show, "<set-?>");
            this.ticket_show = ticket_show;
        }

        public final String getGift_show() {
            return this.gift_show;
        }

        public final void setGift_show(String gift_show) {
            Intrinsics.checkParameterIsNotNull(gift_show, "<set-?>");
            this.gift_show = gift_show;
        }

        public final String getActivity_show() {
            return this.activity_show;
        }

        public final void setActivity_show(String activity_show) {
            Intrinsics.checkParameterIsNotNull(activity_show, "<set-?>");
            this.activity_show = activity_show;
        }

        /**
         * Stored as text. A value such as "12" needs Integer.parseInt, and the default "" makes
         * that call throw NumberFormatException.
         */
        public final String getAppointment_count() {
            return this.appointment_count;
        }

        public final void setAppointment_count(String appointment_count) {
            Intrinsics.checkParameterIsNotNull(appointment_count, "<set-?>");
            this.appointment_count = appointment_count;
        }

        public final String getAppointment_status() {
            return this.appointment_status;
        }

        public final void setAppointment_status(String appointment_status) {
            Intrinsics.checkParameterIsNotNull(appointment_status, "<set-?>");
            this.appointment_status = appointment_status;
        }

        public final String getGame_title() {
            return this.game_title;
        }

        public final void setGame_title(String game_title) {
            Intrinsics.checkParameterIsNotNull(game_title, "<set-?>");
            this.game_title = game_title;
        }

        public final String getGame_img() {
            return this.game_img;
        }

        public final void setGame_img(String game_img) {
            Intrinsics.checkParameterIsNotNull(game_img, "<set-?>");
            this.game_img = game_img;
        }

        public final String getGame_desc() {
            return this.game_desc;
        }

        /**
         * As with the other item setters, a null argument throws before the field changes, so
         * game_desc keeps its previous value.
         */
        public final void setGame_desc(String game_desc) {
            Intrinsics.checkParameterIsNotNull(game_desc, "<set-?>");
            this.game_desc = game_desc;
        }
    }
}
