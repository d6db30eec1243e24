/*
 * Shows the outcome of one checked answer. The constructor takes the result's DataBean and the
 * streak count and fills either the success panel (amounts and streak label) or the failure panel
 * (answers still needed). It then starts a countdown on a Handler that later enables the next
 * button. Each of the three buttons turns the result into a command string for OnBtnClickListener
 * and then closes the popup, so the listener must be set before the user can tap anything.
 * onDismiss stops the countdown by clearing the handler and setting it to null.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welrotix.yscc.R;
import com.welrotix.yscc.bean.CheckAnswerBean;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.LogUtil;
import com.welrotix.yscc.util.PopularUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 答题正确弹窗
 */
public class CorrectRewardPop extends BasePopupWindow {

    /**
     * Bound to the constructing thread's Looper, so the popup must be built on such a thread,
     * normally the main one. onDismiss sets it to null, and the countdown checks for that before
     * reposting.
     */
    private Handler handler = new Handler();

    /**
     * Countdown state, also read by the next button, where 0 means the countdown has finished.
     */
    private int second = 3;
    private CheckAnswerBean.DataBean data;

    private Context mContext;
    private Boolean right;
    private TextView tvNext;

    LottieAnimationView lavVideoSuccess, lavVideoFailed;
    LottieAnimationView lovRoute, lovReword;

