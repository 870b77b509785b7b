package com.growingio.android.sdk.collection;

/**
 * Stand-in for GrowingIO's start-up options (not served by any registry): it only takes the
 * options the app sets, which the stand-in agent does not use.
 */
public class Configuration {
    public Configuration trackAllFragments() {
        return this;
    }

    public Configuration setTestMode(boolean testMode) {
        return this;
    }

    public Configuration setDebugMode(boolean debugMode) {
        return this;
    }

    public Configuration setMutiprocess(boolean multiprocess) {
        return this;
    }

    public Configuration supportMultiProcessCircle(boolean support) {
        return this;
    }
}
