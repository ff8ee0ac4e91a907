/*
 * Checks that Robolectric creates the manifest's BaseApplication in debug mode, and that xUtils
 * holds an application and is in debug mode. The class does not extend AppTest, so it runs without
 * AppTest's per-test setup.
 */
package com.mirino.appstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.xutils.x;

@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {
    @Test
    public void theManifestsApplicationStartsAndSetsUpItsLibraries() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof BaseApplication);
        assertTrue(BaseApplication.isDebug());
        assertNotNull(x.app());
        assertTrue(x.isDebug());
    }
}
