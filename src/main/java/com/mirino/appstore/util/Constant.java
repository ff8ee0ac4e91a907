/*
 * Builds signed request parameter maps, names the apk download folder and logs download and
 * install events. Each signing method first turns the caller's map into a key-sorted TreeMap of
 * strings through sortedCopy. It then hashes a string built from that map plus APP_KEY with xUtils
 * MD5 and adds the hash under "sign", leaving the caller's map unchanged.
 * addApiIdentifierSignature feeds into addSignatureByKeys. DownloadService uses getDownloadDir for
 * apk paths and calls reportInstall at each download stage.
 */
package com.mirino.appstore.util;

import android.os.Environment;
import android.support.annotation.Keep;

import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.util.LogUtil;
import org.xutils.common.util.MD5;

/**
 * Request signing, the download folder and the download/install report. All members are static;
 * INSTANCE and Companion only let Java reach them as Constant.INSTANCE.x and Constant.Companion.x.
 */
@Keep
public final class Constant {

    public final static Constant INSTANCE = new Constant();
    public final static Constant Companion = INSTANCE;

    /**
     * Placeholder for the key shared with the server. Signatures only match once it is filled in.
     */
    private final static String APP_KEY = "YOUR_APP_KEY";
    /**
     * Name of the parameter the signature is sent under.
     */
    private final static String SIGN = "sign";
    private final static String API_IDENTIFIER = "450";

    private Constant() {
    }

    //列表请求类型：普通、下拉刷新、上拉加载
    public enum RequestType {
        NORMAL, TOP_REFRESH, BOT_REFRESH
    }

    public static Map<String, String> addSignatureByKeys() {
        // With no parameters the hashed string is APP_KEY alone, and the result holds only "sign".
        return addSignatureByKeys(new TreeMap<String, String>());
    }

    /**
     * Copies the parameters in key order and adds the MD5 of "k1=v1&k2=v2&…" followed by the key.
     */
    public static Map<String, String> addSignatureByKeys(Map<String, ?> params) {
        TreeMap<String, String> signed = sortedCopy(params);
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> item : signed.entrySet()) {
            if (source.length() > 0) {
                source.append('&');
            }
            // For {b=2, a=1} the source becomes "a=1&b=2" followed by APP_KEY. Keys and values are
            // joined as they are, without URL encoding.
            source.append(item.getKey()).append('=').append(item.getValue());
        }
        source.append(APP_KEY);
        signed.put(SIGN, MD5.md5(source.toString()));
        return signed;
    }

    /**
     * Copies the parameters in key order and adds the MD5 of their values, in that order,
     * followed by the key.
     */
    public static Map<String, String> addSignatureByValues(Map<String, ?> params) {
        TreeMap<String, String> signed = sortedCopy(params);
        StringBuilder source = new StringBuilder();
        // Values are joined with no separator: {b=2, a=1} hashes "12" followed by APP_KEY.
        for (String value : signed.values()) {
            source.append(value);
        }
        source.append(APP_KEY);
        signed.put(SIGN, MD5.md5(source.toString()));
        return signed;
    }

    /**
     * Adds api_identifier where the caller has not put one, then signs as addSignatureByKeys.
     */
    public static Map<String, String> addApiIdentifierSignature(Map<String, ?> params) {
        TreeMap<String, String> withIdentifier = sortedCopy(params);
        // A caller's own api_identifier is kept, even one whose value was null and has become "".
        if (!withIdentifier.containsKey("api_identifier")) {
            withIdentifier.put("api_identifier", API_IDENTIFIER);
        }
        // addSignatureByKeys copies the map again, so the result is a fresh TreeMap.
        return addSignatureByKeys(withIdentifier);
    }

    private static TreeMap<String, String> sortedCopy(Map<String, ?> params) {
        TreeMap<String, String> sorted = new TreeMap<String, String>();
        if (params != null) {
            for (Map.Entry<String, ?> item : params.entrySet()) {
                Object value = item.getValue();
                // A null value becomes "", so toString is never called on null. A null key makes
                // TreeMap throw NullPointerException.
                sorted.put(item.getKey(), value == null ? "" : value.toString());
            }
        }
        return sorted;
    }

    /**
     * 下载目录，以 / 结尾
     */
    public static String getDownloadDir() {
        // This gives the public Downloads directory plus "/appstore/". The folder is not created
        // here.
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/appstore/";
    }

    /**
     * 发送下载/安装回执. No endpoint is known for it, so the event is only logged.
     *
     * @param type   "download" or "install"
     * @param result "download_begin", "success" or "fail"
     */
    public static void reportInstall(String type, String result, String packageName) {
        LogUtil.i("report " + type + " " + result + " packageName = " + packageName);
    }
}
