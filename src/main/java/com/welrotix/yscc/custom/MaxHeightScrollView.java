/*
 * ScrollView with a height cap. The cap comes from the first MaxHeightScrollView attribute, or
 * 115dp if that attribute is unset, and onMeasure always measures with the cap as an AT_MOST
 * limit.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ScrollView;

import com.welrotix.yscc.R;
import com.welrotix.yscc.util.PhoneUtil;

/**
 * 可限制最大高度的ScrollView
 */

public class MaxHeightScrollView extends ScrollView {

    private int maxHeight;

    public MaxHeightScrollView(Context context) {
        this(context, null);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaxHeightScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView);
        // With no attrs, as from the one-argument constructor, the 115dp default applies.
        maxHeight = typedArray.getDimensionPixelSize(0, PhoneUtil.dp2px(context, 115));
        // Returns the TypedArray to the shared pool, so it must not be read after this.
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced. With a 300 px cap, 120 px of content measures 120
        // px, while 800 px of content measures 300 px and scrolls.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
