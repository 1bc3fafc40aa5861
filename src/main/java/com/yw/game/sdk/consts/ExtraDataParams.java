/*
 * Holds JSON key names and event type codes for custom event reports; it is a constant holder only
 * and cannot be instantiated.
 */
package com.yw.game.sdk.consts;

/**
 * 记录上报数据的自定义事件的参数名称
 */
public class ExtraDataParams {
    private ExtraDataParams() {
        // Throwing here blocks reflective construction as well as ordinary calls.
        throw new UnsupportedOperationException("u cannot initiate this class.");
    }

    /**
     * Its value is one of the event type codes 0 to 3 declared at the bottom.
     */
    public static final String EXTRA_EVENT_TYPE = "type";//自定义事件类型

    public static final String EXTRA_ROLE_ID = "roleid";//角色id
    public static final String EXTRA_ROLE_NAME = "rolename";//角色名称
    public static final String EXTRA_ZONE_NAME = "zonename";//区服名称
    public static final String EXTRA_ZONE_ID = "zoneid";//区服id
    public static final String EXTRA_GENDER = "gender";//性别
    public static final String EXTRA_PROFESSION = "profession";//职业
    public static final String EXTRA_PROFESSION_ID = "professionid";//职业id
    public static final String EXTRA_BALANCE = "balance";//游戏币余额
    public static final String EXTRA_POWER = "power";//战力
    public static final String EXTRA_VIP = "vip";//vip等级
    public static final String EXTRA_PARTY_ROLE_NAME = "partyrolename";//公会角色名称
    public static final String EXTRA_PARTY_NAME = "partyname";//公会名称
    public static final String EXTRA_PARTY_ID = "partyid";//公会id
    public static final String EXTRA_PARTY_ROLE_ID = "partyroleid";//公会角色id
    public static final String EXTRA_FRIEND_LIST = "friendlist";//好友列表
    public static final String EXTRA_BALANCE_ID = "balanceid";//玩家代币id
    public static final String EXTRA_BALANCE_NAME = "balancename";//玩家代币名称
    public static final String EXTRA_BALANCE_NUM = "balancenum";//玩家代币数量
    /**
     * Keys are case-sensitive; this one and the two time keys below use mixed case, unlike most
     * keys here.
     */
    public static final String EXTRA_CHANNEL_USER_ID = "channelUserid";//渠道uid
    public static final String EXTRA_ROLE_CREATE_TIME = "roleCTime";//角色创建时间
    public static final String EXTRA_ROLE_LEVEL_M_TIME = "roleLevelMTime";//角色等级修改时间
    public static final String EXTRA_ROLE_LEVEL = "rolelevel";//角色等级
    //自定义事件类型
    public static final int EXTRA_EVENT_START_PLAY = 0;//开始玩时上报
    /**
     * Codes run 0 to 3: start play, create role, level up, exit game.
     */
    public static final int EXTRA_EVENT_CREATE_ROLE = 1;//创建角色时上报
    public static final int EXTRA_EVENT_LEVEL_UP = 2;//角色升级时上报
    public static final int EXTRA_EVENT_EXIT_GAME = 3;//角色退出游戏时上报
}
