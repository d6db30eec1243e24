/*
 * Shows an update prompt for the NewVersionBean data passed in: the remark text, the version
 * string and cancel and confirm buttons. When the data's limitVersion is above the caller's
 * versionCode, the cancel button reads "退出应用". Either way each button reports "取消" or "确定" to the
 * listener and closes the popup. A tap outside also closes it, with no listener call. onDismiss
 * releases the Handler once.
 */
package com.welrotix.yscc.custom;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;

import com.welrotix.yscc.R;
import com.welrotix.yscc.bean.NewVersionBean;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.PopularUtil;

import razerdp.basepopup.BasePopupWindow;

public class NewVersionPop extends BasePopupWindow {
    private Context mContext;
    NewVersionBean.DataBean data;
    OnBtnClickListener onBtnClickListener;
    private Handler handler = new Handler();
    /**
     * Not read anywhere in this class.
     */
    private double second = 1.5;
    public NewVersionPop(Context context, NewVersionBean newVersionBean, long versionCode) {
        super(context);
        mContext = context;
        setBackground(0);
        setOutSideDismiss(true);
        setContentView(onCreateContentView());
        setPopupFadeEnable(false);
        setBackgroundColor(Color.parseColor(Constant.code.tranColor));
        setBlurBackgroundEnable(false);
        findViewById(R.id.ll_version).startAnimation(PopularUtil.buildAnimation());

        TextView tvUpdateVersion = findViewById(R.id.tv_update_version);
        TextView tvVersionTitle = findViewById(R.id.tv_version_title);
        Button btnNvCancel = findViewById(R.id.btn_nv_cancel);
        Button btnNvConfirm = findViewById(R.id.btn_nv_confirm);

        data = newVersionBean.getData();
        // Each '&' in the remark becomes a line break, so "a&b" shows as two lines.
        tvVersionTitle.setText(data.getRemark().replace("&","\n"));
        tvUpdateVersion.setText(data.getVersion());
        // limitVersion must be a numeric string or parseLong throws. Example: limitVersion "12"
        // with versionCode 10 relabels the cancel button, while "10" with 10 keeps the layout's
        // label.
        if (Long.parseLong(data.getLimitVersion()) > versionCode) {
            btnNvCancel.setText("退出应用");
        }
        // The relabelled exit button still reports "取消", so the listener has to compare versions
        // itself to tell exit from cancel.
        btnNvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onBtnClick("取消");
                dismiss();
            }
        });
        btnNvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBtnClickListener.onBtnClick("确定");
                dismiss();
            }
        });
    }

    public View onCreateContentView() {
        return createPopupById(R.layout.pop_new_version);
    }

    @Override
    protected Animation onCreateDismissAnimation() {
        return PopularUtil.dismissAnimation();
    }

    @Override
    public void onDismiss() {
        super.onDismiss();
        // Nulling the handler after clearing it means a second dismiss skips this cleanup.
        if (handler != null) {
            handler.removeCallbacksAndMessages(1);
            handler = null;
        }
    }


    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public interface OnBtnClickListener {
        public void onBtnClick(String text);
    }
}
