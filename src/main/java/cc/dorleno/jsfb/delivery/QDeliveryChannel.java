/*
 * Tells which channel build is running. Each static check asks ChannelSDKUtils.getChannelId for
 * the context's numeric id and compares it with one fixed constant. All the constants differ, so
 * at most one check matches a given id.
 */
package cc.dorleno.jsfb.delivery;

import android.content.Context;

import com.yw.game.sdk.utils.ChannelSDKUtils;

public class QDeliveryChannel {
    /**
     * Every check is static, so an instance holds nothing.
     */
    public QDeliveryChannel() {}

    /**
     * Each call asks getChannelId again; nothing is cached between calls.
     */
    public static boolean isYingYongBaoSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 5;
    }

    public static boolean isXiaoMiSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 4;
    }

    public static boolean isVivoSDK(Context context){
        return ChannelSDKUtils.getChannelId(context) == 7;
    }

    public static boolean isHuaweiSDK(Context context){
        return ChannelSDKUtils.getChannelId(context) == 6;
    }
    public static boolean isOppoSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 8;
    }

    public static boolean isYouLongSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 96;
    }

    public static boolean isYiYuanRHSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 90;
    }

    public static boolean isXiaoQiZheKouSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 85;
    }

    public static boolean isGuoPanZheKouSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 84;
    }

    public static boolean isGuoPanSDK(Context context) {
        return ChannelSDKUtils.getChannelId(context) == 21;
    }
    public static boolean isShanQuSDK(Context context){
        return ChannelSDKUtils.getChannelId(context) == 118;
    }
}
