/*
 * Holds a list of gift packages as a response envelope: a success flag, a message and the packages
 * in result. No wrapper object sits between the envelope and its list, so getResult() yields the
 * MyPackage entries directly, unlike GoodsListBean. Each MyPackage keeps every field as text,
 * int_percent and open_level included, so any numeric use needs parsing by the caller.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class MyGiftPackageList {
    /**
     * Defaults to false and is read through getSuccess() rather than an is-prefixed getter.
     */
    private boolean success;
    private String message = "";
    /**
     * Kotlin's read-only empty list, so an unset result reads as zero packages instead of null;
     * adding to it throws UnsupportedOperationException.
     */
    private List<MyPackage> result = CollectionsKt.emptyList();

    public final boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
    }


    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }


    public final List<MyPackage> getResult() {
        return this.result;
    }

    public final void setResult(List<MyPackage> result) {
        this.result = result;
    }

    /**
     * Static nested, so entries can be built without an enclosing MyGiftPackageList.
     */
    @Keep
    public static final class MyPackage {
        private String giftsort = "";
        private String id = "";
        private String name = "";
        private String game_name = "";
        private String app_icon = "";
        private String app_type = "";
        /**
         * Stored as text, not a number: comparing two values as strings orders "9" after "50".
         */
        private String int_percent = "";
        private String open_level = "";
        private String add_time = "";
        private String up_time = "";

        public final String getGiftsort() {
            return this.giftsort;
        }

        public final void setGiftsort(String giftsort) {
            this.giftsort = giftsort;
        }


        public final String getId() {
            return this.id;
        }

        public final void setId(String id) {
            this.id = id;
        }


        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            this.name = name;
        }


        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String game_name) {
            this.game_name = game_name;
        }


        public final String getApp_icon() {
            return this.app_icon;
        }

        public final void setApp_icon(String app_icon) {
            this.app_icon = app_icon;
        }


        public final String getApp_type() {
            return this.app_type;
        }

        public final void setApp_type(String app_type) {
            this.app_type = app_type;
        }


        public final String getInt_percent() {
            return this.int_percent;
        }

        public final void setInt_percent(String int_percent) {
            this.int_percent = int_percent;
        }


        public final String getOpen_level() {
            return this.open_level;
        }

        public final void setOpen_level(String open_level) {
            this.open_level = open_level;
        }


        public final String getAdd_time() {
            return this.add_time;
        }

        public final void setAdd_time(String add_time) {
            this.add_time = add_time;
        }


        public final String getUp_time() {
            return this.up_time;
        }

        public final void setUp_time(String up_time) {
            this.up_time = up_time;
        }
    }
}
