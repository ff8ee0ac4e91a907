/*
 * Holds a banner response whose result is a list of BannerData taken directly, unlike the response
 * beans that wrap their payload in a nested result object. Each BannerData carries four strings,
 * parameter, image_url, open_type and partner, all starting empty and all with setters that reject
 * null. A banner read through these accessors therefore yields no null fields. Nothing here
 * interprets open_type or parameter; the classes only store them and return them.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class BannerBean {
    private String message = "";
    /**
     * Starts from CollectionsKt.emptyList() rather than null, and setResult routes its argument
     * through checkNotNullParameter. Callers can iterate it without the null check other result
     * fields need.
     */
    private List<BannerData> result = CollectionsKt.emptyList();
    private boolean isSuccess;

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final List<BannerData> getResult() {
        return this.result;
    }

    public final void setResult(List<BannerData> result) {
        Intrinsics.checkNotNullParameter(result, "<set-?>");
        this.result = result;
    }

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    @Keep
    public static final class BannerData {
        private String parameter = "";
        private String image_url = "";
        private String open_type = "";
        private String partner = "";

        public final String getParameter() {
            return this.parameter;
        }

        public final void setParameter(String parameter) {
            Intrinsics.checkNotNullParameter(parameter, "<set-?>");
            this.parameter = parameter;
        }

        public final String getImage_url() {
            return this.image_url;
        }

        public final void setImage_url(String image_url) {
            Intrinsics.checkNotNullParameter(image_url, "<set-?>");
            this.image_url = image_url;
        }

        public final String getOpen_type() {
            return this.open_type;
        }

        public final void setOpen_type(String open_type) {
            Intrinsics.checkNotNullParameter(open_type, "<set-?>");
            this.open_type = open_type;
        }

        public final String getPartner() {
            return this.partner;
        }

        public final void setPartner(String partner) {
            Intrinsics.checkNotNullParameter(partner, "<set-?>");
            this.partner = partner;
        }
    }
}
