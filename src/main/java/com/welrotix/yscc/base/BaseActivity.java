/*
 * Base for the app's activities. onCreate runs a fixed order that subclasses fill in by overriding
 * hooks: no-title window, the initBefore hook, the layout from getViewResId, logger, portrait
 * lock, status bar, push start, and then the initData and loadData hooks. The class also keeps one
 * shared loading dialog, shown through setDialog and hidden through dismissDialog. Its
 * startActivity helpers build explicit intents, a touch-down flagged by the fast-click check is
 * dropped, and pause and resume are reported to Umeng analytics.
 */
package com.welrotix.yscc.base;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import com.welrotix.yscc.custom.LoadingDialog;
import com.welrotix.yscc.util.FastClickUtil;
import com.welrotix.yscc.util.LogUtil;
import com.welrotix.yscc.util.NetworkConnUtil;
import com.welrotix.yscc.util.StatusBarUtils;
import com.welrotix.yscc.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/**
 * activity根类
 */

public abstract class BaseActivity extends AppCompatActivity {

    protected LoadingDialog loadingDialog;

    protected abstract int getViewResId();

    protected LogUtil logUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Runs before the layout is set, so overrides cannot look up views here.
        initBefore();
        setContentView(getViewResId());
        logUtil = LogUtil.jLog();
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);//强制竖屏
        StatusBarUtils.setTranslucentForImageViewInFragment(this, null);
        PushAgent.getInstance(this).onAppStart();
        // Both hooks run only after the layout, orientation and status bar are set up, so
        // overrides can find their views.
        initData();
        loadData();
    }

    protected void initBefore() {
    }


    protected void initData() {

    }

    //吐司消息
    public void ToastUtils(String text) {
        ToastUtil.showToast(getApplicationContext(), text);
    }

    protected void loadData() {

    }

    //显示Dialog
    protected void setDialog() {
        setDialog("加载中");
    }

    /**
     * When offline, no dialog is shown and a no-network toast appears instead. The dialog instance
     * is created once and reused on later calls. Any exception thrown while showing it is caught
     * and printed, so the caller carries on.
     */
    protected void setDialog(String str) {
        try {
            if (NetworkConnUtil.isNetWorkEnable(BaseActivity.this)) {
                if (loadingDialog == null) {
                    loadingDialog = LoadingDialog.newInstance("加载中");
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                } else {
                    loadingDialog.show(getSupportFragmentManager(), "loading");
                }
            } else
                ToastUtil.showToast(getApplicationContext(), "暂无网络，请检查网络设置");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //销毁Dialog销毁
    protected void dismissDialog() {
        // Null until setDialog has shown one while online, so calling this first does nothing; the
        // instance is kept for reuse.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        super.startActivity(intent);
        // Called right after the start so the given enter and exit animations replace the default
        // ones for this transition.
        this.overridePendingTransition(enterAnim, exitAnim);
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);
    }

    //带数据
    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    //带返回值
    public void startActivityResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(this, cls);
        startActivityForResult(intent, requestCode);
    }

    //带数据带返回值
    public void startActivityResult(Class<?> cls, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the down event is checked; when it is swallowed, no view receives the start of that
        // gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            //处理连续点击事件
            if (FastClickUtil.getInstance().isFastClick()) return true;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the call in onResume, so every screen built on this class reports matching
        // pause and resume events.
        MobclickAgent.onPause(BaseActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(BaseActivity.this);
    }
}
