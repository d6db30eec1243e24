/*
 * Stand-in for GSYVideoPlayer's GSYStateUiListener (the player library is not served by any
 * registry reachable here): told each state the stand-in player moves to.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface GSYStateUiListener {
    void onStateChanged(int state);
}
