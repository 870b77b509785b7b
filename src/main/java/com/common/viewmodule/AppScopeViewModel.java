/*
 * Declares an empty interface with no methods, usable as a type marker.
 */
package com.common.viewmodule;

public interface AppScopeViewModel {
}
