/*
 * Wrapper around one Bluestacks_game_first value, reachable both through the public field and its
 * accessors; toString labels it Result rather than with the class name.
 */
package com.mirino.appstore.util;

public class ResultAppList {

    public Bluestacks_game_first bluestacks_game_first;

    public Bluestacks_game_first getBluestacks_game_first() {
        return bluestacks_game_first;
    }

    public void setBluestacks_game_first(Bluestacks_game_first bluestacks_game_first) {
        this.bluestacks_game_first = bluestacks_game_first;
    }

    @Override
    public String toString() {
        return "Result{" +
                "bluestacks_game_first=" + bluestacks_game_first +
                '}';
    }

}
