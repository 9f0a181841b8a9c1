/*
 * Checks that under Robolectric the manifest's application is a BaseApplication whose onCreate
 * fills the static state the rest of the app reads. That state is its singleton,
 * Constants.localKey, the channel name, a device token, the open-app flag, a cookie store,
 * QYUtils' context and an initialised ImageLoader.
 */
package com.zenrario.frbao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.tools.qiyu.QYUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Start-up: the application the manifest names sets itself up under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class BaseApplicationTest {

    @After
    public void tearDown() {
        // onTerminate (emulators only) would exit the test JVM through Global.logoutApplication
        RuntimeEnvironment.application = null;
    }

    @Test
    public void onCreateSetsUpKeyChannelDeviceCookiesAndServices() {
        // The cast fails unless the manifest's application class is BaseApplication or a subclass.
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        assertTrue(BaseApplication.getInstance() == app);
        // the key comes from the native stand-in, which reads FRBAO_APP_KEY (set by the build)
        assertEquals(System.getenv("FRBAO_APP_KEY"), Constants.localKey);
        assertEquals("frbao", Constants.UMENG_CHANNEL_NAME);
        assertTrue(BaseApplication.DEVICE_TOKEN.length() > 0);
        assertTrue(Global.getOpenApp());
        assertNotNull(BaseApplication.cookieStore);
        assertNotNull(QYUtils.context);
        assertTrue(ImageLoader.getInstance().isInited());
    }
}
