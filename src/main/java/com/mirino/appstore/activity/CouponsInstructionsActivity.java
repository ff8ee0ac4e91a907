/*
 * Shows the coupon usage instructions from a fixed layout; its only interaction is a back button
 * that runs the normal back navigation.
 */
package com.mirino.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.mirino.appstore.R;

import java.util.HashMap;


public final class CouponsInstructionsActivity extends AppCompatActivity{

    private HashMap viewCache;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupons_instructions);
        ((ImageView)this.findViewCached(R.id.btn_back_coupons_instructions)).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            public final void onClick(View it) {
                onBackPressed();
            }
        }));
    }

    /**
     * Creates the id-to-view map on first use and adds to it on each miss; ids whose lookup
     * returns null are searched again every time.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = this.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
