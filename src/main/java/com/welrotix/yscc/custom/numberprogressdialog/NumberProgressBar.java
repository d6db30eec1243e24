/*
 * Draws a progress bar as two 6-pixel-high rectangles centred vertically, the reached part and the
 * rest in two colours, followed by the whole-number percentage. setMax and setProgress store their
 * value and call invalidate, so the next onDraw repaints.
 */
package com.welrotix.yscc.custom.numberprogressdialog;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Horizontal bar with the percentage done written at its end.
 */
public class NumberProgressBar extends View {
    private int max = 100;
    private int progress;
    private final Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public NumberProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        reachedPaint.setColor(Color.parseColor("#E65100"));
        unreachedPaint.setColor(Color.parseColor("#CCCCCC"));
        textPaint.setColor(Color.parseColor("#E65100"));
        textPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        // Zero or negative values are ignored, so max stays positive and onDraw never divides by
        // zero.
        if (max > 0) {
            this.max = max;
            invalidate();
        }
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // Clamped to 0..max against the max current at the call; for example, 150 with max 100
        // stores 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Integer division: progress 37 of max 200 gives 3700 / 200 = 18, drawn as 18%.
        String text = progress * 100 / max + "%";
        // Reserves an 8-pixel gap between the bar and the text.
        float textWidth = textPaint.measureText(text) + 8;
        float barWidth = getWidth() - getPaddingLeft() - getPaddingRight() - textWidth;
        // For example, with width 300, no padding and a text 40 pixels wide, textWidth is 48 and
        // barWidth is 252, and progress 50 of 100 fills 126 pixels.
        float reached = barWidth * progress / max;
        float top = getHeight() / 2f - 3;
        float left = getPaddingLeft();
        canvas.drawRect(left, top, left + reached, top + 6, reachedPaint);
        canvas.drawRect(left + reached, top, left + barWidth, top + 6, unreachedPaint);
        canvas.drawText(text, left + barWidth + 8, getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
