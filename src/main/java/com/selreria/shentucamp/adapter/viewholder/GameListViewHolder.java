/*
 * Holds the views of one game list row and fills a label row with one inflated button per label
 * string. The constructor binds the annotated fields through ButterKnife, which finds the matching
 * _ViewBinding class for this holder. refreshLabelLayout then rebuilds whatever LinearLayout it is
 * given from a list of strings.
 */
package com.selreria.shentucamp.adapter.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.selreria.shentucamp.R;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.socks.library.KLog;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class GameListViewHolder extends BaseViewHolder {

    @BindView(R.id.iv_hot)
    public ImageView ivHot;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.ll_label_layout)
    public LinearLayout llLabelLayout;
    @BindView(R.id.tv_desc)
    public TextView tvDesc;
    @BindView(R.id.rb_play)
    public QMUIRoundButton rbPlay;
    @BindView(R.id.tv_time)
    public TextView tvTime;

    public GameListViewHolder(@NotNull View view) {
        super(view);
        try {
            // If binding throws, the holder is still built and fields not yet assigned stay null;
            // the log records the root view's class and context to help locate the layout that did
            // not match.
            ButterKnife.bind(this, view);
        } catch (Exception e) {
            e.printStackTrace();
            KLog.i("rootView : " + view.getClass().getName() + "----context : " + view.getContext());
        }
    }

    public void refreshLabelLayout(List<String> labelList, LinearLayout labelLayout) {
        // Clearing first means the child count read below is always zero, so for a non-empty list
        // the inflate branch always runs and each call rebuilds every button.
        labelLayout.removeAllViews();
        if (labelList == null || labelList.size() == 0) {
            return;
        }

        int labelListSize = labelList.size();
        int childSize = labelLayout.getChildCount();

        if (labelListSize != childSize) {
            if (childSize > 0) {
                labelLayout.removeAllViews();
            }
            //创建View
            for (String label : labelList) {
                // Passing labelLayout as root attaches each inflated item_label to it, one per
                // string, so ["A","B"] gives two children.
                LayoutInflater.from(labelLayout.getContext()).inflate(R.layout.item_label, labelLayout);
            }
        }

        for (int i = 0; i < labelListSize; i++) {
            // The cast needs item_label's root view to be a QMUIRoundButton; child i takes the
            // text of label i, so the two children show A then B.
            QMUIRoundButton roundButton = (QMUIRoundButton) labelLayout.getChildAt(i);
            roundButton.setText(labelList.get(i));
        }
    }
}
