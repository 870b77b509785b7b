package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Stand-in for the Android system around the app, under Robolectric: it starts the activities the
 * app asks for (one task: the newest on top), pauses the one below, destroys finished ones and
 * resumes what comes back on top, while the main looper and the app's background threads run in
 * real time. Used by the start command and by the tests.
 */
public final class Host {
    /** How often the app asked to end its process. */
    public static volatile int exitRequests;
    /** What the app asked other apps to do (install, share, settings, …), oldest first. */
    public final List<Intent> external = new ArrayList<>();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private final java.util.Set<Long> downloads = new java.util.HashSet<>();
    private final java.util.Queue<Long> finishedDownloads = new java.util.concurrent.ConcurrentLinkedQueue<>();

    /** What System.exit throws when the app calls it. */
    public static final class AppExit extends SecurityException {
        AppExit(int status) {
            super("the app asked to exit (" + status + ")");
        }
    }

    static {
        // Ending the app's process would end this one: an exit the app asks for is counted and
        // refused (the call throws AppExit) instead; RxJava, which reports what its callbacks
        // throw, lets AppExit pass.
        RxJavaPlugins.setErrorHandler(error -> {
            Throwable cause = error;
            while (cause != null && !(cause instanceof AppExit)) {
                cause = cause.getCause();
            }
            if (cause == null) {
                Thread thread = Thread.currentThread();
                thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
            }
        });
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                for (StackTraceElement frame : Thread.currentThread().getStackTrace()) {
                    if (frame.getClassName().startsWith("com.selreria.") || frame.getClassName().startsWith("com.zalvidor.")) {
                        exitRequests++;
                        throw new AppExit(status);
                    }
                }
            }
        });
    }

    /** Grants the app's permissions, as a user who allows them all. */
    public static void allowPermissions(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    public <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent);
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        stack.add(controller);
        controller.setup();
        return controller.get();
    }

    /** The activity on top, or null. */
    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /**
     * Runs the app until done says so (true) or the time is up (false), following the
     * activities it starts and finishes.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            step();
            if (done.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /** Runs the app for the given time. */
    public void run(long millis) {
        runUntil(() -> false, millis);
    }

    /** One turn: let the main looper catch up, start what was started, end what finished. */
    @SuppressWarnings("unchecked")
    private void step() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric hands out the newest start first; they are launched in the order made.
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        for (Intent next : started) {
            ComponentName component = next.getComponent();
            if (component == null) {
                external.add(next);
                continue;
            }
            try {
                launch((Class<? extends Activity>) Class.forName(component.getClassName()), next);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        runDownloads(app);
        boolean topFinished = false;
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                topFinished |= top;
                stack.remove(i);
                if (top) {
                    controller.pause().stop();
                }
                controller.destroy();
            }
        }
        if (topFinished && !stack.isEmpty()) {
            stack.get(stack.size() - 1).restart().resume();
        }
    }

    /**
     * The system's download service: each download the app enqueues is fetched on its own thread
     * into its destination, its progress kept where DownloadManager's queries read it, and its end
     * told with ACTION_DOWNLOAD_COMPLETE.
     */
    private void runDownloads(Application app) {
        ShadowDownloadManager manager = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 0; id <= downloads.size() + manager.getRequestCount(); id++) {
            DownloadManager.Request request = manager.getRequest(id);
            if (request == null || !downloads.add(id)) {
                continue;
            }
            ShadowDownloadManager.ShadowRequest progress = shadowOf(request);
            long downloadId = id;
            new Thread(() -> {
                progress.setStatus(DownloadManager.STATUS_RUNNING);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(progress.getUri().toString()).openConnection();
                    progress.setTotalSize(connection.getContentLengthLong());
                    try (InputStream in = connection.getInputStream();
                         FileOutputStream out = new FileOutputStream(progress.getDestination().getPath())) {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                            progress.setBytesSoFar(done += n);
                        }
                    }
                    progress.setStatus(DownloadManager.STATUS_SUCCESSFUL);
                } catch (IOException e) {
                    progress.setStatus(DownloadManager.STATUS_FAILED);
                }
                finishedDownloads.add(downloadId);
            }).start();
        }
        for (Long id; (id = finishedDownloads.poll()) != null; ) {
            app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        }
    }

    /** Ends every activity still open, the top one first, as when the app's task is closed. */
    public void closeAll() {
        boolean top = true;
        while (!stack.isEmpty()) {
            ActivityController<? extends Activity> controller = stack.remove(stack.size() - 1);
            if (top) {
                controller.pause().stop();
                top = false;
            }
            controller.destroy();
        }
    }

    /** Saves what the top activity's window shows as a PNG. */
    public void screenshot(File file) throws IOException {
        View root = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
