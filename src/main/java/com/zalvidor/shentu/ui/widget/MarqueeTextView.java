package com.zalvidor.shentu.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A one-line text that scrolls sideways without end while its marquee is on.
 */
public class MarqueeTextView extends TextView {
    private boolean mMarqueeEnable;

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMarqueeEnable(boolean enable) {
        mMarqueeEnable = enable;
        setSingleLine(true);
        setEllipsize(enable ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        setMarqueeRepeatLimit(-1);
        setSelected(enable);
    }

    /** The marquee only runs on a focused view, so it reports focus while on. */
    @Override
    public boolean isFocused() {
        return mMarqueeEnable || super.isFocused();
    }
}
