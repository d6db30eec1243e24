/*
 * A StandardGSYVideoPlayer subclass with the same three constructors. Its only override,
 * hideAllWidget, just calls the superclass, so it behaves like the stock player.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayVideoView extends StandardGSYVideoPlayer {
    public PlayVideoView(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayVideoView(Context context) {
        super(context);
    }

    public PlayVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void hideAllWidget() {
        super.hideAllWidget();
    }
}
