/*
 * DownloadService subclasses this anonymously and overrides the waiting, start, progress, success,
 * error and finish handlers; onCancelled keeps its empty body. ResultType is what onSuccess
 * receives, a File in that service.
 */
package unnamed;

import android.support.annotation.Keep;

import org.xutils.common.Callback;

/**
 * Base download callback with empty handlers, so a subclass overrides only the events it needs.
 */
@Keep
public class DownloadCallback<ResultType> implements Callback.ProgressCallback<ResultType> {
    @Override
    public void onWaiting() {
    }

    @Override
    public void onStarted() {
    }

    @Override
    public void onLoading(long total, long current, boolean isDownloading) {
    }

    @Override
    public void onSuccess(ResultType result) {
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {
    }

    @Override
    public void onFinished() {
    }
}
