/*
 * Carries one FlagList under online_game_recommend; the getter and setter pass the same object
 * back and forth without copying, so the getter returns the very object last set.
 */
package com.mirino.appstore.util;

public class ResultBeanOnlineGameRecommend {
    private FlagList online_game_recommend;

    public FlagList getOnline_game_recommend() {
        return online_game_recommend;
    }

    public void setOnline_game_recommend(FlagList online_game_recommend) {
        this.online_game_recommend = online_game_recommend;
    }

    @Override
    public String toString() {
        return "ResultBeanOnlineGameRecommend{" +
                "online_game_recommend=" + online_game_recommend +
                '}';
    }
}
