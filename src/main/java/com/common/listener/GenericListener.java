/*
 * Serializable single-method callback that is handed the item of type T that was clicked.
 */
package com.common.listener;

import java.io.Serializable;

public interface GenericListener<T> extends Serializable {
    void clickListener(T item);
}
