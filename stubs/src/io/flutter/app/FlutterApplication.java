package io.flutter.app;

import android.app.Activity;
import android.app.Application;

/**
 * Stand-in for the Flutter v1 embedding's application class (no Flutter engine is served by any
 * registry). There is no Flutter activity here to track, so no current activity is known;
 * subclasses keep their own.
 */
public class FlutterApplication extends Application {
    public Activity getCurrentActivity() {
        return null;
    }
}
