/*
 * Stores a string, an int, a boolean, a float and a long through SPUtil and reads each back
 * through SPUtil.Companion.get with a default of the same type. A missing key and a null context
 * both give the default.
 */
package com.mirino.appstore.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.mirino.appstore.AppTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class SPUtilTest extends AppTest {
    @Test
    public void eachStoredTypeComesBackAsStoredAndTheDefaultWhereNothingIs() {
        Context context = RuntimeEnvironment.getApplication();
        SPUtil.put(context, "usersign", "S1001a7f3");
        SPUtil.put(context, "points", 500);
        SPUtil.put(context, "isLogin", true);
        SPUtil.put(context, "ratio", 0.5f);
        SPUtil.put(context, "time", 1700000000000L);
        assertEquals("S1001a7f3", SPUtil.Companion.get(context, "usersign", ""));
        assertEquals(500, SPUtil.Companion.get(context, "points", 0));
        assertEquals(true, SPUtil.Companion.get(context, "isLogin", false));
        assertEquals(0.5f, SPUtil.Companion.get(context, "ratio", 0f));
        assertEquals(1700000000000L, SPUtil.Companion.get(context, "time", 0L));
        assertEquals("none", SPUtil.Companion.get(context, "missing", "none"));
        // A null context gives the default even for a key stored above.
        assertEquals("none", SPUtil.Companion.get(null, "usersign", "none"));
    }
}
