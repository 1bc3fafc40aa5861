/*
 * Keeps per-process session data for the SDK in static fields behind plain getters and setters. On
 * application start it also sets up logging and gives the application context to the YwConfig
 * singleton. Any class can read or write these values at any time without locking, and they last
 * until the process ends. For example, YWCommonSDK.init stores the gameId it receives in its
 * extras here.
 */
package com.ixlefen;

import com.yw.game.sdk.YwConfig;
import com.yw.game.sdk.utils.L;
import com.yw.game.union.ChannelApplication;

/**
 * Yw Game Center SDK Application.
 */
public class YWCommonApplication extends ChannelApplication {

    /**
     * Whether it comes in first time, default is true.
     */
    private static boolean isFirstIn = true;

    //是否实名
    private static boolean isRealName;

    private static String token;

    private static String age;

    private static String isAdult;

    private static String isAbroad;

    /**
     * gameId, openId, channelUserId and chargeInfo start as empty strings, so their getters return
     * "" before any setter runs. token, age, isAdult and isAbroad start as null.
     */
    private static String gameId = "";

    private static String openId = "";

    private static boolean isVisitor;

    private static String channelUserId = "";

    private static String chargeInfo = "";

    public static String getChargeInfo() {
        return chargeInfo;
    }

    public static void setChargeInfo(String chargeInfo) {
        YWCommonApplication.chargeInfo = chargeInfo;
    }

    public static String getChannelUserId() {
        return channelUserId;
    }

    public static void setChannelUserId(String channelUserId) {
        YWCommonApplication.channelUserId = channelUserId;
    }

    public static boolean getIsVisitor() {
        return isVisitor;
    }

    public static void setIsVisitor(boolean isVisitor) {
        YWCommonApplication.isVisitor = isVisitor;
    }

    public static String getOpenId() {
        return openId;
    }

    public static void setOpenId(String openId) {
        YWCommonApplication.openId = openId;
    }

    public static String getGameId() {
        return gameId;
    }

    public static void setGameId(String gameId) {
        YWCommonApplication.gameId = gameId;
    }

    /**
     * Returns true until something calls setIsFirstIn(false), because the field starts true.
     */
    public static boolean isIsFirstIn() {
        return isFirstIn;
    }

    public static void setIsFirstIn(boolean isFirstIn) {
        YWCommonApplication.isFirstIn = isFirstIn;
    }

    public static boolean isIsRealName() {
        return isRealName;
    }

    public static void setIsRealName(boolean isRealName) {
        YWCommonApplication.isRealName = isRealName;
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        YWCommonApplication.token = token;
    }

    public static String getAge() {
        return age;
    }

    public static void setAge(String age) {
        YWCommonApplication.age = age;
    }

    public static String getIsAdult() {
        return isAdult;
    }

    public static void setIsAdult(String isAdult) {
        YWCommonApplication.isAdult = isAdult;
    }

    public static String getIsAbroad() {
        return isAbroad;
    }

    public static void setIsAbroad(String isAbroad) {
        YWCommonApplication.isAbroad = isAbroad;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate runs first, so the ChannelApplication base is set up before logging
        // starts and before the context is handed to YwConfig.
        L.init(this);
        YwConfig.getInstance().setContext(this);
    }
}
