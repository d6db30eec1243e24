/*
 * Opens the main activity against a local quiz server and checks what the first screen shows.
 * currentVersionData and text are shared with the other test classes: the first serves data whose
 * version offers no update, and the second reads a TextView on the top activity. The tests cover
 * the user's counters, the first question and its playing video, an unreachable server, and data
 * without messages.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.util.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import quizserver.QuizServer;

/** Jobs 2, 3 and 8: the main screen, the question with its video, the withdrawal marquee. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    /**
     * Set by start or directly by a test, and stopped in stop after every test.
     */
    private QuizServer server;

    /** The stand-in's data without a newer version, so no update popup covers the screen. */
    static JsonObject currentVersionData() {
        JsonObject data = QuizServer.data();
        // versionCode 107 is the value treated as not newer. UpdateTest serves QuizServer.data()
        // unchanged, and there the popup does show.
        data.getAsJsonObject("version").addProperty("versionCode", 107);
        return data;
    }

    /**
     * Throws a ClassCastException when the id is not a TextView, and a NullPointerException when
     * the top activity lacks it or the app has closed.
     */
    static String text(AppHost host, int id) {
        return ((TextView) host.top().findViewById(id)).getText().toString();
    }

    /**
     * Keeps the server in the field so that stop can shut it down; the activity is launched only
     * after the origin property is set.
     */
    private AppHost start(JsonObject data) throws Exception {
        server = AppHost.startServer(data, null);
        return new AppHost(MainActivity.class, null);
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    @Test
    public void fillsTheUsersNumbersFromTheServer() throws Exception {
        AppHost host = start(currentVersionData());
        // A new user's counters: question 1, no right answers, 0 earned, and five more right
        // answers before a withdrawal.
        assertEquals("第1题", text(host, R.id.tv_vg_num));
        assertEquals("答对0题", text(host, R.id.tv_vg_num_true));
        assertEquals("0元", text(host, R.id.tv_vg_money));
        assertEquals("已赚0.0元", text(host, R.id.tv_vg_money_left));
        assertEquals("再答对5题\n可立即提现", text(host, R.id.tv_vg_next));
        assertTrue(host.top().findViewById(R.id.rl_main_bottom).isShown());
        // With the default data, the withdrawal marquee holds three child views.
        assertEquals(3, ((android.view.ViewGroup) host.top().findViewById(R.id.mv_vg_withdraw)).getChildCount());
    }

    @Test
    public void showsTheFirstQuestionAndPlaysItsVideo() throws Exception {
        AppHost host = start(currentVersionData());
        assertEquals("视频里的动物是什么？", text(host, R.id.tv_vg_title));
        assertEquals("熊猫", text(host, R.id.tv_vg_left));
        assertEquals("小狗", text(host, R.id.tv_vg_right));
        GSYVideoView video = host.top().findViewById(R.id.video_vg);
        assertEquals("https://quiz.example/video/101.mp4", video.getUrl());
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, video.getCurrentState());
    }

    @Test
    public void unreachableServerClosesTheLoadingDialogAndSaysSo() throws Exception {
        server = AppHost.startServer(currentVersionData(), null);
        // Stopping right after starting leaves the origin property pointing at a closed port, so
        // the app's requests fail to connect.
        server.stop();
        AppHost host = new AppHost(MainActivity.class, null);
        // After the failure the loading dialog is gone, and the toast starts with the connection
        // error text.
        assertNull(host.find("iv_loading"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Failed to connect"));
        assertEquals(View.INVISIBLE, host.top().findViewById(R.id.mv_vg_withdraw).getVisibility());
    }

    @Test
    public void hidesTheMarqueeWhenListSuccessMsgFails() throws Exception {
        JsonObject data = currentVersionData();
        // Without messages the marquee's request fails, and the marquee stays INVISIBLE.
        data.remove("messages");
        AppHost host = start(data);
        assertEquals(View.INVISIBLE, host.top().findViewById(R.id.mv_vg_withdraw).getVisibility());
    }
}
