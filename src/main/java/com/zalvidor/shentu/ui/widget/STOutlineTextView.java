/*
 * Text view that draws a black outline around its text by first painting the text with a 3-pixel
 * fill-and-stroke paint, then letting the normal TextView drawing paint the regular text on top.
 */
package com.zalvidor.shentu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * textView边界 黑色描边效果
 *
 */
public class STOutlineTextView extends TextView {

    /**
     * Created on the first onDraw call and reused for every later draw, whichever constructor was
     * used.
     */
    private TextPaint strokePaint;

	public STOutlineTextView(Context context) {
		super(context);
	}

	public STOutlineTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public STOutlineTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
    protected void onDraw(Canvas canvas) {
        if (strokePaint == null) {
            strokePaint = new TextPaint();
        }

        // -----设置边框颜色
        TextPaint paint = getPaint();
        // Copies size, flags, typeface and alpha from the view's own paint so the outline glyphs
        // have the same shape and position as those drawn by super.onDraw.
        strokePaint.setTextSize(paint.getTextSize());
        strokePaint.setFlags(paint.getFlags());
        strokePaint.setTypeface(paint.getTypeface());
        strokePaint.setAlpha(paint.getAlpha());
        strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        strokePaint.setColor(Color.parseColor("#000000"));
        strokePaint.setStrokeWidth(3);// 描边宽度
        String text = getText().toString();
        // Centers the outline horizontally: a 300-pixel-wide view with 120-pixel-wide text starts
        // it at (300 - 120) / 2 = 90.
        canvas.drawText(text,
                (getWidth() - strokePaint.measureText(text)) / 2,
                getBaseline(), strokePaint);
        // Drawn after the outline so the regular text covers the stroked copy, leaving only the
        // outer part of the stroke visible as a border.
        super.onDraw(canvas);
    }

}
