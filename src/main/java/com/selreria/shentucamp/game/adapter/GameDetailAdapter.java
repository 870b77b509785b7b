/*
 * Shows server groups and their servers as one expandable two-level list. getItemType gives each
 * node a view type, and the two providers registered in the constructors draw the rows: type 2 for
 * group headers and type 1 for servers. isHome is passed to both providers, where it picks
 * paddings, margins and the "played" marker. Taps on a header go to clickListener; taps on a
 * server's play button go to loginListener.
 */
package com.selreria.shentucamp.game.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.common.base.BaseActivity;
import com.common.listener.GenericListener;
import com.selreria.shentucamp.listener.GameListItemClickListener;
import com.zalvidor.shentu.model.Server;
import com.zalvidor.shentu.model.ServerGroup;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameDetailAdapter extends BaseNodeAdapter {
    /**
     * With this constructor the server provider has no login listener, so taps on play buttons are
     * ignored.
     */
    public GameDetailAdapter(Context context, boolean isHome, GameListItemClickListener clickListener) {
        addNodeProvider(new GameGroupProvider(isHome, clickListener));
        // The cast requires context to be a BaseActivity.
        addNodeProvider(new GameServerProvider((BaseActivity) context, isHome));
    }

    public GameDetailAdapter(Context context, boolean isHome, GameListItemClickListener clickListener, GenericListener<Server> loginListener) {
        addNodeProvider(new GameGroupProvider(isHome, clickListener));
        addNodeProvider(new GameServerProvider((BaseActivity) context, isHome, loginListener));
    }

    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> data, int position) {
        // The numbers returned here must match each provider's getItemViewType. For example, a
        // Server node gives 1, which routes it to GameServerProvider.
        BaseNode node = data.get(position);
        if (node instanceof Server) {
            return 1;
        } else if (node instanceof ServerGroup) {
            return 2;
        }
        // Any other node type gets -1, which matches neither registered provider.
        return -1;
    }
}
