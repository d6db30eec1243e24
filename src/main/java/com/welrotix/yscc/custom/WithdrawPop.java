/*
 * Shows a popup from the pop_withdraw layout with a Lottie confirm button and a close image.
 * Unlike the other popups, the listener gets the tapped View rather than a label, so callers tell
 * the buttons apart by view id. Both buttons report and then dismiss. A tap outside also closes
 * the popup, with no listener call.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.welrotix.yscc.R;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.PopularUtil;

import razerdp.basepopup.BasePopupWindow;

public class WithdrawPop extends BasePopupWindow {
    private Context mContext;
    OnBtnClickListener onBtnClickListener;

    public WithdrawPop(Context context, int type) {
        super(context);
        mContext = context;
        setBackground(0);
        setOutSideDismiss(true);
        setContentView(onCreateContentView());
        setPopupFadeEnable(false);
        setBackgroundColor(Color.parseColor(Constant.code.bgColor));
        setBlurBackgroundEnable(false);
        findViewById(R.id.ll_with_draw).startAnimation(PopularUtil.buildAnimation());
        TextView tvWdTitle = findViewById(R.id.tv_wd_title);
        // Only type 1 replaces the title. Any other value keeps the title text from the layout.
        if (type == 1) {
            tvWdTitle.setText("恭喜您获得抽奖资格，开始立即抽奖吧");
        }
        LottieAnimationView lavWithdrawConfirm = findViewById(R.id.lav_withdraw_confirm);
        lavWithdrawConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // v is lav_withdraw_confirm here and iv_withdraw_close in the close handler below.
                // The listener must be set before either tap, because it is called with no null
                // check.
                onBtnClickListener.onBtnClick(v);
                dismiss();
            }
        });
        ImageView ivWithdrawClose = findViewById(R.id.iv_withdraw_close);
        ivWithdrawClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onBtnClick(v);
                dismiss();
            }
        });
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_withdraw);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }
    public interface OnBtnClickListener {
        public void onBtnClick(View view);
    }
}
