/*
 * Shows a modal consent popup built from the pop_new layout: a privacy notice whose 《隐私政策》 part is
 * a tappable link, plus agree and disagree buttons. Every tap is reported to the single
 * OnBtnClickListener as a text label ("隐私政策", "同意" or "不同意"). setOnBtnClickListener must be called
 * before the user can tap, because the handlers call the listener with no null check. Outside taps
 * do not close it.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.welrotix.yscc.R;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.PopularUtil;

import razerdp.basepopup.BasePopupWindow;

public class NewPop extends BasePopupWindow {
    private Context mContext;
    OnBtnClickListener onBtnClickListener;

    public NewPop(Context context) {
        super(context);
        mContext = context;
        setBackground(0);
        // Outside taps are ignored so the popup closes only after the user picks agree or
        // disagree.
        setOutSideDismiss(false);
        setContentView(onCreateContentView());
        setPopupFadeEnable(false);
        setBackgroundColor(Color.parseColor(Constant.code.bgColor));
        setBlurBackgroundEnable(false);
        // The entrance animation is started once, inside the constructor, on the layout's root
        // container.
        findViewById(R.id.ll_new).startAnimation(PopularUtil.buildAnimation());
        TextView tvPvBottom = findViewById(R.id.tv_pv_bottom);
        SpannableString ss = new SpannableString("请您仔细阅读并确认 《隐私政策》 我们将严格按照政策内容使用和保护您的个人信息，为您更好的服务。");
        // Offsets 10 to 16 cover 《隐私政策》: characters 0 to 8 are the leading text and 9 is a space,
        // so 《 is 10 and 》 is 15, with the end index exclusive.
        ss.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(Color.parseColor("#6774F4"));    //设置颜色
                ds.setUnderlineText(false);      //去除下划线
            }

            @Override
            public void onClick(View view) {
                // The link only reports the tap and leaves the popup open, so the user can still
                // agree or disagree afterwards.
                onBtnClickListener.onBtnClick("隐私政策");
            }
        }, 10, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        tvPvBottom.setMovementMethod(LinkMovementMethod.getInstance());
        tvPvBottom.setText(ss);
        TextView tvPnAgree = findViewById(R.id.tv_pn_agree);
        tvPnAgree.setOnClickListener(v -> {
            onBtnClickListener.onBtnClick("同意");
            dismiss();
        });
        TextView tvPnUnAgree = findViewById(R.id.tv_pn_unAgree);
        tvPnUnAgree.setOnClickListener(v -> {
            onBtnClickListener.onBtnClick("不同意");
            dismiss();
        });

    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_new);
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        public void onBtnClick(String text);
    }
}
