/*
 * Brief, self-closing notice of a doubled reward or a revive. The constructor sets the message,
 * and a Handler then ticks every half second, lowering second from 1.5 to 0. The tick after that
 * calls the listener and dismisses the popup. Tapping outside also closes it, and onDismiss clears
 * the handler, so closing that way never calls the listener.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.welrotix.yscc.R;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.PopularUtil;

import razerdp.basepopup.BasePopupWindow;

/**
 * 互动成功提示
 */
public class GuidePop extends BasePopupWindow {

    /**
     * Bound to the constructing thread's Looper; set to null in onDismiss, which the runnable
     * checks before reposting.
     */
    private Handler handler = new Handler();

    /**
     * Stepped down by 0.5, which a double holds exactly, so it lands on 0.0 rather than on a tiny
     * remainder.
     */
    private double second = 1.5;

    private Context mContext;
    private final Runnable runnable;

    /**
     * reward is in the smallest currency unit, e.g. 200 shows as 2.0元; revive switches to the
     * revive message and ignores reward.
     */
    public GuidePop(Context context, double reward, boolean revive) {
        super(context);
        mContext = context;
        setBackground(0);
        // An outside tap dismisses early and cancels the pending ticks.
        setOutSideDismiss(true);
        setContentView(onCreateContentView());
        setPopupFadeEnable(false); //遮罩隐藏动画效果开关
        setBackgroundColor(Color.parseColor(Constant.code.tranColor)); //popupWindow背景颜色
        setBlurBackgroundEnable(false); //模糊半透明背景（性能消耗大）false 关闭，true 打开
        findViewById(R.id.rl_guide).startAnimation(PopularUtil.buildAnimation());

        TextView tvReword = findViewById(R.id.tv_reword);
        if (revive)
            tvReword.setText("恭喜获得复活机会");
        else
            tvReword.setText("恭喜获得翻倍奖励 +" + (reward / 100) + "元");

        // Ticks at 0.5 s, 1 s and 1.5 s take second to 1.0, 0.5 and 0.0. The tick at 2 s calls the
        // listener and dismisses, so setOnBtnClickListener must be called before then.
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (second > 0) {
                        second = second - 0.5;
                        if (handler != null)
                            handler.postDelayed(this, 500);
                    } else {
                        onBtnClickListener.onBtnClick();
                        dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        };

        handler.postDelayed(runnable, 500);
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_guide);
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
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
        void onBtnClick();
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return PopularUtil.dismissAnimation();
    }
}
