/*
 * Stand-in for the marquee view behind mv_vg_withdraw (its library is not served by any registry
 * reachable here): shows each message in turn, entering and leaving with the given animations.
 */
package com.sunfusheng.marqueeview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;
import android.widget.ViewFlipper;

import java.util.List;

public class MarqueeView extends ViewFlipper {
    public MarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Fixed here; the library reads its interval from XML attributes.
        setFlipInterval(3000);
    }

    public void startWithList(List<? extends CharSequence> messages, int inAnimResId, int outAnimResId) {
        stopFlipping();
        removeAllViews();
        for (CharSequence message : messages) {
            TextView textView = new TextView(getContext());
            textView.setText(message);
            textView.setSingleLine();
            textView.setTextColor(0xFF333333);
            addView(textView);
        }
        setInAnimation(getContext(), inAnimResId);
        setOutAnimation(getContext(), outAnimResId);
        if (messages.size() > 1) {
            startFlipping();
        }
    }
}
