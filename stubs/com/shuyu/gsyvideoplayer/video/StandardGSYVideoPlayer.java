/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer: all of its behaviour lives in the plain
 * stand-in GSYVideoView.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class StandardGSYVideoPlayer extends GSYVideoView {
    /**
     * fullFlag is ignored here, unlike the library's.
     */
    public StandardGSYVideoPlayer(Context context, Boolean fullFlag) {
        super(context, null);
    }

    public StandardGSYVideoPlayer(Context context) {
        super(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
