/*
 * Text view that, when a left compound drawable is set, shifts its drawing so the drawable,
 * padding and text sit centred together horizontally.
 */
package com.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class CustomDrawableTextView extends AppCompatTextView {


    public CustomDrawableTextView(Context context) {
        this(context,null);
    }

    public CustomDrawableTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomDrawableTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        //取得drawableLeft
        Drawable drawableLeft=drawables[0];
        if(drawableLeft!=null){
            //获取textview的paint
            TextPaint paint=getPaint();
            String  text=getText().toString();
            // The whole text is measured as one line, so wrapped text is centred by its full
            // unwrapped width.
            float textwidth=paint.measureText(text);
            int pad=getCompoundDrawablePadding();
            int drawablewidth=0;
            drawablewidth=drawableLeft.getIntrinsicWidth();
            float bodywith=textwidth+drawablewidth+pad;
            // Translating before super.onDraw moves everything the parent draws. With width 200,
            // text 80, drawable 24 and padding 8, the body is 112 and the shift is 44 pixels.
            canvas.translate((getWidth()-bodywith)/2,0);
        }
        super.onDraw(canvas);
    }
}
