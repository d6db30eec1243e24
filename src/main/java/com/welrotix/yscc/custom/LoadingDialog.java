/*
 * Dialog fragment that shows a spinning image. newInstance puts its text into the arguments
 * bundle. onCreateView inflates the layout, starts the rotate animation on the image and sets up
 * the dialog window.
 */
package com.welrotix.yscc.custom;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.welrotix.yscc.R;

/**
 * Dialog加载动画
 */
public class LoadingDialog extends DialogFragment {

    public static LoadingDialog newInstance(String str) {
        LoadingDialog dialogFragment = new LoadingDialog();
        Bundle bundle = new Bundle();
        bundle.putString("str", str);
        // Values go through arguments rather than fields because the arguments bundle is restored
        // when the fragment is recreated.
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_loading, container);
        ImageView image = view.findViewById(R.id.iv_loading);
        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        image.startAnimation(animation);
        // Outside taps don't cancel it, but the back key still can, since the dialog stays
        // cancelable.
        getDialog().setCanceledOnTouchOutside(false);
        // The shape_solid_trans drawable replaces the window's default dialog background around
        // the spinner.
        getDialog().getWindow().setBackgroundDrawableResource(R.drawable.shape_solid_trans);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return view;
    }

}
