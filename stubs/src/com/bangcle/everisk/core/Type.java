package com.bangcle.everisk.core;

/**
 * Stand-in for the Bangcle anti-cheat SDK's report types (the SDK is not served by any registry).
 */
public enum Type {
    GAME_PLUGIN, SPEED, MODIFY, EMULATOR
}
