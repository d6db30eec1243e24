/*
 * Base for the app's fragments. The view comes from getViewResId and then initView; once the view
 * exists, getData runs with the fragment's arguments, followed by initData and loadData, in that
 * order. The class tracks at most one loading dialog and replaces it on each setDialog call. Its
 * startActivity helpers launch through the host activity, and results for startActivityResult come
 * back to this fragment.
 */
package com.welrotix.yscc.base;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.welrotix.yscc.custom.LoadingDialog;
import com.welrotix.yscc.util.LogUtil;
import com.welrotix.yscc.util.NetworkConnUtil;
import com.welrotix.yscc.util.ToastUtil;

/**
 * fragment根类
 */

public abstract class BaseFragment extends Fragment {

    private LoadingDialog loadingDialog;

    /**
     * 加载布局
     */
    protected abstract int getViewResId();

    protected void getData(Bundle bundle) {

    }

    /**
     * 加载数据
     */
    protected void loadData() {
    }

    /**
     * 初始化view
     */
    protected void initView(View view) {
    }

    protected void initData(View view) {
    }

    private LogUtil logUtil;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getViewResId(), container, false);
        initView(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // getArguments is null when no arguments were set, so getData overrides must handle a null
        // bundle.
        getData(getArguments());
        logUtil = LogUtil.jLog();
        initData(view);//设置监听等操作
        loadData();
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    //显示Dialog
    protected void setDialog() {
        setDialog("加载中");
    }

    protected void setDialog(String str) {
        // Unlike the activity version, nothing is shown when offline. Any earlier dialog is
        // dismissed and dropped first, so the new instance replaces it and dismissDialog reaches
        // the latest one. The fragment must be attached, since getActivity supplies the fragment
        // manager.
        if (NetworkConnUtil.isNetWorkEnable(getContext())) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
                loadingDialog = null;
            }
            loadingDialog = LoadingDialog.newInstance("加载中");
            loadingDialog.show(getActivity().getSupportFragmentManager(), "loading");
        }

    }

    //销毁Dialog销毁
    protected void dismissDialog() {
        // A dialog whose show transaction has not run yet is dismissed too; the removal is queued
        // after it.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void startActivity(Intent intent, int enterAnim, int exitAnim) {
        super.startActivity(intent);
        // SDK_INT is at least ECLAIR on every supported device, so the transition is always
        // applied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            getActivity().overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void startActivity(Class<?> cls) {
        Intent intent = new Intent(getActivity(), cls);
        startActivity(intent);
    }

    public void startActivity(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void startActivityResult(Class<?> cls, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        startActivityForResult(intent, requestCode);
    }

    /**
     * The bundle comes before requestCode here, the reverse of the matching helper in
     * BaseActivity.
     */
    public void startActivityResult(Class<?> cls, Bundle bundle, int requestCode) {
        Intent intent = new Intent(getActivity(), cls);
        intent.putExtras(bundle);
        startActivityForResult(intent, requestCode);
    }

    //toast
    protected void ToastUtils(String text) {
        // Uses the host activity as the context, so the fragment must be attached when this is
        // called.
        ToastUtil.showToast(getActivity(), text);
    }

}
