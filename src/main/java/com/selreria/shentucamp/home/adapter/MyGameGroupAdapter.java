/*
 * A list of game groups that highlights a single selected row. The adapter stores the selected
 * index, and setSelectPosition redraws only the old and new rows. convert colors each row
 * according to that index. A tap on an unselected row passes its position to the listener, and the
 * adapter does not change the selection on its own.
 */
package com.selreria.shentucamp.home.adapter;

import android.content.Context;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.common.listener.GenericListener;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.bean.entity.GroupListEntity;

import org.jetbrains.annotations.NotNull;

public class MyGameGroupAdapter extends BaseQuickAdapter<GroupListEntity,BaseViewHolder> {


    private Context mContext;
    private GenericListener<Integer> mListener;

    public MyGameGroupAdapter(Context mContext,GenericListener<Integer> mListener) {
        super(R.layout.item_my_game_group);
        this.mContext = mContext;
        this.mListener = mListener;
    }

    /**
     * Both indexes start at 0, so the first row is highlighted until setSelectPosition is called.
     */
    private int mSelectPosition;
    private int mLastSelectPosition;

    public int getSelectPosition() {
        return mSelectPosition;
    }

    /**
     * Example: if row 2 is selected, setSelectPosition(5) redraws rows 5 and 2 and then records 5
     * as the last selection. Passing the current index does nothing.
     */
    public void setSelectPosition(int position) {
        if (position == mSelectPosition) {
            return;
        }
        mSelectPosition = position;
        notifyItemChanged(mSelectPosition);
        notifyItemChanged(mLastSelectPosition);
        mLastSelectPosition = mSelectPosition;
    }

    @Override
    protected void convert(@NotNull BaseViewHolder helper, GroupListEntity item) {
        TextView tvTitle = helper.findView(R.id.tv_name);
        tvTitle.setText(item.getGroupName());
        // Compares against the holder's current adapter position, so a row is recolored correctly
        // when its view is reused.
        if (mSelectPosition == helper.getAdapterPosition()) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.yellow_ffb241));
            helper.setVisible(R.id.view_select,true);
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.white50));
            helper.setVisible(R.id.view_select,false);
        }
        helper.itemView.setOnClickListener(v -> {
            VdsAgent.lambdaOnClick(v);
            if (mListener == null) {
                return;
            }
            // Tapping the row that is already selected does not call the listener.
            if (mSelectPosition == helper.getAdapterPosition()) {
                return;
            }
            mListener.clickListener(helper.getAdapterPosition());
        });
    }
}
