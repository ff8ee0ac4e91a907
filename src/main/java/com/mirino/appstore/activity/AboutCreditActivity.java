/*
 * Shows the credit information screen from a fixed layout, and its back button runs the normal
 * back navigation; views are found once and then kept in a map.
 */
package com.mirino.appstore.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.mirino.appstore.R;

import java.util.HashMap;


/**
 *  @description 关于积分
 */
public final class AboutCreditActivity extends AppCompatActivity {

    private HashMap viewCache;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_credit);
        ((ImageView) findViewCached(R.id.btn_back_about_credit)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                onBackPressed();
            }
        }));
    }

    /**
     * Creates the cache on first use, then returns the stored view for the id or finds and stores
     * it; a lookup that yields null is repeated on the next call.
     */
    public View findViewCached(int id) {
        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }
}
