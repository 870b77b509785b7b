package com.zalvidor.shentu.ui.fragment;

import android.view.MotionEvent;

/**
 * Told of each touch on MainActivity's screen, once registered there.
 */
public interface STTouchListener {
    void onTouchEvent(MotionEvent event);
}
