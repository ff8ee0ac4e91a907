/*
 * Exposes showToast to JavaScript running in a WebView; it logs the message and shows it as a
 * short toast using the context given at construction.
 */
package com.mirino.appstore;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import org.xutils.common.util.LogUtil;

public class WebAppInterface {
    Context mContext;

    /**
     * Instantiate the interface and set the context
     */
    public WebAppInterface(Context c) {
        mContext = c;
    }

    @JavascriptInterface
    public void showToast(String toast) {
        LogUtil.i("showToast: toast = " + toast);
        Toast.makeText(mContext, toast, Toast.LENGTH_SHORT).show();
    }
}
