/*
 * Holds a goods listing as a response envelope: a success flag, a message and a result that wraps
 * the list of goods. The outer class owns one GoodsListResultBean, which owns a list of GoodsBean
 * entries, so a caller reaches an item through getResult().getGoods_list(). Every member is a
 * plain field with a getter and setter, and nothing is validated, parsed or copied. The @Keep
 * marks tell code shrinkers to keep these classes and their members in place.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class GoodsListBean {
    /**
     * The field is named isSuccess, but the accessor pair isSuccess()/setSuccess() exposes it as
     * the property success; it is false until set.
     */
    private boolean isSuccess;
    /**
     * There is no default, so getResult() returns null until setResult is called, and a caller
     * must check it before reading the goods list.
     */
    private GoodsListResultBean result;
    /**
     * Starts as an empty string rather than null, but setMessage stores whatever it is given, null
     * included.
     */
    private String message = "";


    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }


    public final GoodsListResultBean getResult() {
        return this.result;
    }

    public final void setResult(GoodsListResultBean result) {
        this.result = result;
    }


    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    /**
     * Static nested, so it can be created without an outer GoodsListBean instance.
     */
    @Keep
    public static final class GoodsListResultBean {
        /**
         * Kotlin's shared read-only empty list: size and iteration work, but add or remove throws
         * UnsupportedOperationException, so replace the list through setGoods_list instead of
         * changing it in place.
         */
        private List<GoodsBean> goods_list = CollectionsKt.emptyList();

        public final List<GoodsBean> getGoods_list() {
            return this.goods_list;
        }

        public final void setGoods_list(List<GoodsBean> goods_list) {
            this.goods_list = goods_list;
        }
    }

    /**
     * Cost and count are ints that default to 0, while every other field, times included, stays as
     * unparsed text.
     */
    @Keep
    public static final class GoodsBean {
        /**
         * Has the same read-only empty default; the getter hands back the stored list itself, not
         * a copy.
         */
        private List<String> big_images = CollectionsKt.emptyList();
        private String goods_category = "";
        private String start_time = "";
        private int goods_cost;
        private String game_id = "";
        private String goods_type = "";
        private String goods_id = "";
        private String goods_title = "";
        private int goods_count;
        private String end_time = "";
        private String goods_description = "";
        private String goods_image = "";

        public final List<String> getBig_images() {
            return this.big_images;
        }

        public final void setBig_images(List<String> big_images) {
            this.big_images = big_images;
        }


        public final String getGoods_category() {
            return this.goods_category;
        }

        public final void setGoods_category(String goods_category) {
            this.goods_category = goods_category;
        }


        public final String getStart_time() {
            return this.start_time;
        }

        public final void setStart_time(String start_time) {
            this.start_time = start_time;
        }


        public final int getGoods_cost() {
            return this.goods_cost;
        }

        public final void setGoods_cost(int goods_cost) {
            this.goods_cost = goods_cost;
        }


        public final String getGame_id() {
            return this.game_id;
        }

        public final void setGame_id(String game_id) {
            this.game_id = game_id;
        }


        public final String getGoods_type() {
            return this.goods_type;
        }

        public final void setGoods_type(String goods_type) {
            this.goods_type = goods_type;
        }


        public final String getGoods_id() {
            return this.goods_id;
        }

        public final void setGoods_id(String goods_id) {
            this.goods_id = goods_id;
        }


        public final String getGoods_title() {
            return this.goods_title;
        }

        public final void setGoods_title(String goods_title) {
            this.goods_title = goods_title;
        }


        public final int getGoods_count() {
            return this.goods_count;
        }

        public final void setGoods_count(int goods_count) {
            this.goods_count = goods_count;
        }


        public final String getEnd_time() {
            return this.end_time;
        }

        public final void setEnd_time(String end_time) {
            this.end_time = end_time;
        }


        public final String getGoods_description() {
            return this.goods_description;
        }

        public final void setGoods_description(String goods_description) {
            this.goods_description = goods_description;
        }


        public final String getGoods_image() {
            return this.goods_image;
        }

        public final void setGoods_image(String goods_image) {
            this.goods_image = goods_image;
        }
    }
}
