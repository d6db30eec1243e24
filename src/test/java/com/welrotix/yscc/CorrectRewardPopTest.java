/*
 * Checks the reward popup on its own, in a bare activity. pop builds an answer result bean, shows
 * the popup and collects each label its button listener reports into clicks, and next waits out
 * the countdown before tapping the next button. The tests compare the reported labels,
 * visibilities and texts across answers, force flags, needAnswer counts and streak counts.
 */
package com.welrotix.yscc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieCompositionFactory;
import com.welrotix.yscc.bean.CheckAnswerBean;
import com.welrotix.yscc.custom.CorrectRewardPop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The reward popup's rules: which label its buttons report, the streak label, its texts. */
@RunWith(RobolectricTestRunner.class)
public class CorrectRewardPopTest {
    /**
     * JUnit makes a new instance for each test, so this list starts empty each time but is shared
     * by every popup one test opens. Labels from several popups therefore pile up in order.
     */
    private final List<String> clicks = new ArrayList<>();

    /**
     * right, force and needAnswer go into the bean, and crCount goes to the popup constructor,
     * where it drives the streak row. The rewards are fixed at 30, 10 and 40; with a streak of
     * six, the detail text shows 30 as 0.3 and 10 as 0.1.
     */
    private CorrectRewardPop pop(boolean right, boolean force, int needAnswer, int crCount) {
        CheckAnswerBean bean = new CheckAnswerBean();
        bean.setCode(1);
        bean.setData(new CheckAnswerBean.DataBean());
        bean.getData().setRight(right);
        bean.getData().setForce(force);
        bean.getData().setNeedAnswer(needAnswer);
        bean.getData().setBaseReward(30);
        bean.getData().setCorrectReward(10);
        bean.getData().setTotalReward(40);
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        CorrectRewardPop pop = new CorrectRewardPop(activity, bean, crCount);
        // The method reference appends each label the popup reports to clicks.
        pop.setOnBtnClickListener(clicks::add);
        pop.showPopupWindow();
        // Idles the main looper so that the show and any work it posts have run before the test
        // reads views.
        shadowOf(Looper.getMainLooper()).idle();
        return pop;
    }

    private String next(CorrectRewardPop pop) {
        // Three seconds pass first. At two seconds the button still reads 1s and reports nothing,
        // so the countdown is over only at three.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        pop.findViewById(R.id.tv_cr_next).performClick();
        // Returns only the newest label. If the tap reported nothing, this would return an earlier
        // popup's label, or throw when the list is empty.
        return clicks.get(clicks.size() - 1);
    }

    @Test
    public void nextButtonLeadsByAnswerForceAndNeedAnswer() {
        // For a right answer, force wins over needAnswer. Without force, needAnswer 0 gives the
        // withdraw label and 3 gives the next-question label.
        assertEquals("看视频", next(pop(true, true, 3, 1)));
        assertEquals("去提现", next(pop(true, false, 0, 1)));
        assertEquals("下一题", next(pop(true, false, 3, 1)));
        // A wrong answer with force reports the same label as a forced right answer; without force
        // it reports the failed-next label.
        assertEquals("看视频", next(pop(false, true, 3, 1)));
        assertEquals("失败,下一题", next(pop(false, false, 3, 1)));
    }

    @Test
    public void nextButtonReportsNothingBeforeTheCountdownEnds() {
        CorrectRewardPop pop = pop(true, false, 3, 1);
        // After two of the countdown's seconds the button shows the remaining 1s, and a click must
        // add no label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1s", ((TextView) pop.findViewById(R.id.tv_cr_next)).getText().toString());
        pop.findViewById(R.id.tv_cr_next).performClick();
        assertTrue(clicks.isEmpty());
    }

    @Test
    public void videoButtonsDoubleAfterRightAndReviveAfterWrong() {
        // The success video button on a right-answer popup and the failed video button on a
        // wrong-answer popup both report into the shared list, in this order.
        pop(true, false, 3, 1).findViewById(R.id.lav_cr_video_success).performClick();
        pop(false, false, 3, 1).findViewById(R.id.lav_cr_video_failed).performClick();
        assertEquals(List.of("看视频", "复活"), clicks);
    }

    @Test
    public void routeAnimationHidesOnceItPassesItsEnd() {
        LottieAnimationView route = pop(true, false, 3, 1).findViewById(R.id.lav_route);
        // A minimal Lottie composition of frames 0 to 100 with no layers, parsed synchronously, so
        // progress can be set without any asset.
        route.setComposition(LottieCompositionFactory.fromJsonStringSync(
                "{\"v\":\"5.5.0\",\"fr\":30,\"ip\":0,\"op\":100,\"w\":10,\"h\":10,\"layers\":[]}", null).getValue());
        route.setProgress(0.5f);
        assertEquals(View.VISIBLE, route.getVisibility());
        // Progress 0.5 leaves the route visible, while 0.99 (frame 99 of 100) finds it GONE, so it
        // hides somewhere between.
        route.setProgress(0.99f);
        assertEquals(View.GONE, route.getVisibility());
    }

    @Test
    public void streakLabelShowsAboveFive() {
        // With a streak of 6 the row is visible and shows x followed by the count. With 5 it is
        // INVISIBLE rather than GONE, so the row shows only above five.
        CorrectRewardPop six = pop(true, false, 3, 6);
        assertEquals(View.VISIBLE, six.findViewById(R.id.ll_cr_cr).getVisibility());
        assertEquals("x6", ((TextView) six.findViewById(R.id.tv_cr_cr)).getText().toString());
        assertEquals("闯关奖励0.3元 连对加成0.1元", ((TextView) six.findViewById(R.id.tv_cr_money_detail)).getText().toString());
        assertEquals(View.INVISIBLE, pop(true, false, 3, 5).findViewById(R.id.ll_cr_cr).getVisibility());
    }

    @Test
    public void wrongAnswerTellsHowManyRightAnswersAreStillNeeded() {
        // needAnswer 3 is written into the failure text, while needAnswer 0 gives a text with no
        // count.
        assertEquals("继续答对3道题，可以提现哦", ((TextView) pop(false, false, 3, 0).findViewById(R.id.tv_cr_failed)).getText().toString());
        assertEquals("再接再厉,答题可以提现哦", ((TextView) pop(false, false, 0, 0).findViewById(R.id.tv_cr_failed)).getText().toString());
    }
}
