/*
 * Drives the login screen through AppHost against a local quiz server. Agreeing to the consent
 * text logs in and opens the main screen, with the login result passed as JSON in the userInfo
 * extra. Declining finishes the only activity, and a second launch after agreeing goes straight to
 * the main screen. The server is started before each test and stopped after it, with version data
 * that offers no update so that no popup covers the screen.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welrotix.yscc.activity.LoginActivity;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.bean.LoginBean;
import com.welrotix.yscc.util.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quizserver.QuizServer;

/** Job 1: consent, login by device id, and the new-user popup. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private QuizServer server;

    @Before
    public void start() throws Exception {
        // No update file is passed, since these tests never download.
        server = AppHost.startServer(MainScreenTest.currentVersionData(), null);
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    @Test
    public void consentLogsInAndHandsUserInfoToMainActivity() {
        AppHost host = new AppHost(LoginActivity.class, null);
        assertNotNull(host.find("tv_pn_agree"));
        host.tap("tv_pn_agree");
        assertTrue(host.top() instanceof MainActivity);
        // Gson parses the extra back into a LoginBean. The first login is marked new, and that is
        // when the open popup appears that iv_open_confirm dismisses.
        LoginBean login = new Gson().fromJson(host.top().getIntent().getStringExtra("userInfo"), LoginBean.class);
        assertTrue(login.getData().isIsNew());
        // Only after the popup closes is the first question's title readable on the main screen.
        host.tap("iv_open_confirm");
        assertEquals("视频里的动物是什么？", MainScreenTest.text(host, R.id.tv_vg_title));
    }

    @Test
    public void decliningClosesTheApp() {
        AppHost host = new AppHost(LoginActivity.class, null);
        host.tap("tv_pn_unAgree");
        // closed is true once AppHost's stack is empty, which here means the login activity
        // finished.
        assertTrue(host.closed());
    }

    @Test
    public void returningUserSkipsConsentAndOpenPop() {
        // The second launch in the same test relies on what this first agreement left behind on
        // the device.
        new AppHost(LoginActivity.class, null).tap("tv_pn_agree");
        AppHost again = new AppHost(LoginActivity.class, null);
        assertTrue(again.top() instanceof MainActivity);
        // find returns null when no shown window of the top activity holds that id, so a returning
        // user gets no open popup.
        assertNull(again.find("iv_open_confirm"));
        assertEquals("视频里的动物是什么？", MainScreenTest.text(again, R.id.tv_vg_title));
    }
}
