/*
 * Names the keys of the parameter set passed to the pay call. The keys are grouped into channel
 * and order data, basic purchase fields, guild, per-channel extras and official coupon fields, and
 * the private constructor throws, so the class cannot be instantiated.
 */
package com.yw.game.sdk.consts;

/**
 * 调用支付接口时传入的参数名
 */
public class YWPayParams {
    private YWPayParams() {
        throw new UnsupportedOperationException("can not initiate this class.");
    }

    public static final String PAY_CHANNEL_CHARGE_INFO = "chargeInfo";

    /**
     * Channel-specific order data and the price type travel under these keys.
     */
    public static final String PAY_YW_CHANNEL_ORDER_INFO = "ywOrderInfo";//渠道充值支持的个性化数据
    public static final String PAY_PRICE_TYPE = "ywPriceType";//渠道支付的价格种类

    public static final String PAY_ORDER_SIGN = "ywOrderSign";//支付签名数据
    public static final String PAY_YW_ORDER_ID = "ywOrderId";//订单号
    public static final String PAY_NOTIFY_URL = "notifyUrl";//回调地址
    /**
     * Per the comments, appPurchaseSign carries the signature for the order data held under
     * appPurchaseData.
     */
    public static final String PAY_APP_PURCHASEDATA = "appPurchaseData";//订单信息数据
    public static final String PAY_APP_PURCHASESIGN = "appPurchaseSign";//订单信息签名

    public static final String PAY_YYB_IS_PAY = "yybIsPay";//是否是应用宝充值
    public static final String PAY_KS_CHANNEL = "ywKuaiShouChannel";

    public static final String PAY_YW_OPEN_ID = "openId";


    //*************************基本支付参数****************************//
    public static final String PAY_PRODUCT_ID = "productId";//商品编号
    public static final String PAY_PRODUCT_DESC = "productDesc";//商品描述
    public static final String PAY_PRODUCT_NAME = "productName";//商品名称
    public static final String PAY_AMOUNT = "amount";//总金额
    public static final String PAY_EXTEND = "extend";//透传参数
    public static final String PAY_ROLE_ID = "roleId";//角色ID
    public static final String PAY_ROLE_NAME = "roleName";//角色名称
    /**
     * The key text is just "balance", the same string as ExtraDataParams.EXTRA_BALANCE.
     */
    public static final String PAY_ROLE_BALANCE = "balance";//角色余额
    public static final String PAY_ROLE_VIP = "roleVip"; //角色VIP
    public static final String PAY_SERVER_ID = "serverId";//区服ID
    public static final String PAY_SERVER_NAME = "serverName";//区服名称
    public static final String PAY_GAME_MONEY_NAME = "gameMoneyName";//游戏货币名称
    /**
     * Differs only in case from ExtraDataParams' "channelUserid"; JSON keys are case-sensitive, so
     * the two are separate keys.
     */
    public static final String PAY_CHANNEL_USER_ID = "channelUserId";//渠道用户ID
    public static final String PAY_CHANNEL_VERSION = "channelVersion";//渠道版本
    public static final String PAY_CP_ORDER_ID = "cpOrderId";//CP订单号
    public static final String PAY_EXCHANGE_RATE = "rate";//充值比率
    /**
     * Role level is "level" here, while custom event reports use "rolelevel".
     */
    public static final String PAY_LEVEL = "level";//角色等级


    //*************************公会相关的**************************//
    public static final String PAY_PARTY_NAME = "partyName";//公会名称

    //*************************应用宝相关的参数****************//
    public static final String PAY_YINYONGBAO_BANLANCE = "yinyongbaoBanlance";//应用宝游戏内账户余额

    //*************************官方优惠券相关的参数****************//
    public static final String PAY_OFFICIAL_COUPON_TYPE = "officialCoupontype";//优惠券状态
    /**
     * Coupon fields cover type, id list, total amount and count; product count sits with them
     * though it describes the purchase.
     */
    public static final String PAY_OFFICIAL_COUPON_IDS = "officialCouponIds";//优惠券id列表
    public static final String PAY_OFFICIAL_COUPON_AMOUNT = "officialCouponAmount";//优惠券金额
    public static final String PAY_OFFICIAL_COUPON_COUNT = "officialCouponCount";//优惠券数量
    public static final String PAY_PRODUCT_COUNT = "productCount";//商品数量

}
