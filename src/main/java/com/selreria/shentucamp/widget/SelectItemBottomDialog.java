/*
 * Bottom sheet listing SelectType choices in a vertical RecyclerView, with a cancel button and an
 * optional title. showPopupWindow works as a toggle: if the sheet is showing it dismisses it;
 * otherwise it takes the given list, refreshes the adapter and shows the sheet. Tapping a row
 * passes its SelectType to the item listener, and tapping cancel calls the cancel listener. Either
 * listener may be null, and both taps dismiss the sheet after the listener returns.
 */
package com.selreria.shentucamp.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.selreria.shentucamp.R;
import com.selreria.shentucamp.widget.ItemDecoration.MyItemDecoration;

import java.util.List;

public class SelectItemBottomDialog extends BottomSheetDialog
{
    private MyAdapter myAdapter;
    private RecyclerView recyclerView;
    private TextView cancel;
    private TextView title;
    /**
     * Set only by showPopupWindow and read directly by the adapter, so the caller's own list is
     * what gets shown.
     */
    private List<SelectType> typeList;
    private Context mContext;
    private ItemListener mListener;
    private CancelListener mCancelListener;

    public interface ItemListener
    {
        void click(SelectType type);
    }

    public void setListener(ItemListener listener)
    {
        mListener = listener;
    }

    public interface CancelListener
    {
        void click();
    }

    public void setmCancelListener(CancelListener cancelListener)
    {
        mCancelListener = cancelListener;
    }

    /**
     * Shows the title view with whatever text it already has.
     */
    public void setTitle()
    {
        title.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(title, View.VISIBLE);
    }

    public void setTitleText(String titleText)
    {
        title.setText(titleText);
        title.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(title, View.VISIBLE);
    }

    public SelectItemBottomDialog(Context context)
    {
        super(context);
        this.mContext = context;
        // Inflated without a parent; setContentView then places the view inside the sheet.
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_select_item_bottom, null);
        setContentView(contentView);
        recyclerView = contentView.findViewById(R.id.rv_list);
        cancel = contentView.findViewById(R.id.tv_cancel);
        title = contentView.findViewById(R.id.tv_title);
        cancel.setOnClickListener(v ->
        {
            VdsAgent.lambdaOnClick(v);
            if (mCancelListener != null)
            {
                mCancelListener.click();
            }
            // dismiss runs after the listener, so the listener still sees the sheet showing.
            dismiss();
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false));
        // Draws divider lines between rows, using the given size and colour resources.
        recyclerView.addItemDecoration(new MyItemDecoration(mContext, R.dimen.light_line_size, R.color.grey_e5e5e5));
        myAdapter = new MyAdapter();
        recyclerView.setAdapter(myAdapter);
    }

    public void showPopupWindow(View anchorView, List<SelectType> typeList)
    {
        // A call while the sheet is showing only closes it and ignores the new list.
        if (isShowing())
        {
            dismiss();
        }
        else
        {
            this.typeList = typeList;
            // The whole list is rebound, since the adapter has no way of knowing what changed in
            // the new list.
            myAdapter.notifyDataSetChanged();
            show();
            VdsAgent.showDialog(this);
        }
    }

    private static class MyHolder extends RecyclerView.ViewHolder
    {
        private TextView tvTitle;

        private MyHolder(@NonNull View itemView)
        {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_content);
        }
    }

    private class MyAdapter extends RecyclerView.Adapter<MyHolder>
    {
        @NonNull
        @Override
        public MyHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
        {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_select_bottom, parent, false);
            return new MyHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull MyHolder holder, int position)
        {
            // The constant is captured by the click listener below, so a tap reports the row as it
            // was bound.
            SelectType selectType = typeList.get(position);
            holder.tvTitle.setText(selectType.title);
            // A colour of 0 means no colour resource, so the text colour is not set for that row.
            if (selectType.color != 0)
            {
                holder.tvTitle.setTextColor(mContext.getResources().getColor(selectType.color));
            }
            // A fresh listener is attached on each bind, replacing the one left from the row's
            // previous item.
            holder.itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    VdsAgent.lambdaOnClick(v);
                    if (mListener != null)
                    {
                        mListener.click(selectType);
                    }
                    dismiss();
                }
            });
        }

        @Override
        public int getItemCount()
        {
            return typeList.size();
        }
    }

    /**
     * Each constant pairs a display title with a colour resource id; LOG_OUT is the only one given
     * the orange colour.
     */
    public enum SelectType
    {
        SHARE("分享", R.color.black_22222a),
        BINDING("绑定密保手机", R.color.black_22222a),
        LOG_OUT("退出登录", R.color.orange_ff5000),
        BIND_CHANGE("更换绑定", R.color.black_22222a),
        BIND_ADD("绑定账号", R.color.black_22222a),
        BIND_CANCEL("解除绑定", R.color.black_22222a);

        public String title;
        public int color;

        /**
         * Leaves color at 0, which onBindViewHolder treats as no colour; none of the six constants
         * uses this constructor.
         */
        SelectType(String title)
        {
            this.title = title;
        }

        SelectType(String title, int color)
        {
            this.title = title;
            this.color = color;
        }
    }
}
