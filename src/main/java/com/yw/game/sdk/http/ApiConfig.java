/*
 * Builds the SDK's absolute request URLs by joining one of four base-domain selectors with a fixed
 * path constant. init stores the host Activity, a debug flag and an optional override address read
 * from manifest meta-data. Every selector reads those static fields on each call, so init should
 * run before any URL is fetched. Each selector returns the override when it is non-empty,
 * otherwise a debug or release domain, and only getBaseDomain also checks the YSDK channel. Before
 * init, getBaseDomain returns an empty string, so its URLs are the bare path, while the other
 * selectors fall back to their release domains.
 */
package com.yw.game.sdk.http;

import android.app.Activity;
import android.text.TextUtils;

import com.yw.game.sdk.utils.ChannelUtil;
import com.yw.game.sdk.utils.Utils;

public class ApiConfig {

    // 正式环境域名
    private static final String RELEASE_BASE_DOMAIN = "https://gt-game.example";

    // 腾讯正式环境域名
    private static final String RELEASE_TENCENT_BASE_DOAMIN = "https://gt-game-ysdk.example";

    // 测试环境域名
    private static final String DEBUG_BASE_DOMAIN = "https://gt-gametest.example";

    /**
     * Ad domain pair, read only by getBaseDomainAD for the ad init and ad report URLs.
     */
    private static final String RELEASE_BASE_DOMAIN_AD = "https://zigame.example";
    private static final String DEBUG_BASE_DOMAIN_AD = "https://zigametest.example";

    /** V2 域名，用于服务器时间接口 **/
    private static final String DEBUG_BASE_DOMAIN_V2 = "https://devsdk-game.example";
    /**
     * Only the server time endpoint uses this pair, through getBaseDomainV2.
     */
    private static final String RELEASE_BASE_DOMAIN_V2 = "https://sdk-game.example";



    // 域名后缀
    private static final String API_INIT = "/initialize"; // 初始化

    /**
     * Some paths already carry a query string such as mode=record, and the getters join domain and
     * path by plain concatenation, so a caller adding parameters to these URLs has to append them
     * with "&" rather than "?".
     */
    private static final String API_LOGIN = "/account/bind?mode=record"; // 老登录
    /** 上报角色信息地址* **/
    private static final String API_SEND_ROLE = "/role";

    /** 上传用户信息获取支付参数地址 **/
    private static final String API_GET_PAY_PARAM = "/charge?mode=record";

    /** 上传用户信息获取支付参数地址 (银永保)**/
    private static final String API_YIN_YONG_BAO_PAY_PARAM = "/charge?mode=preOrder";

    /** 上传用户信息获取查询余额参数地址 **/
    private static final String API_BANLANCE_PARAM = "/chargeCheck?mode=getBalance";

    /** 支付成功后回调上传票据地址 **/
    private static final String API_CHECK_PAY = "/chargeCheck?mode=record";

    /** 支付成功后回调上传票据地址 (银永保)**/
    private static final String API_YIN_YONG_BAO_CHECK_PAY = "/chargeCheck?mode=notify";

    /** 上报设备信息地址 **/
    private static final String API_REPORT_DATA_DEVICE = "/device";

    /** 实名认证**/
    private static final String API_REAL_NAME = "/GovRealName/setRealName";

    /** token检验**/
    private static final String API_CHECK_CONSUME = "/GovRealName/checkConsume";

    /** 防沉迷时间累加**/
    private static final String API_LIMIT_TIME_ADD = "/GovRealName/addTime";

    /** 防沉迷验证**/
    private static final String API_LIMIT_TIME_GET = "/GovRealName/getTime";

    /** 华为PUSH绑定接口**/
    private static final String API_HUAWEI_PUSH_BIND = "/push/huaweiBind";

    /** 华为sdk防沉迷**/
    private static final String API_HUAWEI_CHECK = "/preventpeople/check";

    /** sdk日志上报**/
    private static final String API_APP_CRASH_REPORT = "/Report/crashReport";

    /** 服务器时间**/
    private static final String API_SERVER_TIME = "/Home/YwSDK/getServerTime";

    /** 设备上报**/
    private static final String API_APP_DEVICE_INFO = "/ywDevice/info";

    /** 设备日志上报**/
    private static final String API_APP_DEVICE_LOG = "/ywDevice/log";

    /** 查看防沉迷时间验证接口（华为）**/
    private static final String API_CHECK_TIME_HUAWEI = "/HuaweiRealName/checkTime";

    /** 华为扣款接口**/
    private static final String API_HUAWEI_SUB_IAP = "/huaweisubiap/notify";

    /** oaid证书**/
    private static final String API_OAID_CERT = "/sdkCert/getCertInfo";

    /**
     * 广告重新请求host
     */
    private static final String API_AD_INIT_PROCESS = "/Home/ProcessInit/index";
    private static final String API_WY_REPORT = "/Zy/App/reportDeviceData";

    /**
     * False until init reads the meta-data; while it is false and no override is set, the
     * selectors return release domains, or an empty string from getBaseDomain before init.
     */
    private static boolean isDebug = false;
    /**
     * Held only so getBaseDomain can ask ChannelUtil whether the YSDK channel applies; null until
     * init.
     */
    private static Activity mActivity;
    /** When set, this address replaces every base domain **/
    private static String serverUrl = "";

    /**
     * Overwrites all three static settings on each call, so a later call with a different Activity
     * changes every URL built afterwards.
     */
    public static void init(Activity context) {
        ApiConfig.mActivity = context;
        isDebug = Utils.getMetaBoolean(context, "yw_debug_mode");
        serverUrl = Utils.getMetaString(context, "yw_server_url");
    }

