/*
 * Draws a ServerGroup header row. It shows the group name, marks the text as selected while the
 * group is expanded, and reports taps to the listener. The row is indented more on non-home lists.
 */
package com.selreria.shentucamp.game.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.listener.GameListItemClickListener;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.zalvidor.shentu.model.ServerGroup;

public class GameGroupProvider extends BaseNodeProvider {
    /**
     * Chooses the 12dp left padding (home) or the 16dp padding (elsewhere).
     */
    private boolean isHome;
    private GameListItemClickListener mListener;

    public GameGroupProvider(boolean isHome, GameListItemClickListener listener) {
        this.isHome = isHome;
        this.mListener = listener;

    }

    @Override
    public int getItemViewType() {
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_list_group;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode item) {
        ServerGroup entity = (ServerGroup) item;
        TextView textView = helper.findView(R.id.tv_group_name);
        textView.setText(entity.getName());
        // Selected mirrors the expansion state, so the layout's selectors can style open and
        // closed groups differently.
        textView.setSelected(entity.isExpanded());
        // The click listener is replaced on every bind because rows are recycled. The lambda
        // captures the entity bound here.
        helper.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mListener != null) {
                // The listener gets the state being requested. Tapping a collapsed group sends
                // true. This provider never expands or collapses the node itself.
                mListener.onClick(!entity.isExpanded(), entity.getId());
            }
        });
        if (isHome) {
            textView.setPadding(QMUIDisplayHelper.dpToPx(12), 0, 0, 0);
        } else {
            textView.setPadding(QMUIDisplayHelper.dpToPx(16), 0, 0, 0);
        }
    }
}
