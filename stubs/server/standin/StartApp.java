package standin;

import android.Manifest;
import android.content.Intent;

import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.activity.SplashActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command's host: starts the stand-in server, lets Robolectric create the app from its
 * manifest, opens the manifest's launcher activity (the splash) as a user would, runs the app until
 * the camp home is up and saves what the screen shows to target/screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DownloadService.class)
public class StartApp {
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Test
    public void start() throws Exception {
        Host.allowPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Host host = new Host();
        host.launch(SplashActivity.class, launch);
        boolean home = host.runUntil(() -> host.top() instanceof MainActivity, 20_000);
        host.run(3_000);
        File screen = new File("target/screen.png");
        host.screenshot(screen);
        System.out.println("[start] " + (home ? "camp home is up" : "still on " + host.top()) + "; screen saved to " + screen.getAbsolutePath());
    }
}
