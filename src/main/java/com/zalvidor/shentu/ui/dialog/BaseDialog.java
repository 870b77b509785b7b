/*
 * Serves as the common parent for the app's dialogs: it keeps the constructor context, makes each
 * dialog built on it non-cancelable, and forces an immersive full-screen look. show() opens the
 * window while it is unfocusable, applies the system UI flags, then restores focusability, and
 * onWindowFocusChanged reapplies the same flags whenever focus returns. Subclasses inflate their
 * own layouts in onCreate and can use getBitMap to load memory-lean drawables from raw resources.
 */
package com.zalvidor.shentu.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.growingio.android.sdk.autoburry.VdsAgent;

import java.io.IOException;
import java.io.InputStream;

/**
 * 对话框基类
 */
public class BaseDialog extends Dialog {
    // Data
    public Context mContext;

    /**
     * 构造函数
     * 
     * @param context
     *            上下文句柄
     * @param styleType
     *            窗口样式
     */
    public BaseDialog(Context context, int styleType) {
        super(context, styleType);

        // Kept in a public field because subclasses use it to reach the inflater service and
        // resources.
        this.mContext = context;
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After the call below, back presses and outside touches do not close the dialog, so
        // subclasses must close it through their own buttons or code.
        super.onCreate(savedInstanceState);

        // 不可关闭
        setCancelable(false);
    }

    @Override
    public void show() {
        // Setting FLAG_NOT_FOCUSABLE before super.show() and clearing it only after
        // hideNavigationBar() means the window takes focus only once the immersive flags are on
        // its decor view; clearing it earlier would let the window gain focus with the default
        // system bars.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        VdsAgent.showDialog(this);
        hideNavigationBar();
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }

    /**
     * 从资源中获取一张位图
     * 
     * @param id
     *            位图所使用的资源id
     */
    public BitmapDrawable getBitMap(int id) {
        // NOTE: 尽力减少内存消耗
        BitmapFactory.Options opt = new BitmapFactory.Options();

        // RGB_565 stores two bytes per pixel instead of four for ARGB_8888 and drops alpha, so a
        // 100x100 image takes 20000 bytes rather than 40000.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;

        InputStream is = mContext.getResources().openRawResource(id);

        // The stream is closed right after decoding; a failure to close is only printed, and the
        // decoded bitmap is still wrapped and returned.
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, opt);
        try {
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return new BitmapDrawable(mContext.getResources(), bitmap);
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onContentChanged()
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();
    }

    /*
     * (non-Javadoc)
     * 
     * @see android.app.Dialog#onWindowFocusChanged(boolean)
     * <pre>
     * 当窗口的焦点被改变时，此方法就会被调用
     * 当与窗口的交互中断时，焦点就会丢失
     * 例如，当一个通知出现或者用户切换到另一个窗口时
     * </pre>
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can clear the hide-navigation flags when the user interacts, so they are set
        // again each time the window regains focus.
        if (hasFocus) {
            hideNavigationBar();
        }
    }

    /**
     * NavigationBar相关的状态设置
     */
    public void hideNavigationBar() {
        int uiFlags = 0x00000000; // flag = 0

        // IMMERSIVE_STICKY exists from KITKAT on; older versions get LOW_PROFILE instead, with the
        // same hide and layout flags otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 将view显示到主界面的下层，不会因为它遮挡而重新layout
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            // 将view显示到主界面的下层，不会因为它遮挡而重新layout
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            // 将view显示到主界面的下层，不会因为它遮挡而重新layout
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // 隐藏navigation bar
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // 状态栏会隐藏，显示view的大小会变化
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            uiFlags |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        } else {// for low api
            // 低调模式，弱化状态栏图标
            uiFlags |= View.SYSTEM_UI_FLAG_LOW_PROFILE;
            // 隐藏navigation bar
            uiFlags |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
            // 将view显示到主界面的下层，不会因为它遮挡而重新layout(低版本会有问题)
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            uiFlags |= View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            // 状态栏会隐藏，显示view的大小会变化
            uiFlags |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        }
        // Replaces the decor view's whole visibility value rather than adding to it, so any flag
        // not built above is cleared.
        getWindow().getDecorView().setSystemUiVisibility(uiFlags);
    }
}
