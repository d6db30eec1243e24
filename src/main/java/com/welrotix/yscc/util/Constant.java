/*
 * Holds app-wide constants as interface fields, grouped into nested interfaces: request codes and
 * overlay colours, input-validation regular expressions, endpoint addresses, and storage
 * directories. Interface fields are implicitly public static final, so callers read them directly,
 * such as Constant.URL.Login, with no instance.
 */
package com.welrotix.yscc.util;

import android.os.Environment;

public interface Constant {

    /**
     * The int codes are the distinct values 1 to 5, so results can be told apart. The colours are
     * ARGB hex strings: tranColor is fully transparent, and bgColor is black at alpha db.
     */
    interface code{
        int VIDEO_WITHDRAW = 1;//看视频成功关闭web返回
        int PERMISSION_MAIN = 2;
        int VIDEO_LOTTERY = 3;//看视频成功关闭web返回
        int WEB_BACK = 4;//webview回退
        int REQUEST_INSTALL = 5;

        String tranColor ="#00000000";
        String bgColor ="#db000000";
    }
    /**
     * 需要掉网络接口的常量统一写在里面
     */
    String BaseUrl = "https://game.quizapp.example/open-yscc/";

    interface validation {
        String RegexEmail = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";//邮箱校验
        /**
         * The password pattern allows 6 to 20 letters or digits but rejects all-digit and
         * all-letter input, so "abc123" matches and "123456" fails.
         */
        String PassWordRegExp = "^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,20}$";//密码校验
        /**
         * Matches either exactly 15 digits, or 17 digits followed by one digit or an uppercase X.
         */
        String RegularEighteenthRegExp = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";//身份证校验（15位或者18位）
        String BankCardRegExp = "^(\\d{16}|\\d{19}|\\d{17}|\\d{18})$";//银行卡校验
        /**
         * Requires 11 digits in total: a leading 1, then a digit from 3 to 9, then eight more
         * digits.
         */
        String phoneRegExp = "^(13[0-9]|14[0-9]|15[0-9]|16[0-9]|17[0-9]|18[0-9]|19[0-9])\\d{8}$";//手机号码校验
    }


    interface URL {
        /**
         * Each endpoint is BaseUrl joined with a path when the interface is initialized, so
         * changing BaseUrl moves all of these at once. The four page addresses at the end are
         * absolute and do not use it.
         */
        String Login = BaseUrl + "/user/hgUser/login";
        String getSuccessWithdrawCount = BaseUrl + "/cash/withdrawal/getSuccessWithdrawCount";//用户提现次数
        String getUserWithdrawPermit = BaseUrl + "/cash/withdrawalPermit/getUserWithdrawPermit";//查询用户提现资格
        String findUser = BaseUrl + "/user/hgUser/findUser";//查询用户
        String listSuccessMsg = BaseUrl + "/cash/withdrawal/listSuccessMsg";
        String bindWx = BaseUrl + "/user/hgUser/bindWxByAccessToken";//绑定微信账号
        String chooseVideo = BaseUrl + "/question/hgAnswer/chooseVideo";//历史观看视频详情
        String confirmVideo = BaseUrl + "/question/hgAnswer/confirmVideo";// 确认是否观看过视频
        String getAppVersionById = BaseUrl + "/version/appVersion/getAppVersionById";//查询android端APP版本号代码
        String getQuestion = BaseUrl + "/question/hgQuestion/getQuestion";//查询答题问题列表
        String checkAnswer = BaseUrl + "/question/hgAnswer/checkAnswer";//问答校验
        String applyWithdraw = BaseUrl + "/cash/withdrawal/applyWithdraw";//申请提现
        String listRecords = BaseUrl + "/cash/withdrawal/listRecords";//提现记录

        String yscc_user = "https://www.quizapp.example/yscc/yscc_user.html";
        String yscc_yinsi = "https://www.quizapp.example/yscc/yscc_yinsi.html";

        String lottlyIndex = "https://game.quizapp.example/yscc/#/pages/lottery/index";
        String withDrawIndex = "https://game.quizapp.example/yscc/#/pages/withdraw/index";
    }

    /**
     * These paths are computed when Cache is first initialized, by calling
     * Environment.getExternalStorageDirectory() at that moment.
     */
    interface Cache {
        //下载、或从相册截图地址
        String CacheDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ans.fulian/files";
        //头像图片存储地址
        String photoCacheDir = Environment.getExternalStorageDirectory() + "/mnt/sdcard";
        //相机拍照地址
        String cameraCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ans.fulian/systemCamera";
        //message缓存地址
        String TextCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ans.fulian/cache";
        //小图缓存地址
        String SmallCacheDir = Environment.getExternalStorageDirectory() + "/Android/data/com.ans.fulian/sfiles";

    }

    interface Strings {
    }
}
