/*
 * Runs the main quiz screen: a looping question video, two answer buttons, and server replies that
 * bring sounds, marked buttons and reward pop-ups. findUser, getQuestion, answer, getVideo and
 * confirmVideo send their requests through OkHttpUtil with this activity as listener. onResponse
 * tells the replies apart by request URL, so each URL string must match its case there. A rewarded
 * ad serves revive and extra rewards, and closing it reports completion to the server. At load the
 * screen also checks the server's app version, and it can download, verify and install a newer
 * package.
 */
package com.welrotix.yscc.activity

import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.AssetFileDescriptor
import android.content.res.AssetManager
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.TextUtils
import android.util.DisplayMetrics
import android.view.KeyEvent
import android.view.View
import android.widget.Toast

import androidx.core.content.FileProvider

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener
import com.google.gson.Gson
import com.welrotix.yscc.R
import com.welrotix.yscc.base.BaseActivity
import com.welrotix.yscc.bean.CheckAnswerBean
import com.welrotix.yscc.bean.ConfirmVideoBean
import com.welrotix.yscc.bean.FindUserBean
import com.welrotix.yscc.bean.GetVideoRewardBean
import com.welrotix.yscc.bean.ListSuccessMsgBean
import com.welrotix.yscc.bean.LoginBean
import com.welrotix.yscc.bean.NewVersionBean
import com.welrotix.yscc.bean.getQuestionBean
import com.welrotix.yscc.custom.CorrectRewardPop
import com.welrotix.yscc.custom.GuidePop
import com.welrotix.yscc.custom.NewVersionPop
import com.welrotix.yscc.custom.OpenPop
import com.welrotix.yscc.custom.WithdrawPop
import com.welrotix.yscc.custom.numberprogressdialog.ProgressDialog
import com.welrotix.yscc.util.Constant
import com.welrotix.yscc.util.DataFormatUtil
import com.welrotix.yscc.util.DeviceUuidFactory
import com.welrotix.yscc.util.LogUtil
import com.welrotix.yscc.util.OkHttpUtil
import com.welrotix.yscc.util.PhoneUtil
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.listener.GSYStateUiListener
import com.shuyu.gsyvideoplayer.utils.GSYVideoType
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView

import java.io.File
import java.io.IOException
import java.util.LinkedHashMap

import kotlinx.android.synthetic.main.activity_main.*

import okhttp3.FormBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as the OkHttpUtil listener for the user, question, answer and video requests; the version
 * and success-message requests use their own anonymous listeners. Also handles clicks on the play
 * icon, both answer buttons and the two withdraw entries.
 */
class MainActivity : BaseActivity(), OkHttpUtil.OnDownDataListener, View.OnClickListener {
    private var correctRewardPop: CorrectRewardPop? = null
    private var openPop: OpenPop? = null
    private var guidePop: GuidePop? = null
    /**
     * Set when the login data marks a new user. Sent as the isNew value of the withdraw page, and
     * cleared once the first-task withdraw pop-up is shown.
     */
    private var isNew = false
    private var withdrawPop: WithdrawPop? = null
    /**
     * User cash as the server reports it, in hundredths of a yuan. Labels divide it by 100, and
     * initTime shows the countdown only while it is below 30000.
     */
    private var totalReward = 0.0
    /**
     * Read by onBackPressed: while false, back finishes this activity instead of running the
     * default handling.
     */
    private var isBack = false
    /**
     * Screen width in pixels, set by initNumWidth. initTime uses fixed dp heights while it is 0 or
     * at most 340.
     */
    private var phoneWidth = 0
    /**
     * Sent with every request, both in the body and as the extra OkHttpUtil argument. Set first in
     * initData.
     */
    private var deviceId = ""
    /**
     * questionId and answerId hold the shown question and the chosen answer; answer() sends
     * nothing while either is empty.
     */
    private var questionId = ""
    private var answerId = ""
    /**
     * Runs the countdown tick and the 900 ms preview pause on the main thread. onDestroy clears
     * every callback on it.
     */
    private var handler = Handler()
    private var isRevive = false
    /**
     * The countdown tick, kept so that repeated initTime calls (one per findUser reply) start only
     * one tick loop.
     */
    private var runnable: Runnable? = null

    //媒体播放器
    private var mediaPlayer = MediaPlayer()
    private var assetManager: AssetManager? = null
    /**
     * Video height minus 156dp, set by initTime on wide screens. Narrow screens add it to a fixed
     * dp height, so there it stays 0 unless an earlier call set it.
     */
    private var heightReduce = 0
    /**
     * Which button was pressed last, so the checkAnswer reply marks that button right or wrong.
     */
    private var isLeftCheck = true
    /**
     * True until the first answer is checked. While true, a new question starts playing at once
     * and each findUser reply fetches a question. Afterwards, new questions play only a short
     * preview and stay paused.
     */
    private var isReadyPlay = true
    /**
     * Tag from the last checkAnswer reply. chooseVideo and confirmVideo send it so the server can
     * tie the ad to that answer.
     */
    private var answerTag = ""
    private var phoneHeight = 0
    private var isPaused: Boolean = false
    /**
     * Holds at most the two newest questions: when a third arrives, the oldest is dropped first.
     * The revive button reads index 0 to show the answered question again.
     */
    private var mQuestionList: MutableList<getQuestionBean>? = null
    /**
     * The question on screen. Each getQuestion reply or a revive replaces it, and the answer
     * buttons read their ids from it.
     */
    private lateinit var questionBean: getQuestionBean
    override fun getViewResId(): Int {
        return R.layout.activity_main
    }

    /**
     * Order matters here. deviceId must exist before initMain can send findUser. initMain calls
     * initTime before initNumWidth has set phoneWidth, so that first call takes the narrow-screen
     * heights.
     */
    override fun initData() {
        super.initData()
        deviceId = DeviceUuidFactory.getInstance(this@MainActivity).deviceUuid.toString()
        initVideo()
        initMain()
        initNumWidth()
        listSuccessMsg()
    }

