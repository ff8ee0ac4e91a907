/*
 * Wraps one FlagList whose field is named app_download_recommend, not after the class; that field
 * name is what the getter, the setter and the toString label use.
 */
package com.mirino.appstore.util;

public class ResultBeanRecommendApp {
    private FlagList app_download_recommend;

    public FlagList getApp_download_recommend() {
        return app_download_recommend;
    }

    public void setApp_download_recommend(FlagList app_download_recommend) {
        this.app_download_recommend = app_download_recommend;
    }

    @Override
    public String toString() {
        return "ResultBeanRecommendApp{" +
                "app_download_recommend=" + app_download_recommend +
                '}';
    }
}
