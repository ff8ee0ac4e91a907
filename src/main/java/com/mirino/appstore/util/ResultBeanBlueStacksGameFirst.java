/*
 * Wraps one FlagList under bluestacks_game_first; ResultAppList uses the same field name but a
 * Bluestacks_game_first type, so the two classes are not interchangeable.
 */
package com.mirino.appstore.util;

public class ResultBeanBlueStacksGameFirst {


    private FlagList bluestacks_game_first;

    public FlagList getBluestacks_game_first() {
        return bluestacks_game_first;
    }

    public void setBluestacks_game_first(FlagList bluestacks_game_first) {
        this.bluestacks_game_first = bluestacks_game_first;
    }

    @Override
    public String toString() {
        return "ResultBeanBlueStacksGameFirst{" +
                "bluestacks_game_first=" + bluestacks_game_first +
                '}';
    }
}
