/*
 * Pages a list of AppBean items, holding count, the current data list and total_page, with a
 * null-rejecting setter for the list.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

@Keep
public final class FlagList {
    private int count;
    /**
     * Starts as Kotlin's read-only empty list, so getData() is not null before a set, but adding
     * to this default throws.
     */
    private List<AppBean> data = CollectionsKt.emptyList();
    private int total_page;

    public final int getCount() {
        return count;
    }

    public final void setCount(int count) {
        this.count = count;
    }

    public final List<AppBean> getData() {
        return data;
    }

    public final void setData(List<AppBean> data) {
        Intrinsics.checkParameterIsNotNull(data, "<set-?>");
        this.data = data;
    }

    public final int getTotal_page() {
        return total_page;
    }

    public final void setTotal_page(int total_page) {
        this.total_page = total_page;
    }
}
