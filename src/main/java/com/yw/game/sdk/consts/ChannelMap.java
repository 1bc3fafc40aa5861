/*
 * Maps channel name strings to integer channel numbers, filled in the constructor; the int get
 * overload turns a null or absent name into -1 instead of null.
 */
package com.yw.game.sdk.consts;

import java.util.HashMap;

public class ChannelMap extends HashMap<String, Integer> {
    /**
     * Values are not unique because several names share a number, so a number cannot be mapped
     * back to a single channel name.
     */
    public ChannelMap() {
        this.put("360", 1);
        this.put("uc", 2);
        this.put("baidu", 3);
        this.put("mi", 4);
        this.put("yingyongbao", 5);
        this.put("huawei", 6);
        this.put("vivo", 7);
        this.put("oppo", 8);
        this.put("jinli", 9);
        this.put("kupai", 10);
        this.put("lenovo", 11);
        this.put("meizu", 12);
        this.put("yw", 13);
        this.put("bilibili", 14);
        this.put("official", 20);
        this.put("guopan", 21);
        this.put("nubia", 22);
        this.put("huixuan", 23);
        this.put("zhuishu", 24);
        this.put("longgu", 25);
        this.put("youzi", 26);

        this.put("hanfeng", 30);
        this.put("caohua", 31);
        this.put("tianyuyou", 33);
        this.put("57k", 34);
        this.put("ouwan", 35);
        this.put("huanji", 36);
        this.put("dachen", 37);
        this.put("officialtxvideo", 40);
        this.put("officialtxvideo1", 120);
        // Shares 40 with officialtxvideo, while officialtxvideo1 above gets 120.
        this.put("officialgdt", 40);
        this.put("yinwan", 41);
        this.put("yinwanyinyongbao", 42);
        this.put("newhuixuan", 43);
        this.put("zhiniu", 44);
        this.put("yidu", 45);
        this.put("huanjigx", 48);
        this.put("huanjigd", 49);
        this.put("jingqi", 50);
        this.put("officialhanfeng", 52);

        this.put("yiwan", 53);

        this.put("ttwanjia", 54);
        this.put("ttyuyin", 55);
        this.put("huanjuyou", 56);
        this.put("yingyongbaogdt", 57);

        this.put("xiaoqi", 58);
        this.put("official1", 60);
        this.put("official2", 61);
        this.put("official3", 62);
        this.put("official4", 63);
        // official5 and official6 reuse the numbers of official1 and official2, 60 and 61.
        this.put("official5", 60);
        this.put("official6", 61);
        this.put("officialyidu", 66);
        this.put("officialzhiniu", 67);

        this.put("yingyongbao3", 68);
        this.put("officialhuixuan", 69);
        this.put("officialhuixuannew", 70);
        // These three officialwelfare keys all map to 71, while officialwelfare2 is 73.
        this.put("officialwelfaretoutiao", 71);
        this.put("officialwelfaregdt", 71);
        this.put("officialwelfarekuaishou", 71);
        this.put("officialwelfare2", 73);
        this.put("yingyongbao4", 72);

        this.put("shark", 76);
        this.put("xiaoy", 77);

        this.put("yunding", 82);
        // These four keys all map to 78.
        this.put("bytedance1", 78);
        this.put("bytedance2", 78);
        this.put("bytedance3", 78);
        this.put("bytedance4", 78);
        this.put("guopan2", 84);
        this.put("xiaoqi2", 85);
        // Numbers do not follow listing order: xiaoqi3 is 130 though it sits among the 80s.
        this.put("xiaoqi3", 130);
        this.put("leniu", 87);

        this.put("kuaishou", 88);
        this.put("gamefan", 89);
        this.put("yiyuan", 90);
        this.put("8u", 92);
        this.put("aiqu", 93);
        this.put("aiqujh", 122);
        this.put("zao", 94);
        this.put("youlong", 96);
        this.put("youlong2", 98);
        this.put("xuyang", 99);
        this.put("trial", 109);
        this.put("batu", 112);

        this.put("shanqu", 118);

        this.put("9917", 114);
        this.put("milu", 116);
        this.put("qili", 123);
        this.put("honor", 125);

        this.put("talroto", 132);

        this.put("talroto2", 133);

        this.put("feifan", 134);

        this.put("feifan2", 136);

        // get("simulation") returns 888 here but 157752 from BuglyChannelMap, so the two maps
        // cannot stand in for each other.
        this.put("simulation", 888);
    }

    /**
     * 获取渠道号
     *
     * @return 未找到时返回-1
     */
    public int get(String key) {
        // A null key returns -1 before any lookup; no null key is stored, so it could never match
        // anyway.
        if (key == null) {
            return -1;
        }
        // The inherited get runs twice, once to test for null and once to unbox; e.g.
        // get("official5") gives 60 and get("unknown") gives -1.
        return super.get(key) != null ? super.get(key) : -1;
    }
}
