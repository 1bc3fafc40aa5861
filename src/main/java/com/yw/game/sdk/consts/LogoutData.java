/*
 * Keeps a fixed list of channel names and answers whether a given name is in it. A static block
 * fills the list once at class load, and the class offers no method to change it afterwards.
 */
package com.yw.game.sdk.consts;

import java.util.ArrayList;

/**
 * 已调用过SDK注销接口的渠道名单
 */
public class LogoutData {
    /**
     * Private and filled only in the static block, so membership is settled when the class loads.
     */
    private static ArrayList<String> logoutChannels = new ArrayList<>();

    static {
        // Names must match the ChannelMap keys exactly, e.g. "official5"; the list has 52 entries
        // with no repeats.
        logoutChannels.add("57k");
        logoutChannels.add("360");
        logoutChannels.add("baidu");
        logoutChannels.add("bilibili");
        logoutChannels.add("caohua");
        logoutChannels.add("dachen");
        logoutChannels.add("guopan");
        logoutChannels.add("hanfeng");
        logoutChannels.add("huanji");
        logoutChannels.add("huanjigd");
        logoutChannels.add("huanjigx");
        logoutChannels.add("huixuan");
        logoutChannels.add("jingqi");
        logoutChannels.add("kupai");
        logoutChannels.add("longgu");
        logoutChannels.add("meizu");
        logoutChannels.add("newhuixuan");
        logoutChannels.add("official");
        logoutChannels.add("officialtxvideo");
        logoutChannels.add("officialhanfeng");
        logoutChannels.add("officialyidu");
        logoutChannels.add("officialzhiniu");
        logoutChannels.add("officialhuixuan");
        logoutChannels.add("officialhuixuannew");
        logoutChannels.add("officialwelfaretoutiao");
        logoutChannels.add("officialwelfaregdt");
        logoutChannels.add("officialwelfarekuaishou");
        logoutChannels.add("officialwelfare2");
        logoutChannels.add("official1");
        logoutChannels.add("official2");
        logoutChannels.add("official3");
        logoutChannels.add("official4");
        logoutChannels.add("official5");
        logoutChannels.add("official6");
        logoutChannels.add("officialgdt");
        logoutChannels.add("ouwan");
        logoutChannels.add("tianyuyou");
        logoutChannels.add("ttwanjia");
        logoutChannels.add("ttyuyin");
        logoutChannels.add("uc");
        logoutChannels.add("yidu");
        logoutChannels.add("yingyongbao");
        logoutChannels.add("yingyongbao3");
        logoutChannels.add("yingyongbaogdt");
        logoutChannels.add("yinwanyinyongbao");
        logoutChannels.add("yiwan");
        logoutChannels.add("youzi");
        logoutChannels.add("yw");
        logoutChannels.add("zhiniu");
        // The last three entries are out of alphabetical order, which does not matter because
        // lookup scans the whole list.
        logoutChannels.add("huanjuyou");
        logoutChannels.add("xiaoy");
        logoutChannels.add("nubia");
    }

    /**
     * 判断渠道是否已经处理过注销功能
     *
     * @return true:该渠道已处理， false：该渠道未处理
     */
    public static boolean hasLogout(String channelName) {
        // ArrayList.contains scans the list with equals, so matching is exact and case-sensitive:
        // "official" gives true, "Official" false, an unlisted name such as "simulation" false,
        // and null false because no null entry is stored.
        return logoutChannels.contains(channelName);
    }
}
