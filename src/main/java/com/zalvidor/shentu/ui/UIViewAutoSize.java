/*
 * Sizes views for the current screen. It reads resource image dimensions without decoding pixels,
 * and it scales design-space sizes and margins to the real pixel size. Heights use the height
 * ratio and widths use the width ratio.
 */
package com.zalvidor.shentu.ui;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.RelativeLayout;

import com.selreria.base.util.ScreenUtil;
import com.selreria.base.util.UIUtil;
import com.zalvidor.shentu.ui.widget.ImageData;

public class UIViewAutoSize {

    public static void autoSize(Context context, int resid, View v) {
        if(context == null || v == null) return;
        BitmapFactory.Options op = new BitmapFactory.Options();
        // Bounds-only decoding fills outWidth and outHeight without allocating a bitmap, and
        // inSampleSize 1 keeps the full, unsampled dimensions.
        op.inJustDecodeBounds = true;
        op.inSampleSize = 1;
        // If the resource cannot be decoded, outWidth and outHeight stay -1 and are passed on
        // unchanged.
        BitmapFactory.decodeResource(context.getResources(), resid, op);
        int outHeight = op.outHeight;

        UIUtil.setVisibleSize(v, op.outWidth, outHeight);
    }

    /**
     * Returns null when context is null. Otherwise it returns the width and height read from the
     * resource bounds.
     */
    public static ImageData getImageOriginWithAndHeight(Context context, int res) {
        if(context == null) return null;
        BitmapFactory.Options op = new BitmapFactory.Options();
        op.inJustDecodeBounds = true;
        op.inSampleSize = 1;
        BitmapFactory.decodeResource(context.getResources(), res, op);
        ImageData data = new ImageData();
        data.height = op.outHeight;
        data.width  = op.outWidth;
        return data;
    }

    public static int scaleSizeHeight(int orignSize) {
        // The result is cast to int, dropping any fraction. With a real height of 1080 and a
        // design height of 720, 100 becomes 150, and with 1920 over 1280, 7 becomes 10.
        return (int)(orignSize * ScreenUtil.sRealPixelHeight / UIUtil.DESIGN_HEIGHT);//ScreenUtil.sRealPixelHeight是真实分辨率
    }

    public static int scaleSizeWidth(int orignSize) {
        return (int)(orignSize * ScreenUtil.sRealPixelWidth / UIUtil.DESIGN_WIDTH);//ScreenUtil.sRealPixelWidth是真实分辨率
    }

    public static void setViewSize(View v, int w, int h) {
        if(v == null) return;
        // The view must already carry RelativeLayout.LayoutParams, which means it sits in a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
        layoutParams.width = scaleSizeWidth(w);
        layoutParams.height = scaleSizeHeight(h);
        // Setting the params again makes the view lay out with the new size; changing the fields
        // alone would not.
        v.setLayoutParams(layoutParams);
    }

    public static void setRelativeLayoutParam(View v, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        if(v == null) return;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)v.getLayoutParams();
        // Each margin is scaled on its own, so a design margin of 0 stays 0.
        layoutParams.topMargin = scaleSizeHeight(topMargin);
        layoutParams.bottomMargin = scaleSizeHeight(bottomMargin);
        layoutParams.leftMargin = scaleSizeWidth(leftMargin);
        layoutParams.rightMargin = scaleSizeWidth(rightMargin);
        v.setLayoutParams(layoutParams);
    }
}
