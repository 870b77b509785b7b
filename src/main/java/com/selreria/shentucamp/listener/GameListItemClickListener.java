package com.selreria.shentucamp.listener;

public interface GameListItemClickListener {

    /**
     * Argument meaning is set only by the implementing and calling code.
     */
    void onClick(boolean left, int right);
}
