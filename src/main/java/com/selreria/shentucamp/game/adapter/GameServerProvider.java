/*
 * Draws one Server row with its name and a play button. The button is hidden for servers whose
 * area id is 0. isHome switches between two layouts: non-home rows get side margins and right
 * padding, while home rows may get a coloured "played" tag before the name. A play tap hands the
 * row's Server to the optional listener.
 */
package com.selreria.shentucamp.game.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.listener.GenericListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.zalvidor.shentu.model.Server;

import org.jetbrains.annotations.NotNull;

public class GameServerProvider extends BaseNodeProvider {

    private Context mContext;
    private boolean isHome = false;
    /**
     * Null when the two-argument constructor is used; play taps then do nothing.
     */
    private GenericListener<Server> serverGenericListener;

    public GameServerProvider(Context context, boolean isHome) {
        this.isHome = isHome;
        this.mContext = context;
    }

    public GameServerProvider(Context context, boolean isHome, GenericListener<Server> loginListener) {
        this.isHome = isHome;
        this.mContext = context;
        this.serverGenericListener = loginListener;
    }

    @Override
    public int getItemViewType() {
        return 1;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_game_list_server;
    }

    @Override
    public void convert(@NotNull BaseViewHolder helper, BaseNode item) {
        Server entity = (Server) item;
        TextView areaName = helper.findView(R.id.tv_server_name);
        QMUIRoundButton playBtn = helper.findView(R.id.rb_play);
        LinearLayout rlLayout = helper.findView(R.id.rl_layout);
        // On non-home lists the name is always plain, with no played tag. The 41dp right padding
        // keeps the text clear of the play button.
        if (!isHome) {
            // The cast requires rl_layout to sit inside a RelativeLayout. The margins are changed
            // on the existing params object.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rlLayout.getLayoutParams();
            lp.setMargins(QMUIDisplayHelper.dpToPx(12), 0, QMUIDisplayHelper.dpToPx(12), 0);
            areaName.setText(entity.getName());
            areaName.setPadding(0, 0, QMUIDisplayHelper.dpToPx(41), 0);
        } else if (entity.isNearPlay) {
            // Home rows of servers flagged isNearPlay get an orange HTML prefix. For example, a
            // server named "S1" shows the tag, then a space, then "S1".
            areaName.setText(Html.fromHtml("<font color='#FFB241'>[玩过]</font> " + entity.getName()));
        } else {
            areaName.setText(entity.getName());
        }
        // INVISIBLE rather than GONE keeps the button's space, so rows without an area line up
        // with the others.
        if (entity.getAreaId() == 0) {
            playBtn.setVisibility(View.INVISIBLE);
            // Each visibility change is also reported to VdsAgent.
            VdsAgent.onSetViewVisibility(playBtn, View.INVISIBLE);
        } else {
            playBtn.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(playBtn, View.VISIBLE);
        }
        // Set again on every bind so that a recycled row sends its current Server, not the one it
        // held before.
        playBtn.setOnClickListener(view -> {
            VdsAgent.lambdaOnClick(view);
            if (serverGenericListener != null) {
                serverGenericListener.clickListener(entity);
            }
        });
    }


}
