/*
 * Shows a modal popup from the pop_open layout with two image buttons: confirm reports "同意" and
 * close reports "不同意" to the OnBtnClickListener, then each one closes the popup. Outside taps do
 * not close it, so one of the two buttons must be pressed. The listener must be set before a tap,
 * since it is called without a null check.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.welrotix.yscc.R;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.PopularUtil;

import razerdp.basepopup.BasePopupWindow;

public class OpenPop extends BasePopupWindow {
    private Context mContext;
    OnBtnClickListener onBtnClickListener;

    public OpenPop(Context context) {
        super(context);
        mContext = context;
        setBackground(0);
        setOutSideDismiss(false);
        setContentView(onCreateContentView());
        setPopupFadeEnable(false);
        setBackgroundColor(Color.parseColor(Constant.code.bgColor));
        setBlurBackgroundEnable(false);
        // The entrance animation is started immediately in the constructor on the root layout.
        findViewById(R.id.rl_open).startAnimation(PopularUtil.buildAnimation());
        ImageView ivOpenConfirm = findViewById(R.id.iv_open_confirm);
        ImageView ivOpenClose = findViewById(R.id.iv_open_close);
        ivOpenConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onBtnClick("同意");
                dismiss();
            }
        });
        ivOpenClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onBtnClick("不同意");
                dismiss();
            }
        });

    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_open);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        public void onBtnClick(String text);
    }
}
