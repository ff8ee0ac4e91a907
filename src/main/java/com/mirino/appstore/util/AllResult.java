/*
 * game_data starts as an empty list, so its getter returns an empty list, not null, when the data
 * never sets it.
 */
package com.mirino.appstore.util;

import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

/**
 * Result of the "all" app detail request: one entry per platform that offers the game.
 */
@Keep
public final class AllResult {
    private List<GameDataAll> game_data = new ArrayList<GameDataAll>();

    public final List<GameDataAll> getGame_data() {
        return this.game_data;
    }
}
