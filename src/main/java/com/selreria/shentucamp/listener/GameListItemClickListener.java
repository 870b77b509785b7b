package com.selreria.shentucamp.listener;

public interface GameListItemClickListener {

    /**
     * A tap on a server group's header: expand is the state asked for, groupId the group's id.
     */
    void onClick(boolean expand, int groupId);
}
