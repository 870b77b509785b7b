/*
 * Assigns each view field of a GameListViewHolder from its row view and clears them again on
 * unbind. The constructor resolves six ids under the source view, each required and checked
 * against the field's type. unbind nulls the same six fields and the stored target, so it can
 * succeed only once per binding.
 */
package com.selreria.shentucamp.adapter.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;

public class GameListViewHolder_ViewBinding implements Unbinder {
    private GameListViewHolder target;

    @UiThread
    public GameListViewHolder_ViewBinding(GameListViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws IllegalStateException naming the quoted field when the id
        // is absent or the view has another type, so the row layout must contain all six ids.
        target.ivHot = Utils.findRequiredViewAsType(source, R.id.iv_hot, "field 'ivHot'", ImageView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.llLabelLayout = Utils.findRequiredViewAsType(source, R.id.ll_label_layout, "field 'llLabelLayout'", LinearLayout.class);
        target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
        target.rbPlay = Utils.findRequiredViewAsType(source, R.id.rb_play, "field 'rbPlay'", QMUIRoundButton.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GameListViewHolder target = this.target;
        // Nulling target below marks the binding as used; a second unbind call reaches this check
        // and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping these references stops the holder from keeping the row's views reachable
        // through its fields.
        target.ivHot = null;
        target.tvName = null;
        target.llLabelLayout = null;
        target.tvDesc = null;
        target.rbPlay = null;
        target.tvTime = null;
    }
}
