/*
 * Checks whether every bit of one permission is set in a flag set.
 */
package com.selreria.shentucamp.util;

/**
 * 权限判断
 */

public class AccountPermissionUtils {

  public static boolean isHasPermission(int permissions, int permission) {
    // Example: permissions 0b0110 with permission 0b0100 gives 0b0100, so true; permission 0b1100
    // gives 0b0100, which is not equal, so false.
    return  (permissions & permission) == permission ;
  }
}
