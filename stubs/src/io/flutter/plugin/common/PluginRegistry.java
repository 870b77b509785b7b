package io.flutter.plugin.common;

import android.content.Context;

/**
 * Stand-in for Flutter's v1 plugin registry (no Flutter engine is served by any registry): the
 * host hands each plugin a Registrar.
 */
public interface PluginRegistry {
    interface Registrar {
        BinaryMessenger messenger();

        Context context();
    }
}
