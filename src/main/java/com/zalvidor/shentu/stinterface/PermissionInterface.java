package com.zalvidor.shentu.stinterface;

/**
 * Told whether a permission the game asked for was granted.
 */
public interface PermissionInterface {
    void requestPermissionResult(boolean granted);
}
