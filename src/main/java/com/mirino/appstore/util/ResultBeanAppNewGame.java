/*
 * Wraps one FlagList under app_newgame; toString embeds that FlagList's own toString, or null when
 * unset.
 */
package com.mirino.appstore.util;

public class ResultBeanAppNewGame {

    private FlagList app_newgame;

    public FlagList getApp_newgame() {
        return app_newgame;
    }

    public void setApp_newgame(FlagList app_newgame) {
        this.app_newgame = app_newgame;
    }

    @Override
    public String toString() {
        return "ResultBeanAppNewGame{" +
                "app_newgame=" + app_newgame +
                '}';
    }
}
