/*
 * Signs a user in by writing the preference keys a login stores, then fetching the user's info.
 * The helper returns only once the fetch has written the user's points.
 */
package com.mirino.appstore;

import android.content.Context;

import com.mirino.appstore.util.SPUtil;

import org.robolectric.RuntimeEnvironment;

import unnamed.DownloadHelper;

/** Signed in as a stand-in user, as the tests of the screens behind the sign-in start. */
public final class Member {
    /**
     * Element order, as signIn reads it: [0] bs_guid, [1] usersign, [2] userNameOrPhone, [3]
     * user_group_level, parsed as an int.
     */
    public static final String[] PLAYER01 = {"G1001", "S1001a7f3", "player01", "5"};
    /** 30 points: for reading only, never for buying. */
    public static final String[] GAMER888 = {"G1002", "S1002c91e", "gamer888", "2"};

    /** The keys LoginActivity stores, then its fetchUserInfo (points, level, name, phone). */
    public static Context signIn(String[] user) {
        Context c = RuntimeEnvironment.getApplication();
        SPUtil.put(c, "bs_guid", user[0]);
        SPUtil.put(c, "user_group_level", Integer.parseInt(user[3]));
        SPUtil.put(c, "userNameOrPhone", user[2]);
        SPUtil.put(c, "usersign", user[1]);
        // Removing the old value makes the wait below end only on a fresh fetch, not on a value
        // left by an earlier test.
        SPUtil.Companion.remove(c, "point");
        DownloadHelper.INSTANCE.fetchUserInfo(false, c, true);
        // Times out with AssertionError after 15 seconds if the fetch never stores point.
        AppTest.waitFor(() -> SPUtil.Companion.contains(c, "point"));
        return c;
    }
}
