/*
 * Looks resources up by name in the app's own package, and scales design sizes to real pixels.
 * Widths scale by sRealPixelWidth / 1280, while heights and text sizes scale by sRealPixelHeight /
 * 720. A design rectangle therefore keeps its proportions only on a 16:9 screen. Every scaling
 * method reads ScreenUtil's static fields, so before ScreenUtil.init runs they all produce 0.
 */
package com.selreria.base.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Resources looked up by name, and sizes given for a 1280x720 design scaled to the real screen
 * (ScreenUtil.init must have run).
 */
public class UIUtil {
    public static final float DESIGN_WIDTH = 1280f;
    public static final float DESIGN_HEIGHT = 720f;

    public static int getLayoutId(Context context, String name) {
        return getId(context, name, "layout");
    }

    public static int getViewId(Context context, String name) {
        return getId(context, name, "id");
    }

    public static int getDrawableId(Context context, String name) {
        return getId(context, name, "drawable");
    }

    public static int getColorId(Context context, String name) {
        return getId(context, name, "color");
    }

    public static int getStyleId(Context context, String name) {
        return getId(context, name, "style");
    }

    /**
     * getIdentifier returns 0, not an exception, when no resource of that name and type exists, so
     * each name lookup here can yield 0.
     */
    private static int getId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static void setTextSize(TextView view, int designSize) {
        // Text size is set in raw pixels: design size 24 on a screen 1080 pixels high gives 24 *
        // 1080 / 720 = 36 px.
        view.setTextSize(TypedValue.COMPLEX_UNIT_PX, designSize * ScreenUtil.sRealPixelHeight / DESIGN_HEIGHT);
    }

    public static void setButtonTextSize(Button button, int designSize) {
        setTextSize(button, designSize);
    }

    public static void setVisibleSize(View view, double designWidth, double designHeight) {
        ViewGroup.LayoutParams params = getLayoutParams(view);
        // The cast truncates: design width 100 gives 150 on a screen 1920 wide, and on a screen
        // 2340 wide 182.8 becomes 182.
        params.width = (int) (designWidth * ScreenUtil.sRealPixelWidth / DESIGN_WIDTH);
        params.height = (int) (designHeight * ScreenUtil.sRealPixelHeight / DESIGN_HEIGHT);
        view.setLayoutParams(params);
    }

    public static void setVisibleWidth(View view, double designWidth) {
        ViewGroup.LayoutParams params = getLayoutParams(view);
        params.width = (int) (designWidth * ScreenUtil.sRealPixelWidth / DESIGN_WIDTH);
        view.setLayoutParams(params);
    }

    public static void setVisibleHeight(View view, double designHeight) {
        ViewGroup.LayoutParams params = getLayoutParams(view);
        params.height = (int) (designHeight * ScreenUtil.sRealPixelHeight / DESIGN_HEIGHT);
        view.setLayoutParams(params);
    }

    private static ViewGroup.LayoutParams getLayoutParams(View view) {
        // A view not yet attached to a parent has no layout params, so a WRAP_CONTENT pair is made
        // and sizes can still be set.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        return params != null ? params : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * resId is a drawable or color id, for example from getDrawableId; an id of 0 from a failed
     * name lookup removes the background.
     */
    public static void setBtnBackground(Context context, Button button, int resId) {
        button.setBackgroundResource(resId);
    }

    public static void setImageViewBackground(Context context, ImageView imageView, int resId) {
        imageView.setBackgroundResource(resId);
    }

    public static void setRelativeLayoutBackgroud(Context context, RelativeLayout layout, int resId) {
        layout.setBackgroundResource(resId);
    }
}
