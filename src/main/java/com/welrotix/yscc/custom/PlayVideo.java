/*
 * A StandardGSYVideoPlayer subclass that can keep its control widgets hidden. The library routes
 * visibility changes through setViewShowState, and while the show flag is true the override forces
 * each of those views to INVISIBLE. The click-listener overrides only delegate to the superclass.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class PlayVideo extends StandardGSYVideoPlayer {
    private Boolean isShow = false;
    public PlayVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PlayVideo(Context context) {
        super(context);
    }

    public PlayVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void setViewShowState(View view, int visibility) {
        // With the flag set, the requested visibility is ignored, so even VISIBLE requests leave
        // the widget invisible. A null view is always skipped.
        if (view!=null&&isShow){
            view.setVisibility(INVISIBLE);
        }else if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public boolean hasOnClickListeners() {
        return super.hasOnClickListeners();
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }

    /** 设为 true 时控件保持隐藏 */
    public void setShow(Boolean show) {
        this.isShow = show;
    }
}
