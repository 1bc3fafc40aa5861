/*
 * Holds constants: asset file names, manifest meta-data keys, share targets, login report event
 * codes and menu bar positions. Because they are static final primitives and strings, they are
 * inlined into calling classes at compile time, so changing one means rebuilding every class that
 * uses it.
 */
package com.yw.game.sdk.consts;

/**
 * 常用的变量常量管理
 */
public class Consts {

    /**
     * Names of files read from assets; the strings must match the packaged file names exactly.
     */
    public static final String ASSETS_CHANNEL_MAIN_CLASS_FILE = "ywgamechannels";
    public static final String ASSETS_CHANNEL_BUGLY_FILE = "ywbuglychannels";
    public static final String ASSETS_YW_APP_INFO = "ywunioninfo";

    public static final String ASSETS_YW_OAID_INFO = "oaidIndo";

    /**
     * Share target codes run from 1 to 5, one code per destination.
     */
    public static final int YW_SHARE_WX = 1;// 分享到微信朋友
    public static final int YW_SHARE_MOMENTS = 2;// 分享到朋友圈
    public static final int YW_SHARE_QQ = 3;// 分享到QQ好友
    public static final int YW_SHARE_QZONE = 4;// 分享到QQ空间
    public static final int YW_SHARE_WB = 5;// 分享到新浪微博

    //登录埋点事件类型
    public static final int REPORT_DATA_TYPE_INIT = 0;

    /**
     * Login report codes: start 200, failure 400, success 500.
     */
    public static final int REPORT_DATA_TYPE_LOGIN = 200;
    public static final int REPORT_DATA_TYPE_LOGIN_FAIL = 400;
    public static final int REPORT_DATA_TYPE_LOGIN_SUCCESS = 500;

    /**
     * Auto-login steps use 210, 220 and 230, which sit between the start code and the failure
     * code.
     */
    public static final int REPORT_DATA_TYPE_LOGIN_AUTO_BEGIN = 210;
    public static final int REPORT_DATA_TYPE_LOGIN_AUTO_LOGIN = 220;
    public static final int REPORT_DATA_TYPE_LOGIN_AUTO_PRELOGIN = 230;

    public static final String UNION_SDK_VERSION = "RC2.0";

    public static final String INIT_KEY = "YOUR_INIT_KEY";

    public static final String SIGN_KEY = "YOUR_SIGN_KEY";

    public static final String GAME_ID = "YOUR_GAME_ID";

    /**
     * Constant true, so any branch on it is fixed when callers are compiled.
     */
    public static final boolean showSpash = true;

    //各种渠道在meta data中标签
    public static final String RAW_CHANNEL_PARAMS = "channel_params";
    /**
     * Manifest meta-data key names; lookups are case-sensitive, so each string must equal the
     * manifest entry exactly as written.
     */
    public static final String META_DATA_DEBUG_MODE = "yw_debug_mode";
    public static final String META_DATA_CHANNEL_NAME = "CHANEL_NAME";
    public static final String META_DATA_SUB_CHANNEL_NAME = "SUB_CHANNEL_NAME";
    public static final String META_DATA_WECHAT_APPID = "wechat_appid";
    public static final String META_DATA_WECHAT_APPSECRET = "wechat_appsecret";

    /**
     * Menu bar corner codes 1 to 4: left top, left bottom, right top, right bottom.
     */
    public static final int MENU_BAR_LEFT_TOP = 1;
    public static final int MENU_BAR_LEFT_BOTTOM = 2;
    public static final int MENU_BAR_RIGHT_TOP = 3;
    public static final int MENU_BAR_RIGHT_BOTTOM = 4;



    //展示横竖屏的
    public static final String META_DATA_LOGIN_ORIENTATION_LANDSCAPE = "login_orientation_landscape";
    //各种信息标签
    public static final String META_DATA_CHANNEL_SDK_VERSION = "channel_sdk_version";

}
