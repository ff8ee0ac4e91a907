/*
 * Pairs a platform string with one GameDataBaidu; toString embeds GameDataBaidu's own toString,
 * which prints resultCount, transCode and the datas list, so one call prints the whole tree.
 */
package com.mirino.appstore.util;

public class ResultAppDetailBaidu {
    private String platform;
    private GameDataBaidu game_data;

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public GameDataBaidu getGame_data() {
        return game_data;
    }

    public void setGame_data(GameDataBaidu game_data) {
        this.game_data = game_data;
    }

    @Override
    public String toString() {
        return "ResultAppDetailBaidu{" +
                "platform='" + platform + '\'' +
                ", game_data=" + game_data +
                '}';
    }
}
