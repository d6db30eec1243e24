/*
 * Plays the ad flows on the main screen through AppHost. After a right answer, the popup's video
 * button runs a reward ad and pays a doubled reward; after a wrong one, it runs a revive that
 * brings back the question. Each test starts the server and the main activity first and lets one
 * second pass before its first answer. One test reaches the activity's reward ad and that ad's
 * listener by reflection, to report a close without a reward.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;
import com.welrotix.yscc.activity.MainActivity;
import com.welrotix.yscc.util.AppHost;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import quizserver.QuizServer;

/** Jobs 5 and 6: the reward video after a right answer, the revive after a wrong one. */
@RunWith(RobolectricTestRunner.class)
public class RewardVideoTest {
    private QuizServer server;
    private AppHost host;

    @Before
    public void start() throws Exception {
        server = AppHost.startServer(MainScreenTest.currentVersionData(), null);
        host = new AppHost(MainActivity.class, null);
    }

    @After
    public void stop() {
        AppHost.stopServer(server);
    }

    /**
     * tv_reword is the guide shown after an ad. Once it is gone, find returns null and this
     * throws.
     */
    private String guide() {
        return ((TextView) host.find("tv_reword")).getText().toString();
    }

    @Test
    public void rewardVideoPaysTheDoubledReward() {
        host.waitSeconds(1);
        host.tap("tv_vg_left");
        // With the default ad setup, the reward arrives within the settle that follows the tap.
        host.tap("lav_cr_video_success");
        assertEquals("恭喜获得翻倍奖励 +0.3元", guide());
        // The earned total goes from 0.0 to 0.6: the answer's own 0.3 plus the doubled 0.3 named
        // in the guide.
        assertEquals("已赚0.6元", MainScreenTest.text(host, R.id.tv_vg_money_left));
        // Two more seconds remove the guide, and the question video is playing again.
        host.waitSeconds(2);
        assertNull(host.find("tv_reword"));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ((GSYVideoView) host.top().findViewById(R.id.video_vg)).getCurrentState());
    }

    @Test
    public void adClosedBeforeItsRewardPaysNothingAndResumesTheVideo() throws Exception {
        host.waitSeconds(1);
        host.tap("tv_vg_left");
        host.waitSeconds(1);
        // The ad SDK reports a close without a reward: the user left the ad early.
        Field adField = MainActivity.class.getDeclaredField("mRewardVideoAd");
        adField.setAccessible(true);
        // The listener is read off the ad object that the activity keeps in mRewardVideoAd. Start
        // and close are then called directly, with no reward callback between them.
        Field listenerField = ATRewardVideoAd.class.getDeclaredField("listener");
        listenerField.setAccessible(true);
        ATRewardVideoListener listener = (ATRewardVideoListener) listenerField.get(adField.get(host.top()));
        listener.onRewardedVideoAdPlayStart(new ATAdInfo());
        listener.onRewardedVideoAdClosed(new ATAdInfo());
        // Runs what the close posted on the main looper: the toast, the resumed video.
        host.settle();
        assertEquals("视频未看完", ShadowToast.getTextOfLatestToast());
        assertNull(host.find("tv_reword"));
        assertEquals(GSYVideoView.CURRENT_STATE_PLAYING, ((GSYVideoView) host.top().findViewById(R.id.video_vg)).getCurrentState());
        // One second has already passed since the answer, so two more complete the three-second
        // countdown before next is tapped. Only the base 0.3 is then earned.
        host.waitSeconds(2);
        host.tap("tv_cr_next");
        assertEquals("已赚0.3元", MainScreenTest.text(host, R.id.tv_vg_money_left));
    }

    @Test
    public void reviveBringsTheQuestionBack() {
        host.waitSeconds(1);
        host.tap("tv_vg_right");
        // lav_cr_video_failed is found only on the wrong-answer popup, so tv_vg_right is the wrong
        // option for this question.
        host.tap("lav_cr_video_failed");
        assertEquals("恭喜获得复活机会", guide());
        assertEquals("视频里的动物是什么？", MainScreenTest.text(host, R.id.tv_vg_title));
        // The revive keeps question 1 and its title instead of moving on.
        assertEquals("第1题", MainScreenTest.text(host, R.id.tv_vg_num));
        host.tap("tv_vg_left");
        // Answering the revived question right shows the base 0.3 in the popup.
        assertEquals("+0.3元", ((TextView) host.find("tv_cr_money")).getText().toString());
    }

    @Test
    public void adNotYetLoadedWaitsThenPlays() {
        host.waitSeconds(1);
        host.tap("tv_vg_left");
        host.tap("lav_cr_video_success");
        // The next ad is still loading when the next answer's video is asked for.
        host.tap("tv_vg_right");
        host.tap("lav_cr_video_success");
        assertEquals("等待中....", ShadowToast.getTextOfLatestToast());
        host.waitSeconds(1);
        // One second lets the pending ad load and play. The total reaches 1.4, of which 0.6 came
        // from the first round as in the doubled-reward test.
        assertEquals("已赚1.4元", MainScreenTest.text(host, R.id.tv_vg_money_left));
    }
}
