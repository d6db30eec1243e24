/*
 * Shows a modal dialog with a title and a numeric progress bar that animates in when shown and out
 * when dismissed. The init block loads both animations, inflates the layout and looks up the
 * views. After that, setMax, setProgress and setContentTitle push values into those views. When
 * the out-animation ends, its listener hides the content view.
 */
package com.welrotix.yscc.custom.numberprogressdialog

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.widget.TextView
import com.welrotix.yscc.R

class ProgressDialog(
    context: Context,
    private val name: String,
    private var customDialogListener: OnCustomDialogListener?
) : Dialog(
    context,
    R.style.alert_dialog
) {
    private var tvTitle: TextView? = null
    private var mDialogView: View? = null
    private val mModalInAnim: AnimationSet
    private val mModalOutAnim: AnimationSet
    private var numberProgressBar: NumberProgressBar? = null
    /**
     * These setters use !! on views found in init, so a layout without numberbar1 or title_text
     * makes them throw.
     */
    fun setMax(max: Int) {
        numberProgressBar!!.max = max
    }

    fun setProgress(total: Int) {
        numberProgressBar!!.progress = total
    }

    fun setContentTitle(s: String) {
        tvTitle!!.text = s
    }

    init {
        // The cast needs the loaded resource to be an AnimationSet, or construction throws.
        mModalInAnim = OptAnimationLoader.loadAnimation(
            getContext(),
            R.anim.modal_in
        ) as AnimationSet
        mModalOutAnim = OptAnimationLoader.loadAnimation(
            getContext(),
            R.anim.modal_out
        ) as AnimationSet
        setContentView(R.layout.dialog_progress)
        mDialogView = window!!.decorView.findViewById(android.R.id.content)
        setTitle(name)
        tvTitle = findViewById(R.id.title_text)
        numberProgressBar = findViewById(R.id.numberbar1)
        // With both off, back presses and outside taps leave the dialog open until code dismisses
        // it.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        mModalOutAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationEnd(animation: Animation) {
                mDialogView!!.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animation) {}
        })
    }

    interface OnCustomDialogListener {
        fun back(name: String?)
    }

    /**
     * Each time the dialog starts, the in-animation runs on the content view.
     */
    override fun onStart() {
        mDialogView!!.startAnimation(mModalInAnim)
    }

    override fun dismiss() {
        mDialogView!!.startAnimation(mModalOutAnim)
        super.dismiss()
    }
}
