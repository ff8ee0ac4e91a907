/*
 * Default xUtils Callback.CommonCallback where every event is a no-op except errors, which are
 * logged at info level; subclasses override only the events they need.
 */
package com.mirino.appstore.inteface;

import android.support.annotation.Keep;

import org.json.JSONException;
import org.xutils.common.Callback;
import org.xutils.common.util.LogUtil;

@Keep
public class MyCallBack<ResultType> implements Callback.CommonCallback<ResultType> {
    @Override
    public void onSuccess(ResultType resultType) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        LogUtil.i(ex.getMessage());
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
