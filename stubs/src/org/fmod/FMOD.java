package org.fmod;

import android.content.Context;

/**
 * Stand-in for the FMOD sound engine's Java side (not served by any registry). There is no sound
 * engine here, so starting and closing it do nothing.
 */
public class FMOD {
    public static void init(Context context) {
    }

    public static void close() {
    }
}
