/*
 * Stand-in for GSYVideoPlayer's GSYVideoManager. The stand-in player decodes no media, so there
 * is no shared decoder to release: releaseAllVideos only resets every player it created.
 */
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

public class GSYVideoManager {
    public static void releaseAllVideos() {
        GSYVideoView.releaseAll();
    }
}
