/*
 * Holds a list of charging records as a response envelope. Here success and error_code are
 * strings, not the boolean and int used by NewsList and NewsPage, so callers must compare text.
 * Each ChargingDetailBean keeps amounts, times and types as text. order_amount and real_amount are
 * separate values that the class never reconciles.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;

@Keep
public final class ResponseChargingDetail {
    /**
     * Held as text, so a caller testing for success has to compare it with whatever literal the
     * data uses, not read it as a boolean.
     */
    private String success = "";
    private String error_code = "";
    private String message = "";
    /**
     * Kotlin's read-only empty list until setResult is called; add or remove on it throws
     * UnsupportedOperationException.
     */
    private List<ChargingDetailBean> result = CollectionsKt.emptyList();

    public final String getSuccess() {
        return this.success;
    }

    public final void setSuccess(String success) {
        this.success = success;
    }

    public final String getError_code() {
        return this.error_code;
    }

    public final void setError_code(String error_code) {
        this.error_code = error_code;
    }


    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        this.message = message;
    }


    public final List<ChargingDetailBean> getResult() {
        return this.result;
    }

    public final void setResult(List<ChargingDetailBean> result) {
        this.result = result;
    }


    /**
     * An inner class, not a static one. Each instance holds a reference to an enclosing
     * ResponseChargingDetail and can only be created through one, as in outer.new
     * ChargingDetailBean().
     */
    @Keep
    public final class ChargingDetailBean {
        private String pay_time = "";
        private String pay_type = "";
        private String order_amount = "";
        private String real_amount = "";
        private String order_no = "";
        private String prop = "";
        /**
         * Stored beside pay_type; setting pay_type never updates this field, so the two can
         * disagree.
         */
        private String payTypeDesc = "";

        public final String getPay_time() {
            return this.pay_time;
        }

        public final void setPay_time(String pay_time) {
            this.pay_time = pay_time;
        }


        public final String getPay_type() {
            return this.pay_type;
        }

        public final void setPay_type(String pay_type) {
            this.pay_type = pay_type;
        }


        public final String getOrder_amount() {
            return this.order_amount;
        }

        public final void setOrder_amount(String order_amount) {
            this.order_amount = order_amount;
        }


        public final String getReal_amount() {
            return this.real_amount;
        }

        public final void setReal_amount(String real_amount) {
            this.real_amount = real_amount;
        }

        public final String getOrder_no() {
            return this.order_no;
        }

        public final void setOrder_no(String order_no) {
            this.order_no = order_no;
        }

        public final String getProp() {
            return this.prop;
        }

        public final void setProp(String prop) {
            this.prop = prop;
        }

        public final String getPayTypeDesc() {
            return this.payTypeDesc;
        }

        public final void setPayTypeDesc(String payTypeDesc) {
            this.payTypeDesc = payTypeDesc;
        }
    }
}
