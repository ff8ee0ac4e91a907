/*
 * Holds one page of a charging history as an envelope with a success flag, an error code, a
 * message and a ChargingHistoryResult. The result carries paging counters and an ArrayList of
 * ChargingHistoryBean rows, and each row keeps its money and time as text. Both nested classes are
 * inner rather than static, so each of their instances is tied to an enclosing
 * ResponseChargingHistory.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public final class ResponseChargingHistory {
    /**
     * The field is named isSuccess, but the accessors isSuccess()/setSuccess() expose it as the
     * property success; it is false until set.
     */
    private boolean isSuccess;
    private int error_code;
    private String message = "";
    /**
     * Stays null until setResult is called, so check it before reading pages or rows.
     */
    private ChargingHistoryResult result;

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
        this.message = message;
    }


    public final ChargingHistoryResult getResult() {
        return this.result;
    }

    public final void setResult(ChargingHistoryResult result) {
        this.result = result;
    }

    /**
     * Inner class, created through an existing outer object as outer.new ChargingHistoryResult().
     */
    @Keep
    public final class ChargingHistoryResult {
        /**
         * Both counters start at 0, and nothing checks that currentPage stays within totalPage.
         */
        private int totalPage;
        private int currentPage;
        /**
         * Each instance gets its own mutable ArrayList, unlike the read-only emptyList defaults
         * elsewhere, so rows can be added in place. getData() returns this same list, so such
         * additions change the result itself.
         */
        private ArrayList<ChargingHistoryBean> data = new ArrayList<>();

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


        public final ArrayList<ChargingHistoryBean> getData() {
            return this.data;
        }

        public final void setData(ArrayList<ChargingHistoryBean> data) {
            this.data = data;
        }
    }

    /**
     * Also an inner class even though it lives in ChargingHistoryResult's data list, so building
     * one still needs a ResponseChargingHistory, as in outer.new ChargingHistoryBean().
     */
    @Keep
    public final class ChargingHistoryBean {
        /**
         * Held as text, so a total such as "12.50" must be parsed before rows are summed.
         */
        private String total_money = "";
        private String game_id = "";
        private String role_name = "";
        private String create_time = "";
        private String game_name = "";

        public final String getTotal_money() {
            return this.total_money;
        }

        public final void setTotal_money(String total_money) {
            this.total_money = total_money;
        }


        public final String getGame_id() {
            return this.game_id;
        }

        public final void setGame_id(String game_id) {
            this.game_id = game_id;
        }


        public final String getRole_name() {
            return this.role_name;
        }

        public final void setRole_name(String role_name) {
            this.role_name = role_name;
        }


        public final String getCreate_time() {
            return this.create_time;
        }

        public final void setCreate_time(String create_time) {
            this.create_time = create_time;
        }


        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String game_name) {
            this.game_name = game_name;
        }
    }
}
