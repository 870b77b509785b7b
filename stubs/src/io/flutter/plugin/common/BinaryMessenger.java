package io.flutter.plugin.common;

/**
 * Stand-in for Flutter's messenger between Dart and the platform (no Flutter engine is served by
 * any registry). Without a codec, it carries method calls as they are: the platform side registers
 * a handler per channel, and the host (standing in for Dart) sends calls to it.
 */
public interface BinaryMessenger {
    void setMessageHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, MethodCall call, MethodChannel.Result reply);
}
