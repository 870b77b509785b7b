package com.selreria.shentucamp;

import android.Manifest;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandInServer;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in server, with the
 * permissions it asks for allowed, and a Host that follows its activities.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static StandInServer server;
    protected final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void allowPermissions() {
        Host.allowPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
