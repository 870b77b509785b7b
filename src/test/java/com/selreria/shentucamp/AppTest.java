package com.selreria.shentucamp;

import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.view.View;

import androidx.core.content.FileProvider;

import com.common.base.BaseApplication;
import com.common.userbean.RegisterEntity;
import com.common.util.Convert;
import com.selreria.shentucamp.home.activity.MainActivity;
import com.selreria.shentucamp.home.activity.SplashActivity;
import com.selreria.shentucamp.http.ApiServiceFactory;
import com.zalvidor.shentu.db.AgentList;
import com.zalvidor.shentu.db.AppInfo;
import com.zalvidor.shentu.db.BCServerList;
import com.zalvidor.shentu.db.FavoriteAgentList;
import com.zalvidor.shentu.db.OEMServerList;
import com.zalvidor.shentu.db.RecentLoginAgentList;
import com.zalvidor.shentu.db.RecentLoginServerList;
import com.zalvidor.shentu.db.ServerList;
import com.zalvidor.shentu.db.SoInfo;
import com.zalvidor.shentu.db.TestSoInfo;
import com.zalvidor.shentu.manager.DataManager;
import com.zalvidor.shentu.manager.DialogManager;
import com.zalvidor.shentu.manager.DownloadManager;

import butterknife.internal.DebouncingOnClickListener;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

import standin.DownloadService;
import standin.Host;
import standin.StandInServer;

/**
 * Base of the tests: the app runs under Robolectric against the stand-in server, with the
 * permissions it asks for allowed, and a Host that follows its activities.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = DownloadService.class)
public abstract class AppTest {
    protected static StandInServer server;
    protected final Host host = new Host();

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start();
    }

    @Before
    public void allowPermissions() throws Exception {
        // ButterKnife lets one click through per main-looper turn; the turn that would let clicks
        // through again is dropped when Robolectric clears the looper between tests.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        // FileProvider keeps the folders of the first test's app; each test's app has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Each test is a new process: the launcher's singletons and EventBus start anew (a kept
        // EventBus could hold a main-thread message that the looper's reset between tests dropped).
        for (Class<?> type : new Class<?>[]{EventBus.class, AppInfo.class, BCServerList.class, OEMServerList.class,
                AgentList.class, RecentLoginServerList.class, RecentLoginAgentList.class, FavoriteAgentList.class,
                SoInfo.class, TestSoInfo.class, ServerList.class, DataManager.class, DownloadManager.class, DialogManager.class}) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        Host.allowPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    @After
    public void closeActivities() {
        host.closeAll();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Opens the app as a user would and waits for the camp home. */
    protected MainActivity startCamp() {
        host.launch(SplashActivity.class, null);
        assertTrue(host.runUntil(() -> host.top() instanceof MainActivity, 15_000));
        return (MainActivity) host.top();
    }

    /**
     * Registers a new account on the server and stores its login, as a user who logged in
     * earlier; the screens see it on their next load.
     */
    protected RegisterEntity logIn() {
        String name = "u" + System.nanoTime() % 1_000_000_000L;
        RegisterEntity user = ApiServiceFactory.createLoginApiService()
                .registerAccount(name, "pass123", 101, 14856, 1, 2, 0, 0, 2, "test").blockingFirst();
        assertTrue(user.getMsg(), user.success());
        BaseApplication.setToken(user.getToken());
        BaseApplication.setLoginInfo(Convert.toJson(user));
        return user;
    }

    /** Waits until the view is shown. */
    protected boolean shows(View view) {
        return host.runUntil(view::isShown, 10_000);
    }
}
