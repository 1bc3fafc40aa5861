/*
 * Business result codes from the server: zero means success and every failure code is negative.
 */
package com.yw.game.sdk.consts;

/**
 * 服务器返回码（业务相关）
 */
public class ResponseCode {
    public static final int RESPONSE_SUCCESS = 0;   //成功
    public static final int RESPONSE_FAIL = -1; //失败
    public static final int RESPONSE_PARAMS_INVALID = -2;   //参数错误
    public static final int RESPONSE_TIMESTAMP_INVALID = -3;  //时间戳错误
    public static final int RESPONSE_NONCE_INVALID = -4;    //nonce错误
    public static final int RESPONSE_SIGN_INVALID = -5; //签名错误
    public static final int RESPONSE_GAME_NOT_EXIST = -6; //游戏不存在
    public static final int RESPONSE_PACKAGE_NAME_INVALID = -7; //包名不一致
    public static final int RESPONSE_CERTIFICATE_INVALID = -8; //签名证书不一致

    /**
     * Codes are not contiguous: after -12 the next constant is -18, and -41 means the check is
     * still under review.
     */
    public static final int RESPONSE_ACCOUNT_BIND_FAIL = -9; //账号绑定失败

    public static final int RESPONSE_CHARGE_RECORD_FAIL = -10; //充值数据记录失败
    public static final int RESPONSE_CHARGE_LAUNCH_FAIL = -11; //充值发起失败

    public static final int RESPONSE_CPORDER_DUPLICATE = -12; //CP订单重复

    public static final int RESPONSE_CHARGE_USER_INVALID = -18; //充值用户状态异常


    public static final int RESPONSE_REAL_NAME_CHECKING = -41; //审核中
}