    public CorrectRewardPop(Context context, CheckAnswerBean bean, int crCount) {
        super(context);
        this.mContext = context;
        setBackground(0);
        // Taps outside are ignored, so the buttons are the way to close it.
        setOutSideDismiss(false);
        setContentView(onCreateContentView());
        setPopupFadeEnable(false); //遮罩隐藏动画效果开关
        setBackgroundColor(Color.parseColor(Constant.code.bgColor)); //popupWindow背景颜色
        setBlurBackgroundEnable(false); //模糊半透明背景（性能消耗大）false 关闭，true 打开
        findViewById(R.id.ll_cr).startAnimation(PopularUtil.buildAnimation());

        LinearLayout llSucceed = findViewById(R.id.ll_cr_succeed);
        LinearLayout llCR = findViewById(R.id.ll_cr_cr);
        TextView tvCrxNum = findViewById(R.id.tv_cr_cr);

        LinearLayout llAdd = findViewById(R.id.ll_cr_add);
        TextView tvMoney = findViewById(R.id.tv_cr_money);
        TextView tvMoneyDetail = findViewById(R.id.tv_cr_money_detail);
        lavVideoSuccess = findViewById(R.id.lav_cr_video_success);
        tvNext = findViewById(R.id.tv_cr_next);

        LinearLayout llFailed = findViewById(R.id.ll_cr_failed);
        TextView tvFailed = findViewById(R.id.tv_cr_failed);
        lavVideoFailed = findViewById(R.id.lav_cr_video_failed);

        lovRoute = findViewById(R.id.lav_route);
        lovReword = findViewById(R.id.lav_reword);

        // Limits the reward animation's playback to frames 15 through 100.
        lovReword.setMinFrame(15);
        lovReword.setMaxFrame(100);

        // The first frame at or past 0.98 of the route animation stops and hides it.
        lovRoute.addAnimatorUpdateListener(animation -> {
            LogUtil.jLog().e(animation.getAnimatedFraction());
            if ((animation.getAnimatedFraction() >= 0.98f)) {
                lovRoute.cancelAnimation();
                lovRoute.setVisibility(View.GONE);
            }

        });

        data = bean.getData();
        // Kept disabled until the countdown reaches 0.
        tvNext.setEnabled(false);

        TextView tv = findViewById(R.id.tv_pcr);
        // Shows the force and first-task flags as raw text.
        tv.setText("isForce:  " + data.isForce() + "    isFirstTask:  " + data.isFirstTask());

        //3s倒计时
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    tvNext.setVisibility(View.VISIBLE);
                    if (second > 0) {
                        second--;
                        tvNext.setText(second + "s");
                        if (handler != null)
                            handler.postDelayed(this, 1000);
                    } else {
                        tvNext.setEnabled(true);
                        if (second == 0) {
                            if (right)
                                tvNext.setText("领奖，开始下一题");
                            else
                                tvNext.setText("下一题，继续赚钱");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        // Both video animations send 看视频 after a right answer and 复活 after a wrong one, then close
        // the popup.
        lavVideoSuccess.setOnClickListener(v -> {
            if (right) {
                onBtnClickListener.onBtnClick("看视频");
            } else {
                onBtnClickListener.onBtnClick("复活");
            }
            dismiss();
        });
        lavVideoFailed.setOnClickListener(v -> {
            if (right) {
                onBtnClickListener.onBtnClick("看视频");
            } else {
                onBtnClickListener.onBtnClick("复活");
            }
            dismiss();
        });
        tvNext.setOnClickListener(v -> {
            // force is checked first, so with right and force both true the command is 看视频. A
            // right answer with needAnswer 0 gives 去提现, and any other right answer gives 下一题. A
            // wrong answer without force gives 失败,下一题.
            if (second == 0) {
                if (right) {
                    if (data != null && data.isForce()) {                      //强制
                        onBtnClickListener.onBtnClick("看视频");
                    } else if (data != null && data.getNeedAnswer() == 0) {    //可提现
                        onBtnClickListener.onBtnClick("去提现");
                    } else {
                        onBtnClickListener.onBtnClick("下一题");
                    }
                } else {
                    if (data != null && data.isForce()) {//强制
                        onBtnClickListener.onBtnClick("看视频");
                    } else {
                        onBtnClickListener.onBtnClick("失败,下一题");
                    }
                }

            }
            dismiss();

            //动画置空
            lovReword.cancelAnimation();

        });

        // Assigned before the countdown is posted below, so neither the runnable nor the buttons
        // unbox a null right.
        right = data.isRight();
        if (right) {
            //答对，显示正确
            llSucceed.setVisibility(View.VISIBLE);
            //连续正确图标
            if (crCount > 5) {
                //连续答对第6次 出现连续正确标签
                llCR.setVisibility(View.VISIBLE);
                // crCount 6 shows x6. At 5 or fewer the label is INVISIBLE rather than GONE, so it
                // keeps its space in the layout.
                tvCrxNum.setText("x" + crCount);
            } else
                llCR.setVisibility(View.INVISIBLE);

            //金额展示
            tvMoney.setText("+" + (data.getTotalReward() / 100f) + "元");

            // Float division prints whole yuan with a trailing .0, e.g. baseReward 200 and
            // correctReward 30 give 闯关奖励2.0元 连对加成0.3元.
            if (data.getCorrectReward() == 0)//无连续
                tvMoneyDetail.setText("闯关奖励" + (data.getBaseReward() / 100f) + "元");
            else
                tvMoneyDetail.setText("闯关奖励" + (data.getBaseReward() / 100f) + "元 连对加成" + (data.getCorrectReward() / 100f) + "元");
        } else {
            //答错，显示错误
            llFailed.setVisibility(View.VISIBLE);
            // fromHtml renders the font tag, so with needAnswer 3 only the 3 appears in the
            // highlight colour.
            if (data.getNeedAnswer() == 0)
                tvFailed.setText(Html.fromHtml("再接再厉,答题可以提现哦"));
            else
                tvFailed.setText(Html.fromHtml("继续答对<font color='#FFBE00'>" + data.getNeedAnswer() + "</font>道题，可以提现哦"));
        }
        // The first tick comes one second after construction, which is when the next button first
        // becomes visible.
        handler.postDelayed(runnable, 1000);
    }

    private final Runnable runnable;

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_correct_reward);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Removing every pending callback and setting the handler to null ends the countdown; a
        // tick already running sees null and does not repost.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    OnBtnClickListener onBtnClickListener;

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        void onBtnClick(String btnType);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return PopularUtil.dismissAnimation();
    }
}
