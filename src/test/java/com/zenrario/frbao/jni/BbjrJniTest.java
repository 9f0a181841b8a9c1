/*
 * Checks that the key the native bridge returns and the key Constants holds once the application
 * has started are the same configured value. It runs under Robolectric, so the application is
 * created before the test body runs.
 */
package com.zenrario.frbao.jni;

import static org.junit.Assert.assertEquals;

import com.zenrario.frbao.constant.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app key comes from the native library through BbjrJni (the build points the tests at the
 * stand-in library and sets its key setting), and the app takes it at start.
 */
@RunWith(RobolectricTestRunner.class)
public class BbjrJniTest {

    /**
     * Robolectric ends each test with Application.onTerminate, where BaseApplication calls
     * System.exit, which would end the test JVM: the application is let go first.
     */
    @After
    @SuppressWarnings("deprecation")
    public void tearDown() {
        RuntimeEnvironment.application = null;
    }

    @Test
    public void appNameIsTheConfiguredKey() {
        // Both checks use the same literal. A failure therefore shows whether the native call or
        // the copy taken at start-up differs.
        assertEquals("frbao-test-key", BbjrJni.getAppName());
        assertEquals("frbao-test-key", Constants.localKey);
    }
}