    /**
     * Turns the player into a bare looping view: no touch gestures, progress bars, title, back or
     * fullscreen controls, and it keeps playing when audio focus is lost. A tap on vv_video
     * toggles pause. The state listener only logs.
     */
    private fun initVideo() {
        video_vg.setIsTouchWiget(false)
        video_vg.titleTextView.visibility = View.GONE
        video_vg.isLooping = true
        video_vg.setBottomProgressBarDrawable(null)
        video_vg.setDialogVolumeProgressBar(null)
        video_vg.setDialogProgressBar(null)
        video_vg.hideSmallVideo()
        video_vg.setBottomShowProgressBarDrawable(null, null)
        video_vg.backButton.visibility = View.GONE
        video_vg.fullscreenButton.visibility = View.GONE
        video_vg.isReleaseWhenLossAudio = false
        vv_video.setOnClickListener {
            // While isPaused is true the play icon is visible. The same toggle is repeated for
            // iv_vg_play in onClick.
            isPaused = !isPaused
            if (isPaused) {
                iv_vg_play.visibility = View.VISIBLE
                video_vg.onVideoPause()
            } else {
                iv_vg_play.visibility = View.GONE
                video_vg.onVideoResume()
            }

        }
        video_vg.setDismissControlTime(0);
        video_vg.setGSYStateUiListener(GSYStateUiListener { state ->
            when (state) {
                GSYVideoView.CURRENT_STATE_ERROR -> {
                    LogUtil.jLog().e("出现问题：CURRENT_STATE_ERROR")
                }
                GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START -> {
                    LogUtil.jLog().e("开始：CURRENT_STATE_PLAYING_BUFFERING_START")
                }
                GSYVideoView.CURRENT_STATE_AUTO_COMPLETE -> {
                    LogUtil.jLog().e("播放完成：CURRENT_STATE_ERROR")
                }
                GSYVideoView.CURRENT_STATE_PREPAREING -> {
                    LogUtil.jLog().e("准备中：CURRENT_STATE_PLAYING_BUFFERING_START")
                }
            }
        })
        GSYVideoType.setShowType(4)
    }

    private fun initNumWidth() {
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        phoneWidth = metrics.widthPixels
        phoneHeight = metrics.heightPixels
        // Only screens wider than 360 px are resized. Each counter label gets 20% of the width
        // left after 60dp. Example: 1080 px at density 3 gives (1080 − 180) × 20 / 100 = 180 px.
        if (phoneWidth != -1 && phoneWidth > 360) {
            var num = phoneWidth - PhoneUtil.dp2px(this@MainActivity, 60f)
            num = num * 20 / 100
            val params = tv_vg_num.layoutParams
            val params1 = tv_vg_num_true.layoutParams
            params.width = num
            params1.width = num
            tv_vg_num.layoutParams = params
            tv_vg_num_true.layoutParams = params1
            val ratio = (phoneHeight / phoneWidth.toDouble())
            // Screens taller than 16:9 get taller spacers, scaled by the excess ratio. Example:
            // 1080×2340 gives ratio 2.1667 and excess 0.3889, so 2340 × 0.3889 ≈ 910 splits into
            // top 75, center 37 and bottom 60 px.
            if (ratio > 1.778) {
                val params_top = vw_top.layoutParams
                val params_center = vw_center.layoutParams
                val params_bottom = vw_bottom.layoutParams
                params_top.height = (phoneHeight * (ratio - 1.7778) / 12).toInt()
                params_center.height = (phoneHeight * (ratio - 1.7778) / 24).toInt()
                params_bottom.height = (phoneHeight * (ratio - 1.7778) / 15).toInt()
                vw_top.layoutParams = params_top
                vw_center.layoutParams = params_center
                vw_bottom.layoutParams = params_bottom

            }
        }
    }

