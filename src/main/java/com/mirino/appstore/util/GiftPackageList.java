/*
 * Models a paged list response: a success flag, a message, a list of gift summaries and a PageBar
 * holding index and end_page. The result list is null until set, and getResult fails on that null.
 * pageBar is also null until set, but getPageBar simply returns null. Both GiftPackageResult and
 * PageBar are non-static inner classes, so their instances belong to one enclosing
 * GiftPackageList.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class GiftPackageList {
    private boolean isSuccess;
    private String message = "";
    /**
     * Public and null until assigned. Direct assignment skips the Intrinsics.checkParameterIsNotNull call in setResult.
     */
    public List<GiftPackageResult> result;
    /**
     * Has no initializer, and setPageBar makes no null check, so this may be null at any time.
     * getPageBar returns it without failing.
     */
    private PageBar pageBar;

    public final boolean isSuccess() {
        return this.isSuccess;
    }

    public final void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkParameterIsNotNull(message, "<set-?>");
        this.message = message;
    }

    /**
     * When result is null, this calls Intrinsics.throwUninitializedPropertyAccessException with the field name. If that returns normally, null is
     * returned. Otherwise the stored list itself is returned, not a copy.
     */
    public final List<GiftPackageResult> getResult() {
        // Reads the public field once so that the null check and the returned value refer to the
        // same list.
        List<GiftPackageResult> result = this.result;
        if (result == null) {
            Intrinsics.throwUninitializedPropertyAccessException("result");
        }

        return result;
    }

    public final void setResult(List<GiftPackageResult> result) {
        Intrinsics.checkParameterIsNotNull(result, "<set-?>");
        this.result = result;
    }

    public final PageBar getPageBar() {
        return this.pageBar;
    }

    public final void setPageBar(PageBar pageBar) {
        this.pageBar = pageBar;
    }

    @Keep
    public final class GiftPackageResult {
        /**
         * giftsort, int_percent and open_level are ints here, whereas
         * GiftPackageDetail.GiftPackage holds them as Strings. When unset they read as 0.
         */
        private int giftsort;
        private String id = "";
        private String name = "";
        private String platform_zh_name = "";
        private String game_name = "";
        private String app_icon = "";
        /**
         * percent stays a String while int_percent is an int. The two are set separately, and
         * nothing keeps them consistent with each other.
         */
        private String percent = "";
        private int int_percent;
        private int open_level;

        public final int getGiftsort() {
            return this.giftsort;
        }

        public final void setGiftsort(int giftsort) {
            this.giftsort = giftsort;
        }

        public final String getId() {
            return this.id;
        }

        public final void setId(String id) {
            Intrinsics.checkParameterIsNotNull(id, "<set-?>");
            this.id = id;
        }

        public final String getName() {
            return this.name;
        }

        public final void setName(String name) {
            Intrinsics.checkParameterIsNotNull(name, "<set-?>");
            this.name = name;
        }

        public final String getPlatform_zh_name() {
            return this.platform_zh_name;
        }

        public final void setPlatform_zh_name(String platform_zh_name) {
            Intrinsics.checkParameterIsNotNull(platform_zh_name, "<set-?>");
            this.platform_zh_name = platform_zh_name;
        }

        public final String getGame_name() {
            return this.game_name;
        }

        public final void setGame_name(String game_name) {
            Intrinsics.checkParameterIsNotNull(game_name, "<set-?>");
            this.game_name = game_name;
        }

        public final String getApp_icon() {
            return this.app_icon;
        }

        public final void setApp_icon(String app_icon) {
            Intrinsics.checkParameterIsNotNull(app_icon, "<set-?>");
            this.app_icon = app_icon;
        }

        public final String getPercent() {
            return this.percent;
        }

        public final void setPercent(String percent) {
            Intrinsics.checkParameterIsNotNull(percent, "<set-?>");
            this.percent = percent;
        }

        public final int getInt_percent() {
            return this.int_percent;
        }

        public final void setInt_percent(int int_percent) {
            this.int_percent = int_percent;
        }

        public final int getOpen_level() {
            return this.open_level;
        }

        public final void setOpen_level(int open_level) {
            this.open_level = open_level;
        }
    }

    @Keep
    public final class PageBar {
        /**
         * index and end_page both default to 0, and no relation between them is enforced, so an
         * index greater than end_page, such as 5 with end_page 3, is stored as given.
         */
        private int index;
        private int end_page;

        public final int getIndex() {
            return this.index;
        }

        public final void setIndex(int index) {
            this.index = index;
        }

        public final int getEnd_page() {
            return this.end_page;
        }

        public final void setEnd_page(int end_page) {
            this.end_page = end_page;
        }
    }
}
