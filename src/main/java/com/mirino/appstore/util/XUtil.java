/*
 * Static helpers that build a RequestParams from a URL and optional parameters, then issue it as a
 * GET or POST with the caller's callback and return the Cancelable so the caller can stop the
 * request. Get puts parameters in the query string, Post and UpLoadFile add them as request
 * parameters with UpLoadFile switching to multipart, and DownLoadFile saves the response to a file
 * path. Results reach the caller through the callback, not the return value.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class XUtil {

    /**
     * The constructor is private, so this is the only instance; the helpers are static and do not
     * need it.
     */
    public final static XUtil INSTANCE = new XUtil();

    private XUtil() {
    }

    //带参数的get请求
    public static <T> Callback.Cancelable Get(String url, Map<String, String> params, Callback.CommonCallback<T> callback) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        RequestParams requestParams = new RequestParams(url);
        // A null map is allowed and yields a request with no extra parameters, whereas a null url
        // or callback throws.
        if (params != null) {
            for (Map.Entry<String, String> item : params.entrySet()) {
                requestParams.addQueryStringParameter(item.getKey(), item.getValue());
            }
        }
        return x.http().get(requestParams, callback);
    }

    //带参数的post请求
    public static <T> Callback.Cancelable Post(String url, Map<String, ? extends Object> params, Callback.CommonCallback<T> callback) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            // Values stay untyped Objects here, unlike Get, which takes only String values.
            for (Map.Entry<String, ? extends Object> item : params.entrySet()) {
                requestParams.addParameter(item.getKey(), item.getValue());
            }
        }
        return x.http().post(requestParams, callback);
    }

    //     * 上传文件
    //     * @param url  Url请求的地址
    //     * @param params 请求的参数
    //     * @param callback 请求结果监听
    public static <T> Callback.Cancelable UpLoadFile(String url, Map<String, ? extends Object> params, Callback.CommonCallback<T> callback) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, ? extends Object> item : params.entrySet()) {
                requestParams.addParameter(item.getKey(), item.getValue());
            }
        }
        // The only difference from Post: the body is sent as multipart form data.
        requestParams.setMultipart(true);
        return x.http().post(requestParams, callback);
    }


    //     * 下载文件
    //     * @param urlF  Url请求的地址
    //     * @param filepath 下载后的地址
    //     * @param callback 请求结果监听
    public static <T> Callback.Cancelable DownLoadFile(String urlF, String filepath, Callback.CommonCallback<T> callback) {
        Intrinsics.checkParameterIsNotNull(urlF, "urlF");
        Intrinsics.checkParameterIsNotNull(filepath, "filepath");
        Intrinsics.checkParameterIsNotNull(callback, "callback");
        //补全协议头
        String url = urlF;
        if (!url.startsWith("http")) {
            url = "http://" + url;
        }

        RequestParams requestParams = new RequestParams(url);
        // Enables resuming into the partial file at filepath instead of starting the download
        // over.
        requestParams.setAutoResume(true);
        requestParams.setLoadingUpdateMaxTimeSpan(500);
        requestParams.setSaveFilePath(filepath);
        return x.http().get(requestParams, callback);
    }
}
