/*
 * Draws a flat oval in the shadow colour, its alpha replaced by 96, over the first child's bounds
 * widened by the padding.
 */
package com.gigamole.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ShadowLayout library: a layout that draws a round shadow of its shadow colour
 * behind its child while it is shadowed.
 */
public class ShadowLayout extends FrameLayout {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int shadowColor = 0x55000000;
    private boolean isShadowed = true;

    public ShadowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public int getShadowColor() {
        return shadowColor;
    }

    public void setShadowColor(int shadowColor) {
        this.shadowColor = shadowColor;
        invalidate();
    }

    public void setIsShadowed(boolean isShadowed) {
        this.isShadowed = isShadowed;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (isShadowed && getChildCount() > 0) {
            View child = getChildAt(0);
            paint.setColor(shadowColor);
            paint.setAlpha(96);
            canvas.drawOval(child.getLeft() - getPaddingLeft(), child.getTop() - getPaddingTop(),
                    child.getRight() + getPaddingRight(), child.getBottom() + getPaddingBottom(), paint);
        }
        super.dispatchDraw(canvas);
    }
}
