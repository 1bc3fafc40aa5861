/*
 * Classifies the build by the numeric channel id from ChannelSDKUtils.getChannelId, and most
 * predicates test that id against a fixed set of values. The sets overlap: id 71 makes both
 * isADOfficial and isOfficialWelfare true, and id 73 also makes isOfficialWelfare2 true.
 * isOfficialPluginChannel ignores the id and always returns false.
 */
package com.yw.game.sdk.utils;

import android.content.Context;

public class ChannelUtil {
    /**
     * 判断是否是官方渠道
     */
    public static boolean isOfficial(Context context) {
        // True for ids 20, 52, 66, 67, 69 and 70; none of these ids passes isADOfficial.
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 20 || channelId == 52 || channelId == 66 || channelId == 67 || channelId == 69 || channelId == 70) {
            return true;
        }
        return false;
    }

    public static boolean isADOfficial(Context context) {
        // True for ids 40, 60 to 63, 71 and 73, so every id accepted by isOfficialWelfare also
        // passes here.
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 60 || channelId == 61 || channelId == 62 || channelId == 63 || channelId == 40 || channelId == 71 || channelId == 73) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否为官方福利渠道
     */
    public static boolean isOfficialWelfare(Context context) {
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 71 || channelId == 73) {
            return true;
        }
        return false;
    }

    public static boolean isOfficialWelfare2(Context context) {
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 73) {
            return true;
        }
        return false;
    }
    /**
     * 判断是否为插件渠道
     */
    public static boolean isOfficialPluginChannel(Context context) {
        return false;
    }

    /**
     * 判断是否ysdk系渠道
     */
    public static boolean isYSDK(Context context) {
        // True for ids 5, 57, 68 and 72; isYSDK168 accepts only 68, which is within this set.
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 5 || channelId == 57 || channelId == 68 || channelId == 72) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是168登录渠道
     */
    public static boolean isYSDK168(Context context) {
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 68) {
            return true;
        }
        return false;
    }

    /**
     * 是否是华为SDK渠道
     */
    public static boolean isHuaweiSDK(Context context) {
        int channelId = ChannelSDKUtils.getChannelId(context);
        // Single-id checks: 6 here, 78 in isBytedanceSDK, 58 in isXiaoQiSDK and 88 in isKShouSDK.
        if (channelId == 6) {
            return true;
        }
        return false;
    }

    public static boolean isBytedanceSDK(Context context) {
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 78) {
            return true;
        }
        return false;
    }

    /**
     * 小七SDK渠道
     */
    public static boolean isXiaoQiSDK(Context context) {
        if (ChannelSDKUtils.getChannelId(context) == 58) {
            return true;
        }
        return false;
    }

    /**
     * 是否是快手
     */
    public static boolean isKShouSDK(Context context) {
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId == 88) {
            return true;
        }
        return false;
    }

    /**
     * 是否需要上报渠道userInfoJSON对象
     */
    public static boolean isNeedChannelUserInfo(Context context) {
        // True for ids 13, 30, 37, 58, 85 and 130; id 58 also satisfies isXiaoQiSDK.
        int channelId = ChannelSDKUtils.getChannelId(context);
        if (channelId ==13 || channelId ==30 || channelId ==37 ||channelId == 58 || channelId == 85 || channelId == 130) {
            return true;
        }
        return false;
    }

}