    private fun initMain() {
        try {
            mQuestionList = ArrayList()
            // The userInfo extra carries LoginBean JSON. Without it, the screen calls setDialog
            // and loads the user from the server instead.
            val userInfo = intent.extras?.getString("userInfo", "default")
            if (userInfo == "default" || userInfo == null) {
                setDialog()
                findUser()
            } else {
                val loginBean = Gson().fromJson(userInfo, LoginBean::class.java)
                val data = loginBean.data
                // The question number is answeredCount + 1, so answeredCount 4 shows 第5题.
                tv_vg_num.text = "第" + (data.user.answeredCount + 1) + "题"
                tv_vg_num_true.text = "答对" + data.user.rightCount + "题"
                // initTime reads totalReward for its 300元 rule, so it is set first.
                totalReward = data.user.cash.toDouble()
                initTime(data.user.createTime)
                // A new user first sees OpenPop, whose button fetches the first question. Other
                // users go through findUser, whose reply fetches it because isReadyPlay is still
                // true.
                if (data.isIsNew) {
                    isNew = true
                    initOpenPop()
                } else {
                    findUser()
                }
                tv_vg_money.text = StringBuilder().append(data.user.cash / 100).append("元")
                tv_vg_money_left.text =
                    StringBuilder().append("已赚").append(totalReward / 100).append("元")
            }
            iv_vg_play.setOnClickListener(this)
            tv_vg_left.setOnClickListener(this)
            tv_vg_right.setOnClickListener(this)
            lav_vg_withdraw.setOnClickListener(this)
            iv_vg_add.setOnClickListener(this)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * The ad object has to exist before initInspireVideo registers its listener and starts the
     * first load.
     */
    override fun loadData() {
        super.loadData()
        mRewardVideoAd = ATRewardVideoAd(this, "YOUR_REWARD_PLACEMENT_ID")
        initInspireVideo()
        initUpdate()

    }

    /**
     * Asks for version record 1. If the server's versionCode is higher than the installed one, the
     * video pauses and NewVersionPop appears. Parse errors and failed requests are ignored, so the
     * quiz goes on.
     */
    private fun initUpdate() {
        val body = LinkedHashMap<String, Any>()
        body["id"] = 1

        OkHttpUtil.getSubmit(
            this, "https://quiz.example/open-yscc//version/appVersion/getAppVersionById",
            body, deviceId, object : OkHttpUtil.OnDownDataListener {
                override fun onResponse(url: String?, json: String?) {
                    try {
                        val newVersionBean = Gson().fromJson(json, NewVersionBean::class.java)
                        if (newVersionBean.code == 1) {
                            val data = newVersionBean.data
                            val versionCode = getAppLongVersionCode()
                            if (data.versionCode > versionCode) {
                                video_vg.onVideoPause()
                                // Fixed name of the package file inside the update folder. A file
                                // left by an earlier download is reused only if isUpdatePackage
                                // accepts it.
                                val path: String = "XJH_v1.0.7.apk"
                                val newVersionPop =
                                    NewVersionPop(this@MainActivity, newVersionBean, versionCode)
                                newVersionPop.setOnBtnClickListener(object :
                                    NewVersionPop.OnBtnClickListener {
                                    override fun onBtnClick(type: String?) {
                                        when (type) {
                                            "确定" -> {
                                                val existDir = OkHttpUtil.isExistDir(
                                                    this@MainActivity,
                                                    "update"
                                                )
                                                val file = File(existDir, path)
                                                if (file.exists() && isUpdatePackage(file)) {
                                                    installFile = file
                                                    setInstallPermission()
                                                } else {
                                                    // The progress dialog is created once and kept;
                                                    // updateApk then feeds it percentages against the
                                                    // max of 100.
                                                    if (progressDialog == null) {
                                                        progressDialog =
                                                            ProgressDialog(
                                                                this@MainActivity,
                                                                "下载中", null
                                                            )
                                                        progressDialog!!.show()
                                                        progressDialog!!.setMax(100)
                                                    }
                                                    updateApk(
                                                        data.downloadPath,
                                                        path
                                                    )
                                                }
                                            }
                                            "取消" -> {
                                                // Cancel on a build below limitVersion closes this
                                                // activity, which makes that update compulsory.
                                                // Otherwise the paused video resumes.
                                                val limitVersion = data.limitVersion
                                                if (limitVersion.toLong() > versionCode)
                                                    finish()
                                                playVideo()
                                            }
                                            else -> {

                                            }
                                        }
                                    }

                                })
                                newVersionPop.showPopupWindow()
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }

                override fun onFailure(url: String?, error: String?) {

                }

            })
    }

    private var progressDialog: ProgressDialog? = null
    /**
     * The package handed to the installer. A reused file or a finished download sets it, and it is
     * read again when the install-permission screen returns.
     */
    private lateinit var installFile: File
    /**
     * Downloads updatePath into the file named by path. Progress drives the dialog; failure
     * dismisses it with a toast; success stores the file and moves on to the permission check.
     */
    fun updateApk(updatePath: String, path: String) {
        OkHttpUtil.fileDownload(
            this,
            updatePath,
            path,
            object : OkHttpUtil.OnDownloadListener {
                override fun onDownloading(progress: Int) {
                    progressDialog?.setProgress(progress)
                }

                override fun onDownloadFailed() {
                    progressDialog?.dismiss()
                    ToastUtils("下载失败,请联系管理员")
                    LogUtil.jLog().e("下载失败,请联系管理员")
                }

                override fun onDownloadSuccess(file: File?) {
                    progressDialog?.dismiss()
                    LogUtil.jLog().e("下载成功")
                    if (file != null) {
                        installFile = file
                    }
                    setInstallPermission()
                }
            })
    }


    /**
     * Accepts a file only if it parses as a package with this app's name, a version above the
     * installed one, and a non-empty signature set equal to the installed app's. Any exception, an
     * unreadable file for example, yields false. Example: a file at the installed version fails
     * the version test, so initUpdate downloads again.
     */
    private fun isUpdatePackage(file: File): Boolean {
        return try {
            val archiveInfo = packageManager.getPackageArchiveInfo(
                file.path,
                PackageManager.GET_SIGNATURES
            ) ?: return false
            val installedInfo =
                packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
            val archiveSignatures = archiveInfo.signatures ?: return false
            val installedSignatures = installedInfo.signatures ?: return false
            val archiveVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                archiveInfo.longVersionCode
            } else {
                archiveInfo.versionCode.toLong()
            }
            archiveInfo.packageName == packageName &&
                    archiveVersion > getAppLongVersionCode() &&
                    archiveSignatures.isNotEmpty() &&
                    archiveSignatures.toSet() == installedSignatures.toSet()
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * A file that is missing or fails isUpdatePackage starts nothing. On Android 7+ the file goes
     * through the FileProvider authority as a content URI with read permission; older versions
     * pass a file URI. After handing the file to the installer, the app ends its own process.
     */
    private fun openAPK(file: File): Boolean {
        if (file.exists() && isUpdatePackage(file)) {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                val uri = FileProvider.getUriForFile(
                    this@MainActivity,
                    "com.welrotix.yscc.fileprovider",
                    file
                )
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                intent.setDataAndType(uri, "application/vnd.android.package-archive")
            } else {
                intent.setDataAndType(
                    Uri.fromFile(file),
                    "application/vnd.android.package-archive"
                )
            }
            startActivity(intent)
            android.os.Process.killProcess(android.os.Process.myPid())
        }
        return true
    }

    private fun initOpenPop() {
        openPop = OpenPop(this@MainActivity)
        openPop?.setOnBtnClickListener(object :
            OpenPop.OnBtnClickListener {
            // Any OpenPop button fetches the first question, whatever type it reports.
            override fun onBtnClick(type: String?) {
                getQuestion()
            }

        })
        openPop?.showPopupWindow()
    }


    /**
     * 播放音乐
     */
    private fun initMediaPlayer(i: Int) {
        try {
            if (assetManager == null) {
                assetManager = assets
            }
            var openFd: AssetFileDescriptor? = null
            // Index 0 plays for a right answer and a confirmed video reward, 2 for a wrong answer,
            // and 4 for the first-task withdraw pop-up. Any other index falls back to the same
            // file as 0.
            when (i) {
                0 -> {
                    openFd = assetManager?.openFd("huodejinbijiangli.mp3")
                }
                1 -> {
                    openFd = assetManager?.openFd("error_filure_shake.mp3")
                }
                2 -> {
                    openFd = assetManager?.openFd("finish_answer_error_failure.mp3")
                }
                3 -> {
                    openFd = assetManager?.openFd("daomei_jusang_shibai.mp3")
                }
                4 -> {
                    openFd = assetManager?.openFd("jinbivoice.mp3")
                }
                // Unknown indexes play the coin sound.
                else -> {
                    openFd = assetManager?.openFd("huodejinbijiangli.mp3")
                }
            }
            // One player is reused, and reset stops any sound still playing before the next one
            // loads. prepare runs synchronously on this thread. If no descriptor opened, prepare
            // fails in the idle state and the generic catch absorbs it.
            mediaPlayer.reset()
            if (openFd != null) {
                mediaPlayer.setDataSource(
                    openFd.fileDescriptor,
                    openFd.startOffset,
                    openFd.length
                )
                // The descriptor can be closed as soon as setDataSource returns, because the
                // player has taken what it needs.
                openFd.close()
            }
            mediaPlayer.prepare()
            mediaPlayer.start()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Picks one of two layouts by account age and cash. Within 48 hours of createTime and with
     * cash below 30000, it shows the countdown, the progress bar, the earned labels and the long
     * background. Otherwise it hides them and uses the short background.
     */
    private fun initTime(createTime: String) {
        val deadline = DataFormatUtil.string2Data(createTime) + 48 * 60 * 60 * 1000
        if (deadline > System.currentTimeMillis() && totalReward < 30000) {
            tv_vg_time.visibility = View.VISIBLE
            pb_vg_time.visibility = View.VISIBLE
            tv_vg_money_left.visibility = View.VISIBLE
            tv_vg_money_right.visibility = View.VISIBLE
            // Screens wider than 340 px size the TV frame and the 16:9 video box from the width.
            // Example: 1080 px at density 3 gives a video width of 1080 − 150 = 930, height 930 ×
            // 9 / 16 = 523, heightReduce 523 − 468 = 55, and frame height 1080 − 54 = 1026.
            var params = rl_vg_tv.layoutParams
            if (phoneWidth != 0 && phoneWidth > 340) {
                params.height = phoneWidth - PhoneUtil.dp2px(this@MainActivity, 18f)
                var vw = phoneWidth - PhoneUtil.dp2px(this@MainActivity, 50f)
                vw = (vw * 9) / 16
                heightReduce = vw - PhoneUtil.dp2px(this@MainActivity, 156f)
                val params = rl_vg_video.layoutParams
                params.height = vw
                params.width = phoneWidth - PhoneUtil.dp2px(this@MainActivity, 50f)
                rl_vg_video.layoutParams = params
            } else {
                // Narrow screens use 317dp plus whatever heightReduce an earlier wide-screen call
                // left, 0 otherwise.
                params.height = heightReduce + PhoneUtil.dp2px(this@MainActivity, 317f)
            }
            rl_vg_tv.setBackgroundResource(R.mipmap.ic_vg_video_long)
            // The remaining time divided by 1,728,000 ms splits the 48-hour window into 100 steps,
            // and v is the elapsed share. Example: 24 hours left gives 50 steps remaining, so v =
            // 50 and 50 × 100 / 70 = 71. With fewer than 30 steps elapsed, the bar stays at 30.
            val cha = deadline - System.currentTimeMillis()
            var v = (cha / (20 * 60 * 60 * 24)).toInt()
            v = (100 - v)
            if (v >= 30) {
                v = v * 100 / 70
            } else {
                v = 30
            }
            pb_vg_time.progress = v
            // Only the first call starts the tick loop; later calls just redo layout and progress.
            // Each tick updates the text and reposts itself every second while time remains.
            if (runnable == null) {
                runnable = object : Runnable {
                    override fun run() {
                        var time = deadline - System.currentTimeMillis()
                        if (time > 0) {
                            tv_vg_time.text =
                                DataFormatUtil.cha5String(time) + "后达成立即提现"
                            handler.postDelayed(this, 1000)
                        } else {
                            // Once the deadline passes, initTime runs again with a fixed creation
                            // time whose 48-hour window has long ended. That sends it into the
                            // branch that hides the countdown views, and the tick stops reposting.
                            initTime("2020-12-14 10:10:10")
                            handler.removeCallbacksAndMessages(1)
                        }
                    }
                }
                handler.postDelayed(runnable!!, 1000)
            }
        } else {
            tv_vg_time.visibility = View.GONE
            pb_vg_time.visibility = View.GONE
            tv_vg_money_left.visibility = View.GONE
            tv_vg_money_right.visibility = View.GONE
            var params = rl_vg_tv.layoutParams
            if (phoneWidth != 0 && phoneWidth > 340) {
                // Keeps the frame at a 343:291 shape. Example: 1080 px at density 3 gives (1080 −
                // 90) × 291 / 343 = 839 px.
                params.height = (phoneWidth - PhoneUtil.dp2px(this@MainActivity, 30f)) * 291 / 343
                var vw = phoneWidth - PhoneUtil.dp2px(this@MainActivity, 50f)
                vw = (vw * 9) / 16
                heightReduce = vw - PhoneUtil.dp2px(this@MainActivity, 156f)
                val params = rl_vg_video.layoutParams
                params.height = vw
                params.width = phoneWidth - PhoneUtil.dp2px(this@MainActivity, 50f)
                rl_vg_video.layoutParams = params
            } else {
                params.height = heightReduce + PhoneUtil.dp2px(this@MainActivity, 342f)
            }
            rl_vg_tv.setBackgroundResource(R.mipmap.ic_vg_video)
        }

    }

    /**
     * Fills the withdrawal marquee with server messages. A null reply, a code other than 1, a
     * parse error or a failed request hides the marquee instead.
     */
    private fun listSuccessMsg() {
        val body = LinkedHashMap<String, Any>()
        body["deviceId"] = deviceId

        OkHttpUtil.getSubmit(
            this,
            "https://quiz.example/open-yscc//cash/withdrawal/listSuccessMsg",
            body,
            deviceId,
            object : OkHttpUtil.OnDownDataListener {
                override fun onResponse(url: String?, json: String?) {
                    try {
                        val listSuccessMsgBean =
                            Gson().fromJson(json, ListSuccessMsgBean::class.java)
                        if (listSuccessMsgBean?.code == null || listSuccessMsgBean.code != 1) {
                            mv_vg_withdraw.visibility = View.INVISIBLE
                        } else {
                            mv_vg_withdraw.startWithList(
                                listSuccessMsgBean.data,
                                R.anim.anim_right_in,
                                R.anim.anim_left_out
                            )
                        }
                    } catch (e: Exception) {
                        mv_vg_withdraw.visibility = View.INVISIBLE
                        e.printStackTrace()
                    }
                }

                override fun onFailure(url: String?, error: String?) {
                    mv_vg_withdraw.visibility = View.INVISIBLE
                }

            })
    }

    /**
     * The reply refreshes money, counters, countdown and task text, and before the first answer it
     * also fetches a question.
     */
    private fun findUser() {
        //获取用户信息
        val builder = FormBody.Builder()

        builder.add("deviceId", deviceId)
        OkHttpUtil.postSubmit(
            this,
            "https://quiz.example/open-yscc//user/hgUser/findUser",
            builder,
            deviceId,
            this
        )
    }

    override fun onBackPressed() {

        // With isBack false, this finishes the activity instead of the default back handling.
        if (isBack) {
            super.onBackPressed()
        } else {
            finish()
        }
    }

    /**
     * 获取问题
     */
    private fun getQuestion() {
        // The reply reaches onResponse under this same URL string and replaces questionBean there.
        val builder = FormBody.Builder()
        builder.add("deviceId", deviceId)

        OkHttpUtil.postSubmit(
            this,
            "https://quiz.example/open-yscc//question/hgQuestion/getQuestion",
            builder,
            deviceId,
            this
        )
    }

    /**
     * 答题
     */
    private fun answer() {
        // Checks all three ids before sending. An empty one shows a toast and sends nothing. The
        // reply lands in the checkAnswer case of onResponse.
        val builder = FormBody.Builder()
        if (TextUtils.isEmpty(deviceId)) {
            ToastUtils("未检测到deviceId,请退出重试")
            return
        } else if (TextUtils.isEmpty(questionId)) {
            ToastUtils("未检测到questionId,请退出重试")
            return
        } else if (TextUtils.isEmpty(answerId)) {
            ToastUtils("未检测到answerId,请退出重试")
            return
        }
        builder
            .add("deviceId", deviceId)
            .add("questionId", questionId)
            .add("answerId", answerId)
        OkHttpUtil.postSubmit(
            this,
            "https://quiz.example/open-yscc//question/hgAnswer/checkAnswer",
            builder,
            deviceId,
            this
        )
    }

    /**
     * 获奖视频
     * 选择要观看的视频 POST
     */
    private fun getVideo() {
        // Tells the server which answer the reward video belongs to, using answerTag from the last
        // checkAnswer reply. Sent as JSON text rather than a form.
        val body = JSONObject()
        try {
            body.put("deviceId", deviceId)
            body.put("tag", answerTag)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        OkHttpUtil.post(
            this,
            "https://quiz.example/open-yscc//question/hgAnswer/chooseVideo",
            body.toString(),
            deviceId,
            this
        )
    }

    /**
     * 获奖视频
     * 通知后台 视频观看完成  POST
     */
    private fun confirmVideo() {
        // finished is sent as the string "true" only if onReward fired before the ad closed.
        val body = JSONObject()
        try {
            body.put("deviceId", deviceId)
            body.put("tag", answerTag)
            body.put("finished", isRewarded.toString())
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        OkHttpUtil.post(
            this,
            "https://quiz.example/open-yscc//question/hgAnswer/confirmVideo",
            body.toString(),
            deviceId,
            this
        )

    }

    /**
     * 继续播放视频
     */
    fun playVideo() {
        // Resumes playback and hides the play icon, and sets isPaused to false so the tap toggles
        // start from the playing state.
        video_vg.onVideoResume()
        iv_vg_play.visibility = View.INVISIBLE
        isPaused = false
    }

    private fun initGetQuestion() {
        try {
            // Copies questionBean into the title, both answer texts and questionId, then loads the
            // video URL. A question with fewer than two answers throws inside the try, and the
            // catch pauses the video.
            val question = questionBean.data?.question
            val answerList: List<getQuestionBean.DataBean.AnswerListBean>? =
                questionBean.data?.answerList
            tv_vg_title.text = question?.questionDescribe
            tv_vg_left.text = answerList?.get(0)?.answerDescribe
            tv_vg_right.text = answerList?.get(1)?.answerDescribe
            questionId = question?.id.toString()
            question?.resourceUrl?.let {
                video_vg?.setUp(it, false, "")
                // After the first answer, a new question plays for 900 ms and then pauses until
                // the user resumes it.
                if (!isReadyPlay) {
                    video_vg.requestFocus()
                    video_vg.startPlayLogic()
                    var runnable = object : Runnable {
                        override fun run() {
                            video_vg.onVideoPause()
                        }
                    }
                    handler.postDelayed(runnable, 900);
                }
            }
        } catch (e: Exception) {
            video_vg.onVideoPause()
            e.printStackTrace()
        }
    }

    private fun showPop(i: Int) {
        // Only case 3 acts: the first-task withdraw pop-up with sound 4. Closing it resumes the
        // video, and confirming opens the withdraw page. The user is refreshed and isNew cleared
        // as it shows.
        when (i) {
            3 -> {
                initMediaPlayer(4)
                withdrawPop = WithdrawPop(this@MainActivity, 0)
                withdrawPop?.setOnBtnClickListener(object :
                    WithdrawPop.OnBtnClickListener {
                    override fun onBtnClick(view: View) {
                        when (view.id) {
                            R.id.iv_withdraw_close -> {
                                playVideo()
                            }
                            R.id.lav_withdraw_confirm -> {
                                SkipWeb(0)
                            }
                        }
                    }
                })
                findUser()
                withdrawPop?.showPopupWindow()
                isNew = false
            }
            else -> {

            }
        }
    }

    /**
     * 接口回调成功
     * @param tag
     * @param json
     */
    override fun onResponse(tag: String?, json: String?) {
        // Every reply first dismisses the dialog. The tag is the request URL, so a reply matching
        // no case is ignored. An exception in any case is printed and dropped.
        try {
            dismissDialog()
            when (tag) {
                "https://quiz.example/open-yscc//question/hgQuestion/getQuestion" -> {
                    LogUtil.jLog().e(json)
                    questionBean = Gson().fromJson(json, getQuestionBean::class.java)
                    // Both buttons return to plain backgrounds whenever a question reply arrives,
                    // even one with an error code.
                    tv_vg_left.setBackgroundResource(R.mipmap.ic_vg_left)
                    tv_vg_right.setBackgroundResource(R.mipmap.ic_vg_right)
                    if (questionBean.code != 1) {
                        ToastUtils(questionBean.msg)
                    } else {
                        // Example: the first question A gives [A]. After answering A, the
                        // prefetched B gives [A, B]. After answering B, C drops A and gives [B,
                        // C].
                        if (mQuestionList!!.size == 2) {
                            mQuestionList!!.removeAt(0)
                        }
                        mQuestionList!!.add(questionBean)
                        initGetQuestion()
                        if (isReadyPlay) {
                            video_vg.requestFocus()
                            video_vg.startPlayLogic()
                            iv_vg_play.visibility = View.INVISIBLE
                            video_vg.setShow(true)
                        }
                    }
                }
                "https://quiz.example/open-yscc//question/hgAnswer/checkAnswer" -> {
                    LogUtil.jLog().e(json)
                    val checkAnswerBean = Gson().fromJson(json, CheckAnswerBean::class.java)
                    // Marks the chosen button (by isLeftCheck) right or wrong. A code other than 1
                    // changes nothing further beyond showing the bottom bar.
                    rl_main_bottom.visibility = View.VISIBLE
                    if (checkAnswerBean.code == 1) {
                        val data = checkAnswerBean.data
                        if (data.isRight) {
                            // 播放收益语音
                            initMediaPlayer(0)
                            if (isLeftCheck) {
                                tv_vg_left.setBackgroundResource(R.mipmap.ic_vg_left_true)
                            } else {
                                tv_vg_right.setBackgroundResource(R.mipmap.ic_vg_right_true)
                            }
                        } else {
                            initMediaPlayer(2)
                            if (isLeftCheck) {
                                tv_vg_left.setBackgroundResource(R.mipmap.ic_vg_left_error)
                            } else {
                                tv_vg_right.setBackgroundResource(R.mipmap.ic_vg_right_error)
                            }
                        }
                        // isReadyPlay turns false before the next question is fetched, so that
                        // reply shows only the preview. answerTag is stored before any pop-up can
                        // start a reward video.
                        isReadyPlay = false
                        getQuestion()
                        answerTag = data.tag
                        if (data.isFirstTask) {
                            showPop(3)
                        } else {
                            // Revive shows the answered question again and starts a reward video,
                            // and 看视频 also starts one. 去抽奖 opens the lottery page, and every other
                            // listed type resumes the video. Every button then resets both answer
                            // backgrounds and refreshes the user.
                            correctRewardPop = CorrectRewardPop(
                                this@MainActivity,
                                checkAnswerBean,
                                data.correctAnswerCount
                            )
                            correctRewardPop?.setOnBtnClickListener(object :
                                CorrectRewardPop.OnBtnClickListener {
                                override fun onBtnClick(type: String?) {
                                    tv_vg_left.setBackgroundResource(R.mipmap.ic_vg_left)
                                    tv_vg_right.setBackgroundResource(R.mipmap.ic_vg_right)
                                    LogUtil.jLog().e(type)
                                    when (type) {
                                        "复活" -> {
                                            // isRevive is passed to GuidePop after confirmVideo
                                            // succeeds and is cleared when its button is pressed.
                                            isRevive = true
                                            // Index 0 is the question just answered, whether or
                                            // not the prefetched next one has arrived yet.
                                            if (mQuestionList!!.size > 0) {
                                                questionBean = mQuestionList!!.get(0)
                                                initGetQuestion()
                                            }
                                            getVideo()
                                            playInspireVideo()
                                        }
                                        "下一题" -> {
                                            playVideo()
                                        }
                                        "失败,下一题" -> {
                                            playVideo()
                                        }
                                        "看视频" -> {
                                            getVideo()
                                            playInspireVideo()
                                        }
                                        "去抽奖" -> {
                                            SkipWeb(1)
                                        }
                                        "去提现" -> {
                                            playVideo()
                                        }
                                    }
                                    findUser()
                                }
                            })
                            correctRewardPop?.showPopupWindow()
                        }
                    }
                }
                "https://quiz.example/open-yscc//question/hgAnswer/chooseVideo" -> {
                    val getVideoBean = Gson().fromJson(json, GetVideoRewardBean::class.java)
                    // A success needs no action here; only a failure message is shown.
                    if (getVideoBean.code == 1) {
                    } else {
                        ToastUtils(getVideoBean.msg)
                    }
                }
                "https://quiz.example/open-yscc//question/hgAnswer/confirmVideo" -> {
                    LogUtil.jLog().e(json)
                    val confirmVideoBean = Gson().fromJson(json, ConfirmVideoBean::class.java)
                    // On success, the coin sound plays, the user is refreshed, and GuidePop shows
                    // the video reward; its button resumes playback and ends the revive state. A
                    // failure does those last two steps at once, after a toast.
                    if (confirmVideoBean.code == 1) {
                        initMediaPlayer(0)
                        findUser()
                        guidePop = GuidePop(
                            this@MainActivity,
                            confirmVideoBean.data.videoReward,
                            isRevive
                        )
                        guidePop?.setOnBtnClickListener(object :
                            GuidePop.OnBtnClickListener {
                            override fun onBtnClick() {
                                playVideo()
                                isRevive = false
                            }
                        })
                        guidePop?.showPopupWindow()

                    } else {
                        ToastUtils(confirmVideoBean.msg)
                        playVideo()
                        isRevive = false
                    }
                }
                "https://quiz.example/open-yscc//user/hgUser/findUser" -> {
                    LogUtil.jLog().e(json)
                    val findUserBean = Gson().fromJson(json, FindUserBean::class.java)
                    rl_main_bottom.visibility = View.VISIBLE
                    // Before the first answer, every user refresh also fetches a question; this is
                    // how a returning user gets the first one.
                    if (isReadyPlay) {
                        getQuestion()
                    }
                    try {
                        if (findUserBean != null && findUserBean.code == 1) {
                            val data = findUserBean.data
                            val user = data.user
                            totalReward = user.cash.toDouble()
                            // Integer division floors the whole-yuan label: 1234 shows 12元, while
                            // the earned label shows 12.34元.
                            tv_vg_money.text = (totalReward.toInt() / 100).toString() + "元"
                            tv_vg_num.text = "第" + (user.answeredCount + 1) + "题"
                            tv_vg_num_true.text = "答对" + user.rightCount + "题"
                            tv_vg_money_left.text =
                                StringBuilder().append("已赚").append(totalReward / 100)
                                    .append("元")
                            initTime(user.createTime)
                            // Status 0 shows how many more right answers are needed; for example,
                            // questionCount 10 and currentLocation 7 give 再答对3题. Statuses 1, 2 and
                            // 4 show fixed texts, and any other value keeps the previous text.
                            when (data.taskStatus) {
                                0 -> {
                                    tv_vg_next.text =
                                        "再答对" + (data.questionCount - data.currentLocation) + "题\n" +
                                                "可立即提现"
                                }
                                1 -> {
                                    tv_vg_next.text = "恭喜获得提现\n机会"
                                }
                                2 -> {
                                    tv_vg_next.text = "已过期,暂无提\n现机会"
                                }
                                4 -> {
                                    tv_vg_next.text = "恭喜获得抽奖\n机会"
                                }
                            }
                        } else {
                            ToastUtils(findUserBean.msg)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


    }

    /**
     * Shared by every request sent with this activity as listener; the error text is shown as a
     * toast.
     */
    override fun onFailure(tag: String?, json: String?) {
        dismissDialog()
        ToastUtils(json)
    }

    /**
     * onPause and onResume keep the player in step with the activity lifecycle.
     */
    override fun onPause() {
        super.onPause()
        video_vg.onVideoPause()
    }

    override fun onResume() {
        super.onResume()
        video_vg.onVideoResume()
    }

    /**
     * 跳转activity返回处理
     * @param requestCode
     * @param resultCode
     * @param data
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Codes come from SkipWeb and toInstallPermissionSettingIntent.
        super.onActivityResult(requestCode, resultCode, data)
        // WEB_BACK comes back from WebActivity, opened by SkipWeb for the withdraw page
        // (VIDEO_WITHDRAW) or the lottery page (VIDEO_LOTTERY). Both resume the video, and every
        // WEB_BACK result refreshes the user.
        if (resultCode == Constant.code.WEB_BACK) {
            try {
                when (requestCode) {
                    Constant.code.VIDEO_WITHDRAW -> {
                        video_vg.onVideoResume()
                    }
                    Constant.code.VIDEO_LOTTERY -> {
                        video_vg.onVideoResume()
                    }
                }
                findUser()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } else if (resultCode == RESULT_OK) {
            // The return from the install-permission screen (REQUEST_INSTALL) retries
            // installation. Any other OK result only refreshes the user.
            if (requestCode == Constant.code.REQUEST_INSTALL) {
                openAPK(installFile)
            } else {
                try {
                    findUser()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    }

    /**
     * 1 opens the lottery page, and any other value opens the withdraw page. Both pages receive
     * the version and deviceId, and the withdraw page also gets isNew. Each request code brings
     * the result back to onActivityResult.
     */
    private fun SkipWeb(i: Int) {
        if (i == 1) {
            val bundle = Bundle()
            bundle.putString(
                "url",
                "https://quiz.example/yscc/#/pages/lottery/index" + "?version=" + "1.0.7" + "&deviceId=" + deviceId
            )
            bundle.putString("title", "抽奖界面")
            startActivityResult(WebActivity::class.java, Constant.code.VIDEO_LOTTERY, bundle)
        } else {
            val bundle = Bundle()
            bundle.putString("title", "提现界面")
            bundle.putString(
                "url",
                "https://quiz.example/yscc/#/pages/withdraw/index" + "?version=" + "1.0.7" + "&deviceId=" + deviceId + "&isNew=" + isNew
            )
            startActivityResult(WebActivity::class.java, Constant.code.VIDEO_WITHDRAW, bundle)
        }
    }

    /**
     * isAutoPlay makes the next finished load show the ad at once. isRewarded records whether
     * onReward fired for the current ad.
     */
    private var mRewardVideoAd: ATRewardVideoAd? = null
    private var isAutoPlay = false
    private var isRewarded = false
    override fun onClick(v: View?) {
        try {
            if (v == iv_vg_play) {
                isPaused = !isPaused
                if (isPaused) {
                    iv_vg_play.visibility = View.VISIBLE
                    video_vg.onVideoPause()
                } else {
                    iv_vg_play.visibility = View.GONE
                    video_vg.onVideoResume()
                }
            } else if (v == tv_vg_left) {
                isLeftCheck = true
                if (video_vg.isInPlayingState) {
                    video_vg?.onVideoPause()
                }
                tv_vg_left.setBackgroundResource(R.mipmap.ic_vg_left_check)
                val answerList: List<getQuestionBean.DataBean.AnswerListBean>? =
                    questionBean.data?.answerList
                // The left button sends the first answer's id and the right one the second's.
                // Without enough answers, nothing is sent, but the video stays paused.
                if (answerList != null && answerList.size > 0) {
                    answerId = answerList[0]?.id.toString()
                    answer()
                }

            } else if (v == tv_vg_right) {
                isLeftCheck = false
                if (video_vg.isInPlayingState) {
                    video_vg?.onVideoPause()
                }
                tv_vg_right.setBackgroundResource(R.mipmap.ic_vg_right_check)
                val answerList: List<getQuestionBean.DataBean.AnswerListBean>? =
                    questionBean.data?.answerList
                if (answerList != null && answerList.size > 1) {
                    answerId = answerList[1]?.id.toString()
                    answer()
                }
            } else if (v == iv_vg_add) {
                // Both withdraw entries pause the video and open the withdraw page;
                // onActivityResult resumes the video on return.
                video_vg?.onVideoPause()
                SkipWeb(0)
            } else if (v == lav_vg_withdraw) {
                video_vg?.onVideoPause()
                SkipWeb(0)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private var exitTime: Long = 0
    /**
     * Back needs two presses within 2000 ms. The first shows a toast and stores the time; the
     * second finishes. Example: presses at 0 and 1500 ms exit, while presses at 0 and 2500 ms only
     * show the toast again.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        //双击返回
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event?.action == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序！", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Shows the ad if one is loaded. Otherwise it asks for a fresh load, and
     * onRewardedVideoAdLoaded shows it when ready. A failed load only logs.
     */
    private fun playInspireVideo() {
        if (mRewardVideoAd?.isAdReady!!) {
            LogUtil.jLog().e("进来了没")
            mRewardVideoAd?.show(this)
        } else {
            isAutoPlay = true
            initInspireVideo()
            ToastUtils("等待中....")
        }
    }

    /**
     * Registers the listener and starts a load. playInspireVideo calls it again, which replaces
     * the listener with an identical one.
     */
    private fun initInspireVideo() {
        mRewardVideoAd?.setAdListener(object : ATRewardVideoListener {
            override fun onRewardedVideoAdPlayStart(entity: ATAdInfo?) {
                LogUtil.jLog().e("视频：onRewardedVideoAdPlayStart")
            }

            override fun onRewardedVideoAdPlayEnd(entity: ATAdInfo?) {
                LogUtil.jLog().e("视频：onRewardedVideoAdPlayEnd")
            }

            override fun onRewardedVideoAdPlayFailed(error: AdError?, entity: ATAdInfo?) {
                LogUtil.jLog().e("视频：onRewardedVideoAdFailed:" + error?.fullErrorInfo)
            }

            // The next ad is preloaded before the server is told whether this one was watched
            // to its reward.
            override fun onRewardedVideoAdClosed(entity: ATAdInfo?) {
                mRewardVideoAd?.load()
                confirmVideo()
                // Cleared only after confirmVideo has put its value into the request body, so the
                // next ad starts unrewarded.
                isRewarded = false
            }

            override fun onReward(entity: ATAdInfo?) {
                LogUtil.jLog().e("视频：ATAdInfo")
                isRewarded = true
            }

            override fun onRewardedVideoAdPlayClicked(entity: ATAdInfo?) {
                LogUtil.jLog().e("视频：onRewardedVideoAdPlayClicked")
            }

            override fun onRewardedVideoAdLoaded() {
                // Only a load requested by playInspireVideo shows the ad; other loads just leave
                // it ready.
                if (isAutoPlay) {
                    isAutoPlay = false
                    mRewardVideoAd?.show(this@MainActivity)
                }
            }

            override fun onRewardedVideoAdFailed(error: AdError?) {
                LogUtil.jLog().e("视频：onRewardedVideoAdFailed:" + error?.fullErrorInfo)
            }
        })
        mRewardVideoAd?.load()
    }

    override fun onDestroy() {
        // Releases the video players, drops the countdown and preview callbacks, and frees the
        // sound player.
        super.onDestroy()
        video_vg?.currentPlayer?.release()
        GSYVideoManager.releaseAllVideos()
        handler.removeCallbacksAndMessages(null)
        mediaPlayer.release()
    }

    /*获取当前ap版本号*/
    @Throws(PackageManager.NameNotFoundException::class)
    fun getAppLongVersionCode(): Long {
        val packageInfo =
            this.packageManager.getPackageInfo(this.packageName, 0)
        // Android 9+ returns the full long version code; older versions widen the int versionCode.
        // Compared with the server's versionCode and limitVersion and with package files.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }

    fun setInstallPermission() {
        // From Android 8 the app needs the unknown-sources permission before the installer can
        // open. Without it, the settings screen opens, and onActivityResult retries with
        // installFile on RESULT_OK. Older versions install at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {           //8.0.
            val canInstall: Boolean = packageManager.canRequestPackageInstalls()
            LogUtil.jLog().e(canInstall)
            if (!canInstall) {
                toInstallPermissionSettingIntent()
            } else {
                openAPK(installFile)
            }
        } else {
            openAPK(installFile)
        }
    }

    //跳转到设置-允许安装外部应用
    private fun toInstallPermissionSettingIntent() {
        // The package URI opens the setting for this app alone.
        val packageURI = Uri.parse("package:" + this.packageName)
        val intent = Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI)
        // REQUEST_INSTALL is matched in onActivityResult. When the result is RESULT_OK,
        // installation continues with installFile.
        startActivityForResult(intent, Constant.code.REQUEST_INSTALL)
    }

}
