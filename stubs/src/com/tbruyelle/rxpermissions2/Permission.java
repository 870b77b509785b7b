package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions' result of one permission request (the library is not served by any
 * registry).
 */
public class Permission {
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
