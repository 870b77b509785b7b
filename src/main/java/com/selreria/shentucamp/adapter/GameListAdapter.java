/*
 * Binds GameListInfoEntity items into rows for the BaseQuickAdapter library, using one of two row
 * layouts chosen by the constructor. The isHot flag decides which fields fill the text views and
 * whether the animated hot icon is loaded. Every row opens the game detail screen on tap and
 * rebuilds up to three version labels on each bind.
 */
package com.selreria.shentucamp.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.bean.entity.GameListInfoEntity;
import com.selreria.shentucamp.game.activity.GameDetailActivity;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

import java.util.List;

/**
 * 游戏列表
 */
public class GameListAdapter extends BaseQuickAdapter<GameListInfoEntity, BaseViewHolder> {

    /**
     * Must be an Activity, because the row click handler casts it to Activity; any other Context
     * throws ClassCastException on tap.
     */
    private Context mContext;
    private boolean isHot;

    public GameListAdapter(Context context) {
        super(R.layout.item_game_list);
        this.mContext = context;

    }

    public GameListAdapter(Context context, boolean isHot) {
        super(R.layout.item_hot_game_list);
        this.isHot = isHot;
        this.mContext = context;

    }

    @Override
    protected void convert(BaseViewHolder holder, final GameListInfoEntity item) {
        ImageView mHotIcon = holder.getView(R.id.iv_hot);
        LinearLayout mLabelLayout = holder.getView(R.id.ll_label_layout);
        QMUIRoundButton qmuiRoundButton = holder.getView(R.id.rb_play);
        if (isHot){
            Glide.with(mContext).asGif().load(R.drawable.gif_game_hot).into(mHotIcon);
            holder.setText(R.id.tv_name, item.getGameName());
            holder.setText(R.id.tv_desc, item.getGameDesc());
            // Visibility is set on every bind, so a recycled row never keeps the previous item's
            // icon state; CPS items hide the icon.
            mHotIcon.setVisibility(item.isCps ? View.GONE : View.VISIBLE);
        }else {
            holder.setText(R.id.tv_name, item.getServerName());
            holder.setText(R.id.tv_desc, "·"+item.getGameName());
            // Open time gets a fixed suffix, so an OpenTime of "10:00" shows as "10:00开放".
            holder.setText(R.id.tv_time, item.getOpenTime()+"开放");
        }
        // A new listener per bind captures the current item, so recycled rows open the right game;
        // VdsAgent reports the click to GrowingIO.
        holder.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            GameDetailActivity.start((Activity) mContext,item.getGroupId(),item.getGameName(),item.getAuctionadId(),2,item.getGameServerId(),item.getOperatorId(),item.getAdType(),item.getAdId());
        });

        // A non-clickable play button does not consume the touch, so the row's listener handles
        // it.
        qmuiRoundButton.setClickable(false);

        mLabelLayout.removeAllViews();
        refreshLabelLayout(item.getGameVerLabels(), mLabelLayout);
    }

    private void refreshLabelLayout(List<String> labels, LinearLayout mLabelLayout) {
        mLabelLayout.removeAllViews();
        if (labels != null && labels.size() != 0) {
            // at most three labels are shown
            int count = Math.min(labels.size(), 3);
            // The layout was just cleared, so viewCount is 0 and any non-empty list is
            // re-inflated; labels A, B, C, D give count 3 and three item_label views.
            int viewCount = mLabelLayout.getChildCount();
            if (count != viewCount) {
                if (viewCount > 0) {
                    mLabelLayout.removeAllViews();
                }
                for (int j = 0; j < count; j++) {
                    LayoutInflater.from(mLabelLayout.getContext()).inflate(R.layout.item_label, mLabelLayout);
                }
            }
            for (int i = 0; i < count; i++) {
                // Cast assumes item_label's root is a QMUIRoundButton, attached at index i by the
                // inflate above.
                QMUIRoundButton qmuiRoundButton = (QMUIRoundButton) mLabelLayout.getChildAt(i);
                qmuiRoundButton.setText(labels.get(i));
                qmuiRoundButton.setClickable(false);
            }
        }
    }
}
