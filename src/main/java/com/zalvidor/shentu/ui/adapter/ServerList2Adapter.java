/*
 * Backs an Android list of server rows, each with a filtered title, a new marker, a recommended
 * marker and a status icon, and draws one selected row with its own text color and background.
 * addTitle runs each title through Tools.StringFilter and stores the flags in a ListItem. getView
 * reuses a ListItemView holder kept in the row's tag and rebinds the title, the marker
 * visibilities, the status image, the color and the background for that position. Each background
 * set during binding is freshly decoded through getBitMap into a new BitmapDrawable. setSelectItem
 * and clear change which row counts as selected, and clear also empties the list.
 */
package com.zalvidor.shentu.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.util.Tools;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ServerList2Adapter extends BaseAdapter{

    /**
     * Index of the highlighted row, where -1 means none. The constructor starts it at 0.
     */
    private int mSelectItemIndex = -1;

    private Context mContext;
    private ArrayList<ListItem> mList;

    public ServerList2Adapter(Context c){
        super();
        mContext = c;

        mSelectItemIndex = 0;
        mList = new ArrayList<ListItem>();
    }

    public int getCount(){
        return mList.size();
    }

    public Object getItem(int position){
        return mList.get(position);
    }

    public long getItemId(int position){
        return position;
    }

    private class ListItem{
        private String title;
        private boolean isNew;
        private boolean isRecommend;
        private int status;

        public String getTitle() { return title;}
        public void setTitle(String title) {this.title = title;}

        public boolean getIsNew() {return isNew;}
        public void setIsNew(boolean isNew) {this.isNew = isNew;}

        public boolean getIsRecommend() { return isRecommend; }
        public void setIsRecommend(boolean isRecommend) { this.isRecommend = isRecommend; }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }

    private class ListItemView{
        TextView TextTite;
        ImageView ImgBg;
        ImageView ImgIsNew;
        ImageView ImgStatus;
        ImageView ImgIsRecommend;
    }

    public View getView(int position, View convertView, ViewGroup parent){

        ListItemView listItemView = null;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(UIUtil.getLayoutId(mContext, "listview_center3"), null);
            listItemView = new ListItemView();
            listItemView.TextTite = (TextView)convertView.findViewById(UIUtil.getViewId(mContext, "TextTitle"));
            listItemView.ImgBg = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageBg"));
            listItemView.ImgIsNew = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageIsNew"));
            // The markers get their image once, when the row is created. Binding below only
            // toggles their visibility, except the status icon, which is redrawn for every row.
            listItemView.ImgIsNew.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_02")));
            listItemView.ImgStatus = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageStatus"));
            listItemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_03")));
            listItemView.ImgIsRecommend = (ImageView)convertView.findViewById(UIUtil.getViewId(mContext, "ImageIsRecommand"));
            listItemView.ImgIsRecommend.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_01")));

            convertView.setTag(listItemView);
        }else{
            listItemView = (ListItemView) convertView.getTag();
        }

        listItemView.TextTite.setText(mList.get(position).getTitle());

        // INVISIBLE rather than GONE keeps the marker's space in the layout, so the row does not
        // shift when the marker is hidden.
        if(mList.get(position).getIsNew()){
            listItemView.ImgIsNew.setVisibility(View.VISIBLE);
        }else{
            listItemView.ImgIsNew.setVisibility(View.INVISIBLE);
        }
        // Status 0 and status 1 each have their own icon. Any other value, such as 2 or -1, falls
        // through to st_style_2_04.
        if (mList.get(position).getStatus() == 0){
            listItemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_03")));
        }else if (mList.get(position).getStatus() == 1){
            listItemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_05")));
        }else{
            listItemView.ImgStatus.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_04")));
        }

        if(mList.get(position).getIsRecommend()){
            listItemView.ImgIsRecommend.setVisibility(View.VISIBLE);
        }else{
            listItemView.ImgIsRecommend.setVisibility(View.INVISIBLE);
        }

        // Both colors are resolved on every bind. The selected row gets colorFont2 with
        // st_style_2_07, and all other rows get colorFont6 with st_style_2_06.
        final int textColorFont2Id = mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont2"));
        final int textColorFont6Id = mContext.getResources().getColor(UIUtil.getColorId(mContext, "colorFont6"));
        if(mSelectItemIndex == position){
            listItemView.TextTite.setTextColor(textColorFont2Id);
            listItemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_07")));
        }else{
            listItemView.TextTite.setTextColor(textColorFont6Id);
            listItemView.ImgBg.setBackground(getBitMap(UIUtil.getDrawableId(mContext, "st_style_2_06")));
        }

        return convertView;
    }

    /**
     * Decodes the raw resource stream into an RGB_565 bitmap, which uses two bytes per pixel and
     * has no alpha channel. It wraps the bitmap with the context's resources so the drawable
     * carries their display density.
     */
    public BitmapDrawable getBitMap(int resId) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inPurgeable = true;
        options.inInputShareable = true;
        InputStream in = mContext.getResources().openRawResource(resId);
        Bitmap bmp = BitmapFactory.decodeStream(in, null, options);
        // The stream is closed after decoding. A failure to close is passed to
        // Tools.printExceptionInfo, and the decoded bitmap is still returned.
        try {
            in.close();
        } catch (IOException e) {
            Tools.printExceptionInfo(e);
        }
        return new BitmapDrawable(mContext.getResources(),bmp);
    }

    public void setSelectItem(int selectItem){
        mSelectItemIndex = selectItem;
    }

    /**
     * The title is filtered before it is stored, so getView shows the filtered text. The status is
     * kept as given and is interpreted only in getView.
     */
    public void addTitle(String title, boolean isNew, int status, boolean isRecommend){
        final String filterTitle = Tools.StringFilter(title);
        ListItem listItem = new ListItem();
        listItem.setTitle(filterTitle);
        listItem.setIsNew(isNew);
        listItem.setIsRecommend(isRecommend);
        listItem.setStatus(status);

        mList.add(listItem);
    }

    /**
     * Sets the selection to -1, so no row is highlighted after new items are added until
     * setSelectItem is called again.
     */
    public void clear(){
        mSelectItemIndex = -1;
        mList.clear();
    }
}
