package com.growingio.android.sdk.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for GrowingIO's marker of methods its agent has woven (not served by any registry).
 */
@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}
