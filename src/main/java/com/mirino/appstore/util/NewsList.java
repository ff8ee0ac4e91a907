/*
 * Holds one page of a news listing. The envelope carries a success flag, a numeric error code and
 * a message. ExtraNewsList carries the paging counters and result carries the NewsItem summaries.
 * Paging data sits beside the items rather than inside them, so showing a page and knowing where
 * it stands takes both getExtra() and getResult().
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public final class NewsList {
    /**
     * Starts false, and error_code starts at 0; the class does not tie error_code to success, so
     * the two can disagree.
     */
    private boolean success;
    private int error_code;
    private String message = "";

    /**
     * Stays null until setExtra is called, so paging data can be missing even when result is
     * filled.
     */
    private ExtraNewsList extra;
    @Keep
    public List<NewsItem> result;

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


    public final ExtraNewsList getExtra() {
        return this.extra;
    }

    public final void setExtra(ExtraNewsList extra) {
        this.extra = extra;
    }


    public final List<NewsItem> getResult() {
        return this.result;
    }

    public final void setResult(List<NewsItem> result) {
        this.result = result;
    }

    /**
     * Static nested paging block; index and totalpage are ints, while total_numbers is text.
     */
    @Keep
    public static final class ExtraNewsList {
        /**
         * Both counters start at 0, so a check such as index < totalpage reports no further pages
         * until they are set; with index 2 and totalpage 5 the same check reports more.
         */
        private int index;
        private int totalpage;
        private String total_numbers = "";

        public final int getIndex() {
            return this.index;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final int getTotalpage() {
            return this.totalpage;
        }

        public final void setTotalpage(int totalpage) {
            this.totalpage = totalpage;
        }


        /**
         * Kept as a string, so a count such as "120" has to be parsed before any arithmetic.
         */
        public final String getTotal_numbers() {
            return this.total_numbers;
        }

        public final void setTotal_numbers(String total_numbers) {
            this.total_numbers = total_numbers;
        }
    }

    /**
     * Summary of one article. All of its fields also appear in NewsPage.NewsContent with the same
     * names and String types, so values can be matched between the two, for example by a_id.
     */
    @Keep
    public static final class NewsItem {
        private String c_id = "";
        private String a_title = "";
        private String u_id = "";
        private String a_id = "";
        private String a_description = "";
        private String a_time = "";
        private String a_pic = "";
        private String c_name = "";
        private String u_name = "";

        public final String getC_id() {
            return this.c_id;
        }

        public final void setC_id(String c_id) {
            this.c_id = c_id;
        }


        public final String getA_title() {
            return this.a_title;
        }

        public final void setA_title(String a_title) {
            this.a_title = a_title;
        }


        public final String getU_id() {
            return this.u_id;
        }

        public final void setU_id(String u_id) {
            this.u_id = u_id;
        }


        public final String getA_id() {
            return this.a_id;
        }

        public final void setA_id(String a_id) {
            this.a_id = a_id;
        }


        public final String getA_description() {
            return this.a_description;
        }

        public final void setA_description(String a_description) {
            this.a_description = a_description;
        }


        public final String getA_time() {
            return this.a_time;
        }

        public final void setA_time(String a_time) {
            this.a_time = a_time;
        }


        public final String getA_pic() {
            return this.a_pic;
        }

        public final void setA_pic(String a_pic) {
            this.a_pic = a_pic;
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
    }
}
