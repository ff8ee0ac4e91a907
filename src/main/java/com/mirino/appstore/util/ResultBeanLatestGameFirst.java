/*
 * Wrapper for a single FlagList named latest_game_first, with no logic beyond access; toString
 * shows ResultBeanLatestGameFirst{latest_game_first=null} when nothing has been set.
 */
package com.mirino.appstore.util;

public class ResultBeanLatestGameFirst {


    private FlagList latest_game_first;

    public FlagList getLatest_game_first() {
        return latest_game_first;
    }

    public void setLatest_game_first(FlagList latest_game_first) {
        this.latest_game_first = latest_game_first;
    }

    @Override
    public String toString() {
        return "ResultBeanLatestGameFirst{" +
                "latest_game_first=" + latest_game_first +
                '}';
    }
}
