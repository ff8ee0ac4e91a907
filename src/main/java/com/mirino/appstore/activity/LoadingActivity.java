/*
 * Shows a full-screen loading image for 1500 ms, then opens MainActivity and finishes itself with
 * a fade; back presses are ignored meanwhile.
 */
package com.mirino.appstore.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.mirino.appstore.R;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class LoadingActivity extends AppCompatActivity {
    /**
     * Cache from view id to View, created on first use by findCachedViewById.
     */
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_loading);
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // getActionBar returns the framework action bar, which may be null under an AppCompat
            // theme, hence the check.
            actionBar.hide();
        }
        ImageView imageView = (ImageView) findCachedViewById(R.id.fullscreen_loading_image);
        Intrinsics.checkExpressionValueIsNotNull(imageView, "fullscreen_loading_image");
        imageView.setSystemUiVisibility(4868);
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                LoadingActivity.this.startActivity(new Intent(LoadingActivity.this, MainActivity.class));
                LoadingActivity.this.finish();
            }
        }, 1500L);
    }

    /**
     * Every finish, including the timed one, uses the fade-in/fade-out transition in place of the
     * default.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    /**
     * The empty body swallows back presses, so the screen cannot be left before MainActivity
     * opens.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Same lookup cache as the download list screen; a null lookup is not reused.
     */
    public View findCachedViewById(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            view = findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }
}
