/*
 * Drives MainActivity against a quiz server that is started before each test and stopped after it.
 * It covers pausing and resuming the video, the double back press that closes the screen, the gate
 * that swallows rapid touches, the loading dialog and its offline case, and the withdraw countdown
 * built from the user's creation time and cash. waitSeconds moves the app's clock; real sleeps
 * appear only where real time matters.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.fragment.app.DialogFragment;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.util.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import quizserver.QuizServer;

/** Job 3's play/pause, job 10's back key and fast taps, job 2's loading dialog and countdown. */
@RunWith(RobolectricTestRunner.class)
public class ControlsTest {
    private QuizServer server;

    @Before
    public void start() throws Exception {
        server = AppHost.startServer(MainScreenTest.currentVersionData(), null);
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    @Test
    public void videoAndPlayIconPauseAndResume() {
        AppHost host = new AppHost(MainActivity.class, null);
        GSYVideoView video = host.top().findViewById(R.id.video_vg);
        // A tap on the video view pauses it.
        host.tap("vv_video");
        assertEquals(GSYVideoView.CURRENT_STATE_PAUSE, video.getCurrentState());
        host.tap("iv_vg_play");
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
        assertEquals(View.GONE, host.top().findViewById(R.id.iv_vg_play).getVisibility());
        // Pausing from the video brings the play icon back, and a further tap on the video resumes
        // playback as well.
        host.tap("vv_video");
        assertTrue(host.find("iv_vg_play") != null);
        host.tap("vv_video");
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() {
        AppHost host = new AppHost(MainActivity.class, null);
        host.back();
        assertEquals("再按一次退出程序！", ShadowToast.getTextOfLatestToast());
        // Three seconds is past the two-second window, so the next press counts as a first press
        // again and shows a second toast.
        host.waitSeconds(3);
        host.back();
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(host.closed());
        // A press straight after that one closes the screen.
        host.back();
        assertTrue(host.closed());
    }

    @Test
    public void tapsWithin300msOfTheLastAcceptedOneAreSwallowed() throws Exception {
        AppHost host = new AppHost(MainActivity.class, null);
        // The sleep is real because the gate reads the time itself rather than the event's time:
        // all three events carry the same timestamp, yet the third is let through.
        Thread.sleep(350);
        long now = SystemClock.uptimeMillis();
        // false means no view consumed the accepted tap; true means the gate swallowed it.
        assertFalse(host.top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        assertTrue(host.top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        Thread.sleep(350);
        assertFalse(host.top().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0)));
    }

    @Test
    public void loadingDialogShowsUntilTheFirstReplyOrToastsWithoutNetwork() throws Exception {
        DialogFragment loading;
        // The server answers nobody while the test holds it.
        synchronized (server) {
            // Built while the lock is held, so its first request cannot be answered and the dialog
            // must still be up.
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            loading = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("loading");
            assertTrue(loading.getDialog().isShowing());
            assertTrue(loading.getDialog().findViewById(R.id.iv_loading).getAnimation().hasStarted());
        }
        // Up to 500 rounds of idling the main looper with 10 ms sleeps, about five seconds, let
        // the reply arrive and its posted callback remove the dialog.
        for (int i = 0; i < 500 && loading.isAdded(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertFalse(loading.isAdded());

        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the screen shows a toast and never adds the loading dialog.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        MainActivity offline = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("暂无网络，请检查网络设置", ShadowToast.getTextOfLatestToast());
        assertEquals(null, offline.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    /**
     * Builds a login reply in the server's shape, with createTime set createdAgo milliseconds in
     * the past and formatted in the default time zone, so the countdown starts at a chosen point.
     */
    private static Intent userInfo(long createdAgo, int cash) {
        String createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - createdAgo));
        return new Intent().putExtra("userInfo", "{\"code\":1,\"data\":{\"isNew\":true,\"user\":{\"createTime\":\""
                + createTime + "\",\"cash\":" + cash + ",\"answeredCount\":0,\"rightCount\":0}}}");
    }

    @Test
    public void countdownRunsEachSecondAndHidesAtTheDeadlineOrAt300Yuan() {
        AppHost fresh = new AppHost(MainActivity.class, null);
        fresh.waitSeconds(1);
        String before = MainScreenTest.text(fresh, R.id.tv_vg_time);
        fresh.waitSeconds(1);
        // A fresh user has just under 48 hours left, and the text changes from one second to the
        // next.
        assertTrue(before.matches("47小时59分钟\\d+秒后达成立即提现"));
        assertFalse(before.equals(MainScreenTest.text(fresh, R.id.tv_vg_time)));
        assertEquals(30, ((ProgressBar) fresh.top().findViewById(R.id.pb_vg_time)).getProgress());

        long hour = 3600_000L;
        // Created 30 hours minus 10 minutes ago, that is 107,400,000 ms.
        AppHost older = new AppHost(MainActivity.class, userInfo(30 * hour - 600_000, 0));
        assertEquals(90, ((ProgressBar) older.top().findViewById(R.id.pb_vg_time)).getProgress());

        // Three seconds before the 48-hour deadline, the countdown is visible; once the clock
        // passes the deadline, both the text and the bar are hidden.
        AppHost ending = new AppHost(MainActivity.class, userInfo(48 * hour - 3000, 0));
        assertTrue(ending.top().findViewById(R.id.tv_vg_time).isShown());
        ending.waitSeconds(3);
        assertEquals(View.GONE, ending.top().findViewById(R.id.tv_vg_time).getVisibility());
        assertEquals(View.GONE, ending.top().findViewById(R.id.pb_vg_time).getVisibility());

        // A cash value of 30000 hides the countdown from the start, however much time is left.
        AppHost rich = new AppHost(MainActivity.class, userInfo(hour, 30000));
        assertEquals(View.GONE, rich.top().findViewById(R.id.tv_vg_time).getVisibility());
    }
}
