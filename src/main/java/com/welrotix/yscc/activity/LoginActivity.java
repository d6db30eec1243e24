/*
 * Holds back login until the privacy consent is stored, then logs in by device id and opens the
 * main screen. initData checks the "agreed" flag. When it is set, login runs at once; otherwise
 * the popup is shown, and its 同意 button stores the flag before logging in so later launches skip
 * the popup. Replies arrive on the main thread through OkHttpUtil.
 */
package com.welrotix.yscc.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.gson.Gson;
import com.welrotix.yscc.R;
import com.welrotix.yscc.base.BaseActivity;
import com.welrotix.yscc.bean.LoginBean;
import com.welrotix.yscc.custom.NewPop;
import com.welrotix.yscc.util.Constant;
import com.welrotix.yscc.util.DeviceUuidFactory;
import com.welrotix.yscc.util.OkHttpUtil;

import okhttp3.FormBody;

/**
 * 登录: asks for the privacy consent (NewPop) until it is given once, then logs in by device id
 * and hands the reply to MainActivity as "userInfo".
 */
public class LoginActivity extends BaseActivity implements OkHttpUtil.OnDownDataListener {
    private static final String PREFS_FILE = "login";
    private static final String PREFS_AGREED = "agreed";

    @Override
    protected int getViewResId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initData() {
        super.initData();
        final SharedPreferences prefs = getSharedPreferences(PREFS_FILE, MODE_PRIVATE);
        if (prefs.getBoolean(PREFS_AGREED, false)) {
            login();
            return;
        }
        NewPop newPop = new NewPop(this);
        newPop.setOnBtnClickListener(text -> {
            switch (text) {
                case "同意":
                    // apply updates the in-memory value at once and writes it to disk in the
                    // background.
                    prefs.edit().putBoolean(PREFS_AGREED, true).apply();
                    login();
                    break;
                case "不同意":
                    finish();
                    break;
                case "隐私政策":
                    Bundle bundle = new Bundle();
                    bundle.putString("url", Constant.URL.yscc_yinsi);
                    bundle.putString("title", "隐私政策");
                    startActivity(WebActivity.class, bundle);
                    break;
            }
        });
        newPop.showPopupWindow();
    }

    private void login() {
        // The same id goes into the form and, through postSubmit, into the deviceId request
        // header.
        String deviceId = DeviceUuidFactory.getInstance(this).getDeviceUuid().toString();
        FormBody.Builder builder = new FormBody.Builder().add("deviceId", deviceId);
        OkHttpUtil.postSubmit(this, Constant.URL.Login, builder, deviceId, this);
    }

    @Override
    public void onResponse(String url, String json) {
        // Gson returns null for an empty reply, which falls to the toast branch and shows the raw
        // text. Any code other than 1 shows the server's msg instead.
        LoginBean loginBean = new Gson().fromJson(json, LoginBean.class);
        if (loginBean != null && loginBean.getCode() == 1) {
            Bundle bundle = new Bundle();
            // The raw JSON is passed on, so the receiver gets the whole reply rather than this
            // bean.
            bundle.putString("userInfo", json);
            startActivity(MainActivity.class, bundle);
            finish();
        } else {
            ToastUtils(loginBean == null ? json : loginBean.getMsg());
        }
    }

    @Override
    public void onFailure(String url, String error) {
        ToastUtils(error);
    }
}
