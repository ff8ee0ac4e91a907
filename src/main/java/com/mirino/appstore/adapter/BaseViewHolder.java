/*
 * Base RecyclerView holder that inflates a layout resource into itemView, without attaching it to
 * the parent, before subclasses look up their child views.
 */
package com.mirino.appstore.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    public BaseViewHolder(int resID, ViewGroup parent) {
        super(((LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(resID, parent, false));
    }

    public void refreshData(int position) {
    }
}
