/*
 * Stand-in for GSYVideoPlayer's player view (the library is not served by any registry reachable
 * here). A plain player: it decodes and draws no video. It keeps the URL it was set up with and a
 * play state that setUp, startPlayLogic, onVideoPause, onVideoResume and release move, reports
 * each change to the GSYStateUiListener, and has the title, back and fullscreen views that
 * callers hide. The title view shows the URL being played.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class GSYVideoView extends FrameLayout {
    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final Set<GSYVideoView> players = Collections.newSetFromMap(new WeakHashMap<>());

    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private GSYStateUiListener stateUiListener;
    private String url;
    private int currentState = CURRENT_STATE_NORMAL;
    private boolean looping;
    private boolean releaseWhenLossAudio = true;

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(0xFFFFFFFF);
        backButton = new ImageView(context);
        fullscreenButton = new ImageView(context);
        addView(titleTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(backButton, new LayoutParams(48, 48, Gravity.TOP | Gravity.START));
        addView(fullscreenButton, new LayoutParams(48, 48, Gravity.BOTTOM | Gravity.END));
        players.add(this);
    }

    public static void releaseAll() {
        for (GSYVideoView player : players.toArray(new GSYVideoView[0])) {
            player.release();
        }
    }

    /**
     * Here cacheWithPlay is ignored and nothing is fetched, so any URL, null included, returns
     * true; GSYVideoPlayer uses cacheWithPlay to cache the media while it plays.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(url);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            setStateAndUi(CURRENT_STATE_ERROR);
            return;
        }
        // Both states are set at once on the calling thread, whereas GSYVideoPlayer reaches
        // playing only after its media player reports that it is prepared.
        setStateAndUi(CURRENT_STATE_PREPAREING);
        setStateAndUi(CURRENT_STATE_PLAYING);
    }

    public void onVideoPause() {
        if (currentState == CURRENT_STATE_PLAYING || currentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        if (currentState == CURRENT_STATE_PAUSE) {
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    public void release() {
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    public boolean isInPlayingState() {
        return currentState != CURRENT_STATE_NORMAL && currentState != CURRENT_STATE_ERROR
                && currentState != CURRENT_STATE_AUTO_COMPLETE;
    }

    public int getCurrentState() {
        return currentState;
    }

    public String getUrl() {
        return url;
    }

    public GSYVideoView getCurrentPlayer() {
        return this;
    }

    protected void setStateAndUi(int state) {
        if (currentState == state) {
            return;
        }
        currentState = state;
        if (state == CURRENT_STATE_PLAYING) {
            hideAllWidget();
        }
        if (stateUiListener != null) {
            stateUiListener.onStateChanged(state);
        }
    }

    protected void hideAllWidget() {
        setViewShowState(backButton, INVISIBLE);
        setViewShowState(fullscreenButton, INVISIBLE);
    }

    protected void setViewShowState(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    public void setGSYStateUiListener(GSYStateUiListener listener) {
        stateUiListener = listener;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public boolean isLooping() {
        return looping;
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isReleaseWhenLossAudio() {
        return releaseWhenLossAudio;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        this.releaseWhenLossAudio = releaseWhenLossAudio;
    }

    // Touch gestures, progress drawables, the small window and the controls' timeout belong to
    // the real player's UI, which this stand-in does not draw.
    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    public void setBottomProgressBarDrawable(Drawable drawable) {
    }

    public void setBottomShowProgressBarDrawable(Drawable drawable, Drawable thumb) {
    }

    public void setDialogVolumeProgressBar(Drawable drawable) {
    }

    public void setDialogProgressBar(Drawable drawable) {
    }

    public void hideSmallVideo() {
    }

    public void setDismissControlTime(int dismissControlTime) {
    }
}
