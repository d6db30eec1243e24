/*
 * Stand-in for the synthetic view accessors that Kotlin Android Extensions generated for
 * activity_main (that compiler plugin can no longer be used): one property per id that
 * MainActivity uses, typed as the layout's view and found by id.
 */
package kotlinx.android.synthetic.main.activity_main

import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import com.airbnb.lottie.LottieAnimationView
import com.sunfusheng.marqueeview.MarqueeView
import com.welrotix.yscc.R
import com.welrotix.yscc.custom.PlayVideo

/**
 * Each access here calls findViewById again, and the !! throws NullPointerException at once when
 * the view is absent. The generated accessors cached found views per activity, and a missing view
 * surfaced as null there rather than throwing on access.
 */
val Activity.video_vg: PlayVideo get() = findViewById<PlayVideo>(R.id.video_vg)!!
val Activity.vv_video: View get() = findViewById<View>(R.id.vv_video)!!
val Activity.iv_vg_play: ImageView get() = findViewById<ImageView>(R.id.iv_vg_play)!!
val Activity.iv_vg_add: ImageView get() = findViewById<ImageView>(R.id.iv_vg_add)!!
val Activity.lav_vg_withdraw: LottieAnimationView get() = findViewById<LottieAnimationView>(R.id.lav_vg_withdraw)!!
val Activity.mv_vg_withdraw: MarqueeView get() = findViewById<MarqueeView>(R.id.mv_vg_withdraw)!!
val Activity.pb_vg_time: ProgressBar get() = findViewById<ProgressBar>(R.id.pb_vg_time)!!
val Activity.rl_main_bottom: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_main_bottom)!!
val Activity.rl_vg_tv: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_vg_tv)!!
val Activity.rl_vg_video: RelativeLayout get() = findViewById<RelativeLayout>(R.id.rl_vg_video)!!
val Activity.tv_vg_left: TextView get() = findViewById<TextView>(R.id.tv_vg_left)!!
val Activity.tv_vg_right: TextView get() = findViewById<TextView>(R.id.tv_vg_right)!!
val Activity.tv_vg_money: TextView get() = findViewById<TextView>(R.id.tv_vg_money)!!
val Activity.tv_vg_money_left: TextView get() = findViewById<TextView>(R.id.tv_vg_money_left)!!
val Activity.tv_vg_money_right: TextView get() = findViewById<TextView>(R.id.tv_vg_money_right)!!
val Activity.tv_vg_next: TextView get() = findViewById<TextView>(R.id.tv_vg_next)!!
val Activity.tv_vg_num: TextView get() = findViewById<TextView>(R.id.tv_vg_num)!!
val Activity.tv_vg_num_true: TextView get() = findViewById<TextView>(R.id.tv_vg_num_true)!!
val Activity.tv_vg_time: TextView get() = findViewById<TextView>(R.id.tv_vg_time)!!
val Activity.tv_vg_title: TextView get() = findViewById<TextView>(R.id.tv_vg_title)!!
val Activity.vw_top: View get() = findViewById<View>(R.id.vw_top)!!
val Activity.vw_center: View get() = findViewById<View>(R.id.vw_center)!!
val Activity.vw_bottom: View get() = findViewById<View>(R.id.vw_bottom)!!
