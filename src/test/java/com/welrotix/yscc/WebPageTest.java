/*
 * Follows a new user from consent through the open popup to the withdraw page and back, using
 * AppHost against a local quiz server. It checks the web page's title and its URL, which carries
 * version, device id and new-user flag as query parameters. Going back must resume the main
 * screen's video and refresh the withdraw task text.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.webkit.WebView;

import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.welrotix.yscc.activity.LoginActivity;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.activity.WebActivity;
import com.welrotix.yscc.util.AppHost;
import com.welrotix.yscc.util.DeviceUuidFactory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quizserver.QuizServer;

/** Job 7: the withdraw page, and the return from it. */
@RunWith(RobolectricTestRunner.class)
public class WebPageTest {
    private QuizServer server;

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    @Test
    public void withdrawPageOpensAndItsBackResumesAndRefreshes() throws Exception {
        server = AppHost.startServer(MainScreenTest.currentVersionData(), null);
        AppHost host = new AppHost(LoginActivity.class, null);
        host.tap("tv_pn_agree");
        host.tap("iv_open_confirm");
        // iv_vg_add starts the web activity, which AppHost's settle then launches on top of the
        // stack.
        host.tap("iv_vg_add");
        assertTrue(host.top() instanceof WebActivity);
        assertEquals("提现界面", MainScreenTest.text(host, R.id.tv_web_title));
        // The expected id comes from the same factory the app uses, so the URL matches whatever id
        // it returns.
        String deviceId = DeviceUuidFactory.getInstance(host.top()).getDeviceUuid().toString();
        assertEquals("https://quiz.example/yscc/#/pages/withdraw/index?version=1.0.7&deviceId=" + deviceId + "&isNew=true",
                ((WebView) host.top().findViewById(R.id.wv_web)).getUrl());

        // back sends down and up key events to the web activity. AppHost then sees it finishing,
        // pops it, and restarts and resumes the main activity.
        host.back();
        assertTrue(host.top() instanceof MainActivity);
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ((GSYVideoView) host.top().findViewById(R.id.video_vg)).getCurrentState());
        // A new user's screen had no findUser yet: the refresh fills the withdraw task's text.
        assertEquals("再答对5题\n可立即提现", MainScreenTest.text(host, R.id.tv_vg_next));
    }
}
