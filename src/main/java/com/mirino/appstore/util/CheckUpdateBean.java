/*
 * Carries an update-check response: a message, a String success value and an UpdateData result.
 * The result describes one build through its version name, integer version code, APK URL,
 * description and a force-update flag. Nothing here compares versions or decides whether to
 * update; the classes only store what they are given. result stays null until set and setResult
 * accepts null, so a missing update record shows up as a null getResult().
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import kotlin.jvm.internal.Intrinsics;

@Keep
public final class CheckUpdateBean {
    private String message = "";
    private UpdateData result;
    private String success = "";

    public final String getMessage() {
        return this.message;
    }

    public final void setMessage(String message) {
        Intrinsics.checkNotNullParameter(message, "<set-?>");
        this.message = message;
    }

    public final UpdateData getResult() {
        return this.result;
    }

    public final void setResult(UpdateData result) {
        this.result = result;
    }

    public final String getSuccess() {
        return this.success;
    }

    public final void setSuccess(String success) {
        Intrinsics.checkNotNullParameter(success, "<set-?>");
        this.success = success;
    }

    /**
     * On a fresh instance version_code is 0, isForce_update is false and every string is empty, so
     * an unset record reads as version 0 with no APK URL.
     */
    @Keep
    public static final class UpdateData {
        private String version_name = "";
        private int version_code;
        private String apk_url = "";
        private String description = "";
        /**
         * The getter keeps the is prefix (isForce_update()) while the setter drops it
         * (setForce_update()).
         */
        private boolean isForce_update;

        public final String getVersion_name() {
            return this.version_name;
        }

        public final void setVersion_name(String version_name) {
            Intrinsics.checkNotNullParameter(version_name, "<set-?>");
            this.version_name = version_name;
        }

        public final int getVersion_code() {
            return this.version_code;
        }

        public final void setVersion_code(int version_code) {
            this.version_code = version_code;
        }

        public final String getApk_url() {
            return this.apk_url;
        }

        public final void setApk_url(String apk_url) {
            Intrinsics.checkNotNullParameter(apk_url, "<set-?>");
            this.apk_url = apk_url;
        }

        public final String getDescription() {
            return this.description;
        }

        public final void setDescription(String description) {
            Intrinsics.checkNotNullParameter(description, "<set-?>");
            this.description = description;
        }

        public final boolean isForce_update() {
            return this.isForce_update;
        }

        public final void setForce_update(boolean isForce_update) {
            this.isForce_update = isForce_update;
        }
    }
}
