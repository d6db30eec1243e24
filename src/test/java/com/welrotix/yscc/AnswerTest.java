/*
 * Runs MainActivity against a quiz server built from MainScreenTest's data, taps answers and the
 * reward popup's button, and checks the texts and background images that follow. start keeps the
 * server in a field so the After method stops it even when a test fails.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.gson.JsonObject;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.util.AppHost;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import quizserver.QuizServer;

/** Job 4: answering through MainActivity, the reward popup, the next question and the first task. */
@RunWith(RobolectricTestRunner.class)
public class AnswerTest {
    private QuizServer server;

    private AppHost start(JsonObject data) throws Exception {
        server = AppHost.startServer(data, null);
        return new AppHost(MainActivity.class, null);
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    static int background(AppHost host, int id) {
        // Gives the drawable resource id the view's background was inflated from, so a test can
        // tell which image a button shows.
        return shadowOf(((TextView) host.top().findViewById(id)).getBackground()).getCreatedFromResId();
    }

    @Test
    public void rightThenWrongAnswer() throws Exception {
        AppHost host = start(MainScreenTest.currentVersionData());
        host.tap("tv_vg_left");
        assertEquals("+0.3元", ((TextView) host.find("tv_cr_money")).getText().toString());
        // The reward shows first; the next-question button text is checked only after four seconds
        // of the app's clock.
        host.waitSeconds(4);
        assertEquals("领奖，开始下一题", ((TextView) host.find("tv_cr_next")).getText().toString());
        host.tap("tv_cr_next");
        assertNull(host.find("tv_cr_next"));
        assertEquals("视频里的城市是哪里？", MainScreenTest.text(host, R.id.tv_vg_title));
        assertEquals("第2题", MainScreenTest.text(host, R.id.tv_vg_num));
        assertEquals("答对1题", MainScreenTest.text(host, R.id.tv_vg_num_true));
        assertEquals("已赚0.3元", MainScreenTest.text(host, R.id.tv_vg_money_left));
        // Both answer buttons are back to their default images on the new question.
        assertEquals(R.mipmap.ic_vg_left, background(host, R.id.tv_vg_left));
        assertEquals(R.mipmap.ic_vg_right, background(host, R.id.tv_vg_right));

        host.tap("tv_vg_left");
        // One answer is right so far, and the text asks for four more.
        assertEquals("继续答对4道题，可以提现哦", ((TextView) host.find("tv_cr_failed")).getText().toString());
        host.waitSeconds(4);
        assertEquals("下一题，继续赚钱", ((TextView) host.find("tv_cr_next")).getText().toString());
    }

    @Test
    public void completingTheTaskShowsWithdrawPop() throws Exception {
        JsonObject data = MainScreenTest.currentVersionData();
        // A task of one question, so the first right answer completes it and the withdraw popup
        // appears instead of the reward popup.
        data.getAsJsonObject("rules").addProperty("questionCount", 1);
        AppHost host = start(data);
        host.tap("tv_vg_right");
        host.waitSeconds(3);
        host.tap("tv_cr_next");
        host.tap("tv_vg_right");
        assertNotNull(host.find("lav_withdraw_confirm"));
        assertNull(host.find("tv_cr_next"));
        assertEquals("恭喜获得提现\n机会", MainScreenTest.text(host, R.id.tv_vg_next));
    }
}