    /**
     * 域名
     *
     */
    private static String getBaseDomain() {
        // The override wins over both debug mode and channel: if the meta-data holds address A,
        // getInitUrl returns A + "/initialize" whatever yw_debug_mode says.
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (isDebug) {
            return DEBUG_BASE_DOMAIN;
        } else {
            // The release domain depends on the channel, which needs the Activity; without init
            // this branch returns "", so getInitUrl yields just "/initialize".
            if (mActivity != null) {
                if (ChannelUtil.isYSDK(mActivity)) {
                    return RELEASE_TENCENT_BASE_DOAMIN;
                }
                return RELEASE_BASE_DOMAIN;
            }
            return "";
        }
    }

    /**
     * Same choice as getBaseDomain minus the channel check and the Activity requirement, so
     * endpoints built on it use the plain release domain on every channel, even before init.
     */
    private static String getBaseDomainV3() {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (isDebug) {
            return DEBUG_BASE_DOMAIN;
        } else {
            return RELEASE_BASE_DOMAIN;
        }
    }

    /**
     * A separate debug/release pair, used only for the server time endpoint.
     */
    private static String getBaseDomainV2() {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (isDebug) {
            return DEBUG_BASE_DOMAIN_V2;
        } else {
            return RELEASE_BASE_DOMAIN_V2;
        }
    }

    /**
     * Ad hosts follow the same override-then-debug rule with their own domain pair.
     */
    private static String getBaseDomainAD() {
        if (!TextUtils.isEmpty(serverUrl)) {
            return serverUrl;
        }
        if (isDebug) {
            return DEBUG_BASE_DOMAIN_AD;
        } else {
            return RELEASE_BASE_DOMAIN_AD;
        }
    }
    
    /**
     * 初始化域名
     */
    public static String getInitUrl() {
        // Initialization, login, payment, balance, role, device report, pay check, crash report,
        // check-time and sub-IAP URLs all go through getBaseDomain, so in release mode on the YSDK
        // channel they switch to that channel's release domain.
        return getBaseDomain() + API_INIT;
    }

    /**
     * 登录接口域名
     */
    public static String getLoginUrl() {
        return getBaseDomain() + API_LOGIN;
    }


    /**
     * 获取支付参数域名
     */
    public static String getPayParam() {
        return getBaseDomain() + API_GET_PAY_PARAM;
    }

    /**
     * 获取银永保支付参数域名
     */
    public static String getYinYongBaoPayParam() {
        return getBaseDomain() + API_YIN_YONG_BAO_PAY_PARAM;
    }

    /**
     * 获取查询余额参数域名
     */
    public static String getBanlanceParam() {
        return getBaseDomain() + API_BANLANCE_PARAM;
    }

    /**
     * 上报角色地址
     */
    public static String getSendRoleUrl() {
        return getBaseDomain() + API_SEND_ROLE;
    }

    /**
     * 上报设备信息地址
     */
    public static String getReportDataUrl() {

        return getBaseDomain() + API_REPORT_DATA_DEVICE;
    }

    public static String getApiCheckPay() {
        return getBaseDomain() + API_CHECK_PAY;
    }

    public static String getApiYinYongBaoCheckPay() {
        return getBaseDomain() + API_YIN_YONG_BAO_CHECK_PAY;
    }
    /**
     * 防沉迷时间累加
     */
    public static String getLimitTimeAdd(){
        // Getters built on getBaseDomainV3 (time accumulation and check, real name, consume check,
        // push bind, device info and log, OAID certificate) stay on the plain release domain even
        // on the YSDK channel.
        return getBaseDomainV3() + API_LIMIT_TIME_ADD;
    }

    /**
     * 防沉迷时间验证
     */
    public static String getLimitTimeGet(){
        return getBaseDomainV3() + API_LIMIT_TIME_GET;
    }

    public static String getRealName(){
        return getBaseDomainV3() + API_REAL_NAME;
    }

    public static String getCheckConsume() {
        return getBaseDomainV3() + API_CHECK_CONSUME;
    }

    public static String getHuaweiPushBind() {
        return getBaseDomainV3() + API_HUAWEI_PUSH_BIND;
    }

    public static String getCrashReport() {
        return getBaseDomain() + API_APP_CRASH_REPORT;
    }

    public static String getServerTime() {
        // Server time is the only endpoint on the V2 domains.
        return getBaseDomainV2() + API_SERVER_TIME;
    }

    public static String getHuaweiCheck() {
        return getBaseDomainV3() + API_HUAWEI_CHECK;
    }

    public static String getDeviceInfo() {
        return getBaseDomainV3() + API_APP_DEVICE_INFO;
    }

    public static String getDeviceLog() {
        return getBaseDomainV3() + API_APP_DEVICE_LOG;
    }

    public static String getHuaweiApiCheckTime() {
        return getBaseDomain() + API_CHECK_TIME_HUAWEI;
    }

    public static String getHuaweiSubIapUrl() {
        return getBaseDomain() + API_HUAWEI_SUB_IAP;
    }

    /**
     * 广告重新初始化
     */
    public static String getADInitConfig() {
        // Both ad endpoints resolve through getBaseDomainAD.
        return getBaseDomainAD() + API_AD_INIT_PROCESS;
    }

    /**
     * 广告上报地址
     */
    public static String getWyReportUrl() {
        return getBaseDomainAD() + API_WY_REPORT;
    }

    public static String getOaidCertUrl() {
        return getBaseDomainV3() + API_OAID_CERT;
    }
}
