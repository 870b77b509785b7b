/*
 * Serializable generic holder for a single list of items.
 */
package com.selreria.shentucamp.bean.entity;

import java.io.Serializable;
import java.util.List;

public class BaseBeanListEntity<T> implements Serializable {

    /**
     * The field is named List and hides the type name, so the accessors spell out java.util.List.
     */
    private List<T> List;

    public java.util.List<T> getList() {
        return List;
    }

    public void setList(java.util.List<T> list) {
        this.List = list;
    }

}
