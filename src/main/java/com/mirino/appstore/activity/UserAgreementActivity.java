/*
 * Shows the user-agreement layout and returns to the previous screen when its back image is
 * tapped. Views are fetched through findCachedViewById, which keeps one lookup per id in a lazily
 * built map.
 */
package com.mirino.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.mirino.appstore.R;

import java.util.HashMap;


public final class UserAgreementActivity extends AppCompatActivity {
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_user_agreement);
        ((ImageView)this.findCachedViewById(R.id.btn_back_user_agreement)).setOnClickListener((android.view.View.OnClickListener)(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                UserAgreementActivity.this.onBackPressed();
            }
        }));
    }

    /**
     * Looks up each view once per id and reuses it. A null result is stored but retried on the
     * next call, since get cannot tell it apart from a missing key.
     */
    public View findCachedViewById(int viewId) {
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) viewCache.get(viewId);
        if(view == null) {
            view = this.findViewById(viewId);
            viewCache.put(viewId, view);
        }

        return view;
    }
}
