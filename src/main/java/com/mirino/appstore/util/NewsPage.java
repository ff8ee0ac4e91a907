/*
 * Holds one full news article as a response envelope: a success flag, an error code and a message
 * around a single NewsContent result. NewsContent has every field that NewsList.NewsItem has,
 * under the same names, plus content, keyword, attribute, ordering and HTML-variant fields. Every
 * article value is stored as unparsed text, view counts and order included, and the accessors
 * store and return references without checks.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

@Keep
public final class NewsPage {
    /**
     * These envelope fields match NewsList's and start as false and 0; nothing here keeps
     * error_code consistent with success.
     */
    private boolean success;
    private int error_code;
    private String message = "";
    /**
     * Stays null until setResult is called; unlike NewsList, the payload is one object rather than
     * a list.
     */
    private NewsContent result;


    public final boolean getSuccess() {
        return this.success;
    }

    public final void setSuccess(boolean success) {
        this.success = success;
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
        this.message = message;
    }


    public final NewsContent getResult() {
        return this.result;
    }

    public final void setResult(NewsContent result) {
        this.result = result;
    }

    /**
     * Static nested, so a NewsContent can be built or held apart from its envelope.
     */
    @Keep
    public static final class NewsContent {
        private String a_id = "";
        private String u_id = "";
        private String a_title = "";
        private String a_keywords = "";
        private String a_description = "";
        /**
         * The whole body is kept as one string; the class does no escaping, trimming or length
         * checks on it.
         */
        private String a_content = "";
        private String a_pic = "";
        /**
         * The five a_attr_* fields are independent strings; the class does not relate them to one
         * another or interpret them.
         */
        private String a_attr_h = "";
        private String a_attr_a = "";
        private String a_attr_c = "";
        private String a_attr_b = "";
        private String a_attr_r = "";
        private String a_type = "";
        private String a_time = "";
        /**
         * Kept as text, so a count such as "1500" must be parsed before arithmetic, and a string
         * comparison ranks "999" above "1500".
         */
        private String a_view = "";
        private String c_id = "";
        /**
         * Held as one string that the class neither splits nor validates.
         */
        private String t_ids = "";
        /**
         * Also text, so sorting by it as a string places "10" before "9".
         */
        private String a_order = "";
        private String c_name = "";
        private String u_name = "";
        /**
         * Each *_html field is stored apart from its plain counterpart (a_pic, a_title, a_time).
         * Setting one never updates the other, so the two can drift apart.
         */
        private String a_pic_html = "";
        private String a_title_html = "";
        private String a_time_html = "";

        public final String getA_id() {
            return this.a_id;
        }

        public final void setA_id(String a_id) {
            this.a_id = a_id;
        }


        public final String getU_id() {
            return this.u_id;
        }

        public final void setU_id(String u_id) {
            this.u_id = u_id;
        }


        public final String getA_title() {
            return this.a_title;
        }

        public final void setA_title(String a_title) {
            this.a_title = a_title;
        }


        public final String getA_keywords() {
            return this.a_keywords;
        }

        public final void setA_keywords(String a_keywords) {
            this.a_keywords = a_keywords;
        }


        public final String getA_description() {
            return this.a_description;
        }

        public final void setA_description(String a_description) {
            this.a_description = a_description;
        }


        public final String getA_content() {
            return this.a_content;
        }

        public final void setA_content(String a_content) {
            this.a_content = a_content;
        }


        public final String getA_pic() {
            return this.a_pic;
        }

        public final void setA_pic(String a_pic) {
            this.a_pic = a_pic;
        }


        public final String getA_attr_h() {
            return this.a_attr_h;
        }

        public final void setA_attr_h(String a_attr_h) {
            this.a_attr_h = a_attr_h;
        }


        public final String getA_attr_a() {
            return this.a_attr_a;
        }

        public final void setA_attr_a(String a_attr_a) {
            this.a_attr_a = a_attr_a;
        }


        public final String getA_attr_c() {
            return this.a_attr_c;
        }

        public final void setA_attr_c(String a_attr_c) {
            this.a_attr_c = a_attr_c;
        }


        public final String getA_attr_b() {
            return this.a_attr_b;
        }

        public final void setA_attr_b(String a_attr_b) {
            this.a_attr_b = a_attr_b;
        }


        public final String getA_attr_r() {
            return this.a_attr_r;
        }

        public final void setA_attr_r(String a_attr_r) {
            this.a_attr_r = a_attr_r;
        }


        public final String getA_type() {
            return this.a_type;
        }

        public final void setA_type(String a_type) {
            this.a_type = a_type;
        }


        public final String getA_time() {
            return this.a_time;
        }

        public final void setA_time(String a_time) {
            this.a_time = a_time;
        }


        public final String getA_view() {
            return this.a_view;
        }

        public final void setA_view(String a_view) {
            this.a_view = a_view;
        }


        public final String getC_id() {
            return this.c_id;
        }

        public final void setC_id(String c_id) {
            this.c_id = c_id;
        }


        public final String getT_ids() {
            return this.t_ids;
        }

        public final void setT_ids(String t_ids) {
            this.t_ids = t_ids;
        }


        public final String getA_order() {
            return this.a_order;
        }

        public final void setA_order(String a_order) {
            this.a_order = a_order;
        }


        public final String getC_name() {
            return this.c_name;
        }

        public final void setC_name(String c_name) {
            this.c_name = c_name;
        }


        public final String getU_name() {
            return this.u_name;
        }

        public final void setU_name(String u_name) {
            this.u_name = u_name;
        }


        public final String getA_pic_html() {
            return this.a_pic_html;
        }

        public final void setA_pic_html(String a_pic_html) {
            this.a_pic_html = a_pic_html;
        }


        public final String getA_title_html() {
            return this.a_title_html;
        }

        public final void setA_title_html(String a_title_html) {
            this.a_title_html = a_title_html;
        }


        public final String getA_time_html() {
            return this.a_time_html;
        }

        public final void setA_time_html(String a_time_html) {
            this.a_time_html = a_time_html;
        }
    }
}
